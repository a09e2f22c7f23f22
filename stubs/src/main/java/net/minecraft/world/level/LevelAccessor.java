// Stand-in for net.minecraft.world.level.LevelAccessor: a level the spawn rules look at.
package net.minecraft.world.level;

public interface LevelAccessor extends LevelReader {
}
