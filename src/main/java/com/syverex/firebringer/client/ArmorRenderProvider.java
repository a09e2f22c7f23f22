/*
 * Supplies a GeckoLib armor renderer for one model name, built on the first request and then
 * reused for every later stack and slot.
 */
package com.syverex.firebringer.client;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.renderer.GeoArmorRenderer;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Lazily creates the GeckoLib armor renderer for the given model. */
public final class ArmorRenderProvider implements GeoRenderProvider {
    private final String model;
    private GeoArmorRenderer<?, ?> renderer;

    public ArmorRenderProvider(String model) {
        this.model = model;
    }

    @Override
    public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack stack, EquipmentSlot slot) {
        // Stack and slot are ignored, so all armor pieces using this provider share one renderer.
        if (renderer == null) renderer = new BringerArmorRenderer<>(model);
        return renderer;
    }
}
