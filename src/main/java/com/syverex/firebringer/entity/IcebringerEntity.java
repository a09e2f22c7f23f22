/*
 * Runs a water-themed boss whose attacks are scripted by tick counters from the base class.
 * chooseAttack weighs four attacks and a chase option by distance, line of sight and three
 * cooldowns, then calls startAttack. Each tick, tickSpecialAttack dispatches on attackType to a
 * routine that keys its effects to attackTicks. When attackTicks reaches that attack's length, the
 * routine resets its cooldown and calls finishAttack. Beam aim (beamDir) and eruption spike state
 * persist in fields between ticks: startAttack clears beamDir, and eruption tick 14 sets the spike
 * fields. The remaining overrides supply particles, sounds, animations, water immunities and a
 * cave spawn rule.
 */
package com.syverex.firebringer.entity;

import com.geckolib.animation.RawAnimation;
import com.syverex.firebringer.BringerConfig;
import com.syverex.firebringer.Firebringer;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The Icebringer: a water-themed boss built on the shared Bringer state
 * machine and animation set.
 *
 * <ul>
 * <li><b>Rake</b> (melee) - two claw strikes, then a sweeping wave of water;
 * soaks whatever it hits.</li>
 * <li><b>Glacial Beam</b> (melee/mid) - a tracking water jet; steady damage,
 * push along the jet + Slowness. CD 6-9 s.</li>
 * <li><b>Prismatic Eruption</b> (mid/far) - a ring of crystal spikes at close
 * range or a spike line from distance; launches + Slowness. CD 5-8 s.</li>
 * <li><b>Maelstrom</b> (signature) - a whirlpool drags everything nearby in,
 * then finishes with a crushing burst. CD 13-19 s.</li>
 * </ul>
 *
 * <p>
 * Immune to drowning/freezing, moves freely through water.
 * </p>
 */
public class IcebringerEntity extends BringerEntity {
    /**
     * Attack ids passed to startAttack and read back as attackType; MAELSTROM is 5, so no attack
     * here uses 4, and any id outside these four finishes at once in tickSpecialAttack and maps to
     * the roar in attackAnimation.
     */
    public static final int RAKE = 1;
    public static final int BEAM = 2;
    public static final int ERUPTION = 3;
    public static final int MAELSTROM = 5;

    /**
     * Attack lengths in ticks: each routine finishes once attackTicks reaches its value, so the
     * beam fires on ticks 12-44 and ends at 52, the line of spikes stops by tick 26 and the
     * eruption ends at 36, and the maelstrom bursts at 48 and ends at 60.
     */
    private static final int RAKE_TICKS = 30;
    private static final int BEAM_TICKS = 52;
    private static final int ERUPT_TICKS = 36;
    private static final int MAEL_TICKS = 60;

    /**
     * BEAM_RANGE is both the jet's maximum length and the distance limit for picking the beam at
     * mid range; PULL_RADIUS bounds both the vortex pull and its particle arms.
     */
    private static final double BEAM_RANGE = 16.0;
    private static final double PULL_RADIUS = 11.0;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.icebringer.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.icebringer.walk");
    private static final RawAnimation RUN = RawAnimation.begin().thenLoop("animation.icebringer.run");
    private static final RawAnimation RAKE_ANIM = RawAnimation.begin().thenPlay("animation.icebringer.rake");
    private static final RawAnimation BEAM_ANIM = RawAnimation.begin().thenPlay("animation.icebringer.beam");
    private static final RawAnimation ERUPTION_ANIM = RawAnimation.begin().thenPlay("animation.icebringer.eruption");
    private static final RawAnimation MAELSTROM_ANIM = RawAnimation.begin().thenPlay("animation.icebringer.maelstrom");
    private static final RawAnimation ROAR_ANIM = RawAnimation.begin().thenPlay("animation.icebringer.roar");
    private static final RawAnimation DEATH_ANIM = RawAnimation.begin().thenPlayAndHold("animation.icebringer.death");

    /**
     * Cooldowns in ticks, counted down by tickCooldowns and treated as ready at 0 or below; the
     * start values delay the first beam by 1 s, the first eruption by 2 s and the first maelstrom
     * by 7 s at 20 ticks per second.
     */
    int beamCooldown = 20;
    int eruptCooldown = 40;
    int maelstromCooldown = 140;

