// Stand-in for net.minecraft.world.item.ShieldItem: a shield (blocking comes from its BLOCKS_ATTACKS component).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) { super(properties); }
}
