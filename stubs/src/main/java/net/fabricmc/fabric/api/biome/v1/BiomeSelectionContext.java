// Stand-in for Fabric API's BiomeSelectionContext: the biome a spawn selector is asked about.
package net.fabricmc.fabric.api.biome.v1;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

@FunctionalInterface
public interface BiomeSelectionContext {
    ResourceKey<Biome> getBiomeKey();

    /** Whether the biome tag files on the class path list this biome. */
    default boolean hasTag(TagKey<Biome> tag) {
        return tag.contains(getBiomeKey().location());
    }
}
