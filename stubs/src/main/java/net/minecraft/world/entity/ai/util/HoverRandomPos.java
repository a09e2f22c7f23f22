// Stand-in for net.minecraft.world.entity.ai.util.HoverRandomPos: a random open spot ahead, a few blocks above ground.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class HoverRandomPos {
    @Nullable
    public static Vec3 getPos(PathfinderMob mob, int radius, int yRange, double x, double z, float amplitude,
                              int maxSwimUp, int minSwimUp) {
        Level level = mob.level();
        for (int i = 0; i < 10; i++) {
            BlockPos ground = LandRandomPos.ground(level, AirAndWaterRandomPos.inCone(mob, radius, yRange, 0, x, z, amplitude), yRange + maxSwimUp);
            if (ground == null) continue;
            BlockPos pos = ground.above(minSwimUp + mob.getRandom().nextInt(Math.max(0, maxSwimUp - minSwimUp) + 1));
            BlockState state = level.getBlockState(pos);
            if (!state.isSolid() && state.getFluidState().isEmpty() && level.getBlockState(ground).getFluidState().isEmpty())
                return Vec3.atBottomCenterOf(pos);
        }
        return null;
    }
}
