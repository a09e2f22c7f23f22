/*
 * A lava boss mob that picks attacks by weighted chance and runs each one as a tick-driven state
 * keyed by the inherited attackType and attackTicks, with its own fire, leap and dive cooldowns
 * counting down between attacks. The dive chain runs through a 2x2 lava pool: chooseAttack or
 * forceAttack finds it, startDive stores it in lavaTarget, and tickDive leaps there. submerge then
 * hides the mob and makes it invulnerable, the SUBMERGED case pins it below the surface, and
 * emerge launches it at the target for tickEmerge to glide, hit and end in EMERGE_SLAM.
 * launchToward sets a ballistic velocity and steerToward re-aims it each airborne tick; both use
 * flightDest. Saving keeps the pool while submerged, loading always surfaces the mob, and natural
 * spawns need an underground, sky-less spot near lava.
 */
package com.syverex.firebringer.entity;

import com.geckolib.animation.RawAnimation;
import com.syverex.firebringer.BringerConfig;
import com.syverex.firebringer.Firebringer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Molten lava elemental boss. Favours claws and fire breath, leaps in to close
 * the gap, and can sink into a nearby lava pool, become invulnerable while
 * submerged, then burst out and leap at its target.
 */
public class FirebringerEntity extends BringerEntity {

    /**
     * Values stored in attackType; tickSpecialAttack ends any other value at once, and
     * attackAnimation gives any other value ROAR_ANIM.
     */
    public static final int CLAW = 1, FIRE = 3, LEAP = 5, LEAP_SLAM = 6,
            DIVE = 7, SUBMERGED = 8, EMERGE = 9, EMERGE_SLAM = 10;

    /**
     * Lengths in ticks: claw ends at 28, fire breath at 48, both slams at 22, and the submerged
     * wait at 60.
     */
    private static final int CLAW_TICKS = 28;
    private static final int FIRE_TICKS = 48;
    private static final int SLAM_TICKS = 22;
    private static final int SUBMERGE_TICKS = 60;

    private static final RawAnimation IDLE =
            RawAnimation.begin().thenLoop("animation.firebringer.idle");
    private static final RawAnimation WALK =
            RawAnimation.begin().thenLoop("animation.firebringer.walk");
    private static final RawAnimation RUN =
            RawAnimation.begin().thenLoop("animation.firebringer.run");
    private static final RawAnimation CLAW_ANIM =
            RawAnimation.begin().thenPlay("animation.firebringer.claw_combo");
    private static final RawAnimation FIRE_ANIM =
            RawAnimation.begin().thenPlay("animation.firebringer.fire_breath");
    private static final RawAnimation ROAR_ANIM =
            RawAnimation.begin().thenPlay("animation.firebringer.roar");
    /**
     * Leap, dive, lava leap and death hold their last frame, since those states end on landing,
     * submerging or dying rather than when the clip runs out.
     */
    private static final RawAnimation LEAP_ANIM =
            RawAnimation.begin().thenPlayAndHold("animation.firebringer.leap");
    private static final RawAnimation TAIL_SLAM_ANIM =
            RawAnimation.begin().thenPlay("animation.firebringer.tail_slam");
    private static final RawAnimation DIVE_ANIM =
            RawAnimation.begin().thenPlayAndHold("animation.firebringer.dive");
    private static final RawAnimation LAVA_LEAP_ANIM =
            RawAnimation.begin().thenPlayAndHold("animation.firebringer.lava_leap");
    private static final RawAnimation LAND_SLAM_ANIM =
            RawAnimation.begin().thenPlay("animation.firebringer.land_slam");
    private static final RawAnimation DEATH_ANIM =
            RawAnimation.begin().thenPlayAndHold("animation.firebringer.death");

    /**
     * Ticks until each attack may be chosen again; tickCooldowns lowers them to zero, and zero
     * means ready. The start values delay the first fire, leap and dive after spawning.
     */
    int fireCooldown = 20, leapCooldown = 40, diveCooldown = 160;
    /**
     * Min-x, min-z corner of the chosen 2x2 lava surface; lavaCenter turns it into the point
     * shared by all four blocks.
     */
    private BlockPos lavaTarget;
    /**
     * Landing point set by the leap, dive and emerge launches and re-aimed at by steerToward on
     * each later airborne tick.
     */
    private Vec3 flightDest;
    /**
     * Entity ids already struck during the current emerge glide, so each one is hit at most once;
     * emerge clears it.
     */
    private final Set<Integer> glideHit = new HashSet<>();

