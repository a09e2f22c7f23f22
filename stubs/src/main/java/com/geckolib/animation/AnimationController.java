// Stand-in for GeckoLib's AnimationController: runs its handler once per frame and tracks the playing clip.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.object.PlayState;
import com.geckolib.model.GeoModel;
import java.util.HashMap;
import java.util.Map;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<T extends GeoAnimatable> {
        PlayState handle(AnimationState<T> state);
    }

    private final String name;
    private final AnimationStateHandler<T> handler;
    private final Map<String, RawAnimation> triggerable = new HashMap<>();
    private AnimatableManager manager;
    private RawAnimation current, triggered;
    private boolean triggeredShown;
    private int resetCount, resetsAtFrameStart;

    /**
     * transitionTicks is ignored in this stub, while in GeckoLib it sets how many ticks the blend
     * into a new animation takes.
     */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public AnimationController<T> triggerableAnim(String animName, RawAnimation animation) {
        triggerable.put(animName, animation);
        return this;
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerable.get(animName);
        if (anim == null) return false;
        triggered = anim;
        triggeredShown = false;
        return true;
    }

    public void reset() {
        resetCount++;
        current = null;
    }

    public void setAnimation(RawAnimation animation) {
        current = animation;
    }

    public void attach(AnimatableManager manager) {
        this.manager = manager;
    }

    /** Host: one frame; runs the handler with a fresh state. A clip that the model does not hold does not play. */
    @SuppressWarnings("unchecked")
    public PlayState process(GeoModel<?> model) {
        resetsAtFrameStart = resetCount;
        // A triggered clip is dropped one frame after it was first shown, whereas GeckoLib keeps a
        // triggered animation until it finishes.
        if (triggered != null && triggeredShown) triggered = null;
        PlayState result = handler.handle(new AnimationState<>((T) manager.getAnimatable(), manager.isMoving(), this));
        if (triggered != null) {
            current = triggered;
            triggeredShown = true;
        } else if (result == PlayState.STOP) {
            current = null;
        }
        if (current != null && current.getAnimationStages().stream().anyMatch(s -> model.getAnimation(s.animationName()) == null)) {
            current = null;
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public RawAnimation getCurrentRawAnimation() {
        return current;
    }

    /** Host: whether reset() ran since the last frame began. */
    public boolean wasReset() {
        return resetCount > resetsAtFrameStart;
    }
}
