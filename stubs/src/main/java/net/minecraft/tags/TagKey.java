// Stand-in for net.minecraft.tags.TagKey: a named tag, read from data/<ns>/tags/<registry>/<path>.json on the class path.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike the game's TagKey, membership here comes from reading tag JSON off the class path, not
 * from registry bindings, and the result is cached per key for the life of the process.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
    private static final Map<TagKey<?>, Set<Identifier>> CACHE = new ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location);
    }

    /** Stand-in helper: whether the tag files list {@code id}, directly or through referenced tags. */
    public boolean contains(Identifier id) { return entries().contains(id); }

    private Set<Identifier> entries() {
        Set<Identifier> cached = CACHE.get(this);
        if (cached == null) {
            Set<Identifier> out = new HashSet<>();
            load(this, out, new HashSet<>());
            CACHE.put(this, cached = Collections.unmodifiableSet(out));
        }
        return cached;
    }

    private static void load(TagKey<?> tag, Set<Identifier> out, Set<Identifier> visiting) {
        if (!visiting.add(tag.location)) return;
        String file = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath() + "/"
                + tag.location.getPath() + ".json";
        try {
            ClassLoader loader = TagKey.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources(file))) {
                try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("values")) {
                        // Object entries count whether or not they are marked required, a file's
                        // "replace" flag is not read, and every file found at this path on the
                        // class path is merged.
                        String entry = e.isJsonObject() ? ((JsonObject) e).get("id").getAsString() : e.getAsString();
                        if (entry.startsWith("#")) load(new TagKey<>(tag.registry, Identifier.parse(entry.substring(1))), out, visiting);
                        else out.add(Identifier.parse(entry));
                    }
                }
            }
        } catch (IOException ex) {
            throw new UncheckedIOException("Reading tag " + file, ex);
        }
    }
}
