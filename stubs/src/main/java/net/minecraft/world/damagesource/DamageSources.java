// Stand-in for net.minecraft.world.damagesource.DamageSources: factory of the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/**
 * Built without registry access, unlike the game's, which looks up each type in the damage type
 * registry. Each call returns a new source holding just the key and entities.
 */
public class DamageSources {
    private DamageSource of(ResourceKey<DamageType> key) { return new DamageSource(key); }

    public DamageSource inFire() { return of(DamageTypes.IN_FIRE); }
    public DamageSource onFire() { return of(DamageTypes.ON_FIRE); }
    public DamageSource lava() { return of(DamageTypes.LAVA); }
    public DamageSource hotFloor() { return of(DamageTypes.HOT_FLOOR); }
    public DamageSource cramming() { return of(DamageTypes.CRAMMING); }
    public DamageSource drown() { return of(DamageTypes.DROWN); }
    public DamageSource freeze() { return of(DamageTypes.FREEZE); }
    public DamageSource fall() { return of(DamageTypes.FALL); }
    public DamageSource generic() { return of(DamageTypes.GENERIC); }
    public DamageSource genericKill() { return of(DamageTypes.GENERIC_KILL); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageTypes.MOB_ATTACK, mob); }
    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }
    public DamageSource mobProjectile(Entity projectile, @Nullable LivingEntity thrower) {
        return new DamageSource(DamageTypes.MOB_PROJECTILE, projectile, thrower);
    }
    public DamageSource arrow(Entity arrow, @Nullable Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }
    public DamageSource fireball(Entity fireball, @Nullable Entity thrower) {
        return thrower == null ? new DamageSource(DamageTypes.UNATTRIBUTED_FIREBALL, fireball)
                : new DamageSource(DamageTypes.FIREBALL, fireball, thrower);
    }
}
