// Stand-in for net.minecraft.network.syncher.SyncedDataHolder: an owner of synched data.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    default void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}
}
