/*
 * Defines a water-adapted whelp built on WhelpEntity. It breathes underwater, paths through water
 * at normal cost and loses less speed when swimming. Its bite slows the target and throws a splash
 * visible to all players.
 */
package com.syverex.firebringer.entity;

import com.syverex.firebringer.Firebringer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;

/**
 * Water whelp: breathes underwater, paths through water without penalty, and
 * its bite slows what it attacks.
 */
public class TideWhelpEntity extends WhelpEntity {

    public TideWhelpEntity(EntityType<? extends TideWhelpEntity> type, Level level) {
        super(type, level, "tide_whelp");
        // A zero malus means water cells cost the same as land, so paths are not diverted around
        // water.
        this.setPathfindingMalus(PathType.WATER, 0.0F);
    }

    @Override
    protected Item tamingItem() {
        return Firebringer.ICEBRINGER_SCALE.get();
    }

    @Override
    protected void onBite(LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0));
        // Particles are sent from the server so every nearby client sees 12 splashes spread 0.3
        // blocks around the target's chest.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.SPLASH,
                    target.getX(), target.getY(0.6D), target.getZ(), 12, 0.3D, 0.3D, 0.3D, 0.2D);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide() && this.random.nextInt(8) == 0) {
            // A 1-in-8 chance per tick to spawn a particle, of which one in four is glow. That
            // gives 1/32 glow and 3/32 dripping water per tick.
            this.level().addParticle(this.random.nextInt(4) == 0 ? ParticleTypes.GLOW : ParticleTypes.DRIPPING_WATER,
                    this.getRandomX(0.5D), this.getY() + 0.3D + this.random.nextDouble() * 0.4D,
                    this.getRandomZ(0.5D), 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    @Override
    protected float getWaterSlowDown() {
        // Keeps 90% of horizontal speed per tick in water, which is less drag than the default
        // 0.8.
        return 0.9F;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.TURTLE_AMBIENT_LAND;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.TURTLE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.TURTLE_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * 0.85F;
    }
}
