// Stand-in for net.minecraft.world.phys.shapes.VoxelShape: a block's shape (a box, or nothing).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB box;

    VoxelShape(AABB box) { this.box = box; }

    public boolean isEmpty() { return box == null; }

    /** The box in block-local coordinates (0..1); throws for an empty shape like the game. */
    public AABB bounds() {
        if (box == null) throw new UnsupportedOperationException("No bounds for empty shape.");
        return box;
    }
}
