// Stand-in for GeckoLib's AutoGlowingGeoLayer: the emissive-texture layer (kept, not drawn).
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.GeoRenderer;
import com.geckolib.renderer.layer.GeoRenderLayer;

public class AutoGlowingGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }
}
