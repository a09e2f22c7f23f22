/*
 * One scenario drives the bringer compass in a test world. It checks that only a compass held in
 * hand scans, that a rescan waits until the holder is more than 128 blocks from the last scan, and
 * what a use reports: distances to each lair, or the lair's name when close. It also checks the
 * 40-tick cooldown between uses and the tooltip lines. use() reads back the most recent overlay
 * message.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** The bringer compass. */
class CompassTest {
    /** Held, it rescans after 128 blocks; used, it names a lair within 12 blocks, else gives both distances, then cools down 40 ticks. */
    @Test
    void compassScansReportsAndCoolsDown() {
        TestWorld w = new TestWorld();
        // The copy goes into inventory slot 5, not held, to show that carrying alone does not
        // scan.
        ItemStack held = new ItemStack(Firebringer.BRINGER_COMPASS.get()), carried = held.copy();
        w.player.setItemInHand(InteractionHand.MAIN_HAND, held);
        w.player.getInventory().setItem(5, carried);
        w.tick(20);
        assertNotNull(held.get(Firebringer.LAIR_SCAN.get()));
        assertNull(carried.get(Firebringer.LAIR_SCAN.get()), "only a held compass scans");
        BlockPos fire = new BlockPos(200, -30, 0);
        // The fire lair is placed 30 blocks down at x 200, after the first scan, so that scan
        // could not have found it.
        w.level.placeStructure(Firebringer.id("firebringer_lair"), fire);
        w.player.snapTo(100.5, 0, 0.5, 0, 0);
        w.tick(20);
        // At x 100.5 the holder is 100 blocks from the first scan at 0.5, under 128, so no rescan
        // and no lair yet.
        assertNull(held.get(Firebringer.FIRE_LAIR.get()), "no rescan within 128 blocks");
        w.player.snapTo(130.5, 0, 0.5, 0, 0);
        w.tick(20);
        // At x 130.5 the gap is 130 blocks, past 128, so the rescan finds the lair at its exact
        // position.
        assertEquals(fire, held.get(Firebringer.FIRE_LAIR.get()).pos());

        // 70 m matches the x gap from 130.5 to the lair at 200. The ice lair is not placed yet.
        assertEquals("Fire lair: 70 m | Ice lair: not found", use(w));
        w.level.placeStructure(Firebringer.id("icebringer_lair"), new BlockPos(130, -30, -90));
        w.tick(39);
        // After 39 ticks the compass is still cooling down. This use adds no message, so the count
        // stays at the one from the earlier use.
        w.player.useItem(InteractionHand.MAIN_HAND);
        assertEquals(1, w.player.overlayMessages.size(), "cooling down");
        w.tick(1);
        // At tick 40 the use goes through, and the ice lair placed since is found without moving,
        // so a use scans again.
        assertEquals("Fire lair: 70 m | Ice lair: 90 m", use(w));
        w.tick(40);
        w.player.snapTo(188.5, 0, 0.5, 0, 0);
        // 12 m is still reported as a distance. One block further east, at 189.5, the compass
        // names the lair instead, so naming starts below 12.
        assertEquals("Fire lair: 12 m | Ice lair: 107 m", use(w));
        w.tick(40);
        w.player.snapTo(189.5, 0, 0.5, 0, 0);
        assertEquals("You stand above the Firebringer Lair", use(w));
        w.tick(40);
        w.player.snapTo(130.5, 0, -80.5, 0, 0);
        // Here the holder is about 10 blocks from the ice lair, close enough to be named.
        assertEquals("You stand above the Icebringer Lair", use(w));

        List<Component> tooltip = held.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
        // The tooltip has four lines; the second is red and the fourth is the use hint.
        assertEquals(4, tooltip.size());
        assertEquals(ChatFormatting.RED, tooltip.get(1).getStyle().getColor());
        assertEquals("Use to scan for lairs", tooltip.get(3).getString());
    }

    private static String use(TestWorld w) {
        w.player.useItem(InteractionHand.MAIN_HAND);
        return w.player.overlayMessages.get(w.player.overlayMessages.size() - 1).getString();
    }
}