    /**
     * Smoothed jet direction carried between beam ticks; null means the next fireBeam aims
     * straight at its goal.
     */
    private Vec3 beamDir;
    private Vec3 spikeOrigin;
    private Vec3 spikeDir;
    private int spikeCount;
    private boolean spikeRing;
    /**
     * Ids of entities already struck by a spike in the current eruption, so overlapping spikes hit
     * each entity at most once.
     */
    private final Set<Integer> spikeHit = new HashSet<>();

    public IcebringerEntity(EntityType<? extends IcebringerEntity> type, Level level) {
        super(type, level);
        // A zero malus lets pathfinding route through water and along water edges as freely as
        // over land.
        setPathfindingMalus(PathType.WATER, 0.0F);
        setPathfindingMalus(PathType.WATER_BORDER, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 150.0)
                .add(Attributes.ARMOR, 10.0)
                .add(Attributes.ARMOR_TOUGHNESS, 4.0)
                .add(Attributes.ATTACK_DAMAGE, 11.0)
                .add(Attributes.ATTACK_KNOCKBACK, 1.2)
                .add(Attributes.MOVEMENT_SPEED, 0.27)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.STEP_HEIGHT, 1.5)
                .add(Attributes.SAFE_FALL_DISTANCE, 8.0);
    }

    @Override
    protected double mouthForward() {
        return 3.3;
    }

    @Override
    protected double mouthUp() {
        return 3.8;
    }

    @Override
    protected void tickCooldowns() {
        // Each counter stops at 0 and never goes negative.
        if (beamCooldown > 0)
            beamCooldown--;
        if (eruptCooldown > 0)
            eruptCooldown--;
        if (maelstromCooldown > 0)
            maelstromCooldown--;
    }

    @Override
    boolean chooseAttack(LivingEntity target, double dist, boolean melee, boolean sees) {
        // Weighted random pick: in melee reach with sight and every cooldown ready, the weights
        // are rake 7, beam 1 and maelstrom 1.5, for a total of 9.5; a roll below 7 rakes, 7 to 8
        // beams, and 8 to 9.5 starts the maelstrom.
        float rake = 0, beam = 0, erupt = 0, mael = 0, chase = 0;
        if (melee && sees) {
            rake = 7;
            if (maelstromCooldown <= 0)
                mael = 1.5f;
            if (beamCooldown <= 0)
                beam = 1.0f;
        } else if (sees && dist <= 18.0) {
            chase = 4;
            if (dist >= 4.0 && eruptCooldown <= 0)
                erupt = 2.5f;
            if (dist <= BEAM_RANGE && beamCooldown <= 0)
                beam = 2.0f;
            if (dist <= 10.0 && maelstromCooldown <= 0)
                mael = 1.0f;
        } else { // out of sight or too far
            chase = 4;
            if (dist <= 22.0 && eruptCooldown <= 0)
                erupt = 1.0f;
        }
        float total = rake + beam + erupt + mael + chase;
        if (total <= 0)
            return false;
        float r = getRandom().nextFloat() * total;
        // Each branch subtracts one weight from r in a fixed order, so a weight of 0 is skipped
        // without consuming any of the roll.
        if ((r -= rake) < 0) {
            startAttack(RAKE);
        } else if ((r -= beam) < 0) {
            startAttack(BEAM);
        } else if ((r -= erupt) < 0) {
            startAttack(ERUPTION);
        } else if ((r -= mael) < 0) {
            startAttack(MAELSTROM);
        } else {
            // The roll landed in the chase share, so no attack starts and false is returned.
            return false;
        }
        return true;
    }

    @Override
    public boolean forceAttack(String name, LivingEntity fallbackTarget) {
        // A named attack is refused while another runs or while dying; the fallback target is used
        // only when there is no current target.
        if (isAttacking() || isDeadOrDying())
            return false;
        if (getTarget() == null && fallbackTarget != null)
            setTarget(fallbackTarget);
        switch (name) {
            case "rake" -> startAttack(RAKE);
            case "beam" -> startAttack(BEAM);
            case "eruption" -> startAttack(ERUPTION);
            case "maelstrom" -> startAttack(MAELSTROM);
            // Unknown names return false without starting anything.
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void startAttack(int type) {
        super.startAttack(type);
        // Clearing beamDir makes the first jet of a new beam snap to the target instead of easing
        // in from where the last beam ended.
        if (type == BEAM)
            beamDir = null;
    }

    @Override
    protected void tickSpecialAttack(LivingEntity target, boolean alive) {
        switch (attackType) {
            case RAKE -> tickRake(target, alive);
            case BEAM -> {
                // Beam timeline: a rumble at tick 4, the jet on ticks 12-44, then a pause until
                // BEAM_TICKS.
                if (attackTicks == 4)
                    playSound(Firebringer.ICE_ROAR_RUMBLE.get(), 2.5f, 1.2f);
                if (attackTicks >= 12 && attackTicks <= 44)
                    fireBeam(target, alive);
                if (attackTicks >= BEAM_TICKS) {
                    // Beam cooldown of 120 to 179 ticks, about 6 to 9 s.
                    beamCooldown = 120 + random.nextInt(60);
                    finishAttack(15);
                }
            }
            case ERUPTION -> tickEruption(target, alive);
            case MAELSTROM -> tickMaelstrom();
            default -> finishAttack(0);
        }
    }

    private static void soak(LivingEntity e, int ticks, int amplifier) {
        e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, ticks, amplifier));
        e.clearFire();
    }

    /**
     * True only for players in creative or spectator mode; callers use it to skip velocity
     * changes, and in the maelstrom to skip the entity entirely.
     */
    private static boolean immovable(LivingEntity e) {
        return e instanceof Player p && (p.isCreative() || p.isSpectator());
    }

    /** Tick 6 + 12: twin water-claw strikes. */
    private void tickRake(LivingEntity target, boolean alive) {
        int t = attackTicks;
        // Both claw ticks need a living target in reach; the sweep sound and splash play whenever
        // that holds, even if doHurtTarget fails.
        if ((t == 6 || t == 12) && alive && inMeleeReach(target, 1.5)) {
            if (doHurtTarget((ServerLevel) level(), target)) {
                soak(target, 40, 0);
                fling(target, 0.8, 0.2, getX(), getZ());
            }
            playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 1.6f, 0.7f);
            if (level() instanceof ServerLevel s)
                s.sendParticles(ParticleTypes.SPLASH, target.getX(), target.getY(0.6), target.getZ(), 25, 0.4, 0.4, 0.4, 0.3);
        }
        // Crest -> crash: a wall of water sweeps around the body.
        if (t == 18)
            playSound(SoundEvents.TRIDENT_RIPTIDE_1.value(), 2.0f, 0.7f);
        if (t >= 18 && t <= 26 && level() instanceof ServerLevel server) {
            // The wave starts 90 degrees from the body's yaw and advances 45 degrees per tick over
            // ticks 18-26, so nine steps cover a full circle, with the last step landing on the
            // first, each drawn at radii 2.5, 3.5, 4.5 and 5.5.
            double a = Math.toRadians(getYRot() + 90 + (t - 18) * 45);
            for (double r = 2.5; r <= 5.5; r += 1.0) {
                double x = getX() + Math.cos(a) * r;
                double z = getZ() + Math.sin(a) * r;
                server.sendParticles(ParticleTypes.SPLASH, x, getY() + 1, z, 6, 0.3, 0.2, 0.3, 0.2);
                server.sendParticles(ParticleTypes.DOLPHIN, x, getY() + 1.2, z, 3, 0.2, 0.2, 0.2, 0);
            }
            if (t == 22)
                server.sendParticles(ParticleTypes.SWEEP_ATTACK, getX(), getY() + 1, getZ(), 6, 3.0, 0.2, 3.0, 0);
        }
        if (t == 22) {
            // The wave hits everything within 5.5 blocks for 0.9 times attack damage, so 9.9 with
            // the base 11; only entities that strike reports as hit are flung and soaked.
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 0.9f;
            for (LivingEntity e : victims(position(), 5.5)) {
                if (strike(e, damage)) {
                    fling(e, 1.4, 0.4, getX(), getZ());
                    e.syncVelocity = true;
                    soak(e, 40, 0);
                }
            }
            playSound(SoundEvents.PLAYER_ATTACK_SWEEP, 2.0f, 0.5f);
        }
        if (t >= RAKE_TICKS)
            finishAttack(14);
    }

    /** Ticks 12-44: a sweeping water jet that damages, pushes along its path and slows. */
    private void fireBeam(LivingEntity target, boolean alive) {
        // All beam work, including damage, runs only on the server level.
        if (!(level() instanceof ServerLevel server))
            return;
        Vec3 mouth = mouthPosition();
        // With no living target, the jet aims along the body's yaw with a 10 degree pitch.
        Vec3 desired = alive ? target.getBoundingBox().getCenter().subtract(mouth).normalize()
                : Vec3.directionFromRotation(10, getYRot());
        // The jet tracks the target but lags behind it.
        beamDir = beamDir == null ? desired : beamDir.add(desired.subtract(beamDir).scale(0.18)).normalize();
        Vec3 end = mouth.add(beamDir.scale(BEAM_RANGE));
        // The ray collides with block colliders but ignores fluids, so the jet passes through
        // water.
        Vec3 hit = level().clip(new ClipContext(mouth, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
                .getLocation();
        double len = hit.distanceTo(mouth);
        // Effects stop where the jet hits a block, so solid cover cuts the beam short.
        for (double d = 0.4; d < len; d += 0.6) {
            Vec3 p = mouth.add(beamDir.scale(d));
            server.sendParticles(ParticleTypes.SPLASH, p.x, p.y, p.z, 3, 0.12, 0.12, 0.12, 0.05);
            server.sendParticles(ParticleTypes.DOLPHIN, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0);
            if (random.nextInt(3) == 0)
                server.sendParticles(ParticleTypes.BUBBLE_POP, p.x, p.y, p.z, 1, 0.2, 0.2, 0.2, 0.02);
        }
        server.sendParticles(ParticleTypes.SPLASH, hit.x, hit.y, hit.z, 24, 0.5, 0.3, 0.5, 0.4);
        server.sendParticles(ParticleTypes.CLOUD, hit.x, hit.y, hit.z, 2, 0.3, 0.2, 0.3, 0.02);
        server.sendParticles(ParticleTypes.FALLING_WATER, mouth.x, mouth.y, mouth.z, 3, 0.3, 0.2, 0.3, 0);
        // The beam sound plays every sixth tick, with pitch varied between 0.9 and 1.1.
        if (attackTicks % 6 == 0)
            playSound(Firebringer.ICE_BEAM.get(), 2.5f, 0.9f + random.nextFloat() * 0.2f);
        // Damage is checked on even ticks only, 17 times across ticks 12-44, at 2.5 per hit.
        if (attackTicks % 2 == 0) {
            // Candidates are living non-Bringer entities within 1.5 blocks of the box spanning the
            // mouth and the hit point; the projection test below narrows that to the jet itself.
            for (LivingEntity e : level().getEntitiesOfClass(LivingEntity.class,
                    new AABB(mouth, hit).inflate(1.5),
                    e -> e != this && e.isAlive() && !(e instanceof BringerEntity))) {
                Vec3 c = e.getBoundingBox().getCenter();
                // Projects the entity's centre onto the jet and clamps it to the segment; the
                // entity counts as hit when its centre lies within 0.9 plus half its width of that
                // point, about 1.2 blocks for a 0.6-wide entity.
                double along = Mth.clamp(c.subtract(mouth).dot(beamDir), 0, len);
                if (c.distanceTo(mouth.add(beamDir.scale(along))) > 0.9 + e.getBbWidth() * 0.5)
                    continue;
                // The push needs a successful strike and a movable entity, but the soak below is
                // applied to every entity in the jet regardless.
                if (strike(e, 2.5f) && !immovable(e)) {
                    // The push is 0.45 along the jet's horizontal direction plus a 0.1 lift each
                    // hit tick.
                    e.setDeltaMovement(e.getDeltaMovement().add(beamDir.x * 0.45, 0.1, beamDir.z * 0.45));
                    e.syncVelocity = true;
                }
                soak(e, 60, 1);
            }
        }
    }

    /** Crystal spikes erupt along a line toward the target, or ring out around the body. */
    private void tickEruption(LivingEntity target, boolean alive) {
        // Eruption timeline: a rumble at tick 10, a slam and spike setup at 14, spikes from 15 or
        // 16, and the end at ERUPT_TICKS.
        int t = attackTicks;
        if (t == 10)
            playSound(Firebringer.ICE_ROAR_RUMBLE.get(), 2.0f, 1.3f);
        if (t == 14) {
            // Ground slam in front of the body.
            Vec3 look = Vec3.directionFromRotation(0, getYRot());
            Vec3 front = position().add(look.scale(2.8));
            float damage = (float) getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.10f;
            for (LivingEntity e : victims(front, 3.0)) {
                if (strike(e, damage)) {
                    fling(e, 0.9, 0.6, getX(), getZ());
                    e.syncVelocity = true;
                }
            }
            groundBurst(front, 3.0, true);
            playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 3.0f, 0.7f);
            playSound(Firebringer.CRYSTAL_ERUPT.get(), 3.0f, 0.8f);
            // Set up the spikes: a ring if the target is close, otherwise a line toward it.
            spikeOrigin = front;
            // Horizontal direction from the slam point to the target; when that is under 0.1
            // blocks (length squared 0.01), the facing direction is used to avoid normalizing a
            // near-zero vector.
            Vec3 toward = alive ? target.position().subtract(front).multiply(1, 0, 1) : look;
            spikeDir = toward.lengthSqr() > 0.01 ? toward.normalize() : look;
            // The ring is chosen by the target's distance to the body, not to the slam point.
            spikeRing = alive && distanceTo(target) < 5.0;
            spikeCount = 0;
            spikeHit.clear();
        }
        if (t > 14 && spikeOrigin != null) {
            if (spikeRing) {
                // The ring is centred on the body's current position: eight spikes at 3.8 blocks
                // on tick 16, then twelve at 6.2 blocks on tick 21, rotated 0.26 rad so they fall
                // between the inner ones.
                if (t == 16 || t == 21) {
                    double r = t == 16 ? 3.8 : 6.2;
                    int n = t == 16 ? 8 : 12;
                    for (int i = 0; i < n; i++) {
                        double a = Math.PI * 2 * i / n + (t == 21 ? 0.26 : 0.0);
                        eruptSpike(position().add(Math.cos(a) * r, 0, Math.sin(a) * r));
                    }
                }
            } else if (spikeCount < 11 && t <= 26) {
                spikeCount++;
                Vec3 at = spikeOrigin.add(spikeDir.scale(1.8 * spikeCount));
                Vec3 side = new Vec3(-spikeDir.z, 0, spikeDir.x).scale((random.nextDouble() - 0.5) * 0.8);
                eruptSpike(at.add(side));
            }
        }
        if (t >= ERUPT_TICKS) {
            // Eruption cooldown of 100 to 159 ticks, about 5 to 8 s.
            eruptCooldown = 100 + random.nextInt(60);
            finishAttack(15);
        }
    }

    /** Erupt one prism spike: skewers and launches anything standing on it. */
    private void eruptSpike(Vec3 at) {
        if (!(level() instanceof ServerLevel server))
            return;
        // Scans 8 blocks from 3 above the body's own Y downward for a solid, fluid-free block with
        // a sturdy top and no collision above it; if none is found, no spike, effects or damage
        // occur at that point.
        BlockPos.MutableBlockPos p = BlockPos.containing(at.x, getY() + 3, at.z).mutable();
        BlockState ground = null;
        for (int i = 0; i < 8; i++) {
            BlockState s = level().getBlockState(p);
            if (!s.isAir() && s.getFluidState().isEmpty() && s.isFaceSturdy(level(), p, Direction.UP)
                    && level().getBlockState(p.above()).getCollisionShape(level(), p.above()).isEmpty()) {
                ground = s;
                break;
            }
            p.move(0, -1, 0);
        }
        if (ground == null)
            return;
        // The spike stands on top of the found block.
        Vec3 pos = new Vec3(at.x, p.getY() + 1, at.z);
        CrystalSpikeEntity spike = Firebringer.CRYSTAL_SPIKE.get().create(level(), EntitySpawnReason.MOB_SUMMONED);
        // create can return null; the particles, sound and damage below still run without the
        // spike entity.
        if (spike != null) {
            spike.snapTo(pos.x, pos.y, pos.z, random.nextFloat() * 360f, 0);
            level().addFreshEntity(spike);
        }
        server.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, ground), pos.x, pos.y + 0.2, pos.z, 18, 0.5, 0.2, 0.5, 0.2);
        server.sendParticles(ParticleTypes.SPLASH, pos.x, pos.y + 0.6, pos.z, 12, 0.4, 0.4, 0.4, 0.2);
        server.sendParticles(ParticleTypes.DOLPHIN, pos.x, pos.y + 1.2, pos.z, 8, 0.3, 0.8, 0.3, 0);
        level().playSound(null, BlockPos.containing(pos), SoundEvents.AMETHYST_CLUSTER_BREAK, getSoundSource(), 1.6f, 0.6f);
        for (LivingEntity e : victims(pos, 1.5)) {
            // The id is recorded before strike runs, so an entity whose strike fails is not
            // retried by later spikes of the same eruption.
            if (!spikeHit.add(e.getId()) || !strike(e, 9.0f))
                continue;
            if (!immovable(e))
                e.setDeltaMovement(e.getDeltaMovement().x * 0.3, 0.95, e.getDeltaMovement().z * 0.3);
            e.syncVelocity = true;
            soak(e, 40, 0);
        }
    }

    /** Ticks 10-44 whirl everything nearby into the eye; 48 blasts everything outward. */
    private void tickMaelstrom() {
        int t = attackTicks;
        // This early return means the whole routine, including the burst, the cooldown reset and
        // finishAttack, runs only on the server level.
        if (!(level() instanceof ServerLevel server))
            return;
        if (t == 4)
            playSound(Firebringer.ICE_SURGE.get(), 3.0f, 1.0f);
        if (t >= 10 && t <= 44) {
            if (t % 20 == 10)
                playSound(SoundEvents.BUBBLE_COLUMN_WHIRLPOOL_INSIDE, 3.0f, 0.6f);
            // The vortex: four spiralling droplet arms + a water column.
            for (int arm = 0; arm < 4; arm++) {
                for (double r = 1.5; r <= PULL_RADIUS; r += 1.2) {
                    // Spiral arms: each angle advances 0.35 rad per block of radius and turns by
                    // -0.3 rad per tick.
                    double a = arm * Math.PI / 2 + r * 0.35 - t * 0.3;
                    double x = getX() + Math.cos(a) * r;
                    double z = getZ() + Math.sin(a) * r;
                    server.sendParticles(ParticleTypes.SPLASH, x, getY() + 0.3, z, 2, 0.15, 0.05, 0.15, 0.1);
                    if (random.nextInt(4) == 0)
                        server.sendParticles(ParticleTypes.CLOUD, x, getY() + 0.4, z, 1, 0.1, 0.05, 0.1, 0.01);
                }
            }
            server.sendParticles(ParticleTypes.FALLING_WATER, getX(), getY() + 4, getZ(), 8, 1.5, 0.5, 1.5, 0);
            server.sendParticles(ParticleTypes.DOLPHIN, getX(), getY() + 2, getZ(), 6, 2.0, 1.5, 2.0, 0);
            for (LivingEntity e : victims(position(), PULL_RADIUS)) {
                if (immovable(e))
                    continue;
                // Horizontal vector to the boss; flooring its length at 0.5 keeps the division
                // finite when an entity stands on the centre, leaving dir shorter than 1 there.
                Vec3 to = position().subtract(e.position()).multiply(1, 0, 1);
                double d = Math.max(to.length(), 0.5);
                Vec3 dir = to.scale(1 / d);
                Vec3 tangent = new Vec3(-dir.z, 0, dir.x);
                // Outside 3 blocks, the pull is 0.14 plus up to 0.06 more as the distance drops
                // (0.14 at 11 blocks, about 0.184 at 3); inside 3 blocks it falls to 0.04, so the
                // 0.12 tangent makes entities orbit more than fall in.
                double pull = d < 3.0 ? 0.04 : 0.14 + 0.06 * (1 - d / PULL_RADIUS);
                // Damping horizontal velocity to 70% each tick before adding pull and swirl keeps
                // the drag speed bounded.
                e.setDeltaMovement(e.getDeltaMovement().multiply(0.7, 1, 0.7)
                        .add(dir.scale(pull)).add(tangent.scale(0.12)));
                e.syncVelocity = true;
                // Ticks 10, 20, 30 and 40 each deal 2 damage, and the soak is applied whether or
                // not the strike lands.
                if (t % 10 == 0) {
                    strike(e, 2.0f); // the current tears at you as you're dragged in
                    soak(e, 30, 1);
                }
            }
        }
        if (t == 48) {
            // Crushing finale: damage falls off with distance, everything is flung outward.
            for (LivingEntity e : victims(position(), 7.5)) {
                double d = e.position().subtract(position()).horizontalDistance();
                // Damage falls linearly with horizontal distance from 15 at the centre to 8.25 at
                // 7.5 blocks; at 5 blocks it is 15 times 0.7, which is 10.5.
                float dmg = 15.0f * (float) (1.0 - 0.45 * d / 7.5);
                if (strike(e, dmg)) {
                    fling(e, 1.8, 0.6, getX(), getZ());
                    e.syncVelocity = true;
                    soak(e, 60, 1);
                }
            }
            groundBurst(position(), 6.5, true);
            for (int i = 0; i < 36; i++) {
                double a = Math.PI * 2 * i / 36;
                // A count of 0 makes sendParticles emit one particle moving along the offset
                // vector (cos a, 0.05, sin a) at speed 0.6, so the 36 clouds fly outward radially.
                server.sendParticles(ParticleTypes.CLOUD, getX() + Math.cos(a) * 2, getY() + 0.4, getZ() + Math.sin(a) * 2,
                        0, Math.cos(a), 0.05, Math.sin(a), 0.6);
            }
            playSound(SoundEvents.GENERIC_SPLASH, 3.0f, 0.6f);
            playSound(SoundEvents.PLAYER_SPLASH_HIGH_SPEED, 3.0f, 0.6f);
            playSound(SoundEvents.MACE_SMASH_GROUND_HEAVY, 3.0f, 0.6f);
        }
        if (t >= MAEL_TICKS) {
            // Maelstrom cooldown of 260 to 379 ticks, about 13 to 19 s.
            maelstromCooldown = 260 + random.nextInt(120);
            finishAttack(20);
        }
    }

    @Override
    protected void groundBurstExtra(ServerLevel server, Vec3 center, double radius) {
        // Particle spread scales with the burst radius: 0.4 times the radius for splash and
        // bubbles, 0.3 times for dolphin particles.
        server.sendParticles(ParticleTypes.SPLASH, center.x, center.y + 0.5, center.z, 70, radius * 0.4, 0.3, radius * 0.4, 0.4);
        server.sendParticles(ParticleTypes.BUBBLE_POP, center.x, center.y + 0.5, center.z, 30, radius * 0.4, 0.3, radius * 0.4, 0.05);
        server.sendParticles(ParticleTypes.DOLPHIN, center.x, center.y + 0.8, center.z, 20, radius * 0.3, 0.5, radius * 0.3, 0);
    }

    @Override
    protected void roarSounds() {
        playSound(Firebringer.ICE_ROAR.get(), 5.0f, 1.0f);
        playSound(Firebringer.ICE_ROAR_RUMBLE.get(), 4.0f, 1.0f);
    }

    @Override
    protected void roarParticles(ServerLevel server, Vec3 mouth) {
        server.sendParticles(ParticleTypes.SPLASH, mouth.x, mouth.y, mouth.z, 140, 0.6, 0.6, 0.6, 0.6);
        server.sendParticles(ParticleTypes.DOLPHIN, mouth.x, mouth.y, mouth.z, 40, 0.8, 0.8, 0.8, 0);
        server.sendParticles(ParticleTypes.SNOWFLAKE, mouth.x, mouth.y, mouth.z, 40, 0.5, 0.5, 0.5, 0.15);
        server.sendParticles(ParticleTypes.BUBBLE_POP, getX(), getY() + 2.5, getZ(), 30, 1.2, 1.0, 1.2, 0.05);
    }

    @Override
    protected void roarShockwave(int step) {
        if (!(level() instanceof ServerLevel server))
            return;
        // Each shockwave step widens the ring by 0.55 blocks from 1.5 and turns it by 0.1 rad; 28
        // points each get splash, every second point prismarine dust and every fourth a cloud.
        double radius = 1.5 + step * 0.55;
        int points = 28;
        BlockParticleOption dust = new BlockParticleOption(ParticleTypes.DUST_PILLAR, Blocks.PRISMARINE.defaultBlockState());
        for (int i = 0; i < points; i++) {
            double a = Math.PI * 2 * i / points + step * 0.1;
            double x = getX() + Math.cos(a) * radius;
            double z = getZ() + Math.sin(a) * radius;
            server.sendParticles(ParticleTypes.SPLASH, x, getY() + 0.3, z, 3, 0.1, 0.05, 0.1, 0.25);
            if (i % 2 == 0)
                server.sendParticles(dust, x, getY() + 0.1, z, 1, 0.1, 0.0, 0.1, 0.0);
            if (i % 4 == 0)
                server.sendParticles(ParticleTypes.CLOUD, x, getY() + 0.6, z, 1, 0.1, 0.2, 0.1, 0.02);
        }
    }

    @Override
    protected void ambientParticles() {
        // One particle per call, placed in a square 1.2 times the body width across and 1 to 3.8
        // blocks above the feet, with glow chosen one time in five.
        double r = getBbWidth() * 0.6;
        level().addParticle(random.nextInt(5) == 0 ? ParticleTypes.GLOW : ParticleTypes.DRIPPING_WATER,
                getX() + (random.nextDouble() - 0.5) * r * 2, getY() + 1 + random.nextDouble() * 2.8,
                getZ() + (random.nextDouble() - 0.5) * r * 2, 0, 0, 0);
    }

    // --- Element traits: at home in the water. ---

    @Override
    public boolean isInvulnerableTo(ServerLevel serverLevel, DamageSource source) {
        // Drowning and freezing damage never hurt it; every other source defers to the base class.
        if (source.is(DamageTypes.DROWN) || source.is(DamageTypes.FREEZE))
            return true;
        return super.isInvulnerableTo(serverLevel, source);
    }

    @Override
    public boolean canBreatheUnderwater() {
        return true;
    }

    @Override
    public boolean canFreeze() {
        return false;
    }

    @Override
    protected float getWaterSlowDown() {
        return 0.92f; // barely slowed by water
    }

    /**
     * Custom spawn gate. Natural and chunk-generation spawns need a spot below
     * Y 0 without sky access, water nearby, a passed config chance and no other
     * Bringer within the configured spacing; other spawn reasons only use the
     * regular monster rules.
     */
    public static boolean checkIcebringerSpawnRules(EntityType<IcebringerEntity> type, ServerLevelAccessor level,
            EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Only natural and chunk-generation spawns get the extra checks; all other reasons go
        // straight to the monster rules.
        if (reason == EntitySpawnReason.NATURAL || reason == EntitySpawnReason.CHUNK_GENERATION) {
            // Position checks run first, so the config chance is only rolled for dark spots below
            // Y 0.
            if (pos.getY() >= 0 || level.canSeeSky(pos)
                    || random.nextDouble() >= BringerConfig.BOSS_CAVE_SPAWN_CHANCE.get())
                return false;
            // Searches a 17 by 7 by 17 box, 2023 positions, for any water fluid.
            boolean water = BlockPos.betweenClosedStream(pos.offset(-8, -3, -8), pos.offset(8, 3, 8))
                    .anyMatch(p -> level.getFluidState(p).is(FluidTags.WATER));
            if (!water)
                return false;
            // Spacing uses a cube, not a sphere, around the spawn position, so a Bringer near a
            // corner of that cube also blocks the spawn.
            if (!level.getEntitiesOfClass(BringerEntity.class,
                    new AABB(pos).inflate(BringerConfig.BOSS_SPAWN_SPACING.get())).isEmpty())
                return false;
        }
        return Monster.checkMonsterSpawnRules(type, level, reason, pos, random);
    }

    @Override
    protected void deathEffects(ServerLevel server, int time) {
        // The death sound plays once at tick 38, and splashes appear every fifth tick.
        if (time == 38)
            playSound(Firebringer.ICE_DEATH.get(), 2.0f, 0.9f);
        if (time % 5 == 0)
            server.sendParticles(ParticleTypes.SPLASH, getX(), getY() + 0.8, getZ(), 12, 1.4, 0.6, 1.4, 0.05);
    }

    @Override
    protected void deathFinale(ServerLevel server) {
        BlockParticleOption shards = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.BLUE_ICE.defaultBlockState());
        BlockParticleOption prism = new BlockParticleOption(ParticleTypes.BLOCK, Blocks.PRISMARINE_BRICKS.defaultBlockState());
        server.sendParticles(shards, getX(), getY() + 1, getZ(), 80, 1.6, 0.8, 1.6, 0.2);
        server.sendParticles(prism, getX(), getY() + 1, getZ(), 50, 1.6, 0.8, 1.6, 0.2);
        server.sendParticles(ParticleTypes.SPLASH, getX(), getY() + 1, getZ(), 120, 1.6, 0.8, 1.6, 0.4);
        server.sendParticles(ParticleTypes.CLOUD, getX(), getY() + 1, getZ(), 30, 1.4, 0.6, 1.4, 0.03);
        playSound(SoundEvents.GLASS_BREAK, 2.0f, 0.5f);
        playSound(SoundEvents.AMETHYST_BLOCK_BREAK, 2.0f, 0.6f);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return Firebringer.ICE_AMBIENT.get();
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource damageSource) {
        return Firebringer.ICE_HURT.get();
    }

    @Override
    protected SoundEvent getDeathSound() {
        return Firebringer.ICE_DEATH.get();
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        // The same ravager step sound plays regardless of the block stepped on.
        playSound(SoundEvents.RAVAGER_STEP, 0.8f, 0.85f);
    }

    @Override
    public float getVoicePitch() {
        // Voice pitch varies between 0.95 and 1.05.
        return 0.95f + random.nextFloat() * 0.1f;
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
            case RAKE -> RAKE_ANIM;
            case BEAM -> BEAM_ANIM;
            case ERUPTION -> ERUPTION_ANIM;
            case MAELSTROM -> MAELSTROM_ANIM;
            // Any unknown attack id shows the roar animation.
            default -> ROAR_ANIM;
        };
    }
}
