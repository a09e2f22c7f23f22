// Stand-in for GeckoLib's AnimatableInstanceCache: one animatable and its manager, built on first use.
package com.geckolib.animatable.instance;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private AnimatableManager manager;

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    public GeoAnimatable getAnimatable() {
        return animatable;
    }

    public AnimatableManager getManager() {
        if (manager == null) manager = new AnimatableManager(animatable);
        return manager;
    }
}
