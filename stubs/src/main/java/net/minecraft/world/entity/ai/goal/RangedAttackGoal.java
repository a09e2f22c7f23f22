// Stand-in for net.minecraft.world.entity.ai.goal.RangedAttackGoal: closes in and shoots the target every interval.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob shooter;
    private final double speed;
    private final int interval;
    private final float radius;
    private LivingEntity target;
    private int attackTime = -1, seeTime;

    public RangedAttackGoal(RangedAttackMob shooter, double speed, int interval, float radius) {
        if (!(shooter instanceof Mob m)) throw new IllegalArgumentException("RangedAttackGoal requires a Mob");
        this.mob = m;
        this.shooter = shooter;
        this.speed = speed;
        this.interval = interval;
        this.radius = radius;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        LivingEntity t = mob.getTarget();
        if (t == null || !t.isAlive()) return false;
        target = t;
        return true;
    }

    @Override public boolean canContinueToUse() { return canUse() || target.isAlive() && !mob.getNavigation().isDone(); }

    @Override
    public void stop() {
        target = null;
        seeTime = 0;
        attackTime = -1;
    }

    @Override
    public void tick() {
        double distSqr = mob.distanceToSqr(target);
        boolean sees = mob.getSensing().hasLineOfSight(target);
        seeTime = sees ? seeTime + 1 : 0;
        if (distSqr <= radius * radius && seeTime >= 5) mob.getNavigation().stop();
        else mob.getNavigation().moveTo(target, speed);
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        // Vanilla scales each next wait between a minimum and maximum interval by distance over
        // radius; this stub always waits the one fixed interval.
        if (--attackTime == 0) {
            if (!sees) return;
            shooter.performRangedAttack(target, Math.max(0.1F, Math.min(1.0F, (float) Math.sqrt(distSqr) / radius)));
            attackTime = interval;
        } else if (attackTime < 0) {
            attackTime = interval;
        }
    }
}
