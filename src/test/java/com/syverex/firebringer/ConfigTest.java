package com.syverex.firebringer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;

/** {@code firebringer.json} is read, clamped, defaulted and written back complete. */
class ConfigTest {
    @Test
    void loadClampsKeepsDefaultsAndWritesTheFileBack() throws Exception {
        double tameChance = BringerConfig.WHELP_TAME_CHANCE.get();
        TestWorld.config("{\"bosses\": {\"caveSpawnChance\": 1.5, \"caveSpawnSpacing\": -4, \"roarStun\": true},"
                + " \"compass\": {\"searchRadiusChunks\": \"far\"}, \"guide\": {\"giveOnFirstJoin\": false}}");
        assertEquals(1.0, BringerConfig.BOSS_CAVE_SPAWN_CHANCE.get());
        assertEquals(0, BringerConfig.BOSS_SPAWN_SPACING.get());
        // A wrong type or a missing key keeps the value it had.
        assertEquals(100, BringerConfig.COMPASS_SEARCH_RADIUS.get());
        assertEquals(tameChance, BringerConfig.WHELP_TAME_CHANCE.get());
        assertFalse(BringerConfig.GUIDE_ON_FIRST_JOIN.get());

        JsonObject written = written();
        assertEquals(1.0, written.getAsJsonObject("bosses").get("caveSpawnChance").getAsDouble());
        assertEquals(100, written.getAsJsonObject("compass").get("searchRadiusChunks").getAsInt());
        for (String section : new String[]{"bosses", "whelps", "critters", "compass", "guide", "client"}) {
            assertTrue(written.has(section), section);
        }
        assertEquals(BringerConfig.ROAR_CAMERA_SHAKE.get(), written.getAsJsonObject("client").get("roarCameraShake").getAsBoolean());

        // A file that is not a JSON object leaves every value as it was and is replaced by a complete one.
        TestWorld.config("[1, 2]");
        assertEquals(1.0, BringerConfig.BOSS_CAVE_SPAWN_CHANCE.get());
        TestWorld.config("{\"bosses\": {\"caveSpawnChance\": 0.25, \"caveSpawnSpacing\": 96},"
                + " \"guide\": {\"giveOnFirstJoin\": true}}");

        // A section that is not an object keeps each of its values, and the file is written back complete.
        TestWorld.config("{\"bosses\": 5}");
        assertEquals(0.25, BringerConfig.BOSS_CAVE_SPAWN_CHANCE.get());
        assertEquals(96, written().getAsJsonObject("bosses").get("caveSpawnSpacing").getAsInt());
    }

    private static JsonObject written() throws Exception {
        return JsonParser.parseString(Files.readString(
                FabricLoader.getInstance().getConfigDir().resolve("firebringer.json"))).getAsJsonObject();
    }
}
