// Stand-in for GeckoLib's AnimatableManager: the named controllers of one animatable.
package com.geckolib.animatable.manager;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;
import com.geckolib.model.GeoModel;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class AnimatableManager {
    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();
    private Boolean movingOverride;

    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        animatable.registerControllers(new ControllerRegistrar());
    }

    public GeoAnimatable getAnimatable() {
        return animatable;
    }

    public AnimationController<?> getController(String name) {
        return controllers.get(name);
    }

    /** Host: null = derive from the entity's horizontal movement. */
    public void setMovingOverride(Boolean moving) {
        movingOverride = moving;
    }

    public boolean isMoving() {
        if (movingOverride != null) return movingOverride;
        // Here, moving means horizontal speed squared above 1.0E-6; GeckoLib's entity renderer
        // instead judges motion from limb swing against a threshold.
        return animatable instanceof Entity e && e.getDeltaMovement().horizontalDistanceSqr() > 1.0E-6;
    }

    /** Host: one animation frame for every controller, over the clips of the drawn model. */
    public void tick(GeoModel<?> model) {
        for (AnimationController<?> c : controllers.values()) c.process(model);
    }

    public final class ControllerRegistrar {
        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) {
                c.attach(AnimatableManager.this);
                controllers.put(c.getName(), c);
            }
            return this;
        }
    }
}
