// Stand-in for net.minecraft.world.entity.OwnableEntity: an entity with an owner.
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
    @Nullable LivingEntity getOwner();
}
