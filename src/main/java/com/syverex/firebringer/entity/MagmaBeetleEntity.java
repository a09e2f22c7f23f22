/*
 * Defines a fire critter built on the shared critter base. The constructor gives the base an asset
 * name, an attack clip name and no taming item. The beetle overrides the base's onBite hook to set
 * the target burning, adds client-only flame particles each AI step, and swaps in magma-cube
 * sounds. Its createAttributes builder is what BootTest expects to be registered as the type's
 * default attributes.
 */
package com.syverex.firebringer.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A walking fire critter: its bite sets what it attacks alight. Like the frostling it has no
 * taming item.
 */
public class MagmaBeetleEntity extends CritterEntity {

    public MagmaBeetleEntity(EntityType<? extends MagmaBeetleEntity> type, Level level) {
        // "magma_beetle" is the asset name, matching the model id ClientTest checks. "attack" is
        // the controller name that test later reads back from the beetle's animation manager.
        super(type, level, "magma_beetle", "attack", false, null);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The builder starts from the base mob attributes and sets six of them. For example, 18
        // health is nine hearts, and 0.4 knockback resistance cancels 40% of knockback.
        return createMobAttributes()
                .add(Attributes.MAX_HEALTH, 18.0D)
                .add(Attributes.ARMOR, 6.0D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.22D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.4D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    protected void onBite(LivingEntity target) {
        // Three seconds of fire is 60 ticks at 20 ticks per second.
        target.igniteForSeconds(3.0F);
    }

    @Override
    public void aiStep() {
        // Runs the base AI step first, then adds the particle as extra work on top.
        super.aiStep();
        // Client-side only, with a 1-in-6 chance per tick.
        if (this.level().isClientSide() && this.random.nextInt(6) == 0) {
            // The flame starts at a random x and z inside the beetle's width, 0.4 above its feet,
            // and drifts up 0.01 per tick with no sideways motion.
            this.level().addParticle(ParticleTypes.SMALL_FLAME,
                    this.getRandomX(0.5D), this.getY() + 0.4D, this.getRandomZ(0.5D), 0.0D, 0.01D, 0.0D);
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.MAGMA_CUBE_SQUISH_SMALL;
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
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Footsteps reuse the ambient squish, quieter at 0.3 volume and higher at 1.2 pitch.
        this.playSound(SoundEvents.MAGMA_CUBE_SQUISH_SMALL, 0.3F, 1.2F);
    }
}
