// Stand-in for net.minecraft.core.component.DataComponentType: a typed key for item stack data.
package net.minecraft.core.component;

import net.minecraft.core.registries.BuiltInRegistries;

public final class DataComponentType<T> {
    private DataComponentType() {}

    public static <T> Builder<T> builder() { return new Builder<>(); }

    @Override public String toString() { return String.valueOf(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(this)); }

    /** Codecs are taken and dropped: the stand-in keeps components in memory only. */
    public static final class Builder<T> {
        public Builder<T> persistent(Object codec) { return this; }

        public Builder<T> networkSynchronized(Object streamCodec) { return this; }

        public DataComponentType<T> build() { return new DataComponentType<>(); }
    }
}
