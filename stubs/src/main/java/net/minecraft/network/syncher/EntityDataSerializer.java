// Stand-in for net.minecraft.network.syncher.EntityDataSerializer: the value type of a synched data slot.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
