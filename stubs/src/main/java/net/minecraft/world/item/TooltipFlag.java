// Stand-in for net.minecraft.world.item.TooltipFlag: normal or advanced tooltips.
package net.minecraft.world.item;

public enum TooltipFlag {
    NORMAL, ADVANCED
}
