// Stand-in for Fabric API's BiomeModifications: keeps added natural spawns; the host asks per biome.
package net.fabricmc.fabric.api.biome.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;

/**
 * Unlike Fabric API, which writes added spawns into matching biomes as biomes load, this stub only
 * records them for spawnsFor to filter.
 */
public final class BiomeModifications {
    public record Spawn(EntityType<?> type, MobCategory category, int weight, int min, int max) {}

    private record Added(Predicate<BiomeSelectionContext> selector, Spawn spawn) {}

    private static final List<Added> ADDED = new CopyOnWriteArrayList<>();

    private BiomeModifications() {}

    public static void addSpawn(Predicate<BiomeSelectionContext> selector, MobCategory category, EntityType<?> type,
                                int weight, int min, int max) {
        ADDED.add(new Added(selector, new Spawn(type, category, weight, min, max)));
    }

    /** Host: the added spawns whose selector accepts this biome, in the order they were added. */
    public static List<Spawn> spawnsFor(Identifier biomeId) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, biomeId);
        BiomeSelectionContext context = () -> key;
        List<Spawn> out = new ArrayList<>();
        for (Added a : ADDED) if (a.selector().test(context)) out.add(a.spawn());
        return out;
    }
}
