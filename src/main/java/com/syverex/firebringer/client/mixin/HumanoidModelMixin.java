/*
 * Overrides the humanoid pose at the end of setupAnim when the render state carries the STUNNED
 * flag, so it wins over the vanilla walk and look rotations. Head and arm angles are assigned
 * outright, not added to the vanilla values. The head shake and the arm twitch both come from a
 * sine of ageInTicks at the same rate, offset in phase.
 */
package com.syverex.firebringer.client.mixin;

import com.syverex.firebringer.client.FirebringerClient;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.util.Mth;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Poses stunned players with a shaking head and raised arms. */
@Mixin(HumanoidModel.class)
abstract class HumanoidModelMixin {
    @Shadow @Final public ModelPart head;
    @Shadow @Final public ModelPart rightArm;
    @Shadow @Final public ModelPart leftArm;

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V",
            at = @At("TAIL"))
    private void firebringer$stunnedPose(HumanoidRenderState state, CallbackInfo ci) {
        // States without this data entry read as false and keep the vanilla pose untouched.
        if (!state.getDataOrDefault(FirebringerClient.STUNNED, false)) return;

        // Fast head shake with the head tilted down.
        float t = state.ageInTicks;
        // At 1.35 radians per tick one full shake takes about 4.65 ticks (2π / 1.35); yaw then
        // swings ±0.42 rad, roughly ±24 degrees.
        float whip = Mth.sin(t * 1.35F);
        head.xRot = 0.5F;
        head.yRot = whip * 0.42F;
        head.zRot = whip * 0.08F;
        // Arms raised overhead and spread slightly, twitching in opposite directions.
        float twitch = Mth.sin(t * 1.35F + 0.6F) * 0.05F;
        // -2.75 rad is about -158 degrees of pitch, pointing the arm nearly straight up; the
        // twitch adds at most ±0.05 rad, with the opposite sign on the left arm.
        rightArm.xRot = -2.75F + twitch;
        rightArm.yRot = 0.0F;
        rightArm.zRot = 0.34F;
        leftArm.xRot = -2.75F - twitch;
        leftArm.yRot = 0.0F;
        leftArm.zRot = -0.34F;
    }
}
