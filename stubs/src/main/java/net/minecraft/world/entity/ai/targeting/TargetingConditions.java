// Stand-in for net.minecraft.world.entity.ai.targeting.TargetingConditions: who may be targeted or noticed.
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class TargetingConditions {
    private final boolean isCombat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    @Nullable private Selector selector;

    private TargetingConditions(boolean isCombat) { this.isCombat = isCombat; }

    public static TargetingConditions forCombat() { return new TargetingConditions(true); }
    public static TargetingConditions forNonCombat() { return new TargetingConditions(false); }

    public TargetingConditions range(double range) { this.range = range; return this; }
    public TargetingConditions ignoreLineOfSight() { checkLineOfSight = false; return this; }
    public TargetingConditions selector(@Nullable Selector selector) { this.selector = selector; return this; }

    public boolean test(ServerLevel level, @Nullable LivingEntity source, LivingEntity target) {
        if (source == target || !target.isAlive() || target instanceof Player p && p.isSpectator()) return false;
        // The game also refuses combat targets on peaceful difficulty; this stub does not.
        if (isCombat && target instanceof Player p && p.isCreative()) return false;
        if (selector != null && !selector.test(target, level)) return false;
        if (source == null) return true;
        if (isCombat && source.isAlliedTo(target)) return false;
        // Plain range here; the game scales it by the target's visibility with a floor of 2
        // blocks.
        if (range > 0.0 && source.distanceToSqr(target) > range * range) return false;
        return !checkLineOfSight || !(source instanceof Mob mob) || mob.getSensing().hasLineOfSight(target);
    }

    @FunctionalInterface
    public interface Selector { boolean test(LivingEntity target, ServerLevel level); }
}
