// Stand-in for Fabric Loader's FabricLoaderImpl: reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import net.fabricmc.loader.api.FabricLoader;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();
    /** Ids of what the stand-in host itself provides, as the real loader reports its built-in mods. */
    private static final Set<String> BUILT_IN = Set.of("java", "minecraft", "fabricloader", "fabric-api", "geckolib");
    private List<JsonObject> mods;

    private FabricLoaderImpl() {}

    /** Every fabric.mod.json on the class path, parsed, in class path order. */
    public synchronized List<JsonObject> mods() {
        if (mods == null) {
            List<JsonObject> found = new ArrayList<>();
            try {
                Enumeration<URL> urls = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
                while (urls.hasMoreElements()) {
                    try (Reader in = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        found.add(JsonParser.parseReader(in).getAsJsonObject());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            mods = Collections.unmodifiableList(found);
        }
        return mods;
    }

    /** The mixin config names of every mod: plain strings or objects with "config" (any environment). */
    public List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            if (!mod.has("mixins")) continue;
            for (JsonElement e : mod.getAsJsonArray("mixins")) {
                out.add(e.isJsonObject() ? e.getAsJsonObject().get("config").getAsString() : e.getAsString());
            }
        }
        return out;
    }

    @Override
    public Path getConfigDir() {
        // Fabric Loader takes the config folder under the game directory; here it is the
        // fabric.configDir system property, else config under the working directory.
        return Path.of(System.getProperty("fabric.configDir", "config")).toAbsolutePath().normalize();
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject mod : mods()) {
            JsonObject points = mod.getAsJsonObject("entrypoints");
            if (points == null || !points.has(key)) continue;
            for (JsonElement e : points.getAsJsonArray(key)) {
                // Each entry is loaded as a class and built with its no-argument constructor;
                // Fabric Loader's default adapter also takes Class::member references and other
                // language adapters.
                String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                try {
                    Class<?> cls = Class.forName(name, true, FabricLoaderImpl.class.getClassLoader());
                    out.add(type.cast(cls.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not create entrypoint " + key + " " + name, ex);
                }
            }
        }
        return out;
    }

    @Override
    public boolean isModLoaded(String id) {
        // These ids always count as loaded, whether or not a fabric.mod.json for them is on the
        // class path.
        if (BUILT_IN.contains(id)) return true;
        return mods().stream().anyMatch(mod -> mod.has("id") && mod.get("id").getAsString().equals(id));
    }
}
