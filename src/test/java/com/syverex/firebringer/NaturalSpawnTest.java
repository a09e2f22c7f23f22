/*
 * Checks what the mod sets up at boot: the entity types each biome's spawn list gains, read
 * through BiomeModifications, and the placement rules that SpawnPlacements.checkSpawnRules runs
 * for the mod's mobs. Settings go through TestWorld.config and are rewritten between checks on the
 * same world. Since the results change, the rules read the loaded settings at each check. Chances
 * are only ever 0 or 1, so the random source cannot sway an outcome. Each failing case changes one
 * condition from a passing one.
 */
package com.syverex.firebringer;

import static com.syverex.firebringer.Firebringer.*;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The spawns each biome gets and the spawn rules the mod registers. */
class NaturalSpawnTest {
    private static final EntitySpawnReason NATURAL = EntitySpawnReason.NATURAL;

    /** Each biome gets the spawns its tags name: the bringer in every overworld biome, critters by climate. */
    @Test
    void biomesGetTheSpawnsTheirTagsName() {
        // Built only so the mod boots and adds its biome spawns; the world itself is never used
        // here.
        new TestWorld();
        List<EntityType<?>> snowy = types("snowy_plains"), desert = types("desert"), nether = types("nether_wastes");
        // These checks hold a climate split: warm critters stay out of snow, cold ones out of
        // desert, and the nether gets a critter but no bringer.
        assertTrue(snowy.containsAll(List.of(FROSTLING.get(), ICEBRINGER.get(), FIREBRINGER.get())));
        assertFalse(snowy.contains(EMBER_SPRITE.get()));
        assertTrue(desert.containsAll(List.of(EMBER_SPRITE.get(), MAGMA_BEETLE.get(), CINDER_WHELP.get(), FIREBRINGER.get())));
        assertFalse(desert.contains(FROSTLING.get()) || desert.contains(ICEBRINGER.get()));
        assertTrue(nether.contains(EMBER_SPRITE.get()));
        assertFalse(nether.contains(FIREBRINGER.get()));
    }

    /** The bringer cave rule: below Y 0, no sky, the chance roll, lava (water for the icebringer) near, spacing. */
    @Test
    void bringersSpawnOnlyInCavesByTheirFluidFarFromOtherBringers() {
        // Chance 1 lets the roll always pass, so each later failure comes from the one condition
        // that case changes.
        TestWorld.config("{\"bosses\":{\"caveSpawnChance\":1,\"caveSpawnSpacing\":16}}");
        TestWorld world = new TestWorld();
        ServerLevel cave = new ServerLevel(world.server, Level.OVERWORLD, 10);
        // pos sits at Y -1, and fluid lands at (8, -3, -8): 8 blocks off on both horizontal axes
        // and 2 below, yet it still counts as near.
        BlockPos pos = new BlockPos(0, -1, 0), fluid = pos.offset(8, -2, -8);
        cave.setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
        cave.setBlockAndUpdate(pos.offset(1, 1, 0), Blocks.AIR.defaultBlockState());
        cave.setBlockAndUpdate(fluid, Blocks.LAVA.defaultBlockState());
        var fire = FIREBRINGER.get();
        assertTrue(ok(fire, cave, NATURAL, pos));
        // (1, 0, 0) is at Y 0, not below it, and CHUNK_GENERATION is held to the same cave rule as
        // a natural spawn.
        assertFalse(ok(fire, cave, EntitySpawnReason.CHUNK_GENERATION, pos.offset(1, 1, 0)), "at Y 0");

        BlockPos shaft = pos.offset(2, 0, 0);
        // Clears Y -1 through 9 above (2, -1, 0), opening it to the sky, while pos, with only its
        // own block cleared, stays covered and passes.
        for (int y = 0; y < 11; y++) cave.setBlockAndUpdate(shaft.above(y), Blocks.AIR.defaultBlockState());
        assertFalse(ok(fire, cave, NATURAL, shaft), "under open sky");

        TestWorld.config("{\"bosses\":{\"caveSpawnChance\":0}}");
        assertFalse(ok(fire, cave, NATURAL, pos), "chance roll");
        TestWorld.config("{\"bosses\":{\"caveSpawnChance\":1}}");

        cave.setBlockAndUpdate(fluid, Blocks.STONE.defaultBlockState());
        // The only lava is now at (9, -1, 0), so the search reaches 8 blocks sideways, as the
        // first case showed, but not 9.
        cave.setBlockAndUpdate(pos.offset(9, 0, 0), Blocks.LAVA.defaultBlockState());
        assertFalse(ok(fire, cave, NATURAL, pos), "lava only outside the box");
        cave.setBlockAndUpdate(fluid, Blocks.LAVA.defaultBlockState());

        // An icebringer counts against a firebringer; its centre is 10 blocks along x from pos's
        // centre (0.5, -1, 0.5), inside the spacing.
        Entity other = add(cave, ICEBRINGER.get(), 10.5, -1, 0.5);
        assertFalse(ok(fire, cave, NATURAL, pos), "another bringer within the spacing");
        other.snapTo(40.5, -1, 0.5, 0F, 0F);
        assertTrue(ok(fire, cave, NATURAL, pos));

        TestWorld.config("{\"bosses\":{\"caveSpawnChance\":0}}");
        // (30, 10, 30) is above Y 0 with the chance at 0, so only a reason exempt from the cave
        // rule can pass here.
        BlockPos surface = new BlockPos(30, 10, 30);
        assertTrue(ok(fire, cave, EntitySpawnReason.COMMAND, surface), "other reasons skip the cave rule");
        assertFalse(ok(fire, cave, EntitySpawnReason.CHUNK_GENERATION, surface));

        TestWorld.config("{\"bosses\":{\"caveSpawnChance\":1}}");
        // With water as the only fluid near pos the outcome flips, since each bringer needs its
        // own fluid.
        cave.setBlockAndUpdate(fluid, Blocks.WATER.defaultBlockState());
        assertTrue(ok(ICEBRINGER.get(), cave, NATURAL, pos), "icebringer by water");
        assertFalse(ok(fire, cave, NATURAL, pos));
    }

