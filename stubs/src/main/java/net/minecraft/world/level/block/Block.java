// Stand-in for net.minecraft.world.level.block.Block: a block kind (solid or not, friction, fluid).
package net.minecraft.world.level.block;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    private final Identifier id;
    private final boolean solid;
    private final float friction;
    private final Fluid fluid;
    private final BlockState defaultState;

    public Block(Identifier id, boolean solid, float friction, Fluid fluid) {
        this.id = id; this.solid = solid; this.friction = friction; this.fluid = fluid;
        this.defaultState = new BlockState(this);
    }

    public BlockState defaultBlockState() { return defaultState; }

    public float getFriction() { return friction; }

    /** Host: the block id. */
    public Identifier id() { return id; }

    /** Host: a full, sturdy collision cube. */
    public boolean isSolidBlock() { return solid; }

    /** Host: the fluid the block holds ({@link Fluids#EMPTY} if none). */
    public Fluid fluid() { return fluid; }

    @Override
    public String toString() { return "Block{" + id + "}"; }
}
