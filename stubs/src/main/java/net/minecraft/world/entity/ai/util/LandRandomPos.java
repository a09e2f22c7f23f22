// Stand-in for net.minecraft.world.entity.ai.util.LandRandomPos: a random dry spot standing on ground near the mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class LandRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int radius, int yRange) {
        RandomSource r = mob.getRandom();
        for (int i = 0; i < 10; i++) {
            BlockPos pos = ground(mob.level(), BlockPos.containing(mob.getX() + r.nextInt(2 * radius + 1) - radius,
                    mob.getY() + r.nextInt(2 * yRange + 1) - yRange, mob.getZ() + r.nextInt(2 * radius + 1) - radius), yRange);
            if (pos != null && mob.level().getBlockState(pos).getFluidState().isEmpty()) return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }

    // Moves up out of solid blocks, then down onto the first solid block below; null when none within range.
    @Nullable
    static BlockPos ground(Level level, BlockPos pos, int range) {
        for (int i = 0; i <= range && level.getBlockState(pos).isSolid(); i++) pos = pos.above();
        if (level.getBlockState(pos).isSolid()) return null;
        for (int i = 0; i <= range && !level.getBlockState(pos.below()).isSolid(); i++) pos = pos.below();
        return level.getBlockState(pos.below()).isSolid() ? pos : null;
    }
}
