package com.syverex.firebringer.item;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A sword whose hit sets the struck mob alight (ember) or slows and freezes it (frost). */
public class ElementalSwordItem extends Item {
    private final boolean fire;

    public ElementalSwordItem(Properties properties, boolean fire) {
        super(properties);
        this.fire = fire;
    }

    @Override
    public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        super.postHurtEnemy(stack, target, attacker);
        if (fire) {
            target.igniteForSeconds(4.0f);
        } else {
            chill(target, 0);
        }
    }

    /** Slowness for 3 s at the given amplifier, and frozen past the threshold when it can freeze. */
    static void chill(LivingEntity target, int amplifier) {
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, amplifier));
        if (target.canFreeze()) {
            target.setTicksFrozen(Math.max(target.getTicksFrozen(), target.getTicksRequiredToFreeze() + 40));
        }
    }
}
