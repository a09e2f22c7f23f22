/*
 * Client entry point that sets up the mod's visuals at startup. It maps each modded entity type to
 * a GeckoLib renderer factory chosen by model name, and registers the lair_needle numeric
 * item-model property. It also hooks RoarCamera into the end of every client tick. Each lambda is
 * a provider that the game calls later to build the renderer from its context.
 */
package com.syverex.firebringer.client;

import com.syverex.firebringer.Firebringer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;

public class FirebringerClient implements ClientModInitializer {
    /** Render-state flag marking a stunned entity. */
    public static final RenderStateDataKey<Boolean> STUNNED = RenderStateDataKey.create(() -> "firebringer:stunned");

    @Override
    public void onInitializeClient() {
        // Both bosses share BringerRenderer and differ only in the model name passed in.
        EntityRenderers.register(Firebringer.FIREBRINGER.get(), ctx -> new BringerRenderer<>(ctx, "firebringer"));
        EntityRenderers.register(Firebringer.ICEBRINGER.get(), ctx -> new BringerRenderer<>(ctx, "icebringer"));
        // Crystal spike (no shadow), whelps and ambient critters.
        EntityRenderers.register(Firebringer.CRYSTAL_SPIKE.get(), ctx -> new SimpleGeoRenderer<>(ctx, "crystal_spike", 1.6F, 0.0F));
        // Whelps use scale 1.0 and shadow radius 0.5, while the critters below differ only in
        // shadow size.
        EntityRenderers.register(Firebringer.CINDER_WHELP.get(), ctx -> new SimpleGeoRenderer<>(ctx, "cinder_whelp", 1.0F, 0.5F));
        EntityRenderers.register(Firebringer.TIDE_WHELP.get(), ctx -> new SimpleGeoRenderer<>(ctx, "tide_whelp", 1.0F, 0.5F));
        EntityRenderers.register(Firebringer.FROSTLING.get(), ctx -> new SimpleGeoRenderer<>(ctx, "frostling", 1.0F, 0.45F));
        EntityRenderers.register(Firebringer.SNOW_DRAKE_HATCHLING.get(), ctx -> new SimpleGeoRenderer<>(ctx, "snow_drake_hatchling", 1.0F, 0.45F));
        EntityRenderers.register(Firebringer.EMBER_SPRITE.get(), ctx -> new SimpleGeoRenderer<>(ctx, "ember_sprite", 1.0F, 0.3F));
        EntityRenderers.register(Firebringer.MAGMA_BEETLE.get(), ctx -> new SimpleGeoRenderer<>(ctx, "magma_beetle", 1.0F, 0.6F));
        // Registering the codec under lair_needle lets item model files name this property and
        // supply its target field.
        RangeSelectItemModelProperties.ID_MAPPER.put(Firebringer.id("lair_needle"), LairNeedle.MAP_CODEC);
        // Drives the roar-stun cinematic camera.
        ClientTickEvents.END_CLIENT_TICK.register(RoarCamera::tick);
    }
}
