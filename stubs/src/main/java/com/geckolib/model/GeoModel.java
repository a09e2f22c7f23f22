// Stand-in for GeckoLib's GeoModel: names the assets of one animatable's model.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Identifier assetId;

    protected GeoModel(Identifier assetId) {
        this.assetId = assetId;
    }

    public Identifier assetId() {
        return assetId;
    }
}
