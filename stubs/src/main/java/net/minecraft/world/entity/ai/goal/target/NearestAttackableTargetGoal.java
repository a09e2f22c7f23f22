// Stand-in for net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal: targets the nearest entity of a type in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected LivingEntity target;

    /**
     * Vanilla also takes a random interval and a target predicate; this constructor has neither,
     * so no filter applies beyond the targeting conditions.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    // Searches every tick (no random interval), so runs stay deterministic.
    @Override
    public boolean canUse() {
        double d = getFollowDistance();
        TargetingConditions conditions = TargetingConditions.forCombat().range(d);
        if (!mustSee) conditions.ignoreLineOfSight();
        target = mob.level().getNearestEntity(
                mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(d, 4.0, d), e -> true),
                conditions, mob, mob.getX(), mob.getEyePosition().y, mob.getZ());
        return target != null;
    }

    @Override public void start() { mob.setTarget(target); super.start(); }
}
