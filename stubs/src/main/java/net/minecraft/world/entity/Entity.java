// Stand-in for net.minecraft.world.entity.Entity: position and motion (gravity, drag, block landing), fire/freeze counters, save/load.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();
    private static final double EPS = 1.0E-7;

    private final EntityType<?> type;
    private final Level level;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    public int tickCount;
    public boolean noPhysics, needsSync, syncVelocity;
    public float fallDistance;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround, invisible, noGravity, invulnerable, permanentlyInvulnerable;
    private int remainingFireTicks, ticksFrozen;
    @Nullable private RemovalReason removalReason;
    private final Set<String> tags = new LinkedHashSet<>();
    /** Host: entity events this entity handled, oldest first. */
    public final List<Byte> handledEntityEvents = new ArrayList<>();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);
    protected abstract void readAdditionalSaveData(ValueInput input);
    protected abstract void addAdditionalSaveData(ValueOutput output);

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public RandomSource getRandom() { return random; }
    public DamageSources damageSources() { return DAMAGE_SOURCES; }
    public Component getName() { return type.getDescription(); }
    public SoundSource getSoundSource() { return SoundSource.NEUTRAL; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double getY(double scale) { return y + getBbHeight() * scale; }
    public double getEyeY() { return y + getEyeHeight(); }
    public double getRandomX(double scale) { return x + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public double getRandomZ(double scale) { return z + getBbWidth() * (2.0 * random.nextDouble() - 1.0) * scale; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public BlockPos getBlockPosBelowThatAffectsMyMovement() { return BlockPos.containing(x, y - 0.5000001, z); }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public float getEyeHeight() { return type.getEyeHeight(); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }

    public AABB getBoundingBox() {
        double w = getBbWidth() / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
    }

    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    /**
     * The pitch is clamped to -90..90 on every set in this stub, whereas Minecraft's setXRot only
     * rejects non-finite values and leaves clamping to callers such as snapTo.
     */
    public void setXRot(float xRot) { this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F); }
    public float getVisualRotationYInDegrees() { return yRot; }
    public Vec3 getViewVector(float partialTicks) { return Vec3.directionFromRotation(xRot, yRot); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }
    public double distanceToSqr(Vec3 pos) { return distanceToSqr(pos.x, pos.y, pos.z); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.x, other.y, other.z); }
    public float distanceTo(Entity other) { return (float) Math.sqrt(distanceToSqr(other)); }

    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 delta) { deltaMovement = delta; }
    public void setDeltaMovement(double dx, double dy, double dz) { deltaMovement = new Vec3(dx, dy, dz); }
    public boolean onGround() { return onGround; }
    public boolean isNoGravity() { return noGravity; }
    public void setNoGravity(boolean noGravity) { this.noGravity = noGravity; }
    protected double getDefaultGravity() { return 0.08; }
    public boolean isPassenger() { return false; }

    /** Plain entities fall and drift by their delta; living entities move in travel instead. */
    public void tick() {
        baseTick();
        // Minecraft's Entity.tick only runs baseTick, but this stub also applies gravity, moves
        // the entity and damps its motion here.
        if (!isNoGravity() && !noPhysics) deltaMovement = deltaMovement.add(0.0, -getDefaultGravity(), 0.0);
        move(MoverType.SELF, deltaMovement);
        double f = onGround ? 0.98 * 0.6 : 0.98;
        deltaMovement = deltaMovement.multiply(f, 0.98, f);
    }

    /** Moves by {@code delta}, stopping at solid blocks (landing on top sets on-ground); living entities on the ground step up one block. */
    public void move(MoverType moverType, Vec3 delta) {
        if (noPhysics) {
            setPos(x + delta.x, y + delta.y, z + delta.z);
            onGround = false;
            return;
        }
        AABB box = getBoundingBox();
        double probe = delta.y > 0 ? delta.y : Math.min(delta.y, -1.0E-4), ry = clip(box, 1, probe);
        boolean hitY = ry != probe, ground = delta.y <= 0 && hitY;
        double my = delta.y > 0 ? ry : Math.max(ry, delta.y), up = 0;
        box = box.move(0, my, 0);
        double mx = clip(box, 0, delta.x);
        // Step-up lifts the box to the next whole block height whenever that spot is free,
        // whatever the step height attribute says, unlike Minecraft, where a step is limited by
        // that attribute (0.6 for most mobs).
        if (mx != delta.x && stepUp(box, delta.x, 0, ground)) { box = box.move(0, up = stepHeight(box), 0); mx = clip(box, 0, delta.x); }
        box = box.move(mx, 0, 0);
        double mz = clip(box, 2, delta.z);
        if (mz != delta.z && up == 0 && stepUp(box, 0, delta.z, ground)) { box = box.move(0, up = stepHeight(box), 0); mz = clip(box, 2, delta.z); }
        setPos(x + mx, y + my + up, z + mz);
        onGround = ground;
        deltaMovement = new Vec3(mx != delta.x ? 0 : deltaMovement.x, hitY ? 0 : deltaMovement.y, mz != delta.z ? 0 : deltaMovement.z);
        BlockPos below = getBlockPosBelowThatAffectsMyMovement();
        checkFallDamage(my, ground, level.getBlockState(below), below);
        if (isInWater() || isInLava()) fallDistance = 0;
    }

    private static double stepHeight(AABB box) { return Math.floor(box.minY + EPS) + 1.0 - box.minY; }

    private boolean stepUp(AABB box, double dx, double dz, boolean ground) {
        return this instanceof LivingEntity && ground && level.noCollision(this, box.move(dx, stepHeight(box), dz));
    }

    /** How far the box may go along an axis (0 x, 1 y, 2 z) before it enters a solid block. */
    private double clip(AABB box, int axis, double d) {
        double[] lo = {box.minX, box.minY, box.minZ}, hi = {box.maxX, box.maxY, box.maxZ};
        if (d > 0) {
            for (int s = Mth.ceil(hi[axis] - EPS); s <= Mth.floor(hi[axis] + d - EPS); s++)
                if (solidSlab(lo, hi, axis, s)) return Math.min(d, s - hi[axis]);
        } else if (d < 0) {
            for (int s = Mth.floor(lo[axis] + EPS) - 1; s >= Mth.floor(lo[axis] + d); s--)
                if (solidSlab(lo, hi, axis, s)) return Math.max(d, s + 1 - lo[axis]);
        }
        return d;
    }

    /**
     * Any block whose state reports isSolid counts as a full cube in this stub, whereas Minecraft
     * collides with each block's own collision shape, so slabs, fences, carpets and the like
     * behave differently.
     */
    private boolean solidSlab(double[] lo, double[] hi, int axis, int s) {
        int[] a = new int[3], b = new int[3];
        for (int i = 0; i < 3; i++) {
            a[i] = i == axis ? s : Mth.floor(lo[i] + EPS);
            b[i] = i == axis ? s : Mth.floor(hi[i] - EPS);
        }
        for (int bx = a[0]; bx <= b[0]; bx++)
            for (int by = a[1]; by <= b[1]; by++)
                for (int bz = a[2]; bz <= b[2]; bz++)
                    if (level.getBlockState(new BlockPos(bx, by, bz)).isSolid()) return true;
        return false;
    }

    protected void checkFallDamage(double dy, boolean onGround, BlockState state, BlockPos pos) {
        if (onGround) {
            // Damage goes straight to causeFallDamage with multiplier 1 in this stub, whereas
            // Minecraft routes landing through the block's fallOn, so blocks such as hay bales or
            // slime change the result there.
            if (fallDistance > 0) causeFallDamage(fallDistance, 1.0F, damageSources().fall());
            fallDistance = 0;
        } else if (dy < 0) {
            fallDistance -= (float) dy;
        }
    }

    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }

    protected void playStepSound(BlockPos pos, BlockState state) {}

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public void gameEvent(Holder<GameEvent> event) { level.gameEvent(this, event, position()); }

    public void baseTick() {
        tickCount++;
        ServerLevel server = level instanceof ServerLevel s ? s : null;
        if (isInWater()) clearFire();
        if (isInLava()) {
            if (!fireImmune()) igniteForSeconds(15.0F);
            if (server != null && tickCount % 10 == 0) hurtServer(server, damageSources().lava(), 4.0F);
        }
        if (remainingFireTicks > 0) {
            if (fireImmune()) {
                remainingFireTicks = Math.max(0, remainingFireTicks - 4);
            } else {
                if (remainingFireTicks % 20 == 0 && !isInLava() && server != null) hurtServer(server, damageSources().onFire(), 1.0F);
                remainingFireTicks--;
            }
        }
        if (server != null && tickCount % 40 == 0 && isFullyFrozen() && canFreeze()) hurtServer(server, damageSources().freeze(), 1.0F);
        // No powder snow raises this counter in this stub, so it only falls by 2 per tick, whereas
        // in Minecraft it grows by one each tick inside powder snow.
        ticksFrozen = Math.max(0, ticksFrozen - 2);
    }

    /**
     * Only the fluid in the block at the entity's feet is checked in this stub, while Minecraft
     * tests the whole bounding box against the fluid height.
     */
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public boolean isInLava() { return level.getFluidState(blockPosition()).is(FluidTags.LAVA); }
    public boolean isEyeInFluid(TagKey<Fluid> fluid) { return level.getFluidState(BlockPos.containing(x, getEyeY(), z)).is(fluid); }

    public boolean fireImmune() { return type.fireImmune(); }
    public int getRemainingFireTicks() { return remainingFireTicks; }
    public void setRemainingFireTicks(int ticks) { remainingFireTicks = ticks; }
    public void igniteForTicks(int ticks) { if (remainingFireTicks < ticks) remainingFireTicks = ticks; }
    public void igniteForSeconds(float seconds) { igniteForTicks(Mth.floor(seconds * 20.0F)); }
    public void clearFire() { remainingFireTicks = 0; }
    public boolean isOnFire() { return !fireImmune() && remainingFireTicks > 0; }

    public boolean canFreeze() { return true; }
    public int getTicksFrozen() { return ticksFrozen; }
    public void setTicksFrozen(int ticks) { ticksFrozen = ticks; }
    public int getTicksRequiredToFreeze() { return 140; }
    public boolean isFullyFrozen() { return ticksFrozen >= getTicksRequiredToFreeze(); }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return false; }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        return isRemoved() || (invulnerable || permanentlyInvulnerable) && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)
                || fireImmune() && source.is(DamageTypeTags.IS_FIRE);
    }

    public boolean isInvulnerable() { return invulnerable || permanentlyInvulnerable; }
    public void setPermanentlyInvulnerable(boolean invulnerable) { this.permanentlyInvulnerable = invulnerable; }
    public boolean isInvisible() { return invisible; }
    public void setInvisible(boolean invisible) { this.invisible = invisible; }
    public boolean isSpectator() { return false; }
    public boolean isAlliedTo(Entity other) { return false; }

    public void remove(RemovalReason reason) { if (removalReason == null) removalReason = reason; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public boolean isRemoved() { return removalReason != null; }
    public boolean isAlive() { return !isRemoved(); }
    /** Host hook, run by Mob each tick: despawning. */
    public void checkDespawn() {}

    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    public void handleEntityEvent(byte event) { handledEntityEvents.add(event); }

    public boolean addTag(String tag) { return tags.size() < 1024 && tags.add(tag); }

    /** Position, motion, rotation, fire, frost, flags, UUID and tags, then addAdditionalSaveData. */
    public void saveWithoutId(ValueOutput out) {
        // The layout differs from Minecraft's save format, which stores Pos, Motion and Rotation
        // as lists, the UUID as four ints and Tags as a list, while here each coordinate is its
        // own key, the UUID is a string and the tags are joined by newlines.
        out.putDouble("X", x); out.putDouble("Y", y); out.putDouble("Z", z);
        out.putDouble("MotionX", deltaMovement.x); out.putDouble("MotionY", deltaMovement.y); out.putDouble("MotionZ", deltaMovement.z);
        out.putFloat("Yaw", yRot); out.putFloat("Pitch", xRot); out.putFloat("FallDistance", fallDistance);
        out.putInt("Fire", remainingFireTicks); out.putInt("TicksFrozen", ticksFrozen);
        out.putBoolean("OnGround", onGround); out.putBoolean("Invulnerable", invulnerable); out.putBoolean("NoGravity", noGravity);
        out.putString("UUID", uuid.toString());
        if (!tags.isEmpty()) out.putString("Tags", String.join("\n", tags));
        addAdditionalSaveData(out);
    }

    public void load(ValueInput in) {
        setPos(in.getDoubleOr("X", x), in.getDoubleOr("Y", y), in.getDoubleOr("Z", z));
        deltaMovement = new Vec3(in.getDoubleOr("MotionX", 0), in.getDoubleOr("MotionY", 0), in.getDoubleOr("MotionZ", 0));
        setYRot(in.getFloatOr("Yaw", yRot)); setXRot(in.getFloatOr("Pitch", xRot)); fallDistance = in.getFloatOr("FallDistance", 0);
        remainingFireTicks = in.getIntOr("Fire", 0); ticksFrozen = in.getIntOr("TicksFrozen", 0);
        onGround = in.getBooleanOr("OnGround", false); invulnerable = in.getBooleanOr("Invulnerable", false); noGravity = in.getBooleanOr("NoGravity", false);
        in.getString("UUID").ifPresent(u -> uuid = UUID.fromString(u));
        tags.clear();
        in.getString("Tags").ifPresent(t -> tags.addAll(Arrays.asList(t.split("\n"))));
        readAdditionalSaveData(in);
    }

    @Override
    public String toString() { return getClass().getSimpleName() + "/" + id + String.format("(%.2f, %.2f, %.2f)", x, y, z); }

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }
}
