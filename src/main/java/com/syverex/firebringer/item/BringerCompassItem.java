package com.syverex.firebringer.item;

import com.syverex.firebringer.BringerConfig;
import com.syverex.firebringer.Firebringer;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;

/** The Bringer Compass: records the nearest fire and ice lairs.
 * <p>
 * While held it rescans once the holder is more than {@value #RESCAN_DISTANCE} blocks from the
 * last scan position or in another dimension. Right-click rescans and reports the distance to
 * each lair.
 */
public class BringerCompassItem extends Item {

    public BringerCompassItem(Properties properties) {
        super(properties);
    }

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        // Players only; tickCount % 20 runs the check every 20 ticks, not every tick.
        if (!(entity instanceof Player player) || player.tickCount % 20 != 0) return; // check once a second
        // only a compass held in either hand keeps itself up to date
        boolean held = (slot == EquipmentSlot.MAINHAND || slot == EquipmentSlot.OFFHAND);
        if (!held) return;
        // With no anchor yet, as on a new compass, here is false and the first held tick scans.
        GlobalPos anchor = stack.get(Firebringer.LAIR_SCAN.get());
        boolean here = anchor != null
                && anchor.dimension().equals(level.dimension())
                && anchor.pos().distSqr(player.blockPosition()) <= RESCAN_DISTANCE * RESCAN_DISTANCE;
        if (!here) scan(stack, level, player.blockPosition());
    }

    /** Rescans from {@code origin}: remembers where we scanned, and records each lair, clearing the
     * value of a lair that wasn't found. */
    private static void scan(ItemStack stack, ServerLevel level, BlockPos origin) {
        // The anchor is stored even when neither lair is found. That stops a fruitless search
        // repeating every second until the holder moves 128 blocks away.
        stack.set(Firebringer.LAIR_SCAN.get(), GlobalPos.of(level.dimension(), origin));
        locate(stack, level, origin, Firebringer.FIRE_LAIRS, Firebringer.FIRE_LAIR.get());
        locate(stack, level, origin, Firebringer.ICE_LAIRS, Firebringer.ICE_LAIR.get());
    }

    private static void locate(ItemStack stack, ServerLevel level, BlockPos origin,
                               TagKey<Structure> lairs, DataComponentType<GlobalPos> component) {
        BlockPos found = level.findNearestMapStructure(lairs, origin,
                BringerConfig.COMPASS_SEARCH_RADIUS.get(), false);
        if (found != null) {
            stack.set(component, GlobalPos.of(level.dimension(), found));
        } else {
            // Clearing the value means a lair that is no longer in range is never reported at its
            // old position.
            stack.remove(component);
        }
    }

    // Horizontal distance within which the player counts as standing above a lair.
    private static final double ABOVE_RANGE = 12.0;
    // Distance from the last scan position beyond which a held compass rescans.
    private static final double RESCAN_DISTANCE = 128.0;

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Right-click rescans and reports the result.
        ItemStack stack = player.getItemInHand(hand);
        // Scanning and messages run only on the server. The client still returns SUCCESS below, so
        // both sides agree that the use happened.
        if (level instanceof ServerLevel serverLevel) {
            scan(stack, serverLevel, player.blockPosition());
            GlobalPos redLair = stack.get(Firebringer.FIRE_LAIR.get());
            GlobalPos blueLair = stack.get(Firebringer.ICE_LAIR.get());

            // Standing above a lair names that lair; otherwise both distances are shown, with
            // "not found" for a lair that wasn't located.
            Component message;
            // The fire lair is tested first, so when both are within 12 blocks only the fire lair
            // is named. An unknown lair gives MAX_VALUE and never matches.
            if (horizontal(redLair, player) < ABOVE_RANGE) {
                message = Component.translatable("item.firebringer.bringer_compass.below",
                        Component.translatable("structure.firebringer.firebringer_lair"));
            } else if (horizontal(blueLair, player) < ABOVE_RANGE) {
                message = Component.translatable("item.firebringer.bringer_compass.below",
                        Component.translatable("structure.firebringer.icebringer_lair"));
            } else {
                message = Component.translatable("item.firebringer.bringer_compass.distance",
                        distance(redLair, player), distance(blueLair, player));
            }
            player.sendOverlayMessage(message);

            level.playSound(null, player.blockPosition(), SoundEvents.LODESTONE_COMPASS_LOCK, SoundSource.PLAYERS, 1.0f, 1.0f);
            // Cooldown to avoid spamming the
            // search.
            player.getCooldowns().addCooldown(stack, 40);
        }
        return InteractionResult.SUCCESS;
    }

    /** 2-D distance to a lair in this same level, or {@link Double#MAX_VALUE} when unknown. */
    private static double horizontal(GlobalPos pos, Player player) {
        // Unknown, or recorded in another dimension, both count as not found.
        if (pos == null || !pos.dimension().equals(player.level().dimension())) return Double.MAX_VALUE;
        // The + 0.5 measures to the block centre. A lair at x=100, z=0 and a player at (0.5, 0.5)
        // give dx = 100, dz = 0, so the distance is 100.
        double dx = pos.pos().getX() + 0.5 - player.getX();
        double dz = pos.pos().getZ() + 0.5 - player.getZ();
        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * A distance like {@code "82 m"}, or {@code not found} when that lair is unknown.
     */
    private static Component distance(GlobalPos pos, Player player) {
        double d = horizontal(pos, player);
        // MAX_VALUE is only ever the sentinel from horizontal, so an exact comparison is enough.
        // Math.round turns 81.6 into "82 m".
        return d == Double.MAX_VALUE
                ? Component.translatable("item.firebringer.bringer_compass.not_found")
                : Component.literal(Math.round(d) + " m");
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> tooltip, TooltipFlag flag) {
        tooltip.accept(Component.translatable("item.firebringer.bringer_compass.red").withStyle(ChatFormatting.RED));
        tooltip.accept(Component.translatable("item.firebringer.bringer_compass.blue").withStyle(ChatFormatting.AQUA));
        tooltip.accept(Component.translatable("item.firebringer.bringer_compass.use").withStyle(ChatFormatting.GRAY));
    }
}
