// Stand-in for net.minecraft.world.entity.EquipmentSlot: hands, armour and body slots.
package net.minecraft.world.entity;

import java.util.Locale;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD, BODY;

    public String getName() { return name().toLowerCase(Locale.ROOT); }
}
