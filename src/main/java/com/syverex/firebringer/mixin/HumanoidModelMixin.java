/*
 * Overwrites the head and arm angles of humanoid models whose render state carries the stunned
 * flag. It injects at the end of setupAnim, so these values replace the vanilla pose. The head
 * tilts down and sways, while both arms are raised overhead with a slight opposing wobble.
 */
package com.syverex.firebringer.mixin;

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

@Mixin(HumanoidModel.class)
public abstract class HumanoidModelMixin<T extends HumanoidRenderState> {

    @Shadow @Final public ModelPart head;

    @Shadow @Final public ModelPart rightArm;

    @Shadow @Final public ModelPart leftArm;

    @Inject(method = "setupAnim(Lnet/minecraft/client/renderer/entity/state/HumanoidRenderState;)V",
            at = @At("TAIL"))
    private void firebringer$stunnedPose(T state, CallbackInfo ci) {
        // The flag is read with a default of false, so states without it keep the vanilla pose.
        if (!state.getDataOrDefault(FirebringerClient.STUNNED, false)) {
            return;
        }
        float ageInTicks = state.ageInTicks;
        float shake = Mth.sin(ageInTicks * 1.35f);

        // Angles are in radians; the head is pitched down 0.5, and the shared shake term swings
        // yaw by up to 0.42 and roll by up to 0.08.
        head.xRot = 0.50f;
        head.yRot = shake * 0.42f;
        head.zRot = shake * 0.08f;

        float wobble = Mth.sin(ageInTicks * 1.35f + 0.6f) * 0.05f;
        // The wobble is applied with opposite signs to the two arms, so they move against each
        // other, and the zRot values splay them outward.
        rightArm.xRot = -2.75f + wobble;
        rightArm.yRot = 0.0f;
        rightArm.zRot = 0.34f;
        leftArm.xRot = -2.75f - wobble;
        leftArm.yRot = 0.0f;
        leftArm.zRot = -0.34f;
    }
}
