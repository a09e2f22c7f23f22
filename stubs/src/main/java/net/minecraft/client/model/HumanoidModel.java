// Stand-in for Minecraft's HumanoidModel: head and arm parts posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

public class HumanoidModel<T extends HumanoidRenderState> {
    private static final float DEG = (float) (Math.PI / 180.0);
    public final ModelPart head = new ModelPart();
    public final ModelPart rightArm = new ModelPart();
    public final ModelPart leftArm = new ModelPart();

    /**
     * Poses only the head and arms, while Minecraft's HumanoidModel also poses the body and legs.
     */
    public void setupAnim(T state) {
        head.resetPose();
        rightArm.resetPose();
        leftArm.resetPose();
        head.yRot = state.yRot * DEG;
        head.xRot = state.xRot * DEG;
        float swing = (float) Math.cos(state.walkAnimationPos * 0.6662F) * state.walkAnimationSpeed;
        rightArm.xRot = -swing;
        leftArm.xRot = swing;
    }
}
