// Stand-in for DataFixerUpper's MapCodec: converts a value to and from the fields of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import java.util.function.Function;

public final class MapCodec<T> {
    private final Function<JsonObject, T> decoder;
    private final Function<T, JsonObject> encoder;

    MapCodec(Function<JsonObject, T> decoder, Function<T, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public <U> MapCodec<U> xmap(Function<? super T, ? extends U> to, Function<? super U, ? extends T> from) {
        return new MapCodec<>(o -> to.apply(decoder.apply(o)), u -> encoder.apply(from.apply(u)));
    }

    /** Host: reads the value from the object's fields; throws IllegalArgumentException when missing or of a wrong type. */
    public T decode(JsonObject json) {
        return decoder.apply(json);
    }

    /** Host: writes the value as a JSON object. */
    public JsonObject encode(T value) {
        return encoder.apply(value);
    }
}
