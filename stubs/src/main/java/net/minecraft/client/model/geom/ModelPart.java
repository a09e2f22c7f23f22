// Stand-in for Minecraft's ModelPart: a model bone's rotation.
package net.minecraft.client.model.geom;

public final class ModelPart {
    public float xRot;
    public float yRot;
    public float zRot;

    public void resetPose() {
        xRot = yRot = zRot = 0.0F;
    }
}
