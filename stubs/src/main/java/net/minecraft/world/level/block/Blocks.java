// Stand-in for net.minecraft.world.level.block.Blocks: the few blocks the stand-in world uses.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Ten blocks only, each with a single state; the game's class registers many more.
 */
public final class Blocks {
    public static final Block AIR = register("air", false, 0.6F, Fluids.EMPTY);
    public static final Block STONE = register("stone", true, 0.6F, Fluids.EMPTY);
    public static final Block WATER = register("water", false, 0.6F, Fluids.WATER);
    public static final Block LAVA = register("lava", false, 0.6F, Fluids.LAVA);
    public static final Block POWDER_SNOW = register("powder_snow", false, 0.6F, Fluids.EMPTY);
    public static final Block BASALT = register("basalt", true, 0.6F, Fluids.EMPTY);
    public static final Block MAGMA_BLOCK = register("magma_block", true, 0.6F, Fluids.EMPTY);
    public static final Block PRISMARINE = register("prismarine", true, 0.6F, Fluids.EMPTY);
    public static final Block PRISMARINE_BRICKS = register("prismarine_bricks", true, 0.6F, Fluids.EMPTY);
    public static final Block BLUE_ICE = register("blue_ice", true, 0.989F, Fluids.EMPTY);

    private Blocks() {}

    private static Block register(String name, boolean solid, float friction, Fluid fluid) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.BLOCK, id, new Block(id, solid, friction, fluid));
    }
}
