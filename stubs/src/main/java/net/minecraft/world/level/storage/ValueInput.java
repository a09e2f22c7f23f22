// Stand-in for net.minecraft.world.level.storage.ValueInput: save data read from a plain map.
package net.minecraft.world.level.storage;

import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class ValueInput {
    private final Map<String, Object> map;

    ValueInput(Map<String, Object> map) { this.map = map; }

    private Number number(String key) { return map.get(key) instanceof Number n ? n : null; }

    public boolean getBooleanOr(String key, boolean def) {
        Object v = map.get(key);
        return v instanceof Boolean b ? b : v instanceof Number n ? n.intValue() != 0 : def;
    }

    public int getIntOr(String key, int def) { Number n = number(key); return n == null ? def : n.intValue(); }

    public float getFloatOr(String key, float def) { Number n = number(key); return n == null ? def : n.floatValue(); }

    public double getDoubleOr(String key, double def) { Number n = number(key); return n == null ? def : n.doubleValue(); }

    public Optional<String> getString(String key) { return map.get(key) instanceof String s ? Optional.of(s) : Optional.empty(); }

    public Optional<int[]> getIntArray(String key) { return map.get(key) instanceof int[] a ? Optional.of(a.clone()) : Optional.empty(); }

    @SuppressWarnings("unchecked")
    public Optional<ValueInput> child(String key) {
        return map.get(key) instanceof Map<?, ?> m ? Optional.of(new ValueInput((Map<String, Object>) m)) : Optional.empty();
    }

    public Set<String> keySet() { return map.keySet(); }

    @Override public String toString() { return map.toString(); }
}
