// Stand-in for net.minecraft.core.HolderLookup: lookups over every registry (tags from the class path).
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider extends HolderGetter.Provider {
        Provider DEFAULT = new Provider() {};
    }
}
