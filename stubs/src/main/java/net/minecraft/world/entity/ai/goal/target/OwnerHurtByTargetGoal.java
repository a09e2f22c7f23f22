// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal: a pet targets whatever hurt its owner.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TamableAnimal tameAnimal;
    private LivingEntity enemy;
    private int timestamp;

    public OwnerHurtByTargetGoal(TamableAnimal tameAnimal) {
        super(tameAnimal, false);
        this.tameAnimal = tameAnimal;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    // The owner's foe and when it was recorded (OwnerHurtTargetGoal reads the owner's last victim instead).
    protected LivingEntity enemyOf(LivingEntity owner) { return owner.getLastHurtByMob(); }
    protected int stampOf(LivingEntity owner) { return owner.getLastHurtByMobTimestamp(); }

    @Override
    public boolean canUse() {
        LivingEntity owner = tameAnimal.getOwner();
        if (!tameAnimal.isTame() || tameAnimal.isOrderedToSit() || owner == null) return false;
        enemy = enemyOf(owner);
        return stampOf(owner) != timestamp && canAttack(enemy, TargetingConditions.forCombat())
                && tameAnimal.wantsToAttack(enemy, owner);
    }

    @Override
    public void start() {
        mob.setTarget(enemy);
        timestamp = stampOf(tameAnimal.getOwner());
        super.start();
    }
}
