/*
 * Defines a ground frost critter whose bite slows the target and pushes it into the frozen state.
 * The sprite's freeze immunity works on two levels: frozen ticks never accumulate, and freeze
 * damage is refused outright. Falling snowflakes, snow-golem sounds and a fixed snow step sound
 * complete the frost theme.
 */
package com.syverex.firebringer.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A walking frost critter: never freezes, and its bite slows and freezes
 * what it attacks.
 */
public class FrostlingEntity extends CritterEntity {

    public FrostlingEntity(EntityType<? extends FrostlingEntity> type, Level level) {
        super(type, level, "frostling", "attack", false, null);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes()
                .add(Attributes.MAX_HEALTH, 16.0D)
                .add(Attributes.ARMOR, 4.0D)
                .add(Attributes.ATTACK_DAMAGE, 4.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.25D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.2D)
                .add(Attributes.FOLLOW_RANGE, 16.0D);
    }

    @Override
    protected void onBite(LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0));
        if (target.canFreeze()) {
            // Sets the target past the freeze threshold by 40 ticks, keeping any larger existing
            // value. With a threshold of 140, a target at 0 becomes 180, while one already at 200
            // stays at 200.
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), target.getTicksRequiredToFreeze() + 40));
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Client-side snowflakes with a 1-in-5 chance per tick, drifting slowly downward.
        if (this.level().isClientSide() && this.random.nextInt(5) == 0) {
            this.level().addParticle(ParticleTypes.SNOWFLAKE,
                    this.getRandomX(0.6D), this.getY() + this.random.nextDouble() * 1.1D,
                    this.getRandomZ(0.6D), 0.0D, -0.02D, 0.0D);
        }
    }

    // Immune to freezing damage.
    @Override
    public boolean isInvulnerableTo(ServerLevel serverLevel, DamageSource source) {
        return source.is(DamageTypes.FREEZE) || super.isInvulnerableTo(serverLevel, source);
    }

    @Override
    public boolean canFreeze() {
        // Stops powder snow from building up frozen ticks on the frostling itself.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.POLAR_BEAR_AMBIENT_BABY;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.SNOW_GOLEM_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.SNOW_GOLEM_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // Plays the same snow step on every block type.
        this.playSound(SoundEvents.SNOW_STEP, 0.4F, 0.9F);
    }
}
