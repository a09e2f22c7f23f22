// Stand-in for net.minecraft.world.level.biome.Biome: a biome, known by the id of its holder.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Biome {
    private static final Map<Identifier, Holder<Biome>> HOLDERS = new HashMap<>();

    private Biome() {}

    /** Host: the (cached) holder of the biome with this id; its tags come from the tag files. */
    public static Holder<Biome> holder(Identifier id) {
        return HOLDERS.computeIfAbsent(id, i -> new Holder.Reference<>(ResourceKey.create(Registries.BIOME, i), new Biome()));
    }
}
