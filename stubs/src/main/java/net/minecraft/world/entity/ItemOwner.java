// Stand-in for net.minecraft.world.entity.ItemOwner: what holds an item (level, position, facing).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public interface ItemOwner {
    Level level();

    Vec3 position();

    float getVisualRotationYInDegrees();
}
