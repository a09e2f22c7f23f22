// Stand-in for net.minecraft.world.entity.item.ItemEntity: a dropped stack that falls (gravity 0.04) and lies there.
package net.minecraft.world.entity.item;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        item = stack;
    }

    public ItemStack getItem() { return item; }
    public void setItem(ItemStack stack) { item = stack; }

    @Override protected double getDefaultGravity() { return 0.04; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    /**
     * Saves nothing, so the stack is lost on save; the game writes the item, age and pickup delay.
     */
    @Override protected void addAdditionalSaveData(ValueOutput out) {}
    @Override protected void readAdditionalSaveData(ValueInput in) {}
}