    /** The whelp rule: the chance roll, then a cap on whelps of either kind nearby; other reasons skip both. */
    @Test
    void whelpsRollTheChanceAndStopAtTheNearbyCap() {
        TestWorld.config("{\"whelps\":{\"spawnChance\":0,\"maxNearby\":2}}");
        TestWorld world = new TestWorld();
        BlockPos pos = BlockPos.ZERO;
        assertFalse(ok(CINDER_WHELP.get(), world.level, NATURAL, pos), "chance roll");
        // Spawn-egg use skips the roll and passes even at chance 0.
        assertTrue(ok(CINDER_WHELP.get(), world.level, EntitySpawnReason.SPAWN_ITEM_USE, pos));

        TestWorld.config("{\"whelps\":{\"spawnChance\":1}}");
        // The cinder whelp 5 blocks off counts toward a tide whelp's cap and the one at 40 blocks
        // does not, so one is nearby and the check passes.
        world.spawn(CINDER_WHELP.get(), 5.5, 0, 0.5);
        Entity far = world.spawn(TIDE_WHELP.get(), 40.5, 0, 0.5);
        assertTrue(ok(TIDE_WHELP.get(), world.level, NATURAL, pos));
        // At 30 blocks it now counts, making two, so the counting radius lies between 30 and 40
        // blocks.
        far.snapTo(0.5, 0, 30.5, 0F, 0F);
        assertFalse(ok(TIDE_WHELP.get(), world.level, NATURAL, pos), "two whelps nearby reach the cap");
    }

    /** The critter rule: home biome, open sky where the dimension has one, the chance roll, and a cap. */
    @Test
    void crittersNeedTheirBiomeTheSkyTheChanceAndRoom() {
        TestWorld.config("{\"critters\":{\"spawnChance\":1,\"maxNearby\":2}}");
        TestWorld world = new TestWorld();
        var frost = FROSTLING.get();
        BlockPos pos = BlockPos.ZERO;
        assertFalse(ok(frost, world.level, NATURAL, pos), "plains is not a frostling biome");
        // setBiome changes the biome the level reports, so the same position now passes.
        world.level.setBiome(Identifier.withDefaultNamespace("snowy_plains"));
        assertTrue(ok(frost, world.level, NATURAL, pos));

        world.level.setBlockAndUpdate(pos.above(4), Blocks.STONE.defaultBlockState());
        assertFalse(ok(frost, world.level, NATURAL, pos), "under a roof");
        world.level.setBlockAndUpdate(pos.above(4), Blocks.AIR.defaultBlockState());
        // This nether level has no sky, so the sky check is skipped for the ember sprite.
        ServerLevel nether = new ServerLevel(world.server, Level.NETHER, 0);
        nether.setBiome(Identifier.withDefaultNamespace("nether_wastes"));
        assertTrue(ok(EMBER_SPRITE.get(), nether, NATURAL, pos), "no sky needed where there is none");

        TestWorld.config("{\"critters\":{\"spawnChance\":0}}");
        assertFalse(ok(frost, world.level, NATURAL, pos), "chance roll");
        TestWorld.config("{\"critters\":{\"spawnChance\":1}}");

        world.spawn(frost, 3.5, 0, 0.5);
        assertTrue(ok(frost, world.level, NATURAL, pos));
        // With the frostling 3 blocks off already counted, this one 20 blocks off makes two, so
        // the radius reaches at least 20.
        world.spawn(frost, 0.5, 0, 20.5);
        assertFalse(ok(frost, world.level, NATURAL, pos), "two frostlings nearby reach the cap");
    }

    private static List<EntityType<?>> types(String biome) {
        return BiomeModifications.spawnsFor(Identifier.withDefaultNamespace(biome)).stream()
                .<EntityType<?>>map(BiomeModifications.Spawn::type).toList();
    }

    /**
     * Goes through the game's own check with the level's random source, so the rule the mod
     * registered for the type is what decides.
     */
    private static boolean ok(EntityType<?> type, ServerLevel level, EntitySpawnReason reason, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, level, reason, pos, level.random);
    }

    /**
     * Like TestWorld.spawn but for any level, so bringers can be placed in the cave level rather
     * than world.level.
     */
    private static <T extends Entity> T add(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level, EntitySpawnReason.COMMAND);
        entity.snapTo(x, y, z, 0F, 0F);
        level.addFreshEntity(entity);
        return entity;
    }
}
