// Stand-in for net.minecraft.world.entity.ai.util.AirAndWaterRandomPos: a random open (air or water) spot ahead of the mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class AirAndWaterRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int maxXz, int yRange, int y, double x, double z, double amplitude) {
        for (int i = 0; i < 10; i++) {
            BlockPos pos = inCone(mob, maxXz, yRange, y, x, z, amplitude);
            if (!mob.level().getBlockState(pos).isSolid()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }

    // A block within `radius` horizontally, inside `amplitude` radians either side of (x, z), and yRange around y + yOffset.
    static BlockPos inCone(PathfinderMob mob, int radius, int yRange, int yOffset, double x, double z, double amplitude) {
        RandomSource r = mob.getRandom();
        double angle = Math.atan2(z, x) + (2.0 * r.nextDouble() - 1.0) * amplitude;
        double dist = Math.sqrt(r.nextDouble()) * radius;
        return BlockPos.containing(mob.getX() + Math.cos(angle) * dist,
                mob.getY() + yOffset + r.nextInt(2 * yRange + 1) - yRange, mob.getZ() + Math.sin(angle) * dist);
    }
}
