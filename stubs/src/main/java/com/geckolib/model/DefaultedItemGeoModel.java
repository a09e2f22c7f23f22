// Stand-in for GeckoLib's DefaultedItemGeoModel: an item/armour model found by its asset id.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import net.minecraft.resources.Identifier;

public class DefaultedItemGeoModel<T extends GeoAnimatable> extends GeoModel<T> {
    public DefaultedItemGeoModel(Identifier assetId) {
        super(assetId, "item");
    }
}
