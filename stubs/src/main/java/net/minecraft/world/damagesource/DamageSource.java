// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with its causing entity.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    @Nullable private final Entity causingEntity;

    /**
     * The direct entity is discarded here, whereas the game keeps it and returns it from
     * getDirectEntity.
     */
    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.key = key;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity entity) { this(key, entity, entity); }

    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

    public boolean is(ResourceKey<DamageType> other) { return key.equals(other); }
    public boolean is(TagKey<DamageType> tag) { return tag.contains(key.location()); }
    @Nullable public Entity getEntity() { return causingEntity; }

    @Override
    public String toString() { return "DamageSource (" + key.location() + ")"; }
}
