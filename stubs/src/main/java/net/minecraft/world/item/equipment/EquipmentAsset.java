// Stand-in for net.minecraft.world.item.equipment.EquipmentAsset: marker type for equipment model ids.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
