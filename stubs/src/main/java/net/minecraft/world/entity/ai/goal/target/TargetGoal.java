// Stand-in for net.minecraft.world.entity.ai.goal.target.TargetGoal: keeps a target while it stays valid and near.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    protected int unseenMemoryTicks = 60;
    private int unseenTicks;

    public TargetGoal(Mob mob, boolean mustSee) { this.mob = mob; this.mustSee = mustSee; }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget() != null ? mob.getTarget() : targetMob;
        double d = getFollowDistance();
        if (t == null || !t.isAlive() || mob.isAlliedTo(t) || mob.distanceToSqr(t) > d * d
                || t instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        if (mustSee) unseenTicks = mob.getSensing().hasLineOfSight(t) ? 0 : unseenTicks + 1;
        if (unseenTicks > unseenMemoryTicks) return false;
        mob.setTarget(t);
        return true;
    }

    protected double getFollowDistance() { return mob.getAttributeValue(Attributes.FOLLOW_RANGE); }

    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.setTarget(null); targetMob = null; }

    protected boolean canAttack(LivingEntity target, TargetingConditions conditions) {
        // Only the conditions are tested here; the game's TargetGoal also rejects targets outside
        // the mob's home area and, when reaching is required, targets it cannot path to.
        return target != null && conditions.test(getServerLevel(mob), mob, target);
    }
}
