// Stand-in for net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal: a tame animal sits while ordered to.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal mob;

    public SitWhenOrderedToGoal(TamableAnimal mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP, Flag.MOVE)); }

    @Override public boolean canContinueToUse() { return mob.isOrderedToSit(); }

    /**
     * Vanilla lets a tame mob with no owner present sit without the order; here sitting always
     * needs it.
     */
    @Override
    public boolean canUse() {
        if (!mob.isTame() || mob.isInWater() || !mob.onGround()) return false;
        LivingEntity owner = mob.getOwner();
        return (owner == null || mob.distanceToSqr(owner) >= 144.0 || owner.getLastHurtByMob() == null) && mob.isOrderedToSit();
    }

    @Override public void start() { mob.getNavigation().stop(); mob.setInSittingPose(true); }
    @Override public void stop() { mob.setInSittingPose(false); }
}
