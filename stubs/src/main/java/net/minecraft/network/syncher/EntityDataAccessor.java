// Stand-in for net.minecraft.network.syncher.EntityDataAccessor: a synched data slot id.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
