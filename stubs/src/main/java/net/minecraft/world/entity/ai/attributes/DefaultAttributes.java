// Stand-in for net.minecraft.world.entity.ai.attributes.DefaultAttributes: the attribute supplier of each living type.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

/**
 * Only five entity types have suppliers here, where vanilla's map is fixed and covers every living
 * type; the zombie also lacks vanilla's spawn reinforcements chance.
 */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.PLAYER, Player.createAttributes().build());
        put(EntityType.ARMOR_STAND, LivingEntity.createLivingAttributes().build());
        put(EntityType.ZOMBIE, Monster.createMonsterAttributes().add(Attributes.FOLLOW_RANGE, 35.0)
                .add(Attributes.MOVEMENT_SPEED, 0.23).add(Attributes.ATTACK_DAMAGE, 3.0).add(Attributes.ARMOR, 2.0).build());
        put(EntityType.CREEPER, Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).build());
        put(EntityType.GHAST, Mob.createMobAttributes().add(Attributes.MAX_HEALTH, 10.0).add(Attributes.FOLLOW_RANGE, 100.0).build());
    }

    private DefaultAttributes() {}

    /** Host: what FabricDefaultAttributeRegistry.register stores. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }

    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for " + EntityType.getKey(type));
        return s;
    }

    public static boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
}
