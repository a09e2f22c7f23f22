// Stand-in for net.minecraft.world.level.material.FluidState: a (source) fluid state.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) { this.type = type; }

    public Fluid getType() { return type; }

    public boolean isEmpty() { return type == Fluids.EMPTY; }

    public boolean is(TagKey<Fluid> tag) { return type.is(tag); }
}
