package com.syverex.firebringer.client;

import com.syverex.firebringer.Firebringer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.core.GlobalPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * Item model property pointing a needle at the lair stored in the stack's lair component ({@code target} "fire" uses the
 * fire lair, anything else the ice lair). Returns the lair's direction relative to the holder's facing as a fraction of a
 * full turn; when no lair is known, it is in another dimension or there is no holder, the needle spins with game time.
 */
public record LairNeedle(String target) implements RangeSelectItemModelProperty {
    public static final MapCodec<LairNeedle> MAP_CODEC = Codec.STRING.fieldOf("target")
            .xmap(LairNeedle::new, LairNeedle::target);

    @Override
    public float get(ItemStack stack, @Nullable ClientLevel level, @Nullable ItemOwner owner, int seed) {
        boolean fire = "fire".equals(target);
        GlobalPos lair = stack.get(fire ? Firebringer.FIRE_LAIR.get() : Firebringer.ICE_LAIR.get());
        // Falls back to the holder's level when no level is passed.
        ClientLevel world = level != null ? level : (owner != null && owner.level() instanceof ClientLevel l ? l : null);
        if (owner == null || world == null || lair == null
                || !lair.dimension().equals(world.dimension())) {
            long t = world != null ? world.getGameTime() : 0L;
            // Spin example: game time 100 and seed 0 give 100 % 32 = 4, so 4/32 = 0.125. The ice
            // needle's offset of 17 keeps the two needles out of step.
            return (t + seed + (fire ? 0 : 17)) % 32L / 32.0F; // no usable lair: spin the needle
        }
        Vec3 at = owner.position();
        // The 0.5 offsets aim at the block centre.
        double dx = lair.pos().getX() + 0.5 - at.x;
        double dz = lair.pos().getZ() + 0.5 - at.z;
        double yaw = Math.toRadians(owner.getVisualRotationYInDegrees());
        // Rotates the offset into the holder's frame. Yaw 0 faces +Z, and the right hand is then
        // -X.
        double forward = -Math.sin(yaw) * dx + Math.cos(yaw) * dz;
        double right = -Math.cos(yaw) * dx - Math.sin(yaw) * dz;
        // Maps 0 to ahead, 0.25 to right and 0.5 to behind. At yaw 0 with dx -10 and dz 0,
        // atan2(10, 0) = π/2, which gives 0.25.
        return (float) Mth.positiveModulo(Math.atan2(right, forward) / (Math.PI * 2), 1.0);
    }

    @Override
    public MapCodec<LairNeedle> type() {
        return MAP_CODEC;
    }
}
