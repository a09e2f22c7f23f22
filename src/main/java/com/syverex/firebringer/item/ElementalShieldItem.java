/*
 * A shield with one of two elements, chosen at construction, which decides both the counter it
 * applies to an attacker and the tooltip line it shows.
 */
package com.syverex.firebringer.item;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/** A shield that punishes attackers: an attack it blocks sets the attacker on fire (magma), or
 * slows and chills them (ice). The counter is triggered through the {@link
 * com.syverex.firebringer.mixin.ShieldCounterMixin} hook. */
public class ElementalShieldItem extends ShieldItem {
    /**
     * True for the magma variant, false for ice; fixed for each item instance.
     */
    private final boolean fire;

    public ElementalShieldItem(Properties properties, boolean fire) {
        super(properties);
        this.fire = fire;
    }

    public void counter(LivingEntity attacker) {
        if (fire) {
            // Four seconds, or 80 ticks, of burning.
            attacker.igniteForSeconds(4.0f);
        } else {
            // Amplifier 1 is Slowness II, lasting 60 ticks, which is three seconds.
            attacker.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
            if (attacker.canFreeze()) {
                // Max keeps a longer existing freeze; otherwise the attacker is pushed 40 ticks
                // past the full-freeze threshold, e.g. 180 when 140 is required.
                attacker.setTicksFrozen(Math.max(attacker.getTicksFrozen(),
                        attacker.getTicksRequiredToFreeze() + 40));
            }
        }
        // Particles are sent only through the server level, which broadcasts them to nearby
        // clients.
        if (attacker.level() instanceof ServerLevel level) {
            // 6 lava or 16 snowflake particles, centred at 60% of the attacker's height.
            level.sendParticles(fire ? ParticleTypes.LAVA : ParticleTypes.SNOWFLAKE,
                    attacker.getX(), attacker.getY(0.6), attacker.getZ(),
                    fire ? 6 : 16, 0.3, 0.4, 0.3, 0.02);
        }
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable(fire ? "tooltip.firebringer.magma_shield"
                : "tooltip.firebringer.ice_shield")
                .withStyle(fire ? ChatFormatting.GOLD : ChatFormatting.AQUA));
    }
}
