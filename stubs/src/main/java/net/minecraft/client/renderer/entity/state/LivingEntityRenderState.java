// Stand-in for Minecraft's LivingEntityRenderState: body/head angles and walk cycle.
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState extends EntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public float walkAnimationPos;
    public float walkAnimationSpeed;
    public float deathTime;
}
