// Stand-in for net.minecraft.world.level.pathfinder.NodeEvaluator: the door/float switches of a navigator.
package net.minecraft.world.level.pathfinder;

public class NodeEvaluator {
    private boolean canPassDoors = true, canOpenDoors, canFloat;

    public void setCanPassDoors(boolean v) { canPassDoors = v; }

    public void setCanOpenDoors(boolean v) { canOpenDoors = v; }

    public void setCanFloat(boolean v) { canFloat = v; }

    public boolean canPassDoors() { return canPassDoors; }

    public boolean canOpenDoors() { return canOpenDoors; }

    public boolean canFloat() { return canFloat; }
}
