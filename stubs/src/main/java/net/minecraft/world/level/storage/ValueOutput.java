// Stand-in for net.minecraft.world.level.storage.ValueOutput: save data written into a plain map.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class ValueOutput {
    private final Map<String, Object> map;

    public ValueOutput() { this(new LinkedHashMap<>()); }

    private ValueOutput(Map<String, Object> map) { this.map = map; }

    public void putBoolean(String key, boolean v) { map.put(key, v); }

    public void putInt(String key, int v) { map.put(key, v); }

    public void putFloat(String key, float v) { map.put(key, v); }

    public void putDouble(String key, double v) { map.put(key, v); }

    public void putString(String key, String v) { map.put(key, v); }

    public void putIntArray(String key, int[] v) { map.put(key, v.clone()); }

    public ValueOutput child(String key) {
        Map<String, Object> sub = new LinkedHashMap<>();
        map.put(key, sub);
        return new ValueOutput(sub);
    }

    public Set<String> keySet() { return map.keySet(); }

    public ValueInput toInput() { return new ValueInput(map); }

    @Override public String toString() { return map.toString(); }
}
