// Stand-in for GeckoLib's GeoRenderLayer: an extra pass attached to a renderer.
package com.geckolib.renderer.layer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;

public abstract class GeoRenderLayer<T extends GeoAnimatable> {
    protected GeoRenderLayer(GeoRenderer<T> renderer) {
    }
}
