// Stand-in for GeckoLib's GeoModel: names the assets of one animatable's model and reads them from the class path.
package com.geckolib.model;

import com.geckolib.animatable.GeoAnimatable;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.resources.Identifier;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Identifier assetId;
    private final String subtype;
    private JsonObject geometry, animations;

    protected GeoModel(Identifier assetId, String subtype) {
        this.assetId = assetId;
        this.subtype = subtype;
    }

    public Identifier assetId() {
        return assetId;
    }

    public Identifier getModelResource() {
        return asset("geckolib/models/", ".geo.json");
    }

    public Identifier getTextureResource() {
        return asset("textures/", ".png");
    }

    public Identifier getAnimationResource() {
        return asset("geckolib/animations/", ".animation.json");
    }

    /** The geometry, read once; fails, as GeckoLib does, when its file is missing. */
    public JsonObject getBakedModel() {
        if (geometry == null) geometry = read(getModelResource(), "model");
        return geometry;
    }

    /** The named clip, or null when the animation file does not hold it; fails when the file is missing. */
    public JsonObject getAnimation(String name) {
        if (animations == null) animations = read(getAnimationResource(), "animation").getAsJsonObject("animations");
        return animations.getAsJsonObject(name);
    }

    private Identifier asset(String prefix, String suffix) {
        return Identifier.fromNamespaceAndPath(assetId.getNamespace(), prefix + subtype + "/" + assetId.getPath() + suffix);
    }

    private static JsonObject read(Identifier file, String kind) {
        InputStream in = GeoModel.class.getClassLoader()
                .getResourceAsStream("assets/" + file.getNamespace() + "/" + file.getPath());
        if (in == null) throw new IllegalStateException("Unable to find " + kind + " file: " + file);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
