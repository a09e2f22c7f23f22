// Stand-in for net.minecraft.server.level.ServerLevel: the server's level, with host-placed structures.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.structure.Structure;
import org.jetbrains.annotations.Nullable;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Host record of a placed structure. */
    public record PlacedStructure(Identifier id, BlockPos pos) {}

    public final List<PlacedStructure> structures = new ArrayList<>();
    private final MinecraftServer server;

    /** Below {@code floorY} everything is stone, above it air, unless set. Registers itself with the server. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int floorY) {
        super(dimension, false, floorY);
        this.server = server;
        if (server != null) server.addLevel(this);
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Override
    public ServerLevel getLevel() { return this; }

    public int sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz,
            double speed) {
        particles.add(new Particle(type, x, y, z, count));
        return count;
    }

    /** NORMAL difficulty, rising with the level's age as in the game (no moon or chunk time). */
    @Override
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        float age = Math.max(0F, Math.min(1F, (gameTime - 72000F) / 1440000F));
        return new DifficultyInstance(2.0F * (0.75F + age * 0.25F));
    }

    public void addFreshEntityWithPassengers(Entity entity) { addFreshEntity(entity); }

    /** Host: places a structure of the given id at a position. */
    public void placeStructure(Identifier structureId, BlockPos pos) { structures.add(new PlacedStructure(structureId, pos.immutable())); }

    /** Nearest placed structure in the tag, by horizontal distance, within {@code radiusChunks * 16} blocks. */
    public @Nullable BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos pos, int radiusChunks, boolean skipKnown) {
        BlockPos best = null;
        double limit = radiusChunks * 16.0, bestD = limit * limit;
        for (PlacedStructure s : structures) {
            double dx = s.pos().getX() - pos.getX(), dz = s.pos().getZ() - pos.getZ(), d = dx * dx + dz * dz;
            if (d <= bestD && (best == null || d < bestD) && tag.contains(s.id())) { best = s.pos(); bestD = d; }
        }
        return best;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    /** Host: one game tick (entities, then the clock). */
    public void tick() {
        tickEntities();
        gameTime++;
    }
}
