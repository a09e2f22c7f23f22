/*
 * Registers the mod's content in static field initializers, which run before onInitialize: sounds,
 * the stun effect, position components, structure and block tags, entity types, items, armor and
 * tool materials, and the creative tab. Each helper writes to its registry at once and returns a
 * Supplier that hands back the object it registered. Field order matters, because the spawn eggs,
 * shields and tab call get() on suppliers declared above them during class initialization.
 * onInitialize then loads config and wires attributes, spawn rules, biome spawns, the command, a
 * per-second full-set bonus check over online players and a once-per-player field guide gift on
 * join.
 */
package com.syverex.firebringer;

import com.syverex.firebringer.command.SpawnCommand;
import com.syverex.firebringer.effect.StunEvents;
import com.syverex.firebringer.effect.StunnedEffect;
import com.syverex.firebringer.entity.CinderWhelpEntity;
import com.syverex.firebringer.entity.CritterEntity;
import com.syverex.firebringer.entity.CrystalSpikeEntity;
import com.syverex.firebringer.entity.EmberSpriteEntity;
import com.syverex.firebringer.entity.FirebringerEntity;
import com.syverex.firebringer.entity.FrostlingEntity;
import com.syverex.firebringer.entity.IcebringerEntity;
import com.syverex.firebringer.entity.MagmaBeetleEntity;
import com.syverex.firebringer.entity.SnowDrakeHatchlingEntity;
import com.syverex.firebringer.entity.TideWhelpEntity;
import com.syverex.firebringer.entity.WhelpEntity;
import com.syverex.firebringer.item.BringerCompassItem;
import com.syverex.firebringer.item.ElementalShieldItem;
import com.syverex.firebringer.item.ElementalSwordItem;
import com.syverex.firebringer.item.FieldGuideItem;
import com.syverex.firebringer.item.FirebringerBladeItem;
import com.syverex.firebringer.item.GeoArmorSetItem;
import com.syverex.firebringer.item.IcebringerBladeItem;
import com.syverex.firebringer.item.SteambringerBowItem;
import com.mojang.logging.LogUtils;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTab;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.ChatFormatting;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Prediction;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.component.BlocksAttacks;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.slf4j.Logger;

/**
 * Fabric builds this entrypoint as an instance, and creating that instance forces static
 * initialization, so every registry write in the fields below is done before onInitialize runs.
 */
