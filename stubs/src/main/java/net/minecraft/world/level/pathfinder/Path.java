// Stand-in for net.minecraft.world.level.pathfinder.Path: a list of nodes toward a target.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;
import org.jetbrains.annotations.Nullable;

public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes); this.target = target; this.reached = reached;
    }

    public boolean canReach() { return reached; }

    public BlockPos getTarget() { return target; }

    public @Nullable Node getEndNode() { return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1); }
}
