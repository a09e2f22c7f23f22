/*
 * Registers entity renderers and item model properties, and runs a third-person stun camera while
 * the local player has the stunned effect. Renderer and property registration happen once during
 * mod loading, and the compass property lambdas call lairAngle to aim at lair positions stored on
 * the stack. The camera handlers share static state. The client tick handler enters and leaves
 * cinematic mode, saving and then restoring the camera options. The distance and camera-angle
 * handlers only read cinematicActive to push the camera back and add shake.
 */
package com.syverex.firebringer;

import com.syverex.firebringer.client.BringerRenderer;
import com.syverex.firebringer.client.SimpleGeoRenderer;
import com.syverex.firebringer.item.ElementalShieldItem;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.GlobalPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.CalculateDetachedCameraDistanceEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/** Client-only setup: entity renderers, item properties and the stun camera. */
@EventBusSubscriber(modid = "firebringer", value = Dist.CLIENT)
public class FirebringerClient {

    /**
     * Pitch in degrees that the stunned player's view is eased toward, by at most 3 degrees per
     * tick.
     */
    private static final float CINEMATIC_PITCH = 7.0f;

    private static final float CINEMATIC_DISTANCE = 9.0f;

    /**
     * True from the tick that starts the cinematic until the tick that restores the saved options;
     * the distance and shake handlers key off it too.
     */
    private static boolean cinematicActive;

    /**
     * Camera type saved on entry; if it is null on exit, the exit branch falls back to first
     * person.
     */
    private static CameraType savedCamera;

    private static boolean savedSmooth;

    /**
     * Yaw captured on entry and written back every tick, so the player cannot turn while stunned.
     */
    private static float lockedYaw;

