/*
 * Hooks shield blocking so that an elemental shield can strike back at whatever it blocks.
 */
package com.syverex.firebringer.mixin;

import com.syverex.firebringer.item.ElementalShieldItem;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Counter-attack for {@link ElementalShieldItem}: at the start of {@code blockUsingItem} the
 * blocking item gets to counter the attacker. */
@Mixin(LivingEntity.class)
abstract class ShieldCounterMixin {

    /**
     * The HEAD injection runs on every blocked hit, before the vanilla blocking logic, and never
     * cancels it.
     */
    @Inject(method = "blockUsingItem", at = @At("HEAD"))
    private void firebringer$counter(ServerLevel level, LivingEntity attacker, DamageSource source,
                                     float blockedDamage, boolean stilBlocking, CallbackInfo ci) {
        // The double cast lets the mixin class be treated as the LivingEntity it is merged into.
        ItemStack blocking = ((LivingEntity) (Object) this).getItemBlockingWith();
        // The blocking item can be null, and any other kind of shield is left alone.
        if (blocking != null && blocking.getItem() instanceof ElementalShieldItem shield) {
            shield.counter(attacker);
        }
    }
}
