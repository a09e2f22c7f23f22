/*
 * Triggers each Icebringer attack with /spawn icebringer_attack and ticks the world to fixed
 * moments, checking health, slowness amplifier, fire, position and motion against exact numbers.
 * start puts the boss at the origin and the player back at the z it held before. A test therefore
 * picks the player's range by moving the player before calling start. wall lays stone columns in
 * the line of an attack, and ring measures each spike's distance from the boss.
 */
package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.syverex.firebringer.entity.CrystalSpikeEntity;
import com.syverex.firebringer.entity.IcebringerEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The Icebringer's attacks, started through /spawn icebringer_attack, run as the world ticks. */
class IcebringerFightTest {
    /**
     * JUnit builds a new instance for each test method by default, so each test gets its own
     * world.
     */
    private final TestWorld w = new TestWorld();

    @Test
    void rakeClawsTwiceThenTheSweepSoaksAndFlings() {
        // A two-high stone column at z 1 stands between the boss at z 0.5 and the player at z 3.
        wall(1, 2);
        w.player.snapTo(0.5, 0, 3.0, 0, 0);
        start("rake");
        w.tick(6);
        // First claw after 6 ticks: 100 down to 89 (11 damage) with slowness amplifier 0; the
        // second claw 6 ticks later takes it to 78.
        assertEquals(89, w.player.getHealth(), 1e-3);
        assertEquals(0, w.player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        w.tick(2);
        assertTrue(w.player.getZ() < 3.0, "the claw flings the player away");
        w.tick(4);
        assertEquals(78, w.player.getHealth(), 1e-3);
        // Clearing slowness and setting fire first lets the sweep show it reapplies slowness and
        // puts out the fire; it takes 78 down to 68.1, 9.9 damage.
        w.player.removeEffect(MobEffects.SLOWNESS);
        w.player.setRemainingFireTicks(95);
        w.tick(10);
        assertEquals(68.1, w.player.getHealth(), 1e-3);
        assertFalse(w.player.isOnFire());
        assertTrue(w.player.hasEffect(MobEffects.SLOWNESS));
        w.tick(2);
        assertTrue(w.player.getY() > 0.5, "the sweep flings upward");
    }

    @Test
    void beamHurtsPushesAndSlowsAlongItsLineAndStopsAtStone() {
        // The player stands at z -5.5 behind stone at z -5, and the armor stand at z -3.4 in front
        // of it.
        wall(-5, 2);
        w.player.snapTo(0.5, 0, -5.5, 0, 0);
        ArmorStand stand = w.spawn(EntityType.ARMOR_STAND, 0.5, 0, -3.4);
        start("beam");
        w.tick(11);
        // Untouched after 11 ticks; by tick 20 the stand is down from 20 to 7.5 (12.5 damage) with
        // slowness amplifier 1, while the player behind the stone keeps 100 health and has no
        // slowness.
        assertEquals(20, stand.getHealth(), 1e-3);
        w.tick(9);
        assertEquals(7.5, stand.getHealth(), 1e-3);
        assertEquals(1, stand.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(stand.getZ() < -3.5, "pushed along the jet");
        assertEquals(100, w.player.getHealth(), 1e-3);
        assertFalse(w.player.hasEffect(MobEffects.SLOWNESS));
    }

    @Test
    void eruptionRaisesALineTowardAFarTargetAndTwoRingsAroundANearOne() {
        IcebringerEntity boss = start("eruption");
        w.tick(15);
        // 9 damage at tick 15, then the launch lifts the player on tick 16.
        assertEquals(91, w.player.getHealth(), 1e-3);
        w.tick(1);
        assertTrue(w.player.getY() > 0.5, "launched");
        assertEquals(0, w.player.getEffect(MobEffects.SLOWNESS).getAmplifier());
        w.tick(10);
        List<CrystalSpikeEntity> line = w.all(CrystalSpikeEntity.class);
        // After 26 ticks the line holds 11 spikes. Spike i sits at boss z minus 2.8 minus 1.8
        // times (i + 1): 4.6 short for the first and 22.6 for the eleventh, within 0.41 of x 0.5.
        assertEquals(11, line.size());
        for (int i = 0; i < line.size(); i++) {
            assertEquals(0.5, line.get(i).getX(), 0.41);
            assertEquals(boss.getZ() - 2.8 - 1.8 * (i + 1), line.get(i).getZ(), 1e-6);
        }
        assertEquals(91, w.player.getHealth(), 1e-3, "each eruption hurts a victim once");

        TestWorld near = new TestWorld();
        near.run("/spawn icebringer");
        // At z 2.5 the player is 2 blocks from the boss, which gives rings instead of a line.
        near.player.snapTo(0.5, 0, 2.5, 0, 0);
        near.run("/spawn icebringer_attack eruption");
        IcebringerEntity b = near.all(IcebringerEntity.class).get(0);
        near.tick(16);
        // Eight spikes at 3.8 after 16 ticks; five ticks later twelve more at 6.2 make 20, listed
        // after the inner eight.
        assertEquals(List.of(3.8, 3.8, 3.8, 3.8, 3.8, 3.8, 3.8, 3.8), ring(near, b));
        near.tick(5);
        List<Double> both = ring(near, b);
        assertEquals(20, both.size());
        assertTrue(both.subList(8, 20).stream().allMatch(r -> r == 6.2));
    }

    @Test
    void crystalSpikeIgnoresAllDamageAndVanishesAfter24Ticks() {
        IcebringerEntity boss = start("eruption");
        w.tick(15);
        CrystalSpikeEntity spike = w.all(CrystalSpikeEntity.class).get(0);
        for (DamageSource source : List.of(boss.damageSources().generic(), boss.damageSources().genericKill(),
                boss.damageSources().lava(), boss.damageSources().playerAttack(w.player),
                boss.damageSources().mobAttack(boss))) {
            // Each of the five sources, including a kill and a player attack, is refused even at
            // 1000 damage.
            assertFalse(spike.hurtServer(w.level, source, 1000), source.toString());
        }
        // The spike is still alive 23 ticks later and removed on the 24th.
        w.tick(23);
        assertTrue(spike.isAlive());
        w.tick(1);
        assertTrue(spike.isRemoved());
    }

    @Test
    void maelstromPullsFrom10To44AndBurstsAt48ButSparesCreativePlayers() {
        ArmorStand stand = w.spawn(EntityType.ARMOR_STAND, 8.5, 0, 6.5);
        stand.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        stand.setHealth(100);
        IcebringerEntity boss = start("maelstrom");
        // Creative mode is set after start, so only the player's game mode separates it from the
        // stand.
        w.player.setCreative(true);
        w.tick(9);
        assertEquals(0, stand.getDeltaMovement().horizontalDistance(), 1e-9, "no pull before tick 10");
        // Tick 10 starts the pull: velocity points at the boss (positive dot product), 2 damage
        // and slowness amplifier 1.
        w.tick(1);
        assertTrue(stand.getDeltaMovement().dot(boss.position().subtract(stand.position())) > 0, "pulled in at 10");
        assertEquals(98, stand.getHealth(), 1e-3);
        assertEquals(1, stand.getEffect(MobEffects.SLOWNESS).getAmplifier());
        // By tick 44 the stand is under 4 blocks from the boss at 92 health, 8 damage in all.
        w.tick(34);
        assertTrue(dist(stand, boss) < 4, "pulled toward the eye");
        assertEquals(92, stand.getHealth(), 1e-3);
        double before = dist(stand, boss);
        // Ticks 45 to 47 add no damage and leave horizontal speed under 0.05.
        w.tick(3);
        assertEquals(92, stand.getHealth(), 1e-3);
        assertTrue(stand.getDeltaMovement().horizontalDistance() < 0.05, "no pull after tick 44");
        // Tick 48 bursts for more than 8.25, then two ticks later the stand is over a block
        // farther out.
        w.tick(1);
        assertTrue(stand.getHealth() < 92 - 8.25, "burst at 48");
        w.tick(2);
        assertTrue(dist(stand, boss) > before + 1, "flung outward");
        // The creative player stays at x 0.5, z 0.5 with full health and no slowness.
        assertEquals(0.5, w.player.getX(), 1e-9);
        assertEquals(0.5, w.player.getZ(), 1e-9);
        assertEquals(100, w.player.getHealth(), 1e-3);
        assertNull(w.player.getEffect(MobEffects.SLOWNESS));
    }

    @Test
    void drowningAndFreezingDoNotHurtTheIcebringer() {
        w.run("/spawn icebringer");
        IcebringerEntity boss = w.all(IcebringerEntity.class).get(0);
        assertFalse(boss.hurtServer(w.level, boss.damageSources().drown(), 10));
        assertFalse(boss.hurtServer(w.level, boss.damageSources().freeze(), 10));
        // 150 health means neither drowning nor freezing took any, while the generic hit right
        // after is accepted.
        assertEquals(150, boss.getHealth(), 1e-3);
        assertTrue(boss.hurtServer(w.level, boss.damageSources().generic(), 10));
    }

    private IcebringerEntity start(String attack) {
        w.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        w.player.setHealth(100);
        // The player's z is saved before it is moved onto the boss's spot and restored after the
        // boss spawns.
        double z = w.player.getZ();
        w.player.snapTo(0.5, 0, 0.5, 0, 0);
        // Asserting 1 checks that each command reported one success.
        assertEquals(1, w.run("/spawn icebringer"));
        w.player.snapTo(0.5, 0, z, 0, 0);
        assertEquals(1, w.run("/spawn icebringer_attack " + attack));
        return w.all(IcebringerEntity.class).get(0);
    }

    /**
     * Stone from y 0 up to height minus 1 at x 0 and the given z.
     */
    private void wall(int z, int height) {
        for (int y = 0; y < height; y++) w.level.setBlockAndUpdate(new BlockPos(0, y, z), Blocks.STONE.defaultBlockState());
    }

    private static double dist(LivingEntity a, LivingEntity b) {
        return a.position().subtract(b.position()).horizontalDistance();
    }

    /**
     * Rounding to thousandths lets distances such as 3.8 and 6.2 compare exactly despite
     * floating-point noise.
     */
    private static List<Double> ring(TestWorld world, IcebringerEntity boss) {
        return world.all(CrystalSpikeEntity.class).stream()
                .map(s -> Math.round(s.position().subtract(boss.position()).horizontalDistance() * 1000) / 1000.0).toList();
    }
}
