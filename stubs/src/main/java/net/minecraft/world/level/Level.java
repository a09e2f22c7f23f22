// Stand-in for net.minecraft.world.level.Level: a map of block states (stone below the floor) and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    /** Host record of a particle (or a server particle burst of {@code count}). */
    public record Particle(ParticleOptions type, double x, double y, double z, int count) {}

    /** Host record of an entity event broadcast. */
    public record EntityEvent(Entity entity, byte event) {}

    public final RandomSource random = RandomSource.create();
    public final List<Particle> particles = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();
    public final Map<Integer, Integer> cracks = new HashMap<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    public final List<Holder<GameEvent>> gameEvents = new ArrayList<>();
    protected final ResourceKey<Level> dimension;
    protected final int floorY;
    protected long gameTime;
    protected Identifier biome = Identifier.withDefaultNamespace("plains");
    protected DimensionType dimensionType;
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, int floorY) {
        this.dimension = dimension; this.clientSide = clientSide; this.floorY = floorY;
        this.dimensionType = new DimensionType(dimension != NETHER && dimension != END);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(name));
    }

    public boolean isClientSide() { return clientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return gameTime; }

    public @Nullable MinecraftServer getServer() { return null; }

    // ---------------------------------------------------------------- blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos);
        return s != null ? s : pos.getY() < floorY ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * The flags argument is ignored and the call always returns true; the game's setBlock uses
     * flags to choose neighbour updates and client sync, and returns false when the position is
     * outside the build height or the state does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockPos p = pos.immutable();
        if (state.isAir() && p.getY() >= floorY) blocks.remove(p); else blocks.put(p, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /**
     * Fixed at -64 for every dimension here, while the game takes the minimum height from the
     * dimension type, where the nether and the end start at 0.
     */
    @Override
    public int getMinY() { return -64; }

    @Override
    public DimensionType dimensionType() { return dimensionType; }

    /** Host: the one biome of this level (default minecraft:plains). */
    public void setBiome(Identifier id) { biome = id; }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) { return Biome.holder(biome); }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        if (!dimensionType.hasSkyLight()) return false;
        int top = floorY;
        for (BlockPos p : blocks.keySet())
            if (p.getX() == pos.getX() && p.getZ() == pos.getZ()) top = Math.max(top, p.getY() + 1);
        for (int y = pos.getY() + 1; y < top; y++)
            if (!getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).isAir()) return false;
        return true;
    }

    /**
     * Only blocks whose kind is solid count, each as a full cube, and the entity argument is
     * ignored; the game tests the blocks' real collision shapes and also checks the world border
     * and entities that have hard collision.
     */
    @Override
    public boolean noCollision(@Nullable Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
            for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
                for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
                    if (getBlockState(new BlockPos(x, y, z)).isSolid()) return false;
        return true;
    }

    /** Walks the segment block by block; the first block that stops the ray is hit where the ray enters it. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 a = ctx.getFrom(), b = ctx.getTo();
        double dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z;
        int x = (int) Math.floor(a.x), y = (int) Math.floor(a.y), z = (int) Math.floor(a.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double ddx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), ddy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy),
                ddz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.x : a.x - x) * ddx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.y : a.y - y) * ddy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.z : a.z - z) * ddz;
        Direction face = null;
        double t = 0;
        while (t <= 1) {
            BlockPos p = new BlockPos(x, y, z);
            if (ctx.stops(getBlockState(p)))
                return new BlockHitResult(a.add(dx * t, dy * t, dz * t), face != null ? face : nearest(-dx, -dy, -dz), p, face == null);
            if (tx <= ty && tx <= tz) { t = tx; tx += ddx; x += sx; face = sx > 0 ? Direction.WEST : Direction.EAST; }
            else if (ty <= tz) { t = ty; ty += ddy; y += sy; face = sy > 0 ? Direction.DOWN : Direction.UP; }
            else { t = tz; tz += ddz; z += sz; face = sz > 0 ? Direction.NORTH : Direction.SOUTH; }
        }
        return BlockHitResult.miss(b, nearest(a.x - b.x, a.y - b.y, a.z - b.z), BlockPos.containing(b.x, b.y, b.z));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az && ax > 0) return x > 0 ? Direction.EAST : Direction.WEST;
        if (az >= ay && az > 0) return z > 0 ? Direction.SOUTH : Direction.NORTH;
        return y < 0 ? Direction.DOWN : Direction.UP;
    }

    // ---------------------------------------------------------------- entities

    /** Host: every entity not removed (a snapshot; removed ones are dropped from the level). */
    public List<Entity> getEntities() {
        entities.removeIf(Entity::isRemoved);
        return new ArrayList<>(entities);
    }

    /**
     * Always returns true and only skips the very same object when it is already listed; the
     * game's server level refuses an entity whose UUID is already present and returns false.
     */
    public boolean addFreshEntity(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public @Nullable Entity getEntity(int id) {
        for (Entity e : getEntities()) if (e.getId() == id) return e;
        return null;
    }

    @Override
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getEntities())
            if (e.getType() == type && e.getBoundingBox().intersects(box) && filter.test((T) e)) out.add((T) e);
        return out;
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getEntities()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public <T extends LivingEntity> @Nullable T getNearestEntity(List<? extends T> list, TargetingConditions conditions,
            @Nullable LivingEntity source, double x, double y, double z) {
        ServerLevel server = this instanceof ServerLevel s ? s : null;
        Vec3 at = new Vec3(x, y, z);
        T best = null;
        double bestD = Double.MAX_VALUE;
        for (T e : list) {
            double d = e.position().distanceToSqr(at);
            if (d < bestD && conditions.test(server, source, e)) { best = e; bestD = d; }
        }
        return best;
    }

    /** Nearest non-spectator player within {@code distance} (any distance when negative). */
    public @Nullable Player getNearestPlayer(Entity from, double distance) {
        Player best = null;
        double bestD = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : players()) {
            double d = p.position().distanceToSqr(from.position());
            if (!p.isSpectator() && d <= bestD) { best = p; bestD = d; }
        }
        return best;
    }

    /** Host: ticks every entity not removed and not riding (over a snapshot), then drops removed ones. */
    public void tickEntities() {
        for (Entity e : getEntities()) if (!e.isRemoved() && !e.isPassenger()) e.tick();
        entities.removeIf(Entity::isRemoved);
    }

    // ---------------------------------------------------------------- effects kept for tests

    public void playSound(@Nullable Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    public void playSound(@Nullable Entity except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        sounds.add(sound);
    }

    public void addParticle(ParticleOptions type, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(new Particle(type, x, y, z, 1));
    }

    /**
     * The entity's own handleEntityEvent runs at once here; in the game the server level sends the
     * event in a packet to tracking clients, and the client copy of the entity handles it there.
     */
    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(new EntityEvent(entity, event));
        entity.handleEntityEvent(event);
    }

    public void destroyBlockProgress(int id, BlockPos pos, int stage) {
        if (stage < 0 || stage > 9) cracks.remove(id); else cracks.put(id, stage);
    }

    public void gameEvent(@Nullable Entity entity, Holder<GameEvent> event, Vec3 pos) { gameEvents.add(event); }
}
