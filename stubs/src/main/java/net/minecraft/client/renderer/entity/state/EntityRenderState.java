// Stand-in for Minecraft's EntityRenderState (with Fabric's render-state data): what a renderer draws from.
package net.minecraft.client.renderer.entity.state;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.rendering.v1.RenderStateDataKey;

public class EntityRenderState {
    public double x;
    public double y;
    public double z;
    public float ageInTicks;
    private final Map<RenderStateDataKey<?>, Object> data = new HashMap<>();

    public <T> void setData(RenderStateDataKey<T> key, T value) {
        data.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getData(RenderStateDataKey<T> key) {
        return (T) data.get(key);
    }

    public <T> T getDataOrDefault(RenderStateDataKey<T> key, T fallback) {
        T value = getData(key);
        return value != null ? value : fallback;
    }
}
