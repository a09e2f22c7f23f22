package com.syverex.firebringer.client;

import com.syverex.firebringer.BringerConfig;
import com.syverex.firebringer.Firebringer;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

/**
 * Cinematic camera while the player is stunned: switches to a smoothed third-person view at a fixed distance, freezes yaw
 * and eases pitch toward a fixed angle, and optionally exposes shake offsets. The camera type, smoothing and pitch are
 * restored when the stun ends.
 */
public final class RoarCamera {
    private static final float CINEMATIC_PITCH = 7f;     // degrees below level
    private static final float CINEMATIC_DISTANCE = 9f;

    /**
     * Static state: there is only one local player and one camera to manage.
     */
    private static boolean active;
    private static CameraType savedCamera;
    private static boolean savedSmooth;
    private static float lockedYaw;
    private static float savedPitch;

    private RoarCamera() {}

    /** Called every client tick; starts the cinematic view when the stun begins and restores the camera when it ends. */
    public static void tick(Minecraft mc) {
        LocalPlayer player = mc.player;
        boolean stunned = player != null && player.hasEffect(Firebringer.STUNNED);
        // The config is checked only when the stun begins. Turning it off mid-stun does not end an
        // active shot.
        if (stunned && !active && BringerConfig.ROAR_CINEMATIC_CAMERA.get()) {
            active = true;
            // Captured before anything is switched, so the restore step gets the player's own
            // settings back.
            savedCamera = mc.options.getCameraType();
            savedSmooth = mc.options.smoothCamera;
            lockedYaw = player.getYRot();
            savedPitch = player.getXRot();
            mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
            mc.options.smoothCamera = true;
        }
        if (stunned && active) {
            // Yaw is frozen, pitch eases toward the cinematic angle.
            player.setYRot(lockedYaw);
            // Moves at most 3 degrees per tick: from -20 to 7 takes 9 ticks.
            player.setXRot(Mth.approach(player.getXRot(), CINEMATIC_PITCH, 3f));
        } else if (active) {
            active = false;
            // Falls back to first person if no camera type was saved.
            mc.options.setCameraType(savedCamera != null ? savedCamera : CameraType.FIRST_PERSON);
            mc.options.smoothCamera = savedSmooth;
            if (player != null) player.setXRot(savedPitch); // level the shot; yaw was only held, not changed
        }
    }

    /** Third-person camera distance: the cinematic distance while active, otherwise the vanilla one. */
    public static float distance(float vanilla) {
        // Hook for the third-person distance; it only takes effect while the cinematic is active.
        return active ? CINEMATIC_DISTANCE : vanilla;
    }

    /** Whether to apply camera shake (client-configurable). */
    public static boolean shaking() {
        return active && BringerConfig.ROAR_CAMERA_SHAKE.get();
    }

    /** Camera yaw shake in degrees; its frequency differs from the roll shake so the two stay out of phase. */
    public static float yawShake(float time) {
        // Frequency 1.7 against roll's 1.1 keeps the two motions from lining up. Amplitude is ±1.2
        // degrees.
        return Mth.sin(time * 1.7f) * 1.2f;
    }

    /** Camera roll shake in degrees. */
    public static float rollShake(float time) {
        return Mth.sin(time * 1.1f) * 1.5f;
    }
}
