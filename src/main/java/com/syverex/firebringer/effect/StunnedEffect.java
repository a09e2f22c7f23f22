/*
 * Defines a harmful effect that freezes its bearer by scaling movement, jump and block-breaking
 * speed to zero. While it lasts, a crit particle and a flame particle circle above the head on
 * opposite sides. The effect system adds and removes the modifiers together with the effect. The
 * tick hook below only draws particles.
 */
package com.syverex.firebringer.effect;

import com.syverex.firebringer.Firebringer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Efek Stunned: kecepatan gerak, kekuatan lompat, dan kecepatan pecah blok
 * menjadi nol sehingga target diam di tempat. Partikel kritikal dan api kecil
 * berputar di atas kepala selama efek berlangsung.
 */
public class StunnedEffect extends MobEffect {
    public StunnedEffect() {
        super(MobEffectCategory.HARMFUL, 0xFF7A1A);

        // ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount). So -1.0 gives a factor
        // of 0, and a speed of 0.25 becomes 0.
        addAttributeModifier(Attributes.MOVEMENT_SPEED, Firebringer.id("stunned_speed"),
                -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.JUMP_STRENGTH, Firebringer.id("stunned_jump"),
                -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.BLOCK_BREAK_SPEED, Firebringer.id("stunned_mining"),
                -1.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Duration is the remaining tick count. Returning false on other ticks skips
        // applyEffectTick, leaving one particle pair every fourth tick.
        return duration % 4 == 0;
    }

    @Override
    public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
        // The angle advances 0.6 rad per game tick, which is 2.4 rad between sampled ticks. For a
        // bbWidth of 0.6, the radius is 0.3 + 0.2 = 0.5 blocks.
        double angle = entity.tickCount * 0.6;
        double radius = entity.getBbWidth() * 0.5 + 0.2;
        level.sendParticles(ParticleTypes.CRIT,
                entity.getX() + Math.cos(angle) * radius,
                entity.getY() + entity.getBbHeight() + 0.25,
                entity.getZ() + Math.sin(angle) * radius,
                1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.SMALL_FLAME,
                entity.getX() - Math.cos(angle) * radius,
                entity.getY() + entity.getBbHeight() + 0.25,
                entity.getZ() - Math.sin(angle) * radius,
                1, 0, 0, 0, 0);
        // Returning true keeps the effect running.
        return true;
    }
}
