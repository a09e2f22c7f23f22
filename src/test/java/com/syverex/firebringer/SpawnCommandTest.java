/*
 * Runs /spawn as TestWorld's operator player and checks its three uses: placing a named mob ahead
 * of the player, handing out a gear kit, and making the nearest Firebringer start a named attack.
 * Results are read in three ways. The first is the command's return value, 1 for success and 0 for
 * failure as the assertions use it. The others are the last chat line the player got and the
 * entities left in the level.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.BringerEntity;
import com.syverex.firebringer.entity.FirebringerEntity;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** The /spawn command. */
class SpawnCommandTest {
    /** Bringers stand 6 and small mobs 3 blocks along the player's facing, turned back at the player. */
    @Test
    void spawnsTheMobAheadFacingThePlayer() {
        TestWorld world = new TestWorld();
        // Yaw 30 makes both sin and cos non-zero, so the x and z checks each test the offset, and
        // the pitch of 20 must not lift the mob off Y 0.
        float yaw = 30.0F;
        world.player.snapTo(0.5, 0.0, 0.5, yaw, 20.0F);
        // Each row holds the command name, the expected type, the distance ahead and the name in
        // the reply.
        Object[][] cases = {{"firebringer", Firebringer.FIREBRINGER.get(), 6.0, "Firebringer"},
                {"icebringer", Firebringer.ICEBRINGER.get(), 6.0, "Icebringer"},
                {"frostling", Firebringer.FROSTLING.get(), 3.0, "Frostling"}};
        for (Object[] c : cases) {
            assertEquals(1, world.run("/spawn " + c[0]), (String) c[0]);
            // Mobs from earlier rows stay in the level, so the lookup filters by type rather than
            // counting every mob.
            List<Mob> found = world.all(Mob.class).stream().filter(m -> m.getType() == (EntityType<?>) c[1]).toList();
            assertEquals(1, found.size(), (String) c[0]);
            Mob mob = found.get(0);
            double d = (double) c[2], rad = Math.toRadians(yaw);
            // For the Firebringer at yaw 30, x = 0.5 - 0.5 * 6 = -2.5 and z = 0.5 + 0.866 * 6 ≈
            // 5.70; the Frostling at 3 blocks lands at x -1.0, z ≈ 3.10.
            assertEquals(0.5 - Math.sin(rad) * d, mob.getX(), 1e-6, c[0] + " x");
            assertEquals(0.0, mob.getY(), 1e-6, c[0] + " y");
            assertEquals(0.5 + Math.cos(rad) * d, mob.getZ(), 1e-6, c[0] + " z");
            // Facing back means yaw 30 + 180 = 210, and wrapping both sides to -150 lets either
            // form compare equal.
            assertEquals(Mth.wrapDegrees(yaw + 180.0F), Mth.wrapDegrees(mob.getYRot()), 1e-4, c[0] + " yaw");
            // Pitch 0 gives a flat look vector; as mob and player share Y 0, a dot product of 1
            // means it points straight at the player.
            Vec3 back = Vec3.directionFromRotation(0, mob.getYRot());
            Vec3 toPlayer = world.player.position().subtract(mob.position()).normalize();
            assertEquals(1.0, back.dot(toPlayer), 1e-6, c[0] + " faces the player");
            assertEquals("Spawned " + c[3], world.lastMessage());
        }
    }

