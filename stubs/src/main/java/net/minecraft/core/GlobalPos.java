// Stand-in for net.minecraft.core.GlobalPos: a block position in a dimension.
package net.minecraft.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public record GlobalPos(ResourceKey<Level> dimension, BlockPos pos) {
    /** JSON form: {"dimension": "ns:path", "pos": [x, y, z]}. */
    public static final Codec<GlobalPos> CODEC = Codec.of(GlobalPos::decode, GlobalPos::encode);
    /**
     * Overrides nothing, unlike Minecraft's codec, which writes the dimension key and the block
     * position.
     */
    public static final StreamCodec<Object, GlobalPos> STREAM_CODEC = new StreamCodec<>() {};

    public static GlobalPos of(ResourceKey<Level> dimension, BlockPos pos) { return new GlobalPos(dimension, pos); }

    private static GlobalPos decode(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        JsonArray p = o.getAsJsonArray("pos");
        return of(ResourceKey.create(Registries.DIMENSION, Identifier.parse(o.get("dimension").getAsString())),
                new BlockPos(p.get(0).getAsInt(), p.get(1).getAsInt(), p.get(2).getAsInt()));
    }

    private static JsonElement encode(GlobalPos g) {
        JsonObject o = new JsonObject();
        o.addProperty("dimension", g.dimension.location().toString());
        JsonArray p = new JsonArray();
        p.add(g.pos.getX());
        p.add(g.pos.getY());
        p.add(g.pos.getZ());
        o.add("pos", p);
        return o;
    }
}
