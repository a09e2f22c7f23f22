// Stand-in for net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball: burns what it hits, gone after any hit.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    public SmallFireball(Level level, LivingEntity owner, Vec3 movement) { super(EntityType.SMALL_FIREBALL, owner, movement, level); }

    // 5 damage and 5 s of fire; the fire is taken back when the hit does no damage.
    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        int fire = target.getRemainingFireTicks();
        target.igniteForSeconds(5.0F);
        if (!(level() instanceof ServerLevel level) || !target.hurtServer(level, damageSources().fireball(this, getOwner()), 5.0F))
            target.setRemainingFireTicks(fire);
    }

    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
        discard();
    }
}
