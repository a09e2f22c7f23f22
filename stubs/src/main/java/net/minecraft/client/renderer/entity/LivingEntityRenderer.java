// Stand-in for Minecraft's LivingEntityRenderer: fills the living render state (no drawing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, S extends LivingEntityRenderState> extends EntityRenderer<T, S> {
    protected LivingEntityRenderer(EntityRendererProvider.Context context, float shadowRadius) {
        super(context);
        this.shadowRadius = shadowRadius;
    }

    /**
     * Never sets the walk-animation fields, which Minecraft fills from the entity's walk
     * animation.
     */
    @Override
    public void extractRenderState(T entity, S state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.bodyRot = entity.yBodyRot;
        state.yRot = entity.yHeadRot - entity.yBodyRot;
        state.xRot = entity.getXRot();
        state.deathTime = entity.deathTime > 0 ? entity.deathTime + partialTick : 0.0F;
    }
}
