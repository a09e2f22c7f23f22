package com.syverex.firebringer.client;

import com.geckolib.model.DefaultedEntityGeoModel;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.syverex.firebringer.Firebringer;
import com.syverex.firebringer.entity.BringerEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

/** GeckoLib renderer shared by both bosses; the model name picks their assets. */
public class BringerRenderer<T extends BringerEntity> extends GeoEntityRenderer<T, LivingEntityRenderState> {
    public BringerRenderer(EntityRendererProvider.Context context, String model) {
        super(context, new DefaultedEntityGeoModel<>(Firebringer.id(model)));
        // The bosses are 2.4 blocks wide, so they cast a wide shadow.
        this.shadowRadius = 1.5F;
        withRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
