// Stand-in for DataFixerUpper's Codec: converts a value to and from JSON (Gson).
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.util.function.Function;

public interface Codec<T> {
    Codec<String> STRING = of(e -> {
        if (e instanceof JsonPrimitive p && p.isString()) return p.getAsString();
        throw new IllegalArgumentException("Not a string: " + e);
    }, JsonPrimitive::new);

    /** Host: reads a value; throws IllegalArgumentException on a wrong type. */
    T decode(JsonElement json);

    /** Host: writes a value. */
    JsonElement encode(T value);

    static <T> Codec<T> of(Function<JsonElement, T> decoder, Function<T, JsonElement> encoder) {
        return new Codec<>() {
            public T decode(JsonElement json) { return decoder.apply(json); }
            public JsonElement encode(T value) { return encoder.apply(value); }
        };
    }

    default MapCodec<T> fieldOf(String name) {
        return new MapCodec<>(o -> {
            JsonElement e = o.get(name);
            if (e == null || e.isJsonNull()) throw new IllegalArgumentException("No key " + name + " in " + o);
            return decode(e);
        }, v -> {
            JsonObject o = new JsonObject();
            o.add(name, encode(v));
            return o;
        });
    }
}
