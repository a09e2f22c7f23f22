// Stand-in for net.minecraft.world.entity.EntityType: a registered kind of entity (factory, size, category, flags).
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

/**
 * Only eight types are registered in this stub, while Minecraft registers every vanilla entity
 * type.
 */
public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player",
            Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F).noSave());
    public static final EntityType<ItemEntity> ITEM = register("item",
            Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).eyeHeight(0.2125F));
    public static final EntityType<Arrow> ARROW = register("arrow",
            Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F).eyeHeight(0.13F));
    public static final EntityType<SmallFireball> SMALL_FIREBALL = register("small_fireball",
            Builder.<SmallFireball>of(SmallFireball::new, MobCategory.MISC).sized(0.3125F, 0.3125F));
    public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand",
            Builder.<ArmorStand>of(ArmorStand::new, MobCategory.MISC).sized(0.5F, 1.975F).eyeHeight(1.7775F));
    public static final EntityType<Zombie> ZOMBIE = register("zombie",
            Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F).eyeHeight(1.74F));
    public static final EntityType<Creeper> CREEPER = register("creeper",
            Builder.<Creeper>of(Creeper::new, MobCategory.MONSTER).sized(0.6F, 1.7F));
    public static final EntityType<Ghast> GHAST = register("ghast",
            Builder.<Ghast>of(Ghast::new, MobCategory.MONSTER).fireImmune().sized(4.0F, 4.0F).eyeHeight(2.6F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height, eyeHeight;
    private final boolean fireImmune, serialize;
    private final ResourceKey<EntityType<?>> key;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        this.factory = b.factory;
        this.category = b.category;
        this.width = b.width;
        this.height = b.height;
        this.eyeHeight = b.eyeHeight != null ? b.eyeHeight : b.height * 0.85F;
        this.fireImmune = b.fireImmune;
        this.serialize = b.serialize;
        this.key = key;
    }

    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    public static Identifier getKey(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.getKey(type); }

    /** A new entity made by the factory; null when the type cannot be made (e.g. players). */
    @Nullable public T create(Level level, EntitySpawnReason reason) { return factory.create(this, level); }

    public String getDescriptionId() { return "entity." + key.location().getNamespace() + "." + key.location().getPath(); }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }
    public String toShortString() { return key.location().getPath(); }
    public MobCategory getCategory() { return category; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getEyeHeight() { return eyeHeight; }
    public boolean fireImmune() { return fireImmune; }
    public boolean canSerialize() { return serialize; }

    @Override
    public String toString() { return key.location().toString(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        @Nullable private Float eyeHeight;
        private boolean fireImmune, serialize = true;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        /**
         * create then always yields null for such a type, which is how PLAYER is set up here.
         */
        public static <T extends Entity> Builder<T> createNothing(MobCategory category) { return new Builder<>((type, level) -> null, category); }

        public Builder<T> sized(float width, float height) { this.width = width; this.height = height; return this; }
        public Builder<T> eyeHeight(float eyeHeight) { this.eyeHeight = eyeHeight; return this; }
        public Builder<T> fireImmune() { this.fireImmune = true; return this; }
        public Builder<T> noSave() { this.serialize = false; return this; }
        // Client tracking, update interval and block immunities have no effect here (no network, no block contact damage).
        public Builder<T> immuneTo(TagKey<Block> blocks) { return this; }
        public Builder<T> clientTrackingRange(int range) { return this; }
        public Builder<T> updateInterval(int interval) { return this; }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) { return new EntityType<>(this, key); }
    }
}
