// Stand-in for net.minecraft.world.entity.ai.goal.GoalSelector: runs goals by priority and flags each tick.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> locked = new EnumMap<>(Goal.Flag.class);

    public void addGoal(int priority, Goal goal) {
        int i = 0;
        while (i < goals.size() && goals.get(i).getPriority() <= priority) i++;
        goals.add(i, new WrappedGoal(priority, goal));
    }

    // Stop what may not go on, start free (or preemptable) goals that can, then tick the running ones.
    public void tick() {
        List<WrappedGoal> list = List.copyOf(goals);
        for (WrappedGoal w : list) if (w.isRunning() && !w.canContinueToUse()) w.stop();
        locked.values().removeIf(w -> !w.isRunning());
        for (WrappedGoal w : list) {
            if (w.isRunning() || !w.getFlags().stream().allMatch(f -> {
                WrappedGoal h = locked.get(f);
                return h == null || !h.isRunning() || h.canBeReplacedBy(w);
            }) || !w.canUse()) continue;
            for (Goal.Flag f : w.getFlags()) { WrappedGoal old = locked.put(f, w); if (old != null) old.stop(); }
            w.start();
        }
        for (WrappedGoal w : list) if (w.isRunning()) w.tick();
    }
}
