// Stand-in for net.minecraft.util.RandomSource: a seedable random generator.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Backed by java.util.Random, where the game uses its own generator classes. Only the methods
     * declared here exist.
     */
    static RandomSource create() { return new Java(new Random()); }

    static RandomSource create(long seed) { return new Java(new Random(seed)); }

    void setSeed(long seed);

    int nextInt();

    int nextInt(int bound);

    long nextLong();

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    double nextGaussian();

    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }

    record Java(Random random) implements RandomSource {
        @Override public void setSeed(long seed) { random.setSeed(seed); }
        @Override public int nextInt() { return random.nextInt(); }
        @Override public int nextInt(int bound) { return random.nextInt(bound); }
        @Override public long nextLong() { return random.nextLong(); }
        @Override public float nextFloat() { return random.nextFloat(); }
        @Override public double nextDouble() { return random.nextDouble(); }
        @Override public boolean nextBoolean() { return random.nextBoolean(); }
        @Override public double nextGaussian() { return random.nextGaussian(); }
    }
}
