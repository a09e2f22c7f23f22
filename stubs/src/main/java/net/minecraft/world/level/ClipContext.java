// Stand-in for net.minecraft.world.level.ClipContext: a ray segment and what stops it.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE, VISUAL }

    public enum Fluid { NONE, SOURCE_ONLY, ANY }

    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    private final @Nullable Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from; this.to = to; this.block = block; this.fluid = fluid; this.entity = entity;
    }

    public Vec3 getFrom() { return from; }

    public Vec3 getTo() { return to; }

    /** Host: whether the ray stops in this state (a full block, or a fluid unless fluids are ignored). */
    public boolean stops(BlockState state) {
        return state.isSolid() || (fluid != Fluid.NONE && !state.getFluidState().isEmpty());
    }
}
