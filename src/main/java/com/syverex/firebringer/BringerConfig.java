package com.syverex.firebringer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Config stored as {@code firebringer.json} in the config directory. Values are read by {@link #load}; anything missing or
 * invalid falls back to its default, and the file is written back complete.
 */
public final class BringerConfig {
    /**
     * Also used by Value.write to turn each value into JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Must stay above the Value fields: static initializers run in textual order, and each
     * num/whole/flag call adds to this list.
     */
    private static final List<Value<?>> VALUES = new ArrayList<>();

    // --- bosses ---
    /** Chance of a boss cave spawning. */
    public static final Value<Double> BOSS_CAVE_SPAWN_CHANCE = num("bosses", "caveSpawnChance", 0.25, 0, 1);
    /** Spacing between boss caves. */
    public static final Value<Integer> BOSS_SPAWN_SPACING = whole("bosses", "caveSpawnSpacing", 96, 0, 512);
    /** Lower bound applied to boss knockback. */
    public static final Value<Double> BOSS_KNOCKBACK_FLOOR = num("bosses", "knockbackFloor", 0.4, 0, 1);
    /** Whether boss roars stun. */
    public static final Value<Boolean> ROAR_STUN = flag("bosses", "roarStun", true);

    // --- whelps ---
    public static final Value<Double> WHELP_SPAWN_CHANCE = num("whelps", "spawnChance", 0.33, 0, 1);
    public static final Value<Integer> WHELP_MAX_NEARBY = whole("whelps", "maxNearby", 4, 0, 64);
    public static final Value<Double> WHELP_TAME_CHANCE = num("whelps", "tameChance", 0.33, 0, 1);

    // --- critters ---
    public static final Value<Double> CRITTER_SPAWN_CHANCE = num("critters", "spawnChance", 0.85, 0, 1);
    public static final Value<Integer> CRITTER_MAX_NEARBY = whole("critters", "maxNearby", 8, 0, 64);
    public static final Value<Double> CRITTER_TAME_CHANCE = num("critters", "tameChance", 0.33, 0, 1);

    // --- lair compass ---
    public static final Value<Integer> COMPASS_SEARCH_RADIUS = whole("compass", "searchRadiusChunks", 100, 8, 256);

    // --- guide book ---
    public static final Value<Boolean> GUIDE_ON_FIRST_JOIN = flag("guide", "giveOnFirstJoin", true);

    // --- client-only cinematic camera (read on the client) ---
    /** Third-person camera that glides in during a roar stun. */
    public static final Value<Boolean> ROAR_CINEMATIC_CAMERA = flag("client", "roarCinematicCamera", true);
    /** Camera shake while the roar stun camera is active. */
    public static final Value<Boolean> ROAR_CAMERA_SHAKE = flag("client", "roarCameraShake", true);

    /**
     * Holder for static values only; never instantiated.
     */
    private BringerConfig() {}

    /** Read the config from disk (falling back to defaults for anything missing), then write it back complete. */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve("firebringer.json");
        JsonObject root = new JsonObject();
        if (Files.exists(file)) {
            try {
                // A top-level JSON that is not an object throws here too. The catch then leaves
                // root empty, so every value keeps its current setting.
                root = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            } catch (IOException | RuntimeException e) {
                Firebringer.LOGGER.warn("Could not read {}, using defaults: {}", file, e.toString());
            }
        }
        // All values are read before anything is written. An unreadable or partial file is
        // therefore replaced by a complete one holding the current values.
        for (Value<?> value : VALUES) value.read(root);

        JsonObject out = new JsonObject();
        for (Value<?> value : VALUES) value.write(out);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(out));
        } catch (IOException e) {
            Firebringer.LOGGER.warn("Could not write {}: {}", file, e.toString());
        }
    }

    private static Value<Double> num(String section, String key, double def, double min, double max) {
        // Out-of-range numbers are clamped, not rejected: caveSpawnChance 1.5 becomes 1.0, and -3
        // becomes 0.
        return add(new Value<>(section, key, def, e -> Math.max(min, Math.min(max, e.getAsDouble()))));
    }

    private static Value<Integer> whole(String section, String key, int def, int min, int max) {
        // Same clamping for integers: searchRadiusChunks 4 becomes 8, and 1000 becomes 256.
        return add(new Value<>(section, key, def, e -> Math.max(min, Math.min(max, e.getAsInt()))));
    }

    private static Value<Boolean> flag(String section, String key, boolean def) {
        // Booleans are not range-checked; whatever Gson makes of the element is kept.
        return add(new Value<>(section, key, def, JsonElement::getAsBoolean));
    }

    private static <T> Value<T> add(Value<T> value) {
        VALUES.add(value);
        return value;
    }

    /**
     * Implements Supplier so callers can hold the field and call get() after a reload.
     */
    public static final class Value<T> implements Supplier<T> {
        private final String section;
        private final String key;
        private final Function<JsonElement, T> parse;
        /**
         * Starts as the default and afterwards holds the last value read successfully.
         */
        private T value;

        private Value(String section, String key, T def, Function<JsonElement, T> parse) {
            this.section = section;
            this.key = key;
            this.value = def;
            this.parse = parse;
        }

        @Override
        public T get() {
            return value;
        }

        private void read(JsonObject root) {
            // A missing section or key leaves the value unchanged: the default on first load, the
            // previous value on a reload.
            try {
                if (root.has(section) && root.getAsJsonObject(section).has(key)) {
                    value = parse.apply(root.getAsJsonObject(section).get(key));
                }
            } catch (RuntimeException e) {
                // A failed parse, or a section that is not an object, keeps the earlier value and logs it.
                Firebringer.LOGGER.warn("Bad config value {}.{}, keeping {}", section, key, value);
            }
        }

        private void write(JsonObject root) {
            // Sections are created on demand, so they appear in the order their first field is
            // declared.
            if (!root.has(section)) root.add(section, new JsonObject());
            root.getAsJsonObject(section).add(key, GSON.toJsonTree(value));
        }
    }
}
