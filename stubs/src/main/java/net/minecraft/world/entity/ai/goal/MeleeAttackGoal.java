// Stand-in for net.minecraft.world.entity.ai.goal.MeleeAttackGoal: chases the target and hits it when in reach.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int repath, cooldown;
    private long lastCanUseCheck = -20L;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    private static boolean valid(LivingEntity t) {
        return t != null && t.isAlive() && !(t instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    // Checked at most once per 20 ticks of game time, so a goal that stops on reaching the target cannot restart (and hit) every tick.
    @Override
    public boolean canUse() {
        long now = mob.level().getGameTime();
        if (now - lastCanUseCheck < 20L) return false;
        lastCanUseCheck = now;
        return valid(mob.getTarget());
    }

    @Override public boolean canContinueToUse() { return valid(mob.getTarget()) && (followEvenIfNotSeen || !mob.getNavigation().isDone()); }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speed);
        mob.setAggressive(true);
        repath = cooldown = 0;
    }

    @Override
    public void stop() {
        if (mob.getTarget() != null && !valid(mob.getTarget())) mob.setTarget(null);
        mob.setAggressive(false);
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity target = mob.getTarget();
        if (target == null) return;
        mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        if (--repath <= 0 && (followEvenIfNotSeen || mob.getSensing().hasLineOfSight(target))) {
            repath = 4 + mob.getRandom().nextInt(7);
            mob.getNavigation().moveTo(target, speed);
        }
        // Reach: the mob's box grown ~0.83 blocks sideways touches the target's box; one hit per 20 ticks.
        if (--cooldown <= 0 && mob.getBoundingBox().inflate(0.8282, 0.0, 0.8282).intersects(target.getBoundingBox())) {
            cooldown = adjustedTickDelay(20);
            mob.doHurtTarget(getServerLevel(mob), target);
        }
    }
}
