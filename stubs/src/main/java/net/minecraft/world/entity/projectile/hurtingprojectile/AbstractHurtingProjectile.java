// Stand-in for net.minecraft.world.entity.projectile.hurtingprojectile.AbstractHurtingProjectile: self-propelled, no gravity.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Drag stays 0.95 even in water here, where the game's projectile slows more in liquid.
 */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double accelerationPower = 0.1;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity owner, Vec3 movement, Level level) {
        this(type, level);
        setPos(owner.position());
        setOwner(owner);
        setDeltaMovement(movement.normalize().scale(accelerationPower));
    }

    // Speeds up along its heading by accelerationPower a tick, drag 0.95.
    @Override protected Vec3 nextDelta(Vec3 d) { return d.add(d.normalize().scale(accelerationPower)).scale(0.95); }
}
