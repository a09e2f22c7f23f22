// Stand-in for net.minecraft.core.HolderGetter: tag lookups (tags come from the class path).
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface HolderGetter<T> {
    default HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return new HolderSet.Named<>(tag); }

    interface Provider {
        default <T> HolderSet.Named<T> getOrThrow(TagKey<T> tag) { return new HolderSet.Named<>(tag); }
    }
}
