// Stand-in for net.minecraft.world.damagesource.DamageTypes: keys of the vanilla damage types.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Declares only some of the game's damage type keys, each in the default namespace.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = create("in_fire");
    public static final ResourceKey<DamageType> CAMPFIRE = create("campfire");
    public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
    public static final ResourceKey<DamageType> LAVA = create("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = create("hot_floor");
    public static final ResourceKey<DamageType> IN_WALL = create("in_wall");
    public static final ResourceKey<DamageType> CRAMMING = create("cramming");
    public static final ResourceKey<DamageType> DROWN = create("drown");
    public static final ResourceKey<DamageType> FREEZE = create("freeze");
    public static final ResourceKey<DamageType> FALL = create("fall");
    public static final ResourceKey<DamageType> GENERIC = create("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = create("generic_kill");
    public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = create("mob_projectile");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = create("player_attack");
    public static final ResourceKey<DamageType> ARROW = create("arrow");
    public static final ResourceKey<DamageType> FIREBALL = create("fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = create("unattributed_fireball");

    private DamageTypes() {}

    private static ResourceKey<DamageType> create(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}
