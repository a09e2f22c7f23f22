// Stand-in for net.minecraft.world.level.dimension.DimensionType: whether the dimension has a sky.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean hasSkyLight) {
}
