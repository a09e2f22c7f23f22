// Stand-in for net.minecraft.world.entity.player.Player: a named player with an inventory, cooldowns and a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private boolean creative;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.BLOCK_BREAK_SPEED);
    }

    public Inventory getInventory() { return inventory; }
    public ItemCooldowns getCooldowns() { return cooldowns; }
    public boolean isCreative() { return creative; }
    /** Host: switch creative mode on or off. */
    public void setCreative(boolean creative) { this.creative = creative; }

    @Override public Component getName() { return Component.literal(name); }
    public String getScoreboardName() { return name; }

    /**
     * Always true; the game refuses when both share a team without friendly fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }

    public void sendSystemMessage(Component message) {}

    public void sendOverlayMessage(Component message) {}

    public void openItemGui(ItemStack stack, InteractionHand hand) {}

    /** Puts the stack into the level as an item entity at the player's feet. */
    @Nullable
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        // Placed at the feet with no motion or pickup delay; the game drops it from just below the
        // eyes and throws it forward.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    /** The arrows a bow would shoot: offhand, then main hand, then the inventory; a fresh arrow in creative. */
    public ItemStack getProjectile(ItemStack weapon) {
        // Only plain arrows count and the weapon is ignored; the game accepts whatever the weapon
        // supports, such as spectral and tipped arrows.
        if (getItemBySlot(EquipmentSlot.OFFHAND).is(Items.ARROW)) return getItemBySlot(EquipmentSlot.OFFHAND);
        if (getItemBySlot(EquipmentSlot.MAINHAND).is(Items.ARROW)) return getItemBySlot(EquipmentSlot.MAINHAND);
        for (int i = 0; i < inventory.getContainerSize(); i++) if (inventory.getItem(i).is(Items.ARROW)) return inventory.getItem(i);
        return creative ? new ItemStack(Items.ARROW) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.selected, stack);
        else super.setItemSlot(slot, stack);
    }

    /** Also ticks cooldowns and, on a server, every carried stack with its slot (null for the bag). */
    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
        if (!(level() instanceof ServerLevel level)) return;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            inventory.getItem(i).inventoryTick(level, this, i == inventory.selected ? EquipmentSlot.MAINHAND : null);
        }
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot != EquipmentSlot.MAINHAND) getItemBySlot(slot).inventoryTick(level, this, slot);
        }
    }
}
