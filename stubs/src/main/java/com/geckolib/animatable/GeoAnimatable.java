// Stand-in for GeckoLib's GeoAnimatable: an object with animation controllers.
package com.geckolib.animatable;

import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);

    AnimatableInstanceCache getAnimatableInstanceCache();

    /**
     * Unlike GeckoLib: no server sync; null controller triggers nothing.
     */
    default void triggerAnim(String controllerName, String animName) {
        AnimationController<?> c = getAnimatableInstanceCache().getManager().getController(controllerName);
        if (c != null) c.tryTriggerAnimation(animName);
    }
}
