/*
 * Makes the armor item class a GeckoLib animatable item on the client. Each item instance gets its
 * own animatable instance cache, and its render provider is built from the item's model(). No
 * animation controllers are registered.
 */
package com.syverex.firebringer.client.mixin;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.util.GeckoLibUtil;
import com.syverex.firebringer.client.ArmorRenderProvider;
import com.syverex.firebringer.item.GeoArmorSetItem;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Adds the client {@link GeoRenderProvider} to every Bringer armor piece. */
@Mixin(GeoArmorSetItem.class)
abstract class GeoArmorSetItemMixin implements GeoItem {
    /**
     * Created once per item instance when it is constructed; GeckoLib reads it back through
     * getAnimatableInstanceCache.
     */
    @Unique private final AnimatableInstanceCache firebringer$cache = GeckoLibUtil.createInstanceCache(this);

    @Override
    public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
        // The double cast through Object is needed because the mixin class is not a
        // GeoArmorSetItem as far as the compiler knows.
        consumer.accept(new ArmorRenderProvider(((GeoArmorSetItem) (Object) this).model()));
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return firebringer$cache;
    }
}
