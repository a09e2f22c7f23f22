// Stand-in for net.minecraft.core.Holder: a value, with its registry key when registered.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T value();

    Optional<ResourceKey<T>> unwrapKey();

    default boolean is(ResourceKey<T> key) { return unwrapKey().map(key::equals).orElse(false); }

    default boolean is(Identifier id) { return unwrapKey().map(k -> k.location().equals(id)).orElse(false); }

    /**
     * Asks the tag itself for membership, while in Minecraft a holder checks the tags that its
     * registry bound to it.
     */
    default boolean is(TagKey<T> tag) {
        return unwrapKey().map(k -> k.registry().equals(tag.registry().location()) && tag.contains(k.location())).orElse(false);
    }

    static <T> Holder<T> direct(T value) { return new Direct<>(value); }

    record Direct<T>(T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.empty(); }
    }

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        @Override public Optional<ResourceKey<T>> unwrapKey() { return Optional.of(key); }

        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