    /** The kit goes into the inventory, the rest drops at the feet; the console gets an error and nothing. */
    @Test
    void gearKitFillsTheInventoryAndDropsTheRest() {
        TestWorld world = new TestWorld();
        Inventory inv = world.player.getInventory();
        inv.clearContent();
        // Slots 0 to 32 are full and slot 33 holds 60 arrows, leaving 34 and 35 free for the kit.
        for (int i = 0; i < 33; i++) inv.setItem(i, new ItemStack(Items.STONE, 64));
        inv.setItem(33, new ItemStack(Items.ARROW, 60));
        world.player.snapTo(3.5, 0.0, -2.5, 0.0F, 0.0F);
        assertEquals(1, world.run("/spawn whelp_gear"));
        assertEquals("Given the whelp gear", world.lastMessage());
        assertTrue(inv.getItem(34).is(Firebringer.EMBER_HELMET.get()));
        assertTrue(inv.getItem(35).is(Firebringer.EMBER_CHESTPLATE.get()));
        // Four kit arrows merge into slot 33; with the 60 that drop, the kit carries 64 arrows.
        assertEquals(64, inv.getItem(33).getCount(), "arrows topped up");
        List<ItemEntity> dropped = world.all(ItemEntity.class);
        // Of 15 kit stacks, helmet and chestplate take the two free slots and the arrows still
        // leave a remainder to drop, so 13 fall.
        assertEquals(13, dropped.size(), "15 stacks, 2 fit");
        for (ItemEntity e : dropped) {
            // Each drop lands exactly at the player's position, (3.5, 0, -2.5), with no scatter.
            assertEquals(world.player.position(), e.position());
            assertTrue(!e.getItem().is(Firebringer.EMBER_HELMET.get()) && !e.getItem().is(Firebringer.EMBER_CHESTPLATE.get()));
        }
        assertEquals(60, dropped.stream().filter(e -> e.getItem().is(Items.ARROW)).mapToInt(e -> e.getItem().getCount()).sum());
        // The four spawn eggs drop together as one stack.
        assertEquals(4, dropped.stream().filter(e -> e.getItem().is(Firebringer.TIDE_WHELP_SPAWN_EGG.get()))
                .findFirst().orElseThrow().getItem().getCount());

        inv.clearContent();
        int messages = world.player.messages.size(), consoleBefore = world.server.consoleMessages.size();
        // Runs from the server's own source, so there is no player to give the kit to.
        int result = world.server.getCommands().performPrefixedCommand(world.server.createCommandSourceStack(), "/spawn critter_gear");
        assertEquals(0, result);
        assertEquals(consoleBefore + 1, world.server.consoleMessages.size());
        assertEquals("A player is required to run this command here",
                world.server.consoleMessages.get(consoleBefore).getString());
        // Still the 13 drops from the first run, so the failed run dropped nothing.
        assertEquals(13, world.all(ItemEntity.class).size(), "nothing dropped");
        for (int i = 0; i < inv.getContainerSize(); i++) assertTrue(inv.getItem(i).isEmpty(), "slot " + i);
        assertEquals(messages, world.player.messages.size(), "no broadcast");
    }

    /** Attack failures: none within 32 blocks, unknown attack, dive without lava, below operator level 2; then a named target. */
    @Test
    void attackCommandFailuresAndExplicitTarget() {
        TestWorld world = new TestWorld();
        // At 40 blocks it is beyond the 32-block search, and the icebringer 10 blocks away is not
        // a Firebringer, so no boss is found.
        FirebringerEntity far = world.spawn(Firebringer.FIREBRINGER.get(), 40.5, 0.0, 0.5);
        world.spawn(Firebringer.ICEBRINGER.get(), 0.5, 0.0, 10.5);
        assertEquals(0, world.run("/spawn firebringer_attack claw"));
        assertEquals("No Firebringer within 32 blocks", world.lastMessage());
        assertTrue(!far.isAttacking());

        // At 20 blocks it is inside the search, so the failures below come from the attack name
        // and the terrain.
        FirebringerEntity near = world.spawn(Firebringer.FIREBRINGER.get(), 0.5, 0.0, 20.5);
        assertEquals(0, world.run("/spawn firebringer_attack bite"));
        assertEquals("Firebringer could not start the attack 'bite'", world.lastMessage());
        // The dive needs lava, and this world has only stone below Y 0 and air above.
        assertEquals(0, world.run("/spawn firebringer_attack dive"));
        assertEquals("Firebringer could not start the attack 'dive'", world.lastMessage());
        assertTrue(!near.isAttacking());

        // Two blocks from the near boss; its UUID in the command picks it as the claw's target.
        Mob frostling = world.spawn(Firebringer.FROSTLING.get(), 0.5, 0.0, 22.5);
        float health = frostling.getHealth();
        assertEquals(1, world.run("/spawn firebringer_attack claw " + frostling.getUUID()));
        assertEquals("Firebringer starts the attack 'claw'", world.lastMessage());
        assertTrue(near.isAttacking() && !far.isAttacking());
        assertSame(frostling, near.getTarget());
        world.player.setCreative(true);
        // Six ticks are enough for the claw to land on the frostling.
        world.tick(6);
        assertTrue(frostling.getHealth() < health, "the claw hits the named target");

        // Level 1 is below the 2 the command needs, so /spawn fails and no bringer is added.
        world.player.setPermissionLevel(1);
        int before = world.all(BringerEntity.class).size();
        assertEquals(0, world.run("/spawn firebringer"));
        assertNotEquals("Spawned Firebringer", world.lastMessage());
        assertEquals(before, world.all(BringerEntity.class).size());
    }
}
