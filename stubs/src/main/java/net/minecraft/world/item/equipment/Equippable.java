// Stand-in for net.minecraft.world.item.equipment.Equippable: the slot an item is worn in.
package net.minecraft.world.item.equipment;

import net.minecraft.world.entity.EquipmentSlot;

public record Equippable(EquipmentSlot slot, boolean swappable) {
}
