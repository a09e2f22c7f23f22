// Stand-in for net.minecraft.world.level.material.Fluid: a fluid kind with its id.
package net.minecraft.world.level.material;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final Identifier id;
    private final FluidState defaultState;

    public Fluid(Identifier id) { this.id = id; this.defaultState = new FluidState(this); }

    public FluidState defaultFluidState() { return defaultState; }

    public boolean is(TagKey<Fluid> tag) { return tag.contains(id); }

    /** Host: the fluid id. */
    public Identifier id() { return id; }

    @Override
    public String toString() { return "Fluid{" + id + "}"; }
}
