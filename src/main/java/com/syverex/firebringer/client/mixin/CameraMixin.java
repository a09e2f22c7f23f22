/*
 * Hooks the camera so the Roar effect can change the third-person zoom distance and add shake. The
 * max-zoom argument is passed through RoarCamera.distance before the vanilla method uses it. After
 * the camera aligns with its entity, yaw and roll offsets computed from that entity's age are
 * layered on top.
 */
package com.syverex.firebringer.client.mixin;

import com.syverex.firebringer.client.RoarCamera;

import net.minecraft.client.Camera;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Applies the Roar's dolly-out and shake to the third-person camera. */
@Mixin(Camera.class)
abstract class CameraMixin {
    @Shadow private float xRot;
    @Shadow private float yRot;
    @Shadow @Final private Quaternionf rotation;
    @Shadow private Entity entity;

    @Shadow protected abstract void setRotation(float yRotIn, float xRotIn);

    /**
     * This runs at method entry and replaces the argument, so the rest of getMaxZoom works with
     * the Roar-adjusted distance.
     */
    @ModifyVariable(method = "getMaxZoom", at = @At("HEAD"), argsOnly = true)
    private float firebringer$roarDistance(float distance) {
        return RoarCamera.distance(distance);
    }

    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void firebringer$roarShake(float partialTick, CallbackInfo ci) {
        if (!RoarCamera.shaking() || entity == null) return;
        // Shake is driven by the camera entity's age plus the partial tick.
        float t = entity.tickCount + partialTick;
        // setRotation rebuilds the rotation quaternion from yaw and pitch, so the roll below must
        // be applied after it or it would be overwritten.
        setRotation(yRot + RoarCamera.yawShake(t), xRot);
        rotation.rotateZ(RoarCamera.rollShake(t) * Mth.DEG_TO_RAD);
    }
}
