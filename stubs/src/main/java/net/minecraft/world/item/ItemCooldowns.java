// Stand-in for net.minecraft.world.item.ItemCooldowns: per-item use cooldowns, counted in ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) { return getRemaining(stack) > 0; }

    public int getRemaining(ItemStack stack) {
        Integer end = ends.get(stack.getItem());
        return end == null ? 0 : Math.max(0, end - tickCount);
    }

    /**
     * Cooldowns are keyed by item, whereas vanilla keys them by the stack's cooldown group.
     */
    public void addCooldown(ItemStack stack, int ticks) { ends.put(stack.getItem(), tickCount + ticks); }

    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }
}
