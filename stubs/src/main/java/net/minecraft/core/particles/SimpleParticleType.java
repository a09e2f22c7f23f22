// Stand-in for net.minecraft.core.particles.SimpleParticleType: a particle kind without settings.
package net.minecraft.core.particles;

public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    @Override public SimpleParticleType getType() { return this; }
}
