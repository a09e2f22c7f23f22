// Stand-in for net.minecraft.world.entity.Mob: goals, target, navigation and controls, melee attack, persistence and despawning.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected MoveControl moveControl;
    protected JumpControl jumpControl;
    protected PathNavigation navigation;
    private final Sensing sensing;
    protected int xpReward;
    @Nullable private LivingEntity target;
    private boolean aggressive, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = createNavigation(level);
        this.sensing = new Sensing(this);
        if (!level.isClientSide()) registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    /** Plain spawn rule: spawners always pass, otherwise the block below must be solid. */
    public static boolean checkMobSpawnRules(EntityType<? extends Mob> type, LevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // The real rule asks the block below whether it is a valid spawn for this type, which
        // turns down some solid blocks; this stub accepts any solid block.
        return reason == EntitySpawnReason.SPAWNER || level.getBlockState(pos.below()).isSolid();
    }

    protected void registerGoals() {}

    protected PathNavigation createNavigation(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation getNavigation() { return navigation; }
    public MoveControl getMoveControl() { return moveControl; }
    public LookControl getLookControl() { return lookControl; }
    public Sensing getSensing() { return sensing; }
    public int getMaxHeadXRot() { return 40; }
    public boolean isLeashed() { return false; }
    @Nullable protected SoundEvent getAmbientSound() { return null; }

    @Nullable public LivingEntity getTarget() { return target; }
    public void setTarget(@Nullable LivingEntity target) { this.target = target; }
    public boolean isAggressive() { return aggressive; }
    public void setAggressive(boolean aggressive) { this.aggressive = aggressive; }

    /**
     * Empty here, so the malus is dropped; the real method stores it for pathfinding to use.
     */
    public void setPathfindingMalus(PathType type, float malus) {}

    /**
     * The real method also randomizes follow range and handedness; this stub hands the group data
     * back unchanged.
     */
    @Nullable
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        return groupData;
    }

    @Override
    public void tick() {
        if (!level().isClientSide()) checkDespawn();
        if (!isRemoved()) super.tick();
    }

    /** Sensing, target goals, goals, navigation, customServerAiStep, then the move, look and jump controls. */
    @Override
    protected void serverAiStep() {
        if (!(level() instanceof ServerLevel server)) return;
        sensing.tick();
        // The real step runs full target and goal selection only every other tick and just ticks
        // running goals in between; here both selectors run on every call.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(server);
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }

    protected void customServerAiStep(ServerLevel level) {}

    /** Hits with ATTACK_DAMAGE as a mob attack; true when the hit landed. */
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        DamageSource source = damageSources().mobAttack(this);
        boolean hit = target.hurtServer(level, source, (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        if (hit) setLastHurtMob(target);
        return hit;
    }

    /** Turns body and head toward the entity's eyes by at most the given degrees. */
    public void lookAt(Entity entity, float maxYRot, float maxXRot) {
        double dx = entity.getX() - getX(), dz = entity.getZ() - getZ();
        double dy = (entity instanceof LivingEntity ? entity.getEyeY() : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0) - getEyeY();
        double h = Math.sqrt(dx * dx + dz * dz);
        float yaw = (float) Math.toDegrees(Mth.atan2(dz, dx)) - 90.0F;
        float pitch = (float) -Math.toDegrees(Mth.atan2(dy, h));
        setXRot(rotlerp(getXRot(), pitch, maxXRot));
        setYRot(rotlerp(getYRot(), yaw, maxYRot));
    }

    private static float rotlerp(float from, float to, float max) {
        return from + Mth.clamp(Mth.wrapDegrees(to - from), -max, max);
    }

    @Override
    public InteractionResult interact(Player player, InteractionHand hand) {
        return isAlive() ? mobInteract(player, hand) : InteractionResult.PASS;
    }

    public InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    public void setPersistenceRequired() { persistenceRequired = true; }
    public boolean removeWhenFarAway(double distanceToClosestPlayer) { return true; }

    /** Discards a mob that is not persistent, whose nearest player is over 128 blocks away, when removeWhenFarAway(squared distance) agrees. */
    @Override
    public void checkDespawn() {
        // The real check also discards mobs on peaceful and idle mobs at random past a shorter
        // range; this stub only discards past 128 blocks.
        if (persistenceRequired) return;
        double best = Double.MAX_VALUE;
        for (Player p : level().players()) best = Math.min(best, p.distanceToSqr(this));
        if (best != Double.MAX_VALUE && best > 128.0 * 128.0 && removeWhenFarAway(best)) discard();
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
    }
}
