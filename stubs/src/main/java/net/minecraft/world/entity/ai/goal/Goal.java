// Stand-in for net.minecraft.world.entity.ai.goal.Goal: one AI behaviour with control flags.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean canUse();
    public boolean canContinueToUse() { return canUse(); }
    public boolean isInterruptable() { return true; }
    public void start() {}
    public void stop() {}
    public boolean requiresUpdateEveryTick() { return false; }
    public void tick() {}
    public void setFlags(EnumSet<Flag> f) { flags.clear(); flags.addAll(f); }
    public EnumSet<Flag> getFlags() { return flags; }
    // Every goal ticks every tick here, so delays are not halved.
    protected int adjustedTickDelay(int ticks) { return ticks; }
    protected static ServerLevel getServerLevel(Entity e) { return (ServerLevel) e.level(); }

    public enum Flag { MOVE, LOOK, JUMP, TARGET }
}
