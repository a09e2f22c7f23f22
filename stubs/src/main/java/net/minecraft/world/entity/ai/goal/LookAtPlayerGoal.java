// Stand-in for net.minecraft.world.entity.ai.goal.LookAtPlayerGoal: now and then looks at a nearby entity of a type.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.Vec3;

public class LookAtPlayerGoal extends Goal {
    protected final Mob mob;
    protected final Class<? extends LivingEntity> lookAtType;
    protected final float lookDistance;
    protected LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        setFlags(EnumSet.of(Flag.LOOK));
    }

    /**
     * Vanilla also has a look-level-only variant and, when looking for players, skips those
     * sharing a ride with the mob; this stub has neither.
     */
    @Override
    public boolean canUse() {
        if (mob.getRandom().nextFloat() >= 0.02F) return false;
        double d = lookDistance;
        lookAt = mob.getTarget() != null ? mob.getTarget() : mob.level().getNearestEntity(
                mob.level().getEntitiesOfClass(lookAtType, mob.getBoundingBox().inflate(d, 3.0, d), e -> true),
                TargetingConditions.forNonCombat().range(d), mob, mob.getX(), mob.getEyePosition().y, mob.getZ());
        return lookAt != null;
    }

    @Override
    public boolean canContinueToUse() {
        return lookAt.isAlive() && lookTime > 0 && mob.distanceToSqr(lookAt) <= lookDistance * lookDistance;
    }

    @Override public void start() { lookTime = 40 + mob.getRandom().nextInt(40); }
    @Override public void stop() { lookAt = null; }

    @Override
    public void tick() {
        Vec3 eye = lookAt.getEyePosition();
        mob.getLookControl().setLookAt(eye.x, eye.y, eye.z);
        lookTime--;
    }
}
