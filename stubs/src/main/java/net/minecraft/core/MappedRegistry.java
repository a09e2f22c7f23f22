// Stand-in for net.minecraft.core.MappedRegistry: a map-backed registry in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * This registry never freezes, so adds work at any time, unlike Minecraft's registry, which
     * throws once it is frozen after bootstrap.
     */
    public Holder.Reference<T> add(ResourceKey<T> key, T value) {
        if (byId.containsKey(key.location())) throw new IllegalStateException("Duplicate registration " + key);
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice: " + key);
        Holder.Reference<T> ref = new Holder.Reference<>(key, value);
        byId.put(key.location(), ref);
        byValue.put(value, ref);
        return ref;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public T getValue(Identifier id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.value();
    }

    @Override public Identifier getKey(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref == null ? null : ref.key().location();
    }

    @Override public Optional<Holder.Reference<T>> get(Identifier id) { return Optional.ofNullable(byId.get(id)); }

    @Override public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> ref = byValue.get(value);
        return ref != null ? ref : Holder.direct(value);
    }

    @Override public Set<Identifier> keySet() { return byId.keySet(); }

    @Override public boolean containsKey(Identifier id) { return byId.containsKey(id); }

    @Override public Stream<T> stream() { return byId.values().stream().map(Holder::value); }

    @Override public Iterator<T> iterator() { return stream().iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
