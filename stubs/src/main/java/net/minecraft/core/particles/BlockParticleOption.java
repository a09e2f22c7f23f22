// Stand-in for net.minecraft.core.particles.BlockParticleOption: a block-textured particle.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

public record BlockParticleOption(ParticleType<BlockParticleOption> getType, BlockState getState) implements ParticleOptions {
}
