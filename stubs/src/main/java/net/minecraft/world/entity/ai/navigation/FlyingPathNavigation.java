// Stand-in for net.minecraft.world.entity.ai.navigation.FlyingPathNavigation: flies straight, reaches any height.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlyingPathNavigation extends PathNavigation {
    public FlyingPathNavigation(Mob mob, Level level) { super(mob, level); }

    @Override protected boolean reached(Vec3 dest) { return super.reached(dest) && Math.abs(dest.y - mob.getY()) < 1.0; }
    /**
     * Always reachable here; the game's flying pathfinder still routes around blocks.
     */
    @Override protected boolean canReach(BlockPos pos) { return true; }
}
