// Stand-in for net.minecraft.server.level.ServerPlayer: a joined player; host actions stand in for its client's packets.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class ServerPlayer extends Player implements CommandSource {
    private final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    private int permissionLevel;
    /** Host: system messages and overlay (action bar) messages this player got, oldest first. */
    public final List<Component> messages = new ArrayList<>(), overlayMessages = new ArrayList<>();
    /** Host: the last written book opened through openItemGui, or null. */
    @Nullable public ItemStack openedBook;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    @Override public ServerLevel level() { return (ServerLevel) super.level(); }
    public MinecraftServer getServer() { return server; }
    /**
     * The level is a plain field that starts at 0 and changes only through setPermissionLevel,
     * whereas the game derives it from the server's operator list.
     */
    public int getPermissionLevel() { return permissionLevel; }
    public void setPermissionLevel(int level) { permissionLevel = level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), new Vec2(getXRot(), getYRot()), level(), permissionLevel,
                getScoreboardName(), getName(), server, this);
    }

    /**
     * The message is only appended to the list here. The game sends it to the player's client.
     */
    @Override public void sendSystemMessage(Component message) { messages.add(message); }

    @Override public void sendOverlayMessage(Component message) { overlayMessages.add(message); }

    @Override
    public void openItemGui(ItemStack stack, InteractionHand hand) {
        // Only a written book is recorded. The game instead sends the client a packet that opens
        // the book screen.
        if (stack.has(DataComponents.WRITTEN_BOOK_CONTENT)) openedBook = stack;
    }

    /** Host: melee-attack an entity with the main hand. True when the hit did damage. */
    public boolean attack(Entity target) {
        if (AttackEntityCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, target, null) != InteractionResult.PASS) return false;
        ItemStack weapon = getMainHandItem();
        // Damage is just the attack attribute plus the item's bonus. Unlike the game, there is no
        // attack-charge scaling, critical hit, enchantment damage, knockback or sweep.
        float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) + weapon.getItem().getAttackDamageBonus();
        if (!target.hurtServer(level(), damageSources().playerAttack(this), damage)) return false;
        if (target instanceof LivingEntity living) {
            weapon.hurtEnemy(living, this);
            weapon.postHurtEnemy(living, this);
        }
        setLastHurtMob(target);
        return true;
    }

    /** Host: start breaking a block (only the Fabric callback runs; blocks are not broken). */
    public InteractionResult attackBlock(BlockPos pos, Direction face) {
        return AttackBlockCallback.EVENT.invoker().interact(this, level(), InteractionHand.MAIN_HAND, pos, face);
    }

    /** Host: right-click with the item in this hand. */
    public InteractionResult useItem(InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(this, level(), hand);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = getItemInHand(hand);
        if (isSpectator() || stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.use(level(), this, hand);
    }

    /** Host: right-click a block face with the item in this hand. */
    public InteractionResult useItemOn(InteractionHand hand, BlockPos pos, Direction face) {
        Vec3 at = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(this, level(), hand, hit);
        if (result != InteractionResult.PASS) return result;
        ItemStack stack = getItemInHand(hand);
        if (isSpectator() || stack.isEmpty() || getCooldowns().isOnCooldown(stack)) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(this, hand, hit));
    }

    /** Host: right-click an entity with this hand. */
    public InteractionResult interactOn(Entity entity, InteractionHand hand) {
        InteractionResult result = UseEntityCallback.EVENT.invoker().interact(this, level(), hand, entity, null);
        if (result != InteractionResult.PASS) return result;
        return isSpectator() ? InteractionResult.PASS : entity.interact(this, hand);
    }
}
