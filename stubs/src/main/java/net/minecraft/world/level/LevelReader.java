// Stand-in for net.minecraft.world.level.LevelReader: read access to blocks, sky, biome and entities.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface LevelReader extends BlockGetter {
    int getMinY();

    boolean canSeeSky(BlockPos pos);

    Holder<Biome> getBiome(BlockPos pos);

    DimensionType dimensionType();

    boolean noCollision(@Nullable Entity entity, AABB box);

    default boolean noCollision(AABB box) { return noCollision(null, box); }

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

    /**
     * This overload keeps every entity here, spectators included; the game's version passes a
     * filter that leaves spectator players out.
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter);
}
