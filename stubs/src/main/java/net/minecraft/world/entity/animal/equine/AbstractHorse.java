// Stand-in for net.minecraft.world.entity.animal.equine.AbstractHorse: a horse (never tamed here).
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal {
    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) { super(type, level); }

    /**
     * Fixed false; the game reads the horse's tamed flag.
     */
    public boolean isTamed() { return false; }
}
