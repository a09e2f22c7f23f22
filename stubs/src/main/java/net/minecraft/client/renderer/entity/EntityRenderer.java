// Stand-in for Minecraft's EntityRenderer: shadow radius and render-state extraction (no drawing).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    protected float shadowRadius;
    private S reusedState;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public abstract S createRenderState();

    /** Host: the renderer's one state, filled again for this entity, as the game does each frame. */
    public final S createRenderState(T entity, float partialTick) {
        if (reusedState == null) reusedState = createRenderState();
        extractRenderState(entity, reusedState, partialTick);
        return reusedState;
    }

    public void extractRenderState(T entity, S state, float partialTick) {
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.ageInTicks = entity.tickCount + partialTick;
    }
}
