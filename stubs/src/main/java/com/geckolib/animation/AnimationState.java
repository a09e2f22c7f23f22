// Stand-in for GeckoLib's AnimationState: what a controller's handler sees for one frame.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.object.PlayState;

public class AnimationState<T extends GeoAnimatable> {
    private final T animatable;
    private final boolean moving;
    private final AnimationController<T> controller;

    public AnimationState(T animatable, boolean moving, AnimationController<T> controller) {
        this.animatable = animatable;
        this.moving = moving;
        this.controller = controller;
    }

    public T getAnimatable() {
        return animatable;
    }

    public boolean isMoving() {
        return moving;
    }

    public AnimationController<T> controller() {
        return controller;
    }

    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
