// Stand-in for net.minecraft.world.DifficultyInstance: the local difficulty at a place and time.
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance(float effectiveDifficulty) {}
}
