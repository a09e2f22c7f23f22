// Stand-in for GeckoLib's GeoRenderer: what every GeckoLib renderer shares.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.layer.GeoRenderLayer;
import java.util.List;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();

    List<GeoRenderLayer<T>> getRenderLayers();
}
