package com.syverex.firebringer.entity;

import com.geckolib.animation.RawAnimation;
import com.syverex.firebringer.Firebringer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.AirAndWaterRandomPos;
import net.minecraft.world.entity.ai.util.HoverRandomPos;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A frost-drake hatchling that walks on the ground and switches to flight when
 * needed: to reach a target above it or one it cannot walk to, to keep up with
 * its owner, or now and then at random while wild. Tamed with a frost shard.
 */
public class SnowDrakeHatchlingEntity extends CritterEntity {

    /**
     * Synced so that both client and server see the same flight state, which drives isAirborne and
     * the flight animation.
     */
    private static final EntityDataAccessor<Boolean> DATA_FLYING =
            SynchedEntityData.defineId(SnowDrakeHatchlingEntity.class, EntityDataSerializers.BOOLEAN);

    private static final RawAnimation FLY = RawAnimation.begin().thenLoop("animation.snow_drake_hatchling.fly");

    /** Minimum time in the air before a deliberate landing. */
    private static final int MIN_AIR_TICKS = 30;
    /** Minimum grounded time before an idle takeoff. */
    private static final int MIN_GROUND_TICKS = 40;

    /**
     * Both navigator and move-control pairs are built once and swapped in place by
     * applyFlightMode.
     */
    private final PathNavigation groundNavigation;
    private final PathNavigation airNavigation;
    private final MoveControl groundMoveControl;
    private final MoveControl airMoveControl;

    /** Ticks since takeoff. */
    private int airTicks;
    /** Ticks spent grounded since landing, gating the idle takeoff. */
    private int groundTicks;
    /** Length of the current idle flight, randomized at takeoff. */
    private int flightLength;
    /** After a takeoff toward a target, hold the air this long before landing. */
    private int stayAirborneTicks;
    /** Consecutive reach checks in which the target could not be walked to. */
    private int unreachableChecks;

    public SnowDrakeHatchlingEntity(EntityType<? extends SnowDrakeHatchlingEntity> type, Level level) {
        super(type, level, "snow_drake_hatchling", "attack", true, "sit");
        FlyingPathNavigation air = new FlyingPathNavigation(this, level);
        air.setCanOpenDoors(false);
        // Lets the air navigator keep paths over water.
        air.setCanFloat(true);
        air.getNodeEvaluator().setCanPassDoors(true);
        this.airNavigation = air;
        this.airMoveControl = new FlyingMoveControl(this, 20, true);
        // Captured after the superclass constructor, so these hold the default ground navigator
        // and move control before any swap.
        this.groundNavigation = this.navigation;
        this.groundMoveControl = this.moveControl;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes()
                .add(Attributes.MAX_HEALTH, 14.0D)
                .add(Attributes.ARMOR, 2.0D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 0.6D)
                .add(Attributes.FOLLOW_RANGE, 20.0D)
                // Steps up one full block.
                .add(Attributes.STEP_HEIGHT, 1.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_FLYING, false);
    }

    public boolean isFlying() {
        return this.entityData.get(DATA_FLYING);
    }

    /**
     * Swaps every flight-mode dependency at once: pathfinding, move control,
     * gravity and the synced flag, and resets the mode counters.
     */
    private void applyFlightMode(boolean flying) {
        // Drop the old navigator's path so it can't carry stale state over.
        this.navigation.stop();
        this.entityData.set(DATA_FLYING, flying);
        this.navigation = flying ? this.airNavigation : this.groundNavigation;
        this.moveControl = flying ? this.airMoveControl : this.groundMoveControl;
        // While flying, gravity is off so the move control alone sets height.
        this.setNoGravity(flying);
        // Every mode switch, including the one made on load, restarts the air and ground timers
        // and the reach count.
        this.airTicks = 0;
        this.groundTicks = 0;
        this.unreachableChecks = 0;
    }

