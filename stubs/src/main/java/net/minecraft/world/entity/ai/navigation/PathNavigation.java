// Stand-in for net.minecraft.world.entity.ai.navigation.PathNavigation: straight-line travel to a destination, no pathfinder.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob mob;
    protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
    private Vec3 destination;
    private Entity following;
    private double speed;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; }

    public boolean moveTo(double x, double y, double z, double speed) {
        destination = new Vec3(x, y, z);
        following = null;
        this.speed = speed;
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        following = entity;
        return true;
    }

    public void stop() { destination = null; following = null; }
    public boolean isDone() { return destination == null; }

    // Each tick: follow the entity's current spot, stop when reached, else order the move control there.
    public void tick() {
        if (following != null) { if (following.isRemoved()) stop(); else destination = following.position(); }
        if (destination != null && reached(destination)) stop();
        if (destination != null) mob.getMoveControl().setWantedPosition(destination.x, destination.y, destination.z, speed);
    }

    // Within about a block horizontally (half the width for big mobs).
    protected boolean reached(Vec3 dest) {
        double r = Math.max(1.0, mob.getBbWidth() / 2.0);
        return new Vec3(dest.x - mob.getX(), 0.0, dest.z - mob.getZ()).lengthSqr() < r * r;
    }

    // A walker's straight path reaches a destination within one block of height.
    protected boolean canReach(BlockPos pos) { return Math.abs(pos.getY() - mob.getY()) <= 1.0; }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }
    public Path createPath(BlockPos pos, int accuracy) { return new Path(List.of(), pos, canReach(pos)); }
    public void setCanOpenDoors(boolean b) { nodeEvaluator.setCanOpenDoors(b); }
    public void setCanFloat(boolean b) { nodeEvaluator.setCanFloat(b); }
    public NodeEvaluator getNodeEvaluator() { return nodeEvaluator; }
}
