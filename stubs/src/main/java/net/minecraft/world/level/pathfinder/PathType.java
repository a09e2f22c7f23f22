// Stand-in for net.minecraft.world.level.pathfinder.PathType: node kinds a mob can weigh.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED, OPEN, WALKABLE, WATER, WATER_BORDER, LAVA, FIRE, FIRE_IN_NEIGHBOR
}
