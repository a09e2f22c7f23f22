// Stand-in for net.minecraft.world.entity.AgeableMob: a mob that could breed (no ages or babies here).
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class AgeableMob extends PathfinderMob {
    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) { super(type, level); }

    @Nullable public abstract AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner);

    public static class AgeableMobGroupData implements SpawnGroupData {
        public AgeableMobGroupData(boolean shouldSpawnBaby) {}
    }
}
