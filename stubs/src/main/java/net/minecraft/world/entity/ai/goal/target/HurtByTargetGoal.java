// Stand-in for net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal: targets whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Arrays;
import java.util.EnumSet;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    private static boolean any(Class<?>[] classes, Object o) { return Arrays.stream(classes).anyMatch(c -> c.isInstance(o)); }

    /**
     * Vanilla also declines a player attacker while the universal anger game rule is on; this stub
     * has no such check.
     */
    @Override
    public boolean canUse() {
        LivingEntity attacker = mob.getLastHurtByMob();
        return mob.getLastHurtByMobTimestamp() != timestamp && !any(toIgnoreDamage, attacker)
                && canAttack(attacker, TargetingConditions.forCombat().ignoreLineOfSight());
    }

    public HurtByTargetGoal setAlertOthers(Class<?>... reinforcementsToIgnore) {
        alertSameType = true;
        toIgnoreAlert = reinforcementsToIgnore;
        return this;
    }

    @Override
    public void start() {
        LivingEntity attacker = targetMob = mob.getLastHurtByMob();
        mob.setTarget(attacker);
        timestamp = mob.getLastHurtByMobTimestamp();
        unseenMemoryTicks = 300;
        if (alertSameType) {
            // Vanilla grows a one-block cube at the mob's position, so this box from a single
            // point is a block shorter on each positive side.
            double d = getFollowDistance();
            // Same-class mobs nearby (same owner for pets) without a target join in.
            for (Mob other : mob.level().getEntitiesOfClass(mob.getClass(), new AABB(mob.position(), mob.position()).inflate(d, 10.0, d), e -> true))
                if (other != mob && other.getTarget() == null && !other.isAlliedTo(attacker) && !any(toIgnoreAlert, other)
                        && (!(mob instanceof TamableAnimal t) || t.getOwner() == ((TamableAnimal) other).getOwner()))
                    other.setTarget(attacker);
        }
        super.start();
    }
}
