// Stand-in for net.minecraft.world.level.block.state.BlockState: one state per block.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean is(Block other) { return block == other; }

    public boolean is(TagKey<Block> tag) { return tag.contains(block.id()); }

    public boolean isAir() { return block == Blocks.AIR; }

    public FluidState getFluidState() { return block.fluid().defaultFluidState(); }

    public boolean isSolid() { return block.isSolidBlock(); }

    /**
     * Every face of a solid block counts as sturdy here, whatever the face or position; the game
     * asks the block's shape for that face, so partial blocks differ.
     */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return block.isSolidBlock(); }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return block.isSolidBlock() ? Shapes.block() : Shapes.empty();
    }

    @Override
    public String toString() { return "Block{" + block.id() + "}"; }
}
