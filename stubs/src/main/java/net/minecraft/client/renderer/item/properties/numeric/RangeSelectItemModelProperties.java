// Stand-in for Minecraft's RangeSelectItemModelProperties: property codecs by id, read from item model JSON.
package net.minecraft.client.renderer.item.properties.numeric;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;

public final class RangeSelectItemModelProperties {
    public static final IdMapper ID_MAPPER = new IdMapper();

    private RangeSelectItemModelProperties() {
    }

    /**
     * A plain map of codecs, unlike Minecraft's ID_MAPPER, which is a late-bound id mapper whose
     * codec dispatches on the "property" field.
     */
    public static final class IdMapper {
        private final Map<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> codecs = new HashMap<>();

        public void put(Identifier id, MapCodec<? extends RangeSelectItemModelProperty> codec) {
            codecs.put(id, codec);
        }

        public MapCodec<? extends RangeSelectItemModelProperty> get(Identifier id) {
            return codecs.get(id);
        }

        /** Host: reads {"property": id, ...fields} into the property it names. */
        public RangeSelectItemModelProperty decode(JsonObject json) {
            Identifier id = Identifier.parse(json.get("property").getAsString());
            MapCodec<? extends RangeSelectItemModelProperty> codec = codecs.get(id);
            if (codec == null) throw new IllegalArgumentException("Unknown range select property: " + id);
            JsonObject rest = json.deepCopy();
            rest.remove("property");
            return codec.decode(rest);
        }
    }
}
