/*
 * Wraps a model name into a GeckoLib armor renderer, which ArmorRenderProvider builds on first
 * use, and adds an automatic glow pass.
 */
package com.syverex.firebringer.client;

import com.geckolib.animatable.GeoItem;
import com.geckolib.model.DefaultedItemGeoModel;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.renderer.layer.builtin.AutoGlowingGeoLayer;
import com.syverex.firebringer.Firebringer;

import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.world.item.Item;

/** GeckoLib armor renderer over the mod's item geo model, with a glow layer. */
public class BringerArmorRenderer<T extends Item & GeoItem> extends GeoArmorRenderer<T, HumanoidRenderState> {
    public BringerArmorRenderer(String model) {
        // The raw model name is passed through Firebringer.id before the default item model looks
        // up its assets.
        super(new DefaultedItemGeoModel(Firebringer.id(model)));
        withRenderLayer(new AutoGlowingGeoLayer<>(this));
    }
}
