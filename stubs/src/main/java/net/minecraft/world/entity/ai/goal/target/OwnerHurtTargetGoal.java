// Stand-in for net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal: a pet joins in on what its owner hits.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class OwnerHurtTargetGoal extends OwnerHurtByTargetGoal {
    public OwnerHurtTargetGoal(TamableAnimal tameAnimal) { super(tameAnimal); }

    @Override protected LivingEntity enemyOf(LivingEntity owner) { return owner.getLastHurtMob(); }
    @Override protected int stampOf(LivingEntity owner) { return owner.getLastHurtMobTimestamp(); }
}
