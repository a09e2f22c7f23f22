package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.FirebringerEntity;
import com.syverex.firebringer.entity.FrostlingEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueOutput;

import org.junit.jupiter.api.Test;

/** The Firebringer's attacks through /spawn firebringer_attack and its own AI. */
class FirebringerFightTest {
    private static FirebringerEntity boss(TestWorld w) {
        TestWorld.config("{\"bosses\":{\"roarStun\":false,\"knockbackFloor\":0.4}}");
        w.run("/spawn firebringer");
        return w.all(FirebringerEntity.class).get(0);
    }

    /** The claw hits the player in reach and flings it away from the boss. */
    @Test
    void clawHitsAndFlings() {
        TestWorld w = new TestWorld();
        FirebringerEntity boss = boss(w);
        ServerPlayer p = w.player;
        p.snapTo(0.5, 0.0, 3.0, 0.0F, 0.0F);
        assertEquals(1, w.run("/spawn firebringer_attack claw"));
        w.tick(5);
        assertEquals(8.0F, p.getHealth());
        w.tick(3);
        assertTrue(p.getZ() < 2.5, "flung away, z=" + p.getZ());
        assertTrue(boss.isAttacking());
    }

    /** Fire breath damages and ignites the player in its cone; a mob behind the boss is untouched. */
    @Test
    void fireBreathHitsOnlyItsCone() {
        TestWorld w = new TestWorld();
        FirebringerEntity boss = boss(w);
        FrostlingEntity behind = w.spawn(Firebringer.FROSTLING.get(), 0.5, 0.0, 10.5);
        float full = behind.getHealth();
        assertEquals(1, w.run("/spawn firebringer_attack fire"));
        w.tick(12);
        assertEquals(16.0F, w.player.getHealth());
        assertTrue(w.player.isOnFire());
        w.tick(28);
        assertEquals(full, behind.getHealth());
        assertFalse(behind.isOnFire());
        assertTrue(boss.isAttacking());
    }

    /** The leap glides the boss up and to 3.5 blocks short of the player, then the tail slam hurts and flings. */
    @Test
    void leapGlidesAndSlamsOnLanding() {
        TestWorld w = new TestWorld();
        FirebringerEntity boss = boss(w);
        ServerPlayer p = w.player;
        p.snapTo(0.5, 0.0, -8.5, 0.0F, 0.0F);
        assertEquals(1, w.run("/spawn firebringer_attack leap"));
        double top = 0;
        for (int t = 0; t < 80 && p.getHealth() == 20.0F; t++) {
            w.tick(1);
            top = Math.max(top, boss.getY());
        }
        assertTrue(top > 2.0, "airborne, top=" + top);
        assertTrue(boss.onGround());
        assertEquals(-5.0, boss.getZ(), 1.0);
        assertTrue(p.getHealth() < 20.0F && p.getHealth() > 0.0F);
        assertTrue(p.getDeltaMovement().z < 0.0, "flung");
    }

    /** The dive needs a full 2x2 pool, sinks into it, hidden and unhurt by the player; HasRoared and the pool survive a save and load; it emerges with a slam. */
    @Test
    void diveHidesInLavaAndEmergesWithASlam() {
        TestWorld w = new TestWorld();
        for (BlockPos pos : List.of(new BlockPos(4, -1, 10), new BlockPos(5, -1, 10), new BlockPos(5, -1, 11)))
            w.level.setBlockAndUpdate(pos, Blocks.LAVA.defaultBlockState());
        FirebringerEntity boss = boss(w);
        ServerPlayer p = w.player;
        w.tick(1);
        while (boss.isAttacking()) w.tick(1);
        assertTrue(boss.hasRoared());
        assertEquals(0, w.run("/spawn firebringer_attack dive"), "three lava blocks are no pool");
        w.level.setBlockAndUpdate(new BlockPos(4, -1, 11), Blocks.LAVA.defaultBlockState());
        assertEquals(1, w.run("/spawn firebringer_attack dive"));
        for (int t = 0; t < 60 && !boss.isSubmerged(); t++) w.tick(1);
        assertTrue(boss.isSubmerged());
        assertTrue(boss.isInvisible());
        float health = boss.getHealth();
        assertFalse(p.attack(boss));
        assertEquals(health, boss.getHealth());

        ValueOutput out = new ValueOutput();
        boss.saveWithoutId(out);
        FirebringerEntity copy = Firebringer.FIREBRINGER.get().create(w.level, EntitySpawnReason.LOAD);
        copy.load(out.toInput());
        assertTrue(copy.hasRoared());
        assertEquals(5.0, copy.getX());
        assertEquals(0.0, copy.getY());
        assertEquals(11.0, copy.getZ());
        assertFalse(copy.isInvisible());

        for (int t = 0; t < 100 && !p.isDeadOrDying(); t++) w.tick(1);
        assertTrue(p.isDeadOrDying(), "glide hit (10) and landing slam (16)");
        assertTrue(boss.onGround());
        assertEquals(0.5, boss.getZ(), 1.0, "landed where the player stood");
        assertFalse(boss.isSubmerged() || boss.isInvisible());
        assertTrue(boss.hurtServer(w.level, boss.damageSources().generic(), 1.0F));
    }

    /** Lava and fire do not hurt it; death plays 80 ticks, then the body is removed. */
    @Test
    void immuneToFireAndLavaAndDiesOver80Ticks() {
        TestWorld w = new TestWorld();
        FirebringerEntity boss = w.spawn(Firebringer.FIREBRINGER.get(), 0.5, 0.0, 6.5);
        DamageSources d = boss.damageSources();
        for (DamageSource s : List.of(d.lava(), d.onFire(), d.inFire(), d.hotFloor())) assertFalse(boss.hurtServer(w.level, s, 10.0F));
        assertEquals(150.0F, boss.getHealth());
        assertTrue(boss.hurtServer(w.level, boss.damageSources().playerAttack(w.player), 500.0F));
        w.tick(79);
        assertFalse(boss.isRemoved());
        w.tick(1);
        assertTrue(boss.isRemoved());
    }

    /** A seed whose first float is ~1 puts the weighted roll in the chase share: no attack, the boss closes in; a low roll attacks. */
    @Test
    void weightedChoiceFallsBackToTheChase() {
        TestWorld w = new TestWorld();
        FirebringerEntity boss = boss(w);
        w.player.snapTo(0.5, 0.0, -10.5, 0.0F, 0.0F);
        w.tick(1);
        while (boss.isAttacking()) w.tick(1);
        double start = boss.distanceTo(w.player);
        long highRoll = 5189, lowRoll = 5120;
        for (int t = 0; t < 30; t++) {
            boss.getRandom().setSeed(highRoll);
            w.tick(1);
            assertFalse(boss.isAttacking(), "tick " + t);
        }
        assertTrue(boss.distanceTo(w.player) < start - 3.0);
        for (int t = 0; t < 16 && !boss.isAttacking(); t++) {
            boss.getRandom().setSeed(lowRoll);
            w.tick(1);
        }
        assertTrue(boss.isAttacking());
    }
}
