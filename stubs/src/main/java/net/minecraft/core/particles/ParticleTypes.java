// Stand-in for net.minecraft.core.particles.ParticleTypes: the particle kinds the mod sends.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<>());
    public static final ParticleType<BlockParticleOption> DUST_PILLAR = register("dust_pillar", new ParticleType<>());
    public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
    public static final SimpleParticleType CLOUD = simple("cloud");
    public static final SimpleParticleType CRIT = simple("crit");
    public static final SimpleParticleType DOLPHIN = simple("dolphin");
    public static final SimpleParticleType DRIPPING_WATER = simple("dripping_water");
    public static final SimpleParticleType EXPLOSION = simple("explosion");
    public static final SimpleParticleType FALLING_LAVA = simple("falling_lava");
    public static final SimpleParticleType FALLING_WATER = simple("falling_water");
    public static final SimpleParticleType FLAME = simple("flame");
    public static final SimpleParticleType GLOW = simple("glow");
    public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
    public static final SimpleParticleType LAVA = simple("lava");
    public static final SimpleParticleType SMALL_FLAME = simple("small_flame");
    public static final SimpleParticleType SMOKE = simple("smoke");
    public static final SimpleParticleType SNOWFLAKE = simple("snowflake");
    public static final SimpleParticleType SONIC_BOOM = simple("sonic_boom");
    public static final SimpleParticleType SOUL_FIRE_FLAME = simple("soul_fire_flame");
    public static final SimpleParticleType SPLASH = simple("splash");
    public static final SimpleParticleType SWEEP_ATTACK = simple("sweep_attack");

    private ParticleTypes() {}

    private static SimpleParticleType simple(String name) { return register(name, new SimpleParticleType()); }

    /**
     * Each kind is made without the override-limiter flag and codecs that vanilla particle types
     * are registered with.
     */
    private static <T extends ParticleType<?>> T register(String name, T type) {
        return Registry.register(BuiltInRegistries.PARTICLE_TYPE, Identifier.withDefaultNamespace(name), type);
    }
}
