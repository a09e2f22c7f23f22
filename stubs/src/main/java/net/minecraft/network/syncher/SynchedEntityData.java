// Stand-in for net.minecraft.network.syncher.SynchedEntityData: an entity's data slots (kept, not sent).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final SyncedDataHolder holder;
    private final Object[] values;
    private final boolean[] defined;

    private SynchedEntityData(SyncedDataHolder holder, Object[] values, boolean[] defined) {
        this.holder = holder;
        this.values = values;
        this.defined = defined;
    }

    /** Ids are distinct within a class and its superclasses: each class continues from its nearest superclass's last id. */
    public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> owner, EntityDataSerializer<T> serializer) {
        Integer last = LAST_ID.get(owner);
        for (Class<?> c = owner.getSuperclass(); last == null && c != null; c = c.getSuperclass()) last = LAST_ID.get(c);
        int id = last == null ? 0 : last + 1;
        if (id > 254) throw new IllegalArgumentException("Data value id is too big: " + id);
        LAST_ID.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        check(accessor);
        return (T) values[accessor.id()];
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        check(accessor);
        if (!java.util.Objects.equals(values[accessor.id()], value)) {
            values[accessor.id()] = value;
            holder.onSyncedDataUpdated(accessor);
        }
    }

    private void check(EntityDataAccessor<?> accessor) {
        if (accessor.id() >= defined.length || !defined[accessor.id()])
            throw new IllegalArgumentException("Data value id not defined for " + holder.getClass().getName() + ": " + accessor.id());
    }

    public static class Builder {
        private final SyncedDataHolder holder;
        private final Object[] values = new Object[255];
        private final boolean[] defined = new boolean[255];

        public Builder(SyncedDataHolder holder) { this.holder = holder; }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            if (defined[accessor.id()]) throw new IllegalArgumentException("Duplicate id value for " + accessor.id());
            defined[accessor.id()] = true;
            values[accessor.id()] = value;
            return this;
        }

        /**
         * Undefined slots below the highest id are allowed here, while vanilla's build throws for
         * any id that was never defined.
         */
        public SynchedEntityData build() { return new SynchedEntityData(holder, values, defined); }
    }
}
