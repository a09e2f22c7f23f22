// Stand-in for net.minecraft.world.level.levelgen.structure.Structure: a type for structure tags.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
