/*
 * Defines a fire whelp that paths through and beside fire but never into water, and is tamed with
 * the FIREBRINGER_SCALE item. Each bite sets the target on fire for three seconds. On the client
 * it sheds flame and lava particles, and it uses blaze and magma cube sounds at a slightly raised
 * pitch.
 */
package com.syverex.firebringer.entity;

import com.syverex.firebringer.Firebringer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

/**
 * A whelp of fire that sets whatever it bites alight.
 */
public class CinderWhelpEntity extends WhelpEntity {

    public CinderWhelpEntity(EntityType<? extends CinderWhelpEntity> type, Level level) {
        super(type, level, "cinder_whelp");
        // Paths through and beside fire freely, and never into water.
        this.setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 0.0F);
        this.setPathfindingMalus(PathType.FIRE, 0.0F);
        // A negative malus marks water as impassable to the pathfinder, while a zero malus makes
        // fire cost no more than open ground.
        this.setPathfindingMalus(PathType.WATER, -1.0F);
    }

    @Override
    protected RandomStrollGoal strollGoal() {
        // Speed 0.8 times the movement attribute; this stroll variant avoids heading into water,
        // matching the water malus above.
        return new WaterAvoidingRandomStrollGoal(this, 0.8);
    }

    @Override
    protected Item tamingItem() {
        return Firebringer.FIREBRINGER_SCALE.get();
    }

    @Override
    protected void onBite(LivingEntity target) {
        target.igniteForSeconds(3.0F);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Particles are visual only, so the server skips this. On the client, roughly one tick in
        // six emits one particle, and one in four of those is lava rather than a small flame.
        if (this.level().isClientSide() && this.random.nextInt(6) == 0) {
            this.level().addParticle(
                    this.random.nextInt(4) == 0 ? ParticleTypes.LAVA : ParticleTypes.SMALL_FLAME,
                    this.getRandomX(0.5),
                    this.getY() + 0.3 + this.random.nextDouble() * 0.4,
                    this.getRandomZ(0.5),
                    0.0, 0.01, 0.0);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.BLAZE_BURN;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.MAGMA_CUBE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.MAGMA_CUBE_DEATH;
    }

    @Override
    public float getVoicePitch() {
        // Scales whatever pitch the parent chooses by 5%; a base pitch of 1.0 becomes 1.05.
        return super.getVoicePitch() * 1.05F;
    }
}
