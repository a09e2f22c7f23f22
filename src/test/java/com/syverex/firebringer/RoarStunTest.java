/*
 * Boots a world with roarStun set, spawns a Firebringer by command, then ticks the server until
 * the first-sight roar lands. It then checks what the stun blocks and when it ends. The second
 * test checks that with roarStun off nobody is stunned and that a stunned boss's claw deals no
 * damage.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.FirebringerEntity;
import com.syverex.firebringer.entity.FrostlingEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The Firebringer's first-sight roar and the stun it leaves. */
class RoarStunTest {
    /** The roar stuns what it sees (not a mob in a cave below): no moving, jumping, breaking, attacking or using, until 42 ticks pass. */
    @Test
    void roarStunsThePlayerInSightUntilItWearsOff() {
        TestWorld.config("{\"bosses\":{\"roarStun\":true}}");
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player;
        // With the player at yaw 0 the boss appears 6 blocks along +z, at (0.5, 0, 6.5).
        w.run("/spawn firebringer");
        FirebringerEntity boss = w.all(FirebringerEntity.class).get(0);
        FrostlingEntity seen = w.spawn(Firebringer.FROSTLING.get(), 4.5, 0.0, 2.5);
        // Opens a two-block pocket at Y -3 and -2 under the stone floor, so the frostling put
        // there is out of the boss's sight.
        w.level.setBlockAndUpdate(new BlockPos(8, -3, 6), Blocks.AIR.defaultBlockState());
        w.level.setBlockAndUpdate(new BlockPos(8, -2, 6), Blocks.AIR.defaultBlockState());
        FrostlingEntity buried = w.spawn(Firebringer.FROSTLING.get(), 8.5, -3.0, 6.5);
        // Ticks one at a time, at most 40, and stops on the tick the stun lands, so the later
        // 42-tick count starts from that tick.
        for (int t = 0; t < 40 && !p.hasEffect(Firebringer.STUNNED); t++) w.tick(1);
        assertTrue(boss.hasRoared());
        assertTrue(p.hasEffect(Firebringer.STUNNED));
        assertTrue(seen.hasEffect(Firebringer.STUNNED));
        assertFalse(buried.hasEffect(Firebringer.STUNNED), "out of sight");
        assertEquals(0.0, p.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(0.0, p.getAttributeValue(Attributes.JUMP_STRENGTH));
        assertEquals(0.0, p.getAttributeValue(Attributes.BLOCK_BREAK_SPEED));
        assertFalse(p.attack(boss));
        // 150 is the boss's health as spawned, so the refused attack dealt nothing.
        assertEquals(150.0F, boss.getHealth());
        assertEquals(InteractionResult.FAIL, p.attackBlock(new BlockPos(0, -1, 0), Direction.UP));
        assertEquals(InteractionResult.FAIL, p.useItem(InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, p.useItemOn(InteractionHand.MAIN_HAND, new BlockPos(0, -1, 0), Direction.UP));
        assertEquals(InteractionResult.FAIL, p.interactOn(boss, InteractionHand.MAIN_HAND));
        assertEquals(0, w.run("/spawn firebringer_attack claw"), "no attack while roaring");
        w.tick(41);
        assertTrue(p.hasEffect(Firebringer.STUNNED));
        w.tick(1);
        assertFalse(p.hasEffect(Firebringer.STUNNED));
        // With the stun gone the speed is back to 0.1, the player's base value, so the zero came
        // from the stun alone.
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertTrue(p.attack(boss));
    }

    /** With roarStun off the roar stuns no one; a stunned mob's claw does no harm. */
    @Test
    void roarStunOffStunsNoOneAndAStunnedMobCannotHurt() {
        TestWorld.config("{\"bosses\":{\"roarStun\":false}}");
        TestWorld w = new TestWorld();
        ServerPlayer p = w.player;
        w.run("/spawn firebringer");
        FirebringerEntity boss = w.all(FirebringerEntity.class).get(0);
        w.tick(20);
        assertTrue(boss.hasRoared());
        assertFalse(p.hasEffect(Firebringer.STUNNED));
        while (boss.isAttacking()) w.tick(1);
        boss.addEffect(new MobEffectInstance(Firebringer.STUNNED, 100));
        // Puts the player 3 blocks in front of the boss at (0.5, 0, 6.5).
        p.snapTo(0.5, 0.0, 3.5, 0.0F, 0.0F);
        // The command is accepted, so the stun does not stop the attack from starting.
        assertEquals(1, w.run("/spawn firebringer_attack claw"));
        w.tick(30);
        // Health still at 20 after 30 ticks shows the claw played out without harm.
        assertEquals(20.0F, p.getHealth());
    }
}
