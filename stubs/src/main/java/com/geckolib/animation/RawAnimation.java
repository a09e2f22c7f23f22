// Stand-in for GeckoLib's RawAnimation: an ordered list of clips with their loop kinds.
package com.geckolib.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    /**
     * The loop kind is a plain string ("play", "loop" or "hold") here, where GeckoLib stores its
     * own loop-type values.
     */
    public record Stage(String animationName, String loopType) {
        @Override
        public String toString() {
            return loopType + " " + animationName;
        }
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String name) {
        stages.add(new Stage(name, "play"));
        return this;
    }

    public RawAnimation thenLoop(String name) {
        stages.add(new Stage(name, "loop"));
        return this;
    }

    public RawAnimation thenPlayAndHold(String name) {
        stages.add(new Stage(name, "hold"));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation r && r.stages.equals(stages);
    }

    @Override
    public int hashCode() {
        return stages.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