public class Firebringer implements ModInitializer {
    /**
     * Namespace for every identifier made by id(), for the mod's own biome tags in spawns() and
     * for the field guide player tag prefix.
     */
    public static final String MODID = "firebringer";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Makes a namespaced identifier, e.g. id("stunned") gives firebringer:stunned. All registry
     * keys, tags and equipment asset keys in this class go through it.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MODID, path);
    }

    // ---------------------------------------------------------------- sounds
    public static final Supplier<SoundEvent> ROAR = sound("entity.firebringer.roar");
    /**
     * Each sound is registered under the same id it is created with. The supplier only wraps the
     * registered instance and does no lazy lookup.
     */
    public static final Supplier<SoundEvent> ROAR_RUMBLE = sound("entity.firebringer.roar_rumble");
    public static final Supplier<SoundEvent> FIRE_BREATH = sound("entity.firebringer.fire_breath");
    public static final Supplier<SoundEvent> FIRE_START = sound("entity.firebringer.fire_start");
    public static final Supplier<SoundEvent> AMBIENT = sound("entity.firebringer.ambient");

    /**
     * Icebringer sounds live under their own entity.icebringer prefix, so sound definitions must
     * use those exact ids.
     */
    public static final Supplier<SoundEvent> ICE_ROAR = sound("entity.icebringer.roar");
    public static final Supplier<SoundEvent> ICE_ROAR_RUMBLE = sound("entity.icebringer.roar_rumble");
    public static final Supplier<SoundEvent> ICE_BEAM = sound("entity.icebringer.beam");
    public static final Supplier<SoundEvent> ICE_SURGE = sound("entity.icebringer.surge");
    public static final Supplier<SoundEvent> CRYSTAL_ERUPT = sound("entity.icebringer.crystal_erupt");
    public static final Supplier<SoundEvent> ICE_AMBIENT = sound("entity.icebringer.ambient");
    public static final Supplier<SoundEvent> ICE_HURT = sound("entity.icebringer.hurt");
    public static final Supplier<SoundEvent> ICE_DEATH = sound("entity.icebringer.death");

    // ---------------------------------------------------------------- effects
    public static final Holder<MobEffect> STUNNED = Registry.registerForHolder(
            BuiltInRegistries.MOB_EFFECT, id("stunned"), new StunnedEffect());

    // ------------------------------------------------- data components (lair targets)
    public static final Supplier<DataComponentType<GlobalPos>> LAIR_SCAN = posComponent("lair_scan");
    /**
     * Each lair component stores a dimension plus block position. It is saved with the stack
     * through GlobalPos.CODEC and sent to clients through GlobalPos.STREAM_CODEC.
     */
    public static final Supplier<DataComponentType<GlobalPos>> FIRE_LAIR = posComponent("fire_lair");
    public static final Supplier<DataComponentType<GlobalPos>> ICE_LAIR = posComponent("ice_lair");

    // ---------------------------------------------------------------- structure targets
    public static final TagKey<Structure> FIRE_LAIRS = TagKey.create(Registries.STRUCTURE, id("fire_lairs"));
    /**
     * Structure tags under the mod namespace; data files decide which structures belong to each.
     */
    public static final TagKey<Structure> ICE_LAIRS = TagKey.create(Registries.STRUCTURE, id("ice_lairs"));

    /** Blocks whose contact damage the frost mobs are immune to. */
    private static final TagKey<Block> FROST_PROOF =
            TagKey.create(Registries.BLOCK, id("frost_proof"));

    // ---------------------------------------------------------------- entities
    public static final Supplier<EntityType<FirebringerEntity>> FIREBRINGER = entity("firebringer",
            EntityType.Builder.of(FirebringerEntity::new, MobCategory.MONSTER)
                    .sized(2.4f, 4.2f)
                    .eyeHeight(3.6f)
                    .fireImmune()
                    .clientTrackingRange(10));

    /**
     * Same hitbox and eye height as the Firebringer but without fireImmune(), so fire and lava
     * hurt it.
     */
    public static final Supplier<EntityType<IcebringerEntity>> ICEBRINGER = entity("icebringer",
            EntityType.Builder.of(IcebringerEntity::new, MobCategory.MONSTER)
                    .sized(2.4f, 4.2f)
                    .eyeHeight(3.6f)
                    .clientTrackingRange(10));

    /**
     * MISC category keeps spikes out of monster spawn caps. noSave() means spikes are never
     * written to chunk data and vanish when their chunk unloads. updateInterval(20) sends position
     * updates to clients only every 20 ticks.
     */
    public static final Supplier<EntityType<CrystalSpikeEntity>> CRYSTAL_SPIKE = entity("crystal_spike",
            EntityType.Builder.of(CrystalSpikeEntity::new, MobCategory.MISC)
                    .sized(1.0f, 2.0f)
                    .noSave()
                    .fireImmune()
                    .clientTrackingRange(6)
                    .updateInterval(20));

    // ---------------------------------------------------------------- whelps
    public static final Supplier<EntityType<CinderWhelpEntity>> CINDER_WHELP = entity("cinder_whelp",
            EntityType.Builder.of(CinderWhelpEntity::new, MobCategory.MONSTER)
                    .sized(0.9f, 0.8f).eyeHeight(0.6f).fireImmune().clientTrackingRange(8));
    /**
     * Shares the Cinder Whelp's 0.9 by 0.8 hitbox and eye height but has no fire immunity.
     */
    public static final Supplier<EntityType<TideWhelpEntity>> TIDE_WHELP = entity("tide_whelp",
            EntityType.Builder.of(TideWhelpEntity::new, MobCategory.MONSTER)
                    .sized(0.9f, 0.8f).eyeHeight(0.6f).clientTrackingRange(8));
    /**
     * immuneTo takes the FROST_PROOF block tag, so the data tag's contents decide which blocks'
     * contact damage is ignored.
     */
    public static final Supplier<EntityType<FrostlingEntity>> FROSTLING = entity("frostling",
            EntityType.Builder.of(FrostlingEntity::new, MobCategory.MONSTER)
                    .sized(0.9f, 1.2f).eyeHeight(0.85f).immuneTo(FROST_PROOF).clientTrackingRange(8));
    /**
     * Uses the same FROST_PROOF immunity as the Frostling but a larger tracking range of 10.
     */
    public static final Supplier<EntityType<SnowDrakeHatchlingEntity>> SNOW_DRAKE_HATCHLING = entity("snow_drake_hatchling",
            EntityType.Builder.of(SnowDrakeHatchlingEntity::new, MobCategory.MONSTER)
                    .sized(0.8f, 1.1f).eyeHeight(0.95f).immuneTo(FROST_PROOF).clientTrackingRange(10));
    /**
     * Fire-immune like the other fire-side critters, with a tall, narrow 0.7 by 1.25 hitbox.
     */
    public static final Supplier<EntityType<EmberSpriteEntity>> EMBER_SPRITE = entity("ember_sprite",
            EntityType.Builder.of(EmberSpriteEntity::new, MobCategory.MONSTER)
                    .sized(0.7f, 1.25f).eyeHeight(0.65f).fireImmune().clientTrackingRange(8));
    /**
     * Wide, low hitbox of 1.1 by 0.7; fire-immune.
     */
    public static final Supplier<EntityType<MagmaBeetleEntity>> MAGMA_BEETLE = entity("magma_beetle",
            EntityType.Builder.of(MagmaBeetleEntity::new, MobCategory.MONSTER)
                    .sized(1.1f, 0.7f).eyeHeight(0.5f).fireImmune().clientTrackingRange(8));

    // ---------------------------------------------------------------- items
    public static final Supplier<Item> FIREBRINGER_SCALE =
            simple("firebringer_scale", new Item.Properties().fireResistant());

    /**
     * simple() registers a plain Item. fireResistant() keeps the dropped entity from burning in
     * fire or lava, and RARE changes the name color.
     */
    public static final Supplier<Item> MOLTEN_CORE =
            simple("molten_core", new Item.Properties().fireResistant().rarity(Rarity.RARE));

    /**
     * The ice-side drops skip fireResistant(), so they burn like ordinary items.
     */
    public static final Supplier<Item> ICEBRINGER_SCALE =
            simple("icebringer_scale", new Item.Properties());

    public static final Supplier<Item> FROST_CORE =
            simple("frost_core", new Item.Properties().rarity(Rarity.RARE));

    // ---------------------------------------------------------------- whelp drops & crafting mats
    public static final Supplier<Item> EMBER_SHARD =
            simple("ember_shard", new Item.Properties().fireResistant());
    /**
     * Whelp drops follow the same split: fire-side materials are fire resistant, water and frost
     * ones are not.
     */
    public static final Supplier<Item> TIDE_SHARD =
            simple("tide_shard", new Item.Properties());
    public static final Supplier<Item> FROST_SHARD =
            simple("frost_shard", new Item.Properties());
    public static final Supplier<Item> FROST_FUR =
            simple("frost_fur", new Item.Properties());
    public static final Supplier<Item> GLACIER_SCALE =
            simple("glacier_scale", new Item.Properties());
    public static final Supplier<Item> EMBER_CORE =
            simple("ember_core", new Item.Properties().fireResistant());
    public static final Supplier<Item> FLAME_FRAGMENT =
            simple("flame_fragment", new Item.Properties().fireResistant());
    /**
     * Used below as the repair item for the magma shield, so it must be declared before
     * MAGMA_SHIELD.
     */
    public static final Supplier<Item> MAGMA_CARAPACE =
            simple("magma_carapace", new Item.Properties().fireResistant());

    // ---------------------------------------------------------------- armor
    private static final ArmorMaterial FIREBRINGER_MATERIAL = material("firebringer",
            40, 4, 9, 7, 4, 18, SoundEvents.ARMOR_EQUIP_NETHERITE, 3.5f, 0.15f);
    /**
     * Arguments: durability multiplier, helmet, chest, legs and boots defense, enchantability,
     * equip sound, toughness, knockback resistance. Both bringer sets get 4/9/7/4 defense and 3.5
     * toughness and differ only in sound and knockback resistance (0.15 against 0.1).
     */
    private static final ArmorMaterial ICEBRINGER_MATERIAL = material("icebringer",
            40, 4, 9, 7, 4, 18, SoundEvents.ARMOR_EQUIP_TURTLE, 3.5f, 0.1f);
    /**
     * Lower tier than the bringer sets: durability 25, defense 3/7/6/2, toughness 1.0 and no
     * knockback resistance.
     */
    private static final ArmorMaterial EMBER_MATERIAL = material("ember",
            25, 3, 7, 6, 2, 15, SoundEvents.ARMOR_EQUIP_IRON, 1.0f, 0.0f);
    private static final ArmorMaterial TIDE_MATERIAL = material("tide",
            25, 3, 7, 6, 2, 15, SoundEvents.ARMOR_EQUIP_CHAIN, 1.0f, 0.0f);

    /**
     * armor() builds the id from set and slot, so this registers firebringer_helmet. true makes
     * the piece fire resistant and GOLD colors the set tooltip.
     */
    public static final Supplier<Item> FIREBRINGER_HELMET = armor("firebringer", ArmorType.HELMET,
            FIREBRINGER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> FIREBRINGER_CHESTPLATE = armor("firebringer", ArmorType.CHESTPLATE,
            FIREBRINGER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> FIREBRINGER_LEGGINGS = armor("firebringer", ArmorType.LEGGINGS,
            FIREBRINGER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> FIREBRINGER_BOOTS = armor("firebringer", ArmorType.BOOTS,
            FIREBRINGER_MATERIAL, true, ChatFormatting.GOLD);

    /**
     * Icebringer pieces are not fire resistant and use an AQUA tooltip.
     */
    public static final Supplier<Item> ICEBRINGER_HELMET = armor("icebringer", ArmorType.HELMET,
            ICEBRINGER_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> ICEBRINGER_CHESTPLATE = armor("icebringer", ArmorType.CHESTPLATE,
            ICEBRINGER_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> ICEBRINGER_LEGGINGS = armor("icebringer", ArmorType.LEGGINGS,
            ICEBRINGER_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> ICEBRINGER_BOOTS = armor("icebringer", ArmorType.BOOTS,
            ICEBRINGER_MATERIAL, false, ChatFormatting.AQUA);

    /**
     * The ember set copies the Firebringer flags (fire resistant, GOLD) on the weaker
     * EMBER_MATERIAL.
     */
    public static final Supplier<Item> EMBER_HELMET = armor("ember", ArmorType.HELMET,
            EMBER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> EMBER_CHESTPLATE = armor("ember", ArmorType.CHESTPLATE,
            EMBER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> EMBER_LEGGINGS = armor("ember", ArmorType.LEGGINGS,
            EMBER_MATERIAL, true, ChatFormatting.GOLD);
    public static final Supplier<Item> EMBER_BOOTS = armor("ember", ArmorType.BOOTS,
            EMBER_MATERIAL, true, ChatFormatting.GOLD);

    /**
     * The tide set copies the Icebringer flags (not fire resistant, AQUA) on TIDE_MATERIAL.
     */
    public static final Supplier<Item> TIDE_HELMET = armor("tide", ArmorType.HELMET,
            TIDE_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> TIDE_CHESTPLATE = armor("tide", ArmorType.CHESTPLATE,
            TIDE_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> TIDE_LEGGINGS = armor("tide", ArmorType.LEGGINGS,
            TIDE_MATERIAL, false, ChatFormatting.AQUA);
    public static final Supplier<Item> TIDE_BOOTS = armor("tide", ArmorType.BOOTS,
            TIDE_MATERIAL, false, ChatFormatting.AQUA);

    // ---------------------------------------------------------------- tools
    private static final ToolMaterial FIREBRINGER_TOOL =
            tool("firebringer_blade", BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2400, 9.0f, 4.0f, 18);
    /**
     * Arguments: blocks the tool cannot mine properly, durability, mining speed, attack damage
     * bonus, enchantability. The repair tag comes from the name, e.g. repairs_icebringer_blade.
     */
    private static final ToolMaterial ICEBRINGER_TOOL =
            tool("icebringer_blade", BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2400, 9.0f, 4.0f, 18);

    /**
     * sword(material, 5.0, -2.6) adds 5.0 attack damage and -2.6 attack speed on top of the
     * material's values.
     */
    public static final Supplier<Item> FIREBRINGER_BLADE = item("firebringer_blade",
            FirebringerBladeItem::new,
            new Item.Properties()
                    .sword(FIREBRINGER_TOOL, 5.0f, -2.6f)
                    .fireResistant()
                    .rarity(Rarity.EPIC));

    /**
     * Same stats as the Firebringer blade but without fireResistant().
     */
    public static final Supplier<Item> ICEBRINGER_BLADE = item("icebringer_blade",
            IcebringerBladeItem::new,
            new Item.Properties()
                    .sword(ICEBRINGER_TOOL, 5.0f, -2.6f)
                    .rarity(Rarity.EPIC));

    /**
     * 576 durability points; enchantable(1) gives the bow enchantability 1.
     */
    public static final Supplier<Item> STEAMBRINGER_BOW = item("steambringer_bow",
            SteambringerBowItem::new,
            new Item.Properties().durability(576).rarity(Rarity.UNCOMMON).enchantable(1));

    // ---------------------------------------------------------------- materials & gear
    private static final ToolMaterial FROST_TOOL =
            tool("frost_sword", BlockTags.INCORRECT_FOR_IRON_TOOL, 750, 6.5f, 2.5f, 14);
    /**
     * Iron tier: cannot properly mine blocks in the incorrect-for-iron tag, 750 durability.
     */
    private static final ToolMaterial EMBER_TOOL =
            tool("ember_sword", BlockTags.INCORRECT_FOR_IRON_TOOL, 750, 6.5f, 2.5f, 14);

    /**
     * The boolean passed to ElementalSwordItem is false here and true for the ember sword, which
     * is the one also made fire resistant.
     */
    public static final Supplier<Item> FROST_SWORD = item("frost_sword",
            p -> new ElementalSwordItem(p, false),
            new Item.Properties().sword(FROST_TOOL, 3.0f, -2.4f));
    public static final Supplier<Item> EMBER_SWORD = item("ember_sword",
            p -> new ElementalSwordItem(p, true),
            new Item.Properties().sword(EMBER_TOOL, 3.0f, -2.4f).fireResistant());

    /**
     * shield() calls GLACIER_SCALE.get() during class initialization, so the repair item must be
     * registered by an earlier field.
     */
    public static final Supplier<Item> ICE_SHIELD = item("ice_shield",
            p -> new ElementalShieldItem(p, false),
            shield(new Item.Properties(), GLACIER_SCALE));
    /**
     * Fire-resistant shield repaired with magma carapace; true selects the fire variant of
     * ElementalShieldItem.
     */
    public static final Supplier<Item> MAGMA_SHIELD = item("magma_shield",
            p -> new ElementalShieldItem(p, true),
            shield(new Item.Properties().fireResistant(), MAGMA_CARAPACE));

    // ---------------------------------------------------------------- utility items & spawn eggs
    public static final Supplier<Item> BRINGER_COMPASS = item("bringer_compass",
            BringerCompassItem::new,
            new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    /**
     * The book content is computed once by FieldGuideItem.content() at registration and stored as
     * a default component on every field guide stack.
     */
    public static final Supplier<Item> FIELD_GUIDE = item("field_guide",
            FieldGuideItem::new,
            new Item.Properties().stacksTo(1)
                    .component(DataComponents.WRITTEN_BOOK_CONTENT, FieldGuideItem.content()));

    /**
     * egg() calls get() on the entity supplier at once, so each entity type field must come before
     * its egg.
     */
    public static final Supplier<Item> FIREBRINGER_SPAWN_EGG = egg("firebringer", FIREBRINGER);
    public static final Supplier<Item> ICEBRINGER_SPAWN_EGG = egg("icebringer", ICEBRINGER);
    public static final Supplier<Item> CINDER_WHELP_SPAWN_EGG = egg("cinder_whelp", CINDER_WHELP);
    public static final Supplier<Item> TIDE_WHELP_SPAWN_EGG = egg("tide_whelp", TIDE_WHELP);
    public static final Supplier<Item> FROSTLING_SPAWN_EGG = egg("frostling", FROSTLING);
    /**
     * Item id becomes snow_drake_hatchling_spawn_egg.
     */
    public static final Supplier<Item> SNOW_DRAKE_HATCHLING_SPAWN_EGG =
            egg("snow_drake_hatchling", SNOW_DRAKE_HATCHLING);
    public static final Supplier<Item> EMBER_SPRITE_SPAWN_EGG = egg("ember_sprite", EMBER_SPRITE);
    public static final Supplier<Item> MAGMA_BEETLE_SPAWN_EGG = egg("magma_beetle", MAGMA_BEETLE);

    // ---------------------------------------------------------------- creative tab
    public static final CreativeModeTab TAB = Registry.register(BuiltInRegistries.CREATIVE_MODE_TAB, id("firebringer"),
            FabricCreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.firebringer"))
                    .icon(() -> new ItemStack(FIREBRINGER_BLADE.get()))
                    .displayItems((params, out) -> List.of(
                            FIELD_GUIDE, FIREBRINGER_SPAWN_EGG, ICEBRINGER_SPAWN_EGG, CINDER_WHELP_SPAWN_EGG,
                            TIDE_WHELP_SPAWN_EGG,
                            BRINGER_COMPASS,
                            FIREBRINGER_SCALE, MOLTEN_CORE, ICEBRINGER_SCALE, FROST_CORE, EMBER_SHARD, TIDE_SHARD,
                            FIREBRINGER_HELMET, FIREBRINGER_CHESTPLATE, FIREBRINGER_LEGGINGS, FIREBRINGER_BOOTS,
                            FIREBRINGER_BLADE,
                            ICEBRINGER_HELMET, ICEBRINGER_CHESTPLATE, ICEBRINGER_LEGGINGS, ICEBRINGER_BOOTS,
                            ICEBRINGER_BLADE,
                            EMBER_HELMET, EMBER_CHESTPLATE, EMBER_LEGGINGS, EMBER_BOOTS,
                            TIDE_HELMET, TIDE_CHESTPLATE, TIDE_LEGGINGS, TIDE_BOOTS,
                            STEAMBRINGER_BOW,
                            FROSTLING_SPAWN_EGG, SNOW_DRAKE_HATCHLING_SPAWN_EGG,
                            EMBER_SPRITE_SPAWN_EGG, MAGMA_BEETLE_SPAWN_EGG,
                            FROST_SHARD, FROST_FUR, GLACIER_SCALE,
                            EMBER_CORE, FLAME_FRAGMENT, MAGMA_CARAPACE,
                            FROST_SWORD, EMBER_SWORD, ICE_SHIELD, MAGMA_SHIELD
                    ).forEach(item -> out.accept(item.get())))
                    .build());

    // ----------------------------------------------------------------
    // Registration helpers
    // ----------------------------------------------------------------

    private static Supplier<SoundEvent> sound(String name) {
        // createVariableRangeEvent lets the hearing range grow with volume instead of fixing it.
        // The returned lambda always yields this one registered instance.
        var sound = Registry.register(BuiltInRegistries.SOUND_EVENT, id(name),
                SoundEvent.createVariableRangeEvent(id(name)));
        return () -> sound;
    }

    private static Supplier<DataComponentType<GlobalPos>> posComponent(String name) {
        // The component type is saved with its codec and synced with its stream codec. Without the
        // stream codec, clients would not receive the stored position.
        var type = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, id(name),
                DataComponentType.<GlobalPos>builder()
                        .persistent(GlobalPos.CODEC)
                        .networkSynchronized(GlobalPos.STREAM_CODEC)
                        .build());
        return () -> type;
    }

    /**
     * The key is built first because builder.build(key) needs it, and the same key is then used to
     * register the type.
     */
    private static <T extends Entity> Supplier<EntityType<T>> entity(String name, EntityType.Builder<T> builder) {
        var key = ResourceKey.create(Registries.ENTITY_TYPE, id(name));
        var type = Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
        return () -> type;
    }

    /**
     * props.setId(key) must run before the factory applies the properties, since items read their
     * id from their properties. The generic T allows any Item subclass while the supplier is typed
     * as plain Item.
     */
    private static <T extends Item> Supplier<Item> item(String name, Function<Item.Properties, T> factory,
                                                        Item.Properties props) {
        var key = ResourceKey.create(Registries.ITEM, id(name));
        var item = Registry.register(BuiltInRegistries.ITEM, key, factory.apply(props.setId(key)));
        return () -> item;
    }

    /**
     * Shorthand for an item with no custom class.
     */
    private static Supplier<Item> simple(String name, Item.Properties props) {
        return item(name, Item::new, props);
    }

    /**
     * Appends _spawn_egg to the mob name, e.g. "frostling" gives firebringer:frostling_spawn_egg.
     * The entity type is fetched eagerly to put into the properties.
     */
    private static Supplier<Item> egg(String mob, Supplier<? extends EntityType<?>> type) {
        return item(mob + "_spawn_egg", SpawnEggItem::new, new Item.Properties().spawnEgg(type.get()));
    }

    /**
     * Item tag named repairs_ plus the name, e.g. "ember_armor" gives
     * firebringer:repairs_ember_armor. Its contents come from data.
     */
    private static TagKey<Item> repairTag(String name) {
        return TagKey.create(Registries.ITEM, id("repairs_" + name));
    }

    /**
     * Builds a per-slot defense map and binds the material to a repair tag and to an equipment
     * asset key under the mod namespace, e.g. "tide" gives firebringer:tide.
     */
    private static ArmorMaterial material(String name, int durability, int helmet, int chest, int legs, int boots,
                                          int enchant, Holder<SoundEvent> sound, float toughness, float knockback) {
        Map<ArmorType, Integer> defense = new EnumMap<>(ArmorType.class);
        defense.put(ArmorType.BOOTS, boots);
        defense.put(ArmorType.LEGGINGS, legs);
        defense.put(ArmorType.CHESTPLATE, chest);
        defense.put(ArmorType.HELMET, helmet);
        // BODY defense is derived as chest + 3: 9 + 3 = 12 for the bringer sets and 7 + 3 = 10 for
        // ember and tide.
        defense.put(ArmorType.BODY, chest + 3);
        return new ArmorMaterial(durability, defense, enchant, sound, toughness, knockback,
                repairTag(name + "_armor"),
                ResourceKey.create(EquipmentAssets.ROOT_ID, id(name)));
    }

    /**
     * Item id is set plus the slot name, e.g. ("tide", BOOTS) gives tide_boots. GeoArmorSetItem
     * gets "tide_armor" and the tooltip key tooltip.firebringer.tide_set, so every piece of one
     * set shares both strings.
     */
    private static Supplier<Item> armor(String set, ArmorType type, ArmorMaterial material,
                                        boolean fireResistant, ChatFormatting color) {
        Item.Properties props = new Item.Properties().humanoidArmor(material, type);
        // fireResistant() changes props in place, so the result need not be reassigned.
        if (fireResistant) {
            props.fireResistant();
        }
        return item(set + "_" + type.getName(),
                p -> new GeoArmorSetItem(p, set + "_armor", "tooltip.firebringer." + set + "_set", color), props);
    }

    /**
     * Shared factory for the tool materials; the repair tag name is taken from the material name.
     */
    private static ToolMaterial tool(String name, TagKey<Block> incorrect, int durability, float speed, float damage,
                                     int enchant) {
        return new ToolMaterial(incorrect, durability, speed, damage, enchant, repairTag(name));
    }

    /**
     * Shield properties: 420 durability, repaired by the given item, worn in the offhand without
     * armor-slot swapping. BlocksAttacks is a delayed component because context.getOrThrow needs
     * the loaded damage type tags, which are not available when this static initializer runs.
     * Blocking starts 0.25 s after raising. Within a 90 degree arc it reduces damage by base 0
     * plus factor 1 times the damage, which blocks the whole hit. Hits below 3 damage cost the
     * shield no durability, and damage types in the bypasses-shield tag are not blocked.
     */
    private static Item.Properties shield(Item.Properties props, Supplier<Item> repair) {
        return props.durability(420)
                .repairable(repair.get())
                .equippableUnswappable(EquipmentSlot.OFFHAND)
                .delayedComponent(DataComponents.BLOCKS_ATTACKS, context -> new BlocksAttacks(
                        0.25F, 1.0F,
                        List.of(new BlocksAttacks.DamageReduction(90.0F, Optional.empty(), 0.0F, 1.0F)),
                        new BlocksAttacks.ItemDamageFunction(3.0F, 1.0F, 1.0F),
                        Optional.of(context.getOrThrow(DamageTypeTags.BYPASSES_SHIELD)),
                        Optional.of(SoundEvents.SHIELD_BLOCK),
                        Optional.of(SoundEvents.SHIELD_BREAK)))
                .component(DataComponents.BREAK_SOUND, SoundEvents.SHIELD_BREAK);
    }

    /**
     * Entry point called after every static field above has been registered. Config is loaded
     * first so that hooks reading BringerConfig find it ready.
     */
    @Override
    public void onInitialize() {
        BringerConfig.load();
        // Listeners for the STUNNED effect are installed here.
        StunEvents.register();

        // Every mob type needs default attributes before it can be spawned. Both whelp types share
        // WhelpEntity.createAttributes().
        FabricDefaultAttributeRegistry.register(FIREBRINGER.get(), FirebringerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(ICEBRINGER.get(), IcebringerEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(CINDER_WHELP.get(), WhelpEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(TIDE_WHELP.get(), WhelpEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(FROSTLING.get(), FrostlingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(SNOW_DRAKE_HATCHLING.get(), SnowDrakeHatchlingEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(EMBER_SPRITE.get(), EmberSpriteEntity.createAttributes());
        FabricDefaultAttributeRegistry.register(MAGMA_BEETLE.get(), MagmaBeetleEntity.createAttributes());

        // Each type spawns on the ground at the top solid height, ignoring leaves, and must also
        // pass its own check method.
        SpawnPlacements.register(FIREBRINGER.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, FirebringerEntity::checkFirebringerSpawnRules);
        SpawnPlacements.register(ICEBRINGER.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, IcebringerEntity::checkIcebringerSpawnRules);
        SpawnPlacements.register(CINDER_WHELP.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WhelpEntity::checkWhelpSpawnRules);
        SpawnPlacements.register(TIDE_WHELP.get(), SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, WhelpEntity::checkWhelpSpawnRules);
        // The four critter types all share CritterEntity's spawn check, so one loop registers
        // them.
        for (EntityType<? extends CritterEntity> critter : List.of(
                FROSTLING.get(), SNOW_DRAKE_HATCHLING.get(), EMBER_SPRITE.get(), MAGMA_BEETLE.get())) {
            SpawnPlacements.register(critter, SpawnPlacementTypes.ON_GROUND,
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, CritterEntity::checkCritterSpawnRules);
        }

        // Natural spawns, each gated by a biome tag.
        spawns("is_overworld", "minecraft", FIREBRINGER.get(), 4, 1, 1);
        // Arguments are biome tag path, tag namespace, weight and group size min to max. Weights
        // are relative within the monster category, so a frostling entry at 80 is picked 20 times
        // as often as an icebringer entry at 4. Only the Firebringer uses the vanilla
        // minecraft:is_overworld tag; the rest use mod tags.
        spawns("has_icebringer", MODID, ICEBRINGER.get(), 4, 1, 1);
        spawns("has_cinder_whelp", MODID, CINDER_WHELP.get(), 30, 1, 3);
        spawns("has_tide_whelp", MODID, TIDE_WHELP.get(), 30, 1, 3);
        spawns("has_frostling", MODID, FROSTLING.get(), 80, 1, 3);
        spawns("has_snow_drake_hatchling", MODID, SNOW_DRAKE_HATCHLING.get(), 80, 1, 3);
        spawns("has_ember_sprite", MODID, EMBER_SPRITE.get(), 80, 1, 3);
        // Magma beetles come in groups of 1 to 2, the other critters in groups of 1 to 3.
        spawns("has_magma_beetle", MODID, MAGMA_BEETLE.get(), 80, 1, 2);

        // Runs each time the command dispatcher is rebuilt, adding the spawn command to it.
        CommandRegistrationCallback.EVENT.register((dispatcher, access, env) -> SpawnCommand.register(dispatcher));

        // Full-set bonuses are refreshed once per second (every 20 ticks).
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Matches ticks 0, 20, 40 and so on. The passive bonuses last 60 ticks or more, longer
            // than the 20-tick gap, so they never lapse between checks.
            if (server.getTickCount() % 20 == 0) {
                server.getPlayerList().getPlayers().forEach(Firebringer::fullSetBonus);
            }
        });

        // Fires for every join; giveFieldGuide decides whether the guide is actually given.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) ->
                giveFieldGuide(handler.player));
    }

    /**
     * Selects biomes by tag, e.g. ("has_frostling", MODID) gives firebringer:has_frostling, and
     * adds the type as a monster spawn entry.
     */
    private static void spawns(String biomeTag, String tagNamespace, EntityType<?> type,
                               int weight, int min, int max) {
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath(tagNamespace, biomeTag))),
                MobCategory.MONSTER, type, weight, min, max);
    }

    /**
     * The passive effects are created with ambient true, visible false and showIcon true, so they
     * show no particles but keep an icon.
     */
    private static void fullSetBonus(ServerPlayer player) {
        // Read once and shared by the Icebringer and tide set checks.
        boolean wet = player.isInWater();
        if (wearing(player, FIREBRINGER_HELMET, FIREBRINGER_CHESTPLATE,
                FIREBRINGER_LEGGINGS, FIREBRINGER_BOOTS)) {
            // Wearing all four Firebringer pieces keeps fire resistance up, refreshed to 60 ticks
            // each second.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 60, 0, true, false, true));
        }
        if (wearing(player, ICEBRINGER_HELMET, ICEBRINGER_CHESTPLATE,
                ICEBRINGER_LEGGINGS, ICEBRINGER_BOOTS)) {
            // Conduit power is given on land too. Dolphin's grace is added only while in water.
            player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 260, 0, true, false, true));
            if (wet) {
                player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, true, false, true));
            }
        }
        // The ember cooldown is tracked through the chestplate stack, so it applies to that item's
        // cooldown group.
        ItemStack fireChest = player.getItemBySlot(EquipmentSlot.CHEST);
        if (wearing(player, EMBER_HELMET, EMBER_CHESTPLATE,
                EMBER_LEGGINGS, EMBER_BOOTS)
                && player.isOnFire() && !player.getCooldowns().isOnCooldown(fireChest)) {
            // Fires only while the ember set is worn, the player is burning and no cooldown is
            // active. It grants 100 ticks of visible fire resistance, then locks the chestplate
            // for 600 ticks (30 s). Since checks run once a second, the trigger can lag up to 20
            // ticks behind catching fire.
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 100, 0, false, true, true));
            player.getCooldowns().addCooldown(fireChest, 600);
            // A null player sends the sound to everyone nearby, the wearer included.
            player.level().playSound(null, player.blockPosition(), SoundEvents.FIRECHARGE_USE,
                    SoundSource.PLAYERS, 0.6f, 1.4f);
        }
        if (wearing(player, TIDE_HELMET, TIDE_CHESTPLATE,
                TIDE_LEGGINGS, TIDE_BOOTS) && wet) {
            // The tide set works only in water. Water breathing is added only once the eyes are
            // under water, while dolphin's grace applies on any contact with water.
            if (player.isEyeInFluid(FluidTags.WATER)) {
                player.addEffect(new MobEffectInstance(MobEffects.WATER_BREATHING, 60, 0, true, false, true));
            }
            player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 60, 0, true, false, true));
        }
    }

    /**
     * True only when all four slots hold exactly these items; an empty slot or any other item,
     * even another set's piece, returns false.
     */
    public static boolean wearing(Player player, Supplier<Item> head, Supplier<Item> chest,
                                  Supplier<Item> legs, Supplier<Item> feet) {
        return player.getItemBySlot(EquipmentSlot.HEAD).is(head.get())
                && player.getItemBySlot(EquipmentSlot.CHEST).is(chest.get())
                && player.getItemBySlot(EquipmentSlot.LEGS).is(legs.get())
                && player.getItemBySlot(EquipmentSlot.FEET).is(feet.get());
    }

    /**
     * Checks only the Firebringer set, for use outside this class.
     */
    public static boolean hasFullSet(Player player) {
        return wearing(player, FIREBRINGER_HELMET, FIREBRINGER_CHESTPLATE,
                FIREBRINGER_LEGGINGS, FIREBRINGER_BOOTS);
    }

    /**
     * Gives each player at most one field guide, controlled by config.
     */
    private static void giveFieldGuide(ServerPlayer player) {
        // When disabled, the marker tag is not set, so a player who joins before the option is
        // enabled still gets the guide later.
        if (!BringerConfig.GUIDE_ON_FIRST_JOIN.get()) {
            return;
        }
        // addTag returns false when the tag is already present, so the saved player tag acts as a
        // once-only marker. It is set before the item is handed over.
        if (!player.addTag("firebringer.field_guide")) {
            return;
        }
        ItemStack guide = new ItemStack(FIELD_GUIDE.get());
        // With a full inventory the guide is dropped at the player's position instead of being
        // lost.
        if (!player.getInventory().add(guide)) {
            player.drop(guide, false, Prediction.SERVER_ONLY);
        }
    }
}
