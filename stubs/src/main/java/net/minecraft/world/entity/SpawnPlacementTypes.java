// Stand-in for net.minecraft.world.entity.SpawnPlacementTypes: on the ground (solid below, room for the body).
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = (level, pos, type) -> level.getBlockState(pos.below()).isSolid()
            && !level.getBlockState(pos).isSolid() && !level.getBlockState(pos.above()).isSolid();
}
