// Stand-in for net.minecraft.network.codec.StreamCodec: a network codec (opaque: nothing is sent).
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
