// Stand-in for net.minecraft.world.item.ItemUseAnimation: how an item in use is held.
package net.minecraft.world.item;

public enum ItemUseAnimation { NONE, EAT, DRINK, BLOCK, BOW }
