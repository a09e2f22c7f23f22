package com.syverex.firebringer.client.mixin;

import com.syverex.firebringer.Firebringer;
import com.syverex.firebringer.client.FirebringerClient;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Flags stunned players on their render state, so HumanoidModelMixin can pose them. */
@Mixin(LivingEntityRenderer.class)
abstract class LivingEntityRendererMixin {
    /**
     * At TAIL, vanilla has filled the state; the flag rides along to the model's setupAnim.
     */
    @Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;"
            + "Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void firebringer$flagStunned(LivingEntity entity, LivingEntityRenderState state, float partialTick,
                                         CallbackInfo ci) {
        // Only players take the stunned pose; other mobs keep theirs. Written on every extract, as the
        // game reuses one state per renderer.
        state.setData(FirebringerClient.STUNNED, entity instanceof Player player && player.hasEffect(Firebringer.STUNNED));
    }
}