    private static float savedPitch;

    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Both bringer entity types share BringerRenderer and differ only in the asset name they
        // pass.
        event.registerEntityRenderer(Firebringer.FIREBRINGER.get(),
                ctx -> new BringerRenderer<>(ctx, "firebringer"));
        event.registerEntityRenderer(Firebringer.ICEBRINGER.get(),
                ctx -> new BringerRenderer<>(ctx, "icebringer"));
        event.registerEntityRenderer(Firebringer.CRYSTAL_SPIKE.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "crystal_spike", 1.6f, 0.0f));
        event.registerEntityRenderer(Firebringer.CINDER_WHELP.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "cinder_whelp", 1.0f, 0.5f));
        event.registerEntityRenderer(Firebringer.TIDE_WHELP.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "tide_whelp", 1.0f, 0.5f));
        event.registerEntityRenderer(Firebringer.FROSTLING.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "frostling", 1.0f, 0.45f));
        event.registerEntityRenderer(Firebringer.SNOW_DRAKE_HATCHLING.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "snow_drake_hatchling", 1.0f, 0.45f));
        event.registerEntityRenderer(Firebringer.EMBER_SPRITE.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "ember_sprite", 1.0f, 0.3f));
        event.registerEntityRenderer(Firebringer.MAGMA_BEETLE.get(),
                ctx -> new SimpleGeoRenderer<>(ctx, "magma_beetle", 1.0f, 0.6f));
    }

    @SubscribeEvent
    static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the ItemProperties calls to the main thread, because the setup event
        // can run in parallel with other mods.
        event.enqueueWork(() -> {
            ItemProperties.register(Firebringer.BRINGER_COMPASS.get(),
                    Firebringer.id("fire_angle"),
                    (stack, level, holder, seed) -> lairAngle(stack, level, holder, seed,
                            Firebringer.FIRE_LAIR.get()));
            // Adding 17 to the seed keeps the water needle's fallback spin out of step with the
            // fire needle's.
            ItemProperties.register(Firebringer.BRINGER_COMPASS.get(),
                    Firebringer.id("water_angle"),
                    (stack, level, holder, seed) -> lairAngle(stack, level, holder, seed + 17,
                            Firebringer.ICE_LAIR.get()));
            // Pull is the ticks used so far divided by 20, so 10 ticks in gives 0.5; it is 0
            // unless this exact stack is the one in use.
            ItemProperties.register(Firebringer.STEAMBRINGER_BOW.get(),
                    ResourceLocation.withDefaultNamespace("pull"),
                    (stack, level, holder, seed) -> holder != null && holder.getUseItem() == stack
                            ? (stack.getUseDuration(holder) - holder.getUseItemRemainingTicks()) / 20.0f
                            : 0.0f);
            // Both shields get the same blocking predicate: 1 only while the holder is actively
            // using this stack.
            for (ElementalShieldItem shield : java.util.List.of(Firebringer.ICE_SHIELD.get(),
                    Firebringer.MAGMA_SHIELD.get())) {
                ItemProperties.register(shield,
                        ResourceLocation.withDefaultNamespace("blocking"),
                        (stack, level, holder, seed) -> holder != null && holder.isUsingItem()
                                && holder.getUseItem() == stack ? 1.0f : 0.0f);
            }
            ItemProperties.register(Firebringer.STEAMBRINGER_BOW.get(),
                    ResourceLocation.withDefaultNamespace("pulling"),
                    (stack, level, holder, seed) -> holder != null && holder.isUsingItem()
                            && holder.getUseItem() == stack ? 1.0f : 0.0f);
        });
    }

    private static float lairAngle(ItemStack stack, net.minecraft.client.multiplayer.ClientLevel level,
                                   LivingEntity holder, int seed,
                                   net.minecraft.core.component.DataComponentType<GlobalPos> type) {
        // With no holder, the stack's entity representation is used instead, and the level comes
        // from that entity if the caller passed none.
        Entity e = holder != null ? holder : stack.getEntityRepresentation();
        if (level == null && e != null && e.level() instanceof net.minecraft.client.multiplayer.ClientLevel cl) {
            level = cl;
        }
        GlobalPos target = stack.get(type);
        // The needle points only when the stored target is in the same dimension as the level.
        if (e != null && level != null && target != null
                && target.dimension().equals(level.dimension())) {
            double dx = target.pos().getX() + 0.5 - e.getX();
            double dz = target.pos().getZ() + 0.5 - e.getZ();
            double yaw = Math.toRadians(e.getYRot());
            // Rotates the offset into the entity's frame. At yaw 0 with the target 5 blocks along
            // +x, forward is 0 and right is -5, so turn is -0.25; adding 1/32 and wrapping gives
            // 0.78125.
            double forward = -Math.sin(yaw) * dx + Math.cos(yaw) * dz;
            double right = -Math.cos(yaw) * dx - Math.sin(yaw) * dz;
            double turn = Math.atan2(right, forward) / (2 * Math.PI);
            return (float) Mth.positiveModulo(turn + 0.03125, 1.0);
        }
        // With no usable target, the value steps through 32 positions, one per game tick, offset
        // by the seed; with no level the time is 0, so the value stays fixed.
        long time = level != null ? level.getGameTime() : 0L;
        return (time + seed) % 32L / 32.0f;
    }

    @SubscribeEvent
    static void stunCameraTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        boolean stunned = player != null && player.hasEffect(Firebringer.STUNNED);

        // Entry also requires the cinematic config option, but once active the mode lasts until
        // the stun ends, whatever the config says.
        if (stunned && !cinematicActive && BringerConfig.ROAR_CINEMATIC_CAMERA.get()) {
            cinematicActive = true;
            savedCamera = mc.options.getCameraType();
            savedSmooth = mc.options.smoothCamera;
            lockedYaw = player.getYRot();
            savedPitch = player.getXRot();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            mc.options.smoothCamera = true;
        }

        if (stunned && cinematicActive) {

            player.setYRot(lockedYaw);
            player.setXRot(Mth.approach(player.getXRot(), CINEMATIC_PITCH, 3.0f));
        } else if (cinematicActive) {
            cinematicActive = false;
            mc.options.setCameraType(savedCamera != null ? savedCamera : CameraType.FIRST_PERSON);
            mc.options.smoothCamera = savedSmooth;
            if (player != null) {
                player.setXRot(savedPitch);
            }
        }
    }

    @SubscribeEvent
    static void stunCameraDistance(CalculateDetachedCameraDistanceEvent event) {

        // Outside the cinematic, the vanilla detached distance is left untouched.
        if (cinematicActive) {
            event.setDistance(CINEMATIC_DISTANCE);
        }
    }

    @SubscribeEvent
    static void stunCameraShake(ViewportEvent.ComputeCameraAngles event) {

        LocalPlayer player = Minecraft.getInstance().player;
        if (!cinematicActive || player == null || !BringerConfig.ROAR_CAMERA_SHAKE.get()) {
            return;
        }
        // Adding the partial tick keeps the shake smooth between ticks; two sines at different
        // rates add up to 1.2 degrees of yaw and 1.5 degrees of roll.
        float t = player.tickCount + (float) event.getPartialTick();
        event.setYaw(event.getYaw() + Mth.sin(t * 1.7f) * 1.2f);
        event.setRoll(event.getRoll() + Mth.sin(t * 1.1f) * 1.5f);
    }
}
