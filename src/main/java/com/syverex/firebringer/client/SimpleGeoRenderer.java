/*
 * Gives entities a GeckoLib renderer set up only through constructor arguments, with no per-entity
 * code. These are a model name resolved through the mod's id helper, a uniform scale, a shadow
 * radius and an automatic glow pass.
 */
package com.syverex.firebringer.client;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.syverex.firebringer.Firebringer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

/** Plain GeckoLib entity renderer with scale, shadow radius and a glow layer — for the crystal spike, whelps and critters. */
public class SimpleGeoRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends GeoEntityRenderer<T, R> {
    public SimpleGeoRenderer(EntityRendererProvider.Context context, String model, float scale, float shadowRadius) {
        super(context, new DefaultedEntityGeoModel<>(Firebringer.id(model)));
        withScale(scale);
        // This writes the inherited field directly; a radius of 0, as the crystal spike passes,
        // draws no shadow.
        this.shadowRadius = shadowRadius;
        withRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
