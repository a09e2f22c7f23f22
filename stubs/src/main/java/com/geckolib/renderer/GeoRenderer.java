// Stand-in for GeckoLib's GeoRenderer: what every GeckoLib renderer shares.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.layer.GeoRenderLayer;
import java.util.List;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T>> getRenderLayers();

    /** Host: draws one frame: reads the geometry, then runs the animatable's controllers over the model's clips. */
    default void render(GeoAnimatable animatable) {
        getGeoModel().getBakedModel();
        animatable.getAnimatableInstanceCache().getManager().tick(getGeoModel());
    }
}
