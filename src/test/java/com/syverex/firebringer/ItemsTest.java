/*
 * Checks the mod's gear and items by acting as a player in TestWorlds. The player wears full sets
 * and ticks for their effects, joins new players to receive the field guide, blocks a whelp's bite
 * with shields, fires bows, strikes zombies, and reads tooltips, the creative tab and the item
 * registry. wear and slotOf equip pieces already in the player's inventory, and join places a new
 * player with optional saved data or a full inventory. blockedBite, shoot and struck each build
 * their own world and return the entity the test inspects. Config written through TestWorld.config
 * carries between steps of a test.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.TideWhelpEntity;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** Set bonuses, field guide, shields, bow, blades, armor tooltips, creative tab, spawn eggs. */
class ItemsTest {
    /** Each full set gives its effects within a second; ember only while burning and once per 30 s; water bonuses only in water. */
    @Test
    void fullSetsGiveTheirEffects() {
        TestWorld w = new TestWorld();
        w.run("/spawn firebringer_gear");
        // Twenty ticks with the gear only in the inventory give nothing; the same wait after
        // wearing it gives fire resistance.
        w.tick(20);
        assertFalse(w.player.hasEffect(MobEffects.FIRE_RESISTANCE));
        wear(w, Firebringer.FIREBRINGER_HELMET, Firebringer.FIREBRINGER_CHESTPLATE, Firebringer.FIREBRINGER_LEGGINGS, Firebringer.FIREBRINGER_BOOTS);
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.FIRE_RESISTANCE));

        w = new TestWorld();
        w.run("/spawn icebringer_gear");
        wear(w, Firebringer.ICEBRINGER_HELMET, Firebringer.ICEBRINGER_CHESTPLATE, Firebringer.ICEBRINGER_LEGGINGS, Firebringer.ICEBRINGER_BOOTS);
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.CONDUIT_POWER));
        assertFalse(w.player.hasEffect(MobEffects.DOLPHINS_GRACE));
        // Water in the origin block puts the player in water, which adds dolphin's grace to the
        // conduit power already there.
        w.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.WATER.defaultBlockState());
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.DOLPHINS_GRACE));

        w = new TestWorld();
        w.run("/spawn whelp_gear");
        wear(w, Firebringer.TIDE_HELMET, Firebringer.TIDE_CHESTPLATE, Firebringer.TIDE_LEGGINGS, Firebringer.TIDE_BOOTS);
        w.tick(20);
        assertFalse(w.player.hasEffect(MobEffects.DOLPHINS_GRACE));
        w.level.setBlockAndUpdate(BlockPos.ZERO, Blocks.WATER.defaultBlockState());
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.DOLPHINS_GRACE));
        assertFalse(w.player.hasEffect(MobEffects.WATER_BREATHING));
        // A second water block above covers the head as well, which is what adds water breathing
        // for the tide set.
        w.level.setBlockAndUpdate(BlockPos.ZERO.above(), Blocks.WATER.defaultBlockState());
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.WATER_BREATHING));

        w = new TestWorld();
        w.run("/spawn whelp_gear");
        wear(w, Firebringer.EMBER_HELMET, Firebringer.EMBER_CHESTPLATE, Firebringer.EMBER_LEGGINGS, Firebringer.EMBER_BOOTS);
        w.tick(20);
        assertFalse(w.player.hasEffect(MobEffects.FIRE_RESISTANCE));
        // Timeline, with t the tick of this ignition: the effect shows by t+20, the second
        // ignition at t+560 gets nothing by t+580, and the third at t+600 gets it again by t+620,
        // past 600 ticks (30 seconds).
        w.player.igniteForSeconds(5);
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.FIRE_RESISTANCE));
        w.player.removeEffect(MobEffects.FIRE_RESISTANCE);
        w.tick(540);
        w.player.igniteForSeconds(2);
        w.tick(20);
        assertFalse(w.player.hasEffect(MobEffects.FIRE_RESISTANCE), "not again within 30 s");
        w.tick(20);
        w.player.igniteForSeconds(5);
        w.tick(20);
        assertTrue(w.player.hasEffect(MobEffects.FIRE_RESISTANCE), "again after 30 s");
    }

    /** The guide comes on the first join only, drops when the inventory is full, not when switched off, and opens as a book. */
    @Test
    void fieldGuideIsGivenOnFirstJoinAndOpens() {
        TestWorld.config("{\"guide\":{\"giveOnFirstJoin\":true}}");
        TestWorld w = new TestWorld();
        Item guide = Firebringer.FIELD_GUIDE.get();
        // The first player gets exactly one guide on joining.
        assertEquals(1, w.player.getInventory().countItem(guide));
        ValueOutput saved = new ValueOutput();
        // Loading the saved data into a fresh player makes this its second join, and it receives
        // no guide.
        w.player.saveWithoutId(saved);
        ServerPlayer back = join(w, "Tester", saved, false);
        assertFalse(back.getInventory().contains(guide), "not on the second join");

        // 36 slots of 64 arrows leave no room, so the guide lands as an item entity instead.
        join(w, "Full", null, true);
        assertTrue(w.all(ItemEntity.class).stream().anyMatch(e -> e.getItem().is(guide)), "dropped at the feet");

        // The config is on again before the check, so the missing guide was decided at join time.
        TestWorld.config("{\"guide\":{\"giveOnFirstJoin\":false}}");
        ServerPlayer off = join(w, "Off", null, false);
        TestWorld.config("{\"guide\":{\"giveOnFirstJoin\":true}}");
        assertFalse(off.getInventory().contains(guide));

        // Selecting the guide's slot and using it opens the book whose pages are read next.
        w.player.getInventory().selected = slotOf(w, guide);
        w.player.useItem(InteractionHand.MAIN_HAND);
        var pages = w.player.openedBook.get(DataComponents.WRITTEN_BOOK_CONTENT).pages();
        assertTrue(pages.get(0).raw().getString().startsWith("Bringer Field Guide"));
        // A page starting with "book." would still be a raw translation key.
        pages.forEach(p -> assertFalse(p.raw().getString().startsWith("book."), "page translated"));
    }

    /** A whelp's blocked hit is countered by the magma (burn) and ice (slow, freeze) shields, not by a plain one. */
    @Test
    void elementalShieldsCounterABlockedHit() {
        TideWhelpEntity burnt = blockedBite(Firebringer.MAGMA_SHIELD.get());
        assertTrue(burnt.isOnFire());
        TideWhelpEntity chilled = blockedBite(Firebringer.ICE_SHIELD.get());
        // The ice shield leaves slowness amplifier 1 and full freezing; the plain shield leaves no
        // fire, slowness or frozen ticks.
        assertEquals(1, chilled.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(chilled.isFullyFrozen());
        TideWhelpEntity plain = blockedBite(Items.SHIELD);
        assertFalse(plain.isOnFire());
        assertFalse(plain.hasEffect(MobEffects.SLOWNESS));
        assertEquals(0, plain.getTicksFrozen());
        assertTooltip(Firebringer.ICE_SHIELD, ChatFormatting.AQUA, "Blocked attackers are slowed and frozen");
    }

    /** An arrow from the steambringer bow bursts into steam where it lands; one from a plain bow does not. */
    @Test
    void steambringerArrowsBurstWhereTheyHit() {
        Arrow steam = shoot(Firebringer.STEAMBRINGER_BOW.get());
        // Exactly one cloud particle, at the arrow's z and at y 0.0 where it landed.
        var burst = steam.level().particles.stream().filter(p -> p.type() == ParticleTypes.CLOUD).toList();
        assertEquals(1, burst.size());
        assertEquals(steam.getZ(), burst.get(0).z(), 0.01);
        assertEquals(0.0, burst.get(0).y(), 0.01);
        Arrow plain = shoot(Items.BOW);
        assertTrue(plain.level().particles.stream().noneMatch(p -> p.type() == ParticleTypes.CLOUD));
    }

    /** Each blade and sword leaves its effect on the struck mob. */
    @Test
    void bladesAndSwordsMarkTheStruckMob() {
        // The Firebringer blade leaves 100 fire ticks and the ember sword 80.
        assertEquals(100, struck(Firebringer.FIREBRINGER_BLADE).getRemainingFireTicks());
        assertEquals(80, struck(Firebringer.EMBER_SWORD).getRemainingFireTicks());
        for (var blade : List.of(Firebringer.ICEBRINGER_BLADE, Firebringer.FROST_SWORD)) {
            Zombie zombie = struck(blade);
            // The frost sword slows at amplifier 0 and the Icebringer blade at 1; both freeze and
            // neither burns.
            assertEquals(blade == Firebringer.FROST_SWORD ? 0 : 1, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
            assertTrue(zombie.isFullyFrozen());
            assertFalse(zombie.isOnFire());
        }
    }

    /** An armor piece's tooltip names its set in the set colour. */
    @Test
    void armorTooltipNamesTheSet() {
        assertTooltip(Firebringer.EMBER_BOOTS, ChatFormatting.GOLD, "Ember set: fire resistance when set alight (30 s cooldown)");
        assertTooltip(Firebringer.ICEBRINGER_HELMET, ChatFormatting.AQUA, "Icebringer set: conduit power, dolphin's grace in water");
    }

    /** The creative tab lists every mod item once in its order, and each spawn egg used on the floor spawns its mob. */
    @Test
    void creativeTabOrderAndSpawnEggs() {
        TestWorld w = new TestWorld();
        // Registry paths of the tab's items in display order.
        List<String> ids = Firebringer.TAB.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
        assertEquals(List.of(("field_guide firebringer_spawn_egg icebringer_spawn_egg cinder_whelp_spawn_egg tide_whelp_spawn_egg"
                + " bringer_compass firebringer_scale molten_core icebringer_scale frost_core ember_shard tide_shard"
                + " firebringer_helmet firebringer_chestplate firebringer_leggings firebringer_boots firebringer_blade"
                + " icebringer_helmet icebringer_chestplate icebringer_leggings icebringer_boots icebringer_blade"
                + " ember_helmet ember_chestplate ember_leggings ember_boots tide_helmet tide_chestplate tide_leggings tide_boots"
                + " steambringer_bow frostling_spawn_egg snow_drake_hatchling_spawn_egg ember_sprite_spawn_egg magma_beetle_spawn_egg"
                + " frost_shard frost_fur glacier_scale ember_core flame_fragment magma_carapace"
                + " frost_sword ember_sword ice_shield magma_shield").split(" ")), ids);
        // The list above has distinct ids, so equal counts mean no registered firebringer item is
        // left out of the tab.
        assertEquals(ids.size(), BuiltInRegistries.ITEM.keySet().stream().filter(k -> k.getNamespace().equals("firebringer")).count());

        for (String egg : ids.stream().filter(id -> id.endsWith("_spawn_egg")).toList()) {
            w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(Firebringer.id(egg))));
            // Used on the top face of the block below (0, 0, 3), so the egg spawns its mob on the
            // floor.
            w.player.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, -1, 3), Direction.UP);
            // Takes the last entity in the level's list as the one the egg just spawned.
            Entity mob = w.level.getEntities().get(w.level.getEntities().size() - 1);
            assertEquals(Firebringer.id(egg.replace("_spawn_egg", "")), EntityType.getKey(mob.getType()), egg);
        }
    }

    /**
     * SafeVarargs is needed because the varargs parameter has the generic type Supplier<Item>.
     */
    @SafeVarargs
    private static void wear(TestWorld w, Supplier<Item>... pieces) {
        for (Supplier<Item> piece : pieces) {
            // Selecting the piece's slot and using it equips it from the hotbar; each piece must
            // already be in the inventory.
            w.player.getInventory().selected = slotOf(w, piece.get());
            w.player.useItem(InteractionHand.MAIN_HAND);
        }
    }

    private static int slotOf(TestWorld w, Item item) {
        // The loop has no upper bound, so the caller must know the item is in the inventory.
        for (int i = 0; ; i++) if (w.player.getInventory().getItem(i).is(item)) return i;
    }

    private static ServerPlayer join(TestWorld w, String name, ValueOutput saved, boolean full) {
        ServerPlayer p = new ServerPlayer(w.server, w.level, name);
        // Saved data is loaded before placement so the join sees whether the player has joined
        // before.
        if (saved != null) p.load(saved.toInput());
        for (int i = 0; full && i < 36; i++) p.getInventory().setItem(i, new ItemStack(Items.ARROW, 64));
        w.server.getPlayerList().placeNewPlayer(p);
        return p;
    }

    private static TideWhelpEntity blockedBite(Item shield) {
        TestWorld w = new TestWorld();
        TideWhelpEntity whelp = w.spawn(Firebringer.TIDE_WHELP.get(), 0.5, 0, 2.5);
        w.tick(1);
        // Hitting the whelp makes it bite back before the shield is raised in the off hand.
        w.player.attack(whelp);
        w.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(shield));
        w.player.useItem(InteractionHand.OFF_HAND);
        float health = w.player.getHealth();
        // Ticks up to 100 times until the level records entity event 29 for the player; unchanged
        // health then shows the bite was blocked.
        for (int i = 0; i < 100 && w.level.entityEvents.stream().noneMatch(e -> e.entity() == w.player && e.event() == 29); i++) w.tick(1);
        assertTrue(w.player.isBlocking());
        assertEquals(health, w.player.getHealth(), "the bite was blocked");
        return whelp;
    }

    private static Arrow shoot(Item bow) {
        TestWorld w = new TestWorld();
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(bow));
        w.player.getInventory().add(new ItemStack(Items.ARROW, 4));
        w.player.useItem(InteractionHand.MAIN_HAND);
        // Twenty ticks of drawing before release, then 40 ticks for the arrow to fly and land; the
        // first arrow in the world is returned.
        w.tick(20);
        w.player.releaseUsingItem();
        w.tick(40);
        return w.all(Arrow.class).get(0);
    }

    private static Zombie struck(Supplier<Item> weapon) {
        TestWorld w = new TestWorld();
        Zombie zombie = w.spawn(EntityType.ZOMBIE, 0.5, 0, 2);
        w.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(weapon.get()));
        // The attack must land before the zombie's fire, slowness and freezing are checked.
        assertTrue(w.player.attack(zombie));
        return zombie;
    }

    private static void assertTooltip(Supplier<Item> item, ChatFormatting colour, String text) {
        List<Component> lines = new ItemStack(item.get()).getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        // Exactly two lines; the second must carry both the set colour and the exact text.
        assertEquals(2, lines.size());
        assertEquals(colour, lines.get(1).getStyle().getColor());
        assertEquals(text, lines.get(1).getString());
    }
}
