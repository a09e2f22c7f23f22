// Stand-in for net.minecraft.world.entity.player.Inventory: 36 main slots (0-8 hotbar); armour/offhand are the player's equipment.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int INVENTORY_SIZE = 36;
    public final Player player;
    private final ItemStack[] items = new ItemStack[INVENTORY_SIZE];
    public int selected;

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /**
     * 36 here; the game also counts armour and offhand as slots, giving 41, and its getItem maps
     * slots 36 to 40 to them.
     */
    public int getContainerSize() { return INVENTORY_SIZE; }

    public ItemStack getItem(int slot) { return slot >= 0 && slot < INVENTORY_SIZE ? items[slot] : ItemStack.EMPTY; }

    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }

    public ItemStack getSelectedItem() { return items[selected]; }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (items[i].isEmpty()) return i;
        return -1;
    }

    /** Merges into matching stacks (selected slot first), then fills free slots. True only if all of it went in;
     *  what did not fit stays on the given stack. */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int max = stack.getMaxStackSize();
        // The offhand is not merged into here; the game tries the offhand right after the selected
        // slot.
        for (int i = -1; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
            ItemStack here = items[i < 0 ? selected : i];
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack) && here.getCount() < max) {
                int moved = Math.min(max - here.getCount(), stack.getCount());
                here.grow(moved);
                stack.shrink(moved);
            }
        }
        int free;
        while (!stack.isEmpty() && (free = getFreeSlot()) >= 0) {
            int moved = Math.min(max, stack.getCount());
            items[free] = stack.copyWithCount(moved);
            stack.shrink(moved);
        }
        return stack.isEmpty();
    }

    public boolean contains(Item item) { return countItem(item) > 0; }

    public int countItem(Item item) {
        int n = 0;
        for (ItemStack s : items) if (s.is(item)) n += s.getCount();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack s = player.getItemBySlot(slot);
            if (slot != EquipmentSlot.MAINHAND && s.is(item)) n += s.getCount();
        }
        return n;
    }

    /** Empties the main slots, armour and offhand. */
    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
        for (EquipmentSlot slot : EquipmentSlot.values()) if (slot != EquipmentSlot.MAINHAND) player.setItemSlot(slot, ItemStack.EMPTY);
    }
}