    private void takeOff() {
        applyFlightMode(true);
        // Idle flight lasts 160 to 399 ticks, which is 8 to 20 seconds.
        this.flightLength = 160 + this.random.nextInt(240);
        // An upward kick of 0.3 lifts the drake clear of the ground on takeoff.
        this.setDeltaMovement(this.getDeltaMovement().add(0.0D, 0.3D, 0.0D));
        this.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.6F, 1.7F);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Flying", isFlying());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // Goes through applyFlightMode rather than setting the flag alone, so the navigator, move
        // control and gravity match the saved mode. A missing tag means grounded.
        applyFlightMode(tag.getBooleanOr("Flying", false));
    }

    @Override
    protected Item tamingItem() {
        return Firebringer.FROST_SHARD.get();
    }

    /** Walks when grounded, wanders the sky when flying. */
    @Override
    protected Goal strollGoal() {
        return new SkyStrollGoal();
    }

    @Override
    protected boolean ignoresFallDamage() {
        return true;
    }

    @Override
    protected void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);
        // Counts down in both modes, so time spent walking still uses up the hold.
        if (this.stayAirborneTicks > 0) {
            this.stayAirborneTicks--;
        }
        if (isFlying()) {
            this.airTicks++;
            // A soft wing flap every 16 ticks while airborne.
            if (this.tickCount % 16 == 0) {
                this.playSound(SoundEvents.ENDER_DRAGON_FLAP, 0.25F, 1.8F);
            }
            if (shouldLand()) {
                applyFlightMode(false);
            }
        } else {
            this.groundTicks++;
            // Reach and takeoff checks run every 10 ticks.
            if (this.tickCount % 10 == 0) {
                // Must run before shouldTakeOff, which reads the updated unreachableChecks.
                checkReach();
                if (shouldTakeOff()) {
                    takeOff();
                }
            }
        }
    }

    /**
     * Counts consecutive checks in which the drake is on the ground and its
     * target is more than 3 blocks away and cannot be walked to; resets otherwise.
     */
    private void checkReach() {
        LivingEntity target = this.getTarget();
        // 9.0 is 3 blocks squared. Because checks run every 10 ticks, three stuck checks mean
        // about 30 ticks of failing to find a path.
        boolean stuck = target != null && this.onGround()
                && this.distanceToSqr(target) > 9.0D && !canWalkTo(target);
        this.unreachableChecks = stuck ? this.unreachableChecks + 1 : 0;
    }

    private boolean shouldTakeOff() {
        // Sitting, riding or leashed drakes never take off, not even out of water or lava.
        if (isOrderedToSit() || isPassenger() || isLeashed()) {
            return false;
        }
        if (isInWater() || isInLava()) {
            // Fly out of water and lava.
            return true;
        }
        // Takeoff needs the drake to be grounded with 1.5 blocks of clear space above it.
        if (!this.onGround() || !this.level().noCollision(this, this.getBoundingBox().move(0.0D, 1.5D, 0.0D))) {
            return false;
        }
        LivingEntity target = this.getTarget();
        if (target != null) {
            // Take off toward a target well above it or one it repeatedly
            // failed to reach on foot, after a short time on the ground.
            if (this.groundTicks < 20) {
                return false;
            }
            if (target.getY() - this.getY() > 2.5D || this.unreachableChecks >= 3) {
                // This check also starts a 100-tick hold in the air, so the drake cannot land
                // again at once.
                this.stayAirborneTicks = 100;
                return true;
            }
            return false;
        }
        // Without a target, the drake must stay on the ground for at least 40 ticks before an idle
        // takeoff.
        if (this.groundTicks < MIN_GROUND_TICKS) {
            return false;
        }
        LivingEntity owner = isTame() ? getOwner() : null;
        if (owner != null) {
            // Follow an owner who is gliding, well above, far away, or not reachable on foot.
            return owner.isFallFlying() || owner.getY() - this.getY() > 3.0D
                    || this.distanceToSqr(owner) > 256.0D
                    || (this.distanceToSqr(owner) > 64.0D && !canWalkTo(owner));
        }
        // Untamed idle: rare random flight. Tamed without an owner present: none.
        return !isTame() && this.random.nextInt(60) == 0;
    }

    private boolean shouldLand() {
        // This is checked before the sit order, so a sitting drake still will not drop into fluid
        // or a deep drop.
        if (isInWater() || isInLava() || !hasGroundBelow(10)) {
            // Never land over water, lava or a drop deeper than 10 blocks.
            return false;
        }
        if (isOrderedToSit()) {
            return true;
        }
        if (this.airTicks < MIN_AIR_TICKS || this.stayAirborneTicks > 0) {
            return false;
        }
        LivingEntity target = this.getTarget();
        if (target != null) {
            // Land only once the target stands on the floor below and is
            // within 5 blocks horizontally.
            return target.onGround() && Math.abs(target.getY() - groundBelow()) < 1.5D
                    && this.position().subtract(target.position()).horizontalDistanceSqr() < 25.0D;
        }
        LivingEntity owner = isTame() ? getOwner() : null;
        if (owner != null) {
            // Land near an owner standing on the floor below and not gliding.
            return !owner.isFallFlying() && owner.onGround() && Math.abs(owner.getY() - groundBelow()) < 2.0D
                    && this.distanceToSqr(owner) < 100.0D;
        }
        // Free flight has no destination, so the timer alone bounds it.
        return this.airTicks > this.flightLength;
    }

    /** Whether the ground navigator finds a complete path to the entity. */
    private boolean canWalkTo(Entity goal) {
        // Accuracy 1 lets a path end within a block of the entity. canReach tells whether the path
        // gets there rather than stopping short.
        Path path = this.groundNavigation.createPath(goal, 1);
        return path != null && path.canReach();
    }

    /** Whether a floor lies within `depth` blocks below, before any fluid. */
    private boolean hasGroundBelow(int depth) {
        return !Double.isNaN(groundBelow(depth));
    }

    /** Standing surface beneath, within a 10-block drop. */
    private double groundBelow() {
        return groundBelow(10);
    }

    /**
     * Top of the first sturdy surface within `depth` blocks below, or NaN when
     * a fluid comes first, nothing is found, or the world bottom is reached.
     */
    private double groundBelow(int depth) {
        BlockPos.MutableBlockPos pos = blockPosition().mutable();
        // Checks depth + 1 blocks starting at the drake's own block, and stops above the world's
        // minimum Y.
        for (int i = 0; i <= depth && pos.getY() > this.level().getMinY(); i++) {
            BlockState state = this.level().getBlockState(pos);
            // Fluid is tested before solidity, so a waterlogged sturdy block still counts as
            // fluid.
            if (!state.getFluidState().isEmpty()) {
                return Double.NaN;
            }
            if (state.isFaceSturdy(this.level(), pos, Direction.UP)) {
                // Returns the top face of the block, one above its Y.
                return pos.getY() + 1.0D;
            }
            pos.move(Direction.DOWN);
        }
        return Double.NaN;
    }

    @Override
    protected boolean isAirborne() {
        return isFlying();
    }

    @Override
    protected RawAnimation movementAnimation(boolean moving) {
        // Flying or falling fast plays the flight animation.
        if (isFlying() || (!this.onGround() && !isInWater() && this.getDeltaMovement().y < -0.08D)) {
            return FLY;
        }
        return super.movementAnimation(moving);
    }

    @Override
    protected void onBite(LivingEntity target) {
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 60, 0));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        Vec3 motion = this.getDeltaMovement();
        // Runs after the base movement step. Each tick the downward speed keeps only 70%, so -1.0
        // becomes -0.7.
        if (!isFlying() && !this.onGround() && !isInWater() && motion.y < 0.0D) {
            // Wing-parachute: a dropped drake glides down instead of plummeting.
            this.setDeltaMovement(motion.multiply(1.0D, 0.7D, 1.0D));
        }
        // Client-side only. The chance is 1-in-3 per tick while flying and 1-in-8 on the ground.
        if (this.level().isClientSide() && this.random.nextInt(isFlying() ? 3 : 8) == 0) {
            this.level().addParticle(ParticleTypes.SNOWFLAKE,
                    this.getRandomX(0.6D), this.getY() + 0.6D, this.getRandomZ(0.6D), 0.0D, -0.02D, 0.0D);
        }
    }

    // Immune to freezing damage.
    @Override
    public boolean isInvulnerableTo(ServerLevel serverLevel, DamageSource source) {
        return source.is(DamageTypes.FREEZE) || super.isInvulnerableTo(serverLevel, source);
    }

    @Override
    public boolean canFreeze() {
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.FOX_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.FOX_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.FOX_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * 0.8F;
    }

    /** Random stroll on land, or hovering wander through the sky while flying. */
    private final class SkyStrollGoal extends RandomStrollGoal {
        SkyStrollGoal() {
            super(SnowDrakeHatchlingEntity.this, 0.8D);
        }

        @Override
        public boolean canUse() {
            // Picks a new destination far more often while flying.
            this.interval = isFlying() ? 20 : 120;
            return super.canUse();
        }

        @Override
        protected Vec3 getPosition() {
            if (!isFlying()) {
                // Up to 10 blocks away horizontally and 7 vertically.
                return LandRandomPos.getPos(this.mob, 10, 7);
            }
            // Head roughly the way it is facing.
            Vec3 view = this.mob.getViewVector(0.0F);
            // The destination is within 12 blocks and within a 90° cone around the facing
            // direction.
            Vec3 pos = HoverRandomPos.getPos(this.mob, 12, 5, view.x, view.z, (float) (Math.PI / 2), 4, 2);
            // Fall back to any nearby air or water position.
            return pos != null ? pos
                    : AirAndWaterRandomPos.getPos(this.mob, 12, 4, -2, view.x, view.z, Math.PI / 2);
        }
    }
}
