// Stand-in for net.minecraft.world.damagesource.DamageSource: a damage type with its direct and causing entities.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final ResourceKey<DamageType> key;
    @Nullable private final Entity directEntity, causingEntity;

    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this.key = key;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> key, @Nullable Entity entity) { this(key, entity, entity); }

    public DamageSource(ResourceKey<DamageType> key) { this(key, null, null); }

    public boolean is(ResourceKey<DamageType> other) { return key.equals(other); }
    public boolean is(TagKey<DamageType> tag) { return tag.contains(key.location()); }
    public DamageType type() { return new DamageType(key.location().getPath()); }
    public String getMsgId() { return type().msgId(); }
    @Nullable public Entity getEntity() { return causingEntity; }
    @Nullable public Entity getDirectEntity() { return directEntity; }

    @Override
    public String toString() { return "DamageSource (" + key.location() + ")"; }
}