    public FirebringerEntity(EntityType<? extends FirebringerEntity> type, Level level) {
        super(type, level);
        // Zero fire cost lets paths cross fire freely, while the lava malus of 8 allows routes
        // through lava but makes them costly.
        setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 0.0F);
        setPathfindingMalus(PathType.FIRE, 0.0F);
        setPathfindingMalus(PathType.LAVA, 8.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 150.0D)
                .add(Attributes.ARMOR, 12.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.ATTACK_KNOCKBACK, 1.5D)
                .add(Attributes.MOVEMENT_SPEED, 0.26D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.FOLLOW_RANGE, 40.0D)
                .add(Attributes.STEP_HEIGHT, 1.5D)
                .add(Attributes.SAFE_FALL_DISTANCE, 8.0D);
    }

    /** Hidden inside the lava pool: invisible, invulnerable and immovable. */
    public boolean isSubmerged() {
        return attackType == SUBMERGED;
    }

    @Override
    protected void startAttack(int type) {
        super.startAttack(type);
        // The rumble warns of the breath before any flame appears at tick 12.
        if (type == FIRE) playSound(Firebringer.ROAR_RUMBLE.get(), 2.5F, 1.0F);
    }

    @Override
    protected void finishAttack(int cooldown) {
        super.finishAttack(cooldown);
        // Never stay hidden or floating once an attack ends
        if (isInvisible() || isNoGravity()) surface();
    }

    @Override
    protected boolean movesItself(int type) {
        // These three states set their own velocity through launchToward and steerToward.
        return type == LEAP || type == DIVE || type == EMERGE;
    }

    @Override
    protected boolean isHiddenState(int type) {
        return type == SUBMERGED;
    }

    @Override
    protected void tickCooldowns() {
        // Each counter stops at zero rather than going negative.
        if (fireCooldown > 0) fireCooldown--;
        if (leapCooldown > 0) leapCooldown--;
        if (diveCooldown > 0) diveCooldown--;
    }

    @Override
    boolean chooseAttack(LivingEntity target, double dist, boolean melee, boolean sees) {
        // Weights are relative chances; wChase adds no attack but makes returning false (keep
        // chasing) likelier. In melee with fire and dive ready, total is 7 + 1.5 + 0.8 = 9.3, so r
        // below 7 picks claw, below 8.5 fire, else dive, and wChase is 0 so some attack always
        // starts.
        float wClaw = 0, wLeap = 0, wFire = 0, wDive = 0, wChase = 0;
        if (melee && sees) {
            wClaw = 7.0F;
            if (fireCooldown <= 0) wFire = 1.5F;
            if (diveCooldown <= 0) wDive = 0.8F;
        } else if (sees && dist <= 18.0) {
            wChase = 4.0F;
            if (dist >= 5.0 && leapCooldown <= 0) wLeap = 2.0F;
            if (dist <= 14.0 && fireCooldown <= 0) wFire = 2.0F;
            if (diveCooldown <= 0) wDive = 1.2F;
        } else {
            // Out of sight or far away: press in, or sink into a lava pool nearby
            wChase = 4.0F;
            if (dist <= 32.0 && diveCooldown <= 0) wDive = 1.0F;
        }
        BlockPos lava = null;
        // The lava scan covers 28 x 28 x 8 = 6272 positions, so it runs only when a dive could be
        // chosen; with no pool the dive weight drops to 0 and its share passes to the other
        // choices.
        if (wDive > 0) {
            lava = findNearbyLava();
            if (lava == null) wDive = 0;
        }

        float total = wClaw + wLeap + wFire + wDive + wChase;
        if (total <= 0) return false;
        float r = getRandom().nextFloat() * total;
        if ((r -= wClaw) < 0) startAttack(CLAW);
        else if ((r -= wLeap) < 0) startAttack(LEAP);
        else if ((r -= wFire) < 0) startAttack(FIRE);
        else if ((r -= wDive) < 0) startDive(lava);
        else return false;
        return true;
    }

    @Override
    protected void tickSpecialAttack(LivingEntity target, boolean alive) {
        switch (attackType) {
            case CLAW -> tickClaw(target, alive);
            case FIRE -> {
                // Fire is emitted on ticks 12 through 38, 27 ticks in all; breatheFire itself
                // deals damage only on every fourth of them.
                if (attackTicks >= 12 && attackTicks <= 38) breatheFire();
                if (attackTicks >= FIRE_TICKS) {
                    // Next breath allowed after 140 to 219 ticks.
                    fireCooldown = 140 + random.nextInt(80);
                    finishAttack(15);
                }
            }
            case LEAP -> {
                // Glide to a landing spot just short of the target
                if (attackTicks == 7) {
                    Vec3 aim = alive ? target.position() : position()
                            .add(Vec3.directionFromRotation(0, getYRot()).scale(10.0));
                    Vec3 to = aim.subtract(position()).multiply(1, 0, 1);
                    double d = Math.max(to.length(), 0.01);
                    double lead = 3.5;
                    // The landing stops 3.5 blocks short of the aim along the horizontal line,
                    // keeping the aim's height. Example: a target 11.5 blocks away gives a spot 8
                    // blocks toward it, while a horizontal distance of 4 or less gives the mob's
                    // own position, a jump in place.
                    flightDest = d > lead + 0.5 ? aim.subtract(to.scale(lead / d)) : position();
                    launchToward(flightDest, 0.95);
                    playSound(SoundEvents.RAVAGER_ATTACK, 2.0F, 0.6F);
                    playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0F, 0.5F);
                }
                if (attackTicks > 7 && flightDest != null && !onGround()) {
                    steerToward(flightDest);
                }
                // Tail slam on landing, or on a safety timeout
                if ((attackTicks > 12 && onGround()) || attackTicks > 70) {
                    startAttack(LEAP_SLAM);
                    Vec3 face = alive
                            ? target.position().subtract(position()).multiply(1, 0, 1)
                            : Vec3.directionFromRotation(0, getYRot());
                    // The slam lands 3 blocks toward the target or facing; if the horizontal
                    // direction is near zero, as with a target straight above, it lands on the
                    // mob's own spot.
                    Vec3 tail = position().add(face.lengthSqr() > 0.01
                            ? face.normalize().scale(3.0) : Vec3.ZERO);
                    impactAt(tail, 4.5, 14.0F, 2.0, false);
                }
            }
            case LEAP_SLAM -> {
                if (attackTicks >= SLAM_TICKS) {
                    // Next leap allowed after 120 to 179 ticks.
                    leapCooldown = 120 + random.nextInt(60);
                    finishAttack(15);
                }
            }
            case DIVE -> tickDive();
            case SUBMERGED -> {
                // Falls back to the current block when no pool is stored.
                BlockPos lava = lavaTarget != null ? lavaTarget : blockPosition();
                Vec3 c = lavaCenter(lava);
                // Pinned deep inside the lava, invisible, with no physics
                setDeltaMovement(Vec3.ZERO);
                // Reset every tick to 3 blocks below the pool's block layer, so nothing moves it
                // while hidden.
                setPos(c.x, c.y - 3.0, c.z);
                if (level() instanceof ServerLevel s) {
                    s.sendParticles(ParticleTypes.LAVA, c.x, c.y + 1.0, c.z,
                            2, 0.9, 0.1, 0.9, 0.0D);
                    // Bubbling effects come every 3, 7 and 20 ticks, on top of lava particles
                    // every tick.
                    if (attackTicks % 3 == 0) {
                        s.sendParticles(ParticleTypes.SMOKE, c.x, c.y + 1.0, c.z,
                                4, 0.8, 0.1, 0.8, 0.01D);
                    }
                    if (attackTicks % 7 == 0) {
                        level().playSound(null, lava, SoundEvents.LAVA_POP, getSoundSource(),
                                1.5F, 0.6F);
                    }
                    if (attackTicks % 20 == 0) {
                        level().playSound(null, lava, SoundEvents.LAVA_AMBIENT, getSoundSource(),
                                1.5F, 0.6F);
                    }
                }
                // With a dead target emerge gets null and leaps 10 blocks ahead instead.
                if (attackTicks >= SUBMERGE_TICKS) emerge(alive ? target : null, lava);
            }
            case EMERGE -> tickEmerge();
            case EMERGE_SLAM -> {
                if (attackTicks >= SLAM_TICKS) {
                    // The full dive cycle waits 400 to 599 ticks before another dive.
                    diveCooldown = 400 + random.nextInt(200);
                    finishAttack(20);
                }
            }
            // An unknown type ends at once with no cooldown.
            default -> finishAttack(0);
        }
    }

    private void tickClaw(LivingEntity target, boolean alive) {
        int t = attackTicks;
        // Two single-target swipes on ticks 5 and 11, each needing the target within reach plus
        // 1.5; the fling applies only when damage lands, but the sound plays either way.
        if ((t == 5 || t == 11) && alive && inMeleeReach(target, 1.5)) {
            if (doHurtTarget((ServerLevel) level(), target)) {
                fling(target, 0.9, 0.25, getX(), getZ());
            }
            playSound(SoundEvents.PLAYER_ATTACK_STRONG, 1.5F, 0.6F);
        }
        if (t == 17) {
            // The final blow on tick 17 hits everyone within 3 blocks of a point 2.6 blocks ahead,
            // for 1.3 times attack damage (12 base gives 15.6).
            Vec3 front = position().add(Vec3.directionFromRotation(0, getYRot()).scale(2.6));
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3F;
            for (LivingEntity e : victims(front, 3.0)) {
                if (strike(e, damage)) fling(e, 1.3, 0.45, getX(), getZ());
            }
            groundBurst(front, 2.5, false);
            playSound(SoundEvents.MACE_SMASH_GROUND, 2.0F, 0.6F);
        }
        if (t >= CLAW_TICKS) finishAttack(16);
    }

    // === Lava sinking ===

    private boolean isLavaSurface(BlockPos p) {
        // A lava block with lava above it is not a surface, so only the top layer of a pool
        // counts.
        return level().getFluidState(p).is(FluidTags.LAVA)
                && level().getBlockState(p.above()).isAir();
    }

    /** Finds a 2x2 surface of lava near the boss, preferring large lakes close by. */
    @Nullable
    BlockPos findNearbyLava() {
        BlockPos origin = blockPosition();
        BlockPos best = null;
        double bestD = Double.MAX_VALUE;
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
        // x and z start one lower than they end because the 2x2 reaches +1 east and south, so the
        // covered blocks span -14 to 14.
        for (int dx = -14; dx <= 13; dx++) {
            for (int dz = -14; dz <= 13; dz++) {
                for (int dy = -4; dy <= 3; dy++) {
                    p.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);
                    if (!isLavaSurface(p) || !isLavaSurface(p.east())
                            || !isLavaSurface(p.south()) || !isLavaSurface(p.east().south())) {
                        continue;
                    }
                    // Counts surface lava in the 4x4 ring around and including the 2x2, so it runs
                    // from 4 to 16.
                    int around = 0;
                    for (int ax = -1; ax <= 2; ax++) {
                        for (int az = -1; az <= 2; az++) {
                            if (isLavaSurface(p.offset(ax, 0, az))) around++;
                        }
                    }
                    // Score is squared distance minus 6 per surface tile. Example: a full 4x4 pool
                    // 5 blocks away scores 25 - 96 = -71 and beats a bare 2x2 just 2 blocks away
                    // at 4 - 24 = -20; on a tie the first one found stays.
                    double d = dx * dx + dz * dz + dy * dy - around * 6.0;
                    if (d < bestD) {
                        bestD = d;
                        best = p.immutable();
                    }
                }
            }
        }
        return best;
    }

    private Vec3 lavaCenter(BlockPos corner) {
        return new Vec3(corner.getX() + 1.0, corner.getY(), corner.getZ() + 1.0);
    }

    /** Runs a specific attack by name on demand. */
    @Override
    public boolean forceAttack(String name, @Nullable LivingEntity fallbackTarget) {
        // Refuses while another attack runs or while dying; the fallback target is used only when
        // there is no current target.
        if (isAttacking() || isDeadOrDying()) return false;
        if (getTarget() == null && fallbackTarget != null) setTarget(fallbackTarget);
        switch (name) {
            case "claw" -> startAttack(CLAW);
            case "fire" -> startAttack(FIRE);
            case "leap" -> startAttack(LEAP);
            case "dive" -> {
                BlockPos lava = findNearbyLava();
                // A forced dive fails when no pool is in range, with no state changed.
                if (lava == null) return false;
                startDive(lava);
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    // === Dive into the lava pool ===

    void startDive(BlockPos lava) {
        lavaTarget = lava;
        startAttack(DIVE);
    }

    private void tickDive() {
        // Leap toward the lava pool
        if (attackTicks == 5 && lavaTarget != null) {
            flightDest = lavaCenter(lavaTarget);
            launchToward(flightDest, 0.8);
            playSound(SoundEvents.RAVAGER_ROAR, 1.5F, 0.8F);
        }
        if (attackTicks > 5 && flightDest != null && !onGround()) {
            steerToward(flightDest);
        }
        // True when within 2.5 blocks (6.25 is 2.5 squared) of the pool center horizontally and no
        // more than 1.6 above the pool's block layer.
        boolean overLava = lavaTarget != null
                && position().subtract(lavaCenter(lavaTarget)).horizontalDistanceSqr() < 6.25
                && getY() <= lavaTarget.getY() + 1.6;
        // Any of three checks submerges it: touching lava, hovering over the pool, or standing
        // within 3.5 blocks of it (12.25 is 3.5 squared). The tick-8 floor keeps the pre-launch
        // ticks from counting.
        if (attackTicks > 8 && (isInLava() || overLava
                || (onGround() && lavaTarget != null && position().subtract(
                        lavaCenter(lavaTarget)).horizontalDistanceSqr() < 12.25))) {
            submerge();
            return;
        }
        if (attackTicks > 50) {
            // Couldn't reach the lava: peel off instead
            diveCooldown = 200;
            finishAttack(10);
        }
    }

    private void submerge() {
        BlockPos lava = lavaTarget != null ? lavaTarget : blockPosition();
        // The flags set next are cleared by surface(), which runs on emerge, on finishAttack when
        // invisible or floating, on load and on death.
        startAttack(SUBMERGED);
        setInvisible(true);
        setPermanentlyInvulnerable(true);
        setNoGravity(true);
        setDeltaMovement(Vec3.ZERO);
        Vec3 c = lavaCenter(lava);
        setPos(c.x, c.y - 3.0, c.z);
        playSound(SoundEvents.BUCKET_EMPTY_LAVA, 3.0F, 0.6F);
        if (level() instanceof ServerLevel s) {
            s.sendParticles(ParticleTypes.LAVA, c.x, c.y + 1.0, c.z, 40, 1.2, 0.3, 1.2, 0.0D);
            s.sendParticles(ParticleTypes.LARGE_SMOKE, c.x, c.y + 1.2, c.z, 20, 1.0, 0.4, 1.0, 0.02D);
        }
    }

    private void emerge(@Nullable LivingEntity target, BlockPos lava) {
        surface();
        Vec3 c = lavaCenter(lava);
        // Starts just above the pool's block layer at its center, then launches from there.
        setPos(c.x, c.y + 0.3, c.z);
        startAttack(EMERGE);
        glideHit.clear();
        Vec3 dest = target != null ? target.position()
                : position().add(Vec3.directionFromRotation(0, getYRot()).scale(10.0));
        if (target != null) lookAt(target, 360F, 30F);
        flightDest = dest;
        // The vertical speed of 1.05 is the highest launch here, giving the longest arc.
        launchToward(dest, 1.05);
        playSound(SoundEvents.BUCKET_EMPTY_LAVA, 3.0F, 0.5F);
        playSound(Firebringer.ROAR_RUMBLE.get(), 3.0F, 1.0F);
        if (level() instanceof ServerLevel s) {
            s.sendParticles(ParticleTypes.LAVA, getX(), getY() + 1.0, getZ(),
                    50, 1.4, 0.5, 1.4, 0.0D);
            s.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.5, getZ(),
                    50, 1.2, 1.0, 1.2, 0.08D);
        }
    }

    private void surface() {
        setInvisible(false);
        setPermanentlyInvulnerable(false);
        setNoGravity(false);
    }

    private void tickEmerge() {
        // The glide keeps re-aiming at a fixed destination; it does not follow a moving target.
        if (flightDest != null && !onGround()) steerToward(flightDest);
        if (level() instanceof ServerLevel s) {
            s.sendParticles(ParticleTypes.FLAME, getX(), getY() + 1.5, getZ(),
                    6, 0.8, 0.8, 0.8, 0.02D);
            s.sendParticles(ParticleTypes.FALLING_LAVA, getX(), getY() + 1.0, getZ(),
                    3, 0.8, 0.6, 0.8, 0.0D);
        }
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(1.0),
                e -> e != this && e.isAlive() && !(e instanceof BringerEntity)
                        && !glideHit.contains(e.getId()))) {
            // Recorded before striking, so an entity the strike does not harm still gets only one
            // try this glide.
            glideHit.add(e.getId());
            if (strike(e, 10.0F)) {
                e.igniteForSeconds(4.0F);
                fling(e, 1.3, 0.4, getX(), getZ());
            }
        }
        // The tick-5 floor skips the first ticks after launch, and tick 70 caps the glide if it
        // never lands; the slam ignites everyone it hits.
        if ((attackTicks > 5 && onGround()) || attackTicks > 70) {
            startAttack(EMERGE_SLAM);
            impactAt(position(), 5.5, 16.0F, 2.2, true);
        }
    }

    /** Ballistic launch that lands at dest, arriving downward. */
    private void launchToward(Vec3 dest, double vy) {
        Vec3 from = position();
        double dx = dest.x - from.x, dz = dest.z - from.z;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Simulate the fall to learn the airtime for this vertical speed
        double dy = dest.y - from.y;
        // Vertical steps use gravity 0.08 and a drag of 0.98 per tick. The loop counts ticks until
        // the mob is falling and at or below the target height, capped at 80.
        double y = 0, v = vy;
        int ticks = 0;
        while (ticks < 80) {
            y += v;
            v = (v - 0.08D) * 0.98D;
            ticks++;
            if (v < 0.0D && y <= dy) break;
        }
        // Friction of the block underfoot times 0.91 is the horizontal slow-down for the first
        // tick after launch, since the mob starts on the ground.
        float ground = level().getBlockState(getBlockPosBelowThatAffectsMyMovement())
                .getBlock().getFriction() * 0.91F;
        // Total horizontal distance per unit of launch speed: one full tick, then ground, ground
        // times 0.91 and so on for the remaining ticks. Example: friction 0.6 gives ground 0.546,
        // and 20 ticks give 1 + 0.546 * (1 - 0.91^19) / 0.09, about 6.06, so 12 blocks need about
        // 1.98 per tick.
        double travel = (1.0D + ground * (1.0D - Math.pow(0.91D, ticks - 1)) / 0.09D);
        // Under 0.1 blocks of horizontal distance the launch is straight up, and the speed never
        // exceeds 3.6 per tick.
        double vh = horiz < 0.1 ? 0.0 : Math.min(horiz / Math.max(travel, 1.0), 3.6);
        setDeltaMovement(horiz < 0.1 ? 0.0 : dx / horiz * vh, vy,
                horiz < 0.1 ? 0.0 : dz / horiz * vh);
        needsSync = true;
        if (horiz > 0.1) {
            // atan2 gives the angle from +x; subtracting 90 converts it to Minecraft yaw, where 0
            // faces +z.
            setYRot((float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F);
            yBodyRot = getYRot();
        }
    }

    /** Per-tick mid-air aim: drift horizontal velocity toward the destination. */
    private void steerToward(Vec3 dest) {
        Vec3 pos = position(), v = getDeltaMovement();
        double dy = dest.y - pos.y;
        // Airtime under the current vertical velocity
        double y = 0, vy = v.y;
        int ticks = 0;
        while (ticks < 60) {
            y += vy;
            vy = (vy - 0.08D) * 0.98D;
            ticks++;
            if (vy < 0.0D && y <= dy) break;
        }
        // Sum of 0.91^k for the remaining airborne ticks. Example: 10 ticks give about 6.79, so 5
        // blocks still to go need about 0.74 per tick.
        double travel = (1.0D - Math.pow(0.91D, ticks)) / 0.09D;
        double nx = (dest.x - pos.x) / travel;
        double nz = (dest.z - pos.z) / travel;
        double cap = 3.6;
        double sp = Math.sqrt(nx * nx + nz * nz);
        if (sp > cap) {
            nx *= cap / sp;
            nz *= cap / sp;
        }
        // Only horizontal speed is replaced; the vertical speed is kept so the arc is unchanged.
        setDeltaMovement(nx, v.y, nz);
        needsSync = true;
    }

    /** Lava spatter added to every ground burst. */
    @Override
    protected void groundBurstExtra(ServerLevel server, Vec3 center, double radius) {
        // The spread scales with the burst radius, 0.4 times it on each horizontal axis.
        server.sendParticles(ParticleTypes.LAVA, center.x, center.y + 0.5, center.z,
                30, radius * 0.4, 0.3, radius * 0.4, 0.0D);
    }

    /** Area slam around center, weaker toward the edge; lavaTrail also ignites those hit. */
    private void impactAt(Vec3 center, double radius, float damage, double knock, boolean lavaTrail) {
        for (LivingEntity e : victims(center, radius)) {
            double d = e.position().subtract(center).horizontalDistance();
            // Damage falls linearly to 55% at the radius. Example: 14 damage, radius 4.5, a victim
            // 2.25 blocks out takes 14 * 0.775 = 10.85.
            float dmg = damage * (float) (1.0 - 0.45 * d / radius);
            if (strike(e, dmg)) {
                // Knockback points away from the impact center, at 0.8 times the given strength.
                fling(e, knock * 0.8, 0.55, center.x, center.z);
                if (lavaTrail) e.igniteForSeconds(4.0F);
            }
        }
        groundBurst(center, radius, lavaTrail);
        playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 3.0F, 0.6F);
        playSound(SoundEvents.GENERIC_EXPLODE.value(), 1.5F, 0.6F);
    }

    @Override
    protected void roarSounds() {
        playSound(Firebringer.ROAR.get(), 5.0F, 1.0F);
        playSound(Firebringer.ROAR_RUMBLE.get(), 4.0F, 1.0F);
    }

    @Override
    protected void roarParticles(ServerLevel server, Vec3 mouth) {
        server.sendParticles(ParticleTypes.FLAME, mouth.x, mouth.y, mouth.z,
                60, 0.4, 0.4, 0.4, 0.35D);
        server.sendParticles(ParticleTypes.LAVA, getX(), getY() + 2.5, getZ(),
                20, 1.2, 1.0, 1.2, 0.0D);
    }

    @Override
    protected void roarShockwave(int step) {
        if (!(level() instanceof ServerLevel server)) return;
        // Each step widens the ring by 0.55 blocks from 1.5, and the angle offset rotates it 0.1
        // rad per step.
        double radius = 1.5 + step * 0.55;
        int points = 28;
        BlockParticleOption dust = new BlockParticleOption(
                ParticleTypes.DUST_PILLAR, Blocks.MAGMA_BLOCK.defaultBlockState());
        for (int i = 0; i < points; i++) {
            double a = 2 * Math.PI * i / points + step * 0.1;
            double x = getX() + Math.cos(a) * radius, z = getZ() + Math.sin(a) * radius;
            // With a count of 0 the offset is used as the particle's direction and the last value
            // as its speed, so flames shoot outward from the ring.
            server.sendParticles(ParticleTypes.FLAME, x, getY() + 0.3, z, 0,
                    Math.cos(a), 0.05, Math.sin(a), 0.25D);
            if (i % 2 == 0) {
                server.sendParticles(dust, x, getY() + 0.1, z, 1, 0.1, 0.0, 0.1, 0.0D);
            }
            if (i % 4 == 0) {
                server.sendParticles(ParticleTypes.LARGE_SMOKE, x, getY() + 0.6, z, 1, 0.1, 0.2, 0.1, 0.02D);
            }
        }
    }

    /** Continuous cone of fire ahead; damages and ignites those caught in it. */
    private void breatheFire() {
        if (!(level() instanceof ServerLevel server)) return;
        Vec3 mouth = mouthPosition();
        // Pitch is clamped to -20..35, then tilted 12 degrees further down, since positive pitch
        // faces downward.
        Vec3 dir = Vec3.directionFromRotation(
                Mth.clamp(getXRot(), -20, 35) + 12.0F, getYRot());
        if (attackTicks % 5 == 0) {
            playSound(Firebringer.FIRE_BREATH.get(), 2.5F,
                    0.9F + random.nextFloat() * 0.2F);
        }
        if (attackTicks == 12) playSound(Firebringer.FIRE_START.get(), 3.0F, 1.0F);
        for (int i = 0; i < 18; i++) {
            Vec3 v = dir.add((random.nextDouble() - 0.5) * 0.45,
                    (random.nextDouble() - 0.5) * 0.3,
                    (random.nextDouble() - 0.5) * 0.45).normalize();
            double speed = 0.55 + random.nextDouble() * 0.5;
            // Of the 18 jittered flames each tick, the ones at i = 0, 6 and 12 use the soul fire
            // particle.
            server.sendParticles(i % 6 == 0 ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.FLAME,
                    mouth.x, mouth.y, mouth.z, 0, v.x, v.y, v.z, speed);
        }
        server.sendParticles(ParticleTypes.LARGE_SMOKE, mouth.x, mouth.y, mouth.z,
                3, 0.3, 0.2, 0.3, 0.05D);
        if (attackTicks % 3 == 0) {
            server.sendParticles(ParticleTypes.LAVA, mouth.x, mouth.y, mouth.z, 2, 0.2, 0.1, 0.2, 0.1D);
        }
        // Damage check every 4 ticks
        if (attackTicks % 4 != 0) return;
        // Hits need to be within 10 blocks of the mouth and within 32 degrees of the aim, about
        // 0.848 as a cosine. Candidates are gathered around the body's box, not the mouth.
        double range = 10.0, halfAngle = 32.0;
        double cosHalf = Math.cos(Math.toRadians(halfAngle));
        for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                getBoundingBox().inflate(range),
                en -> en != this && en.isAlive() && !(en instanceof BringerEntity))) {
            Vec3 to = e.getBoundingBox().getCenter().subtract(mouth);
            double dist = to.length();
            if (dist > range || dist <= 0.01 || to.normalize().dot(dir) < cosHalf) continue;
            if (!hasLineOfSight(e)) continue;
            // Burning is applied to everyone in the cone whether or not the strike lands.
            if (strike(e, 4.0F)) fling(e, 0.3, 0.05, mouth.x, mouth.z);
            e.igniteForSeconds(8.0F);
        }
    }

    @Override
    protected void ambientParticles() {
        double r = getBbWidth() * 0.6;
        // Emitted through the level directly, one particle per call, lava one time in five and a
        // small flame otherwise.
        level().addParticle(random.nextInt(5) == 0 ? ParticleTypes.LAVA : ParticleTypes.SMALL_FLAME,
                getX() + (random.nextDouble() - 0.5) * r * 2,
                getY() + 1.0 + random.nextDouble() * 2.6,
                getZ() + (random.nextDouble() - 0.5) * r * 2,
                0, 0.02, 0);
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel serverLevel, DamageSource source) {
        // Invulnerable for the whole dive and submerged wait, except to damage tagged to bypass
        // invulnerability.
        if ((attackType == DIVE || attackType == SUBMERGED)
                && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) {
            return true;
        }
        // Immune to fire and lava
        if (source.is(DamageTypeTags.IS_FIRE) || source.is(DamageTypes.LAVA)
                || source.is(DamageTypes.HOT_FLOOR) || source.is(DamageTypes.IN_FIRE)
                || source.is(DamageTypes.ON_FIRE) || source.is(DamageTypes.CAMPFIRE)) {
            return true;
        }
        return super.isInvulnerableTo(serverLevel, source);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        // The pool is saved only while submerged.
        if (attackType == SUBMERGED && lavaTarget != null) {
            tag.putIntArray("LavaPool", new int[]{
                    lavaTarget.getX(), lavaTarget.getY(), lavaTarget.getZ()});
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Loading always clears the hidden, invulnerable and floating flags; a saved pool puts the
        // mob 1 block above its center, and lavaTarget is not restored.
        surface();
        tag.getIntArray("LavaPool").filter(a -> a.length == 3).ifPresent(a -> {
            Vec3 c = lavaCenter(new BlockPos(a[0], a[1], a[2]));
            setPos(c.x, c.y + 1.0, c.z);
        });
    }

    public static boolean checkFirebringerSpawnRules(EntityType<FirebringerEntity> type,
                                                     ServerLevelAccessor level, EntitySpawnReason reason,
                                                     BlockPos pos, RandomSource random) {
        // Natural and chunk-generation spawns need all of these: y below 0, no sky view, a roll
        // under the configured chance, lava within 8 blocks across and 3 up or down, and no other
        // BringerEntity within the spacing distance. Other spawn reasons go straight to the
        // monster rules.
        if (reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION) {
            if (pos.getY() >= 0 || level.canSeeSky(pos)
                    || random.nextDouble() >= BringerConfig.BOSS_CAVE_SPAWN_CHANCE.get()) {
                return false;
            }
            boolean lava = BlockPos.betweenClosedStream(pos.offset(-8, -3, -8), pos.offset(8, 3, 8))
                    .anyMatch(p -> level.getFluidState(p).is(FluidTags.LAVA));
            if (!lava) return false;
            if (!level.getEntitiesOfClass(BringerEntity.class,
                    new AABB(pos).inflate(BringerConfig.BOSS_SPAWN_SPACING.get())).isEmpty()) {
                return false;
            }
        }
        return Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
    }

    // === Death cinematic ===

    @Override
    public void die(DamageSource source) {
        // Clears the hidden state first so a mob that dies while floating or invisible plays its
        // death visibly.
        surface();
        super.die(source);
    }

    @Override
    protected void deathEffects(ServerLevel server, int time) {
        // One extra death sound at time 38, plus small flames every 5 ticks.
        if (time == 38) playSound(SoundEvents.BLAZE_DEATH, 2.0F, 0.5F);
        if (time % 5 == 0) {
            server.sendParticles(ParticleTypes.SMALL_FLAME, getX(), getY() + 0.8, getZ(),
                    6, 1.4, 0.6, 1.4, 0.01D);
        }
    }

    @Override
    protected void deathFinale(ServerLevel server) {
        server.sendParticles(ParticleTypes.LARGE_SMOKE, getX(), getY() + 1.0, getZ(),
                60, 1.6, 0.8, 1.6, 0.03D);
        server.sendParticles(ParticleTypes.LAVA, getX(), getY() + 0.8, getZ(),
                25, 1.4, 0.4, 1.4, 0.0D);
        server.sendParticles(ParticleTypes.FLAME, getX(), getY() + 0.8, getZ(),
                40, 1.4, 0.6, 1.4, 0.06D);
        playSound(SoundEvents.FIRE_EXTINGUISH, 2.0F, 0.6F);
    }

    // === Elementalism and animation ===

    @Override
    public boolean isSensitiveToWater() {
        // Vanilla living-entity logic hurts entities reporting true here while they are in water
        // or rain.
        return true;
    }

    @Nullable
    @Override
    protected SoundEvent getAmbientSound() {
        // Silent while hidden in the lava.
        return isSubmerged() ? null : Firebringer.AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.RAVAGER_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.RAVAGER_DEATH;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.RAVAGER_STEP, 0.8F, 0.7F);
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * 0.7F;
    }

    @Override
    protected RawAnimation idleAnimation() {
        return IDLE;
    }

    @Override
    protected RawAnimation walkAnimation() {
        return WALK;
    }

    @Override
    protected RawAnimation runAnimation() {
        return RUN;
    }

    @Override
    protected RawAnimation deathAnimation() {
        return DEATH_ANIM;
    }

    @Override
    protected RawAnimation attackAnimation(int type) {
        return switch (type) {
            case CLAW -> CLAW_ANIM;
            case FIRE -> FIRE_ANIM;
            case LEAP -> LEAP_ANIM;
            case LEAP_SLAM -> TAIL_SLAM_ANIM;
            case DIVE -> DIVE_ANIM;
            case EMERGE -> LAVA_LEAP_ANIM;
            case EMERGE_SLAM -> LAND_SLAM_ANIM;
            // SUBMERGED and any unlisted type, such as a roar, fall through to the roar clip.
            default -> ROAR_ANIM;
        };
    }
}
