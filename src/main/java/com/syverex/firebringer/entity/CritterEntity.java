/*
 * Base class for tameable critters. The constructor records the wild health and damage, and taming
 * later derives stronger stats from those two values. Taming goes through the owner's food item:
 * it heals a tamed critter, rolls a configurable chance on a wild one, and the owner's
 * empty-handed use toggles sitting. Natural spawns must pass a biome tag, a sky check, a
 * configurable chance and a local population cap. Two nested goals handle staying and trailing the
 * owner. Two GeckoLib controllers pick the looping movement animation and play the attack
 * animation only when triggered.
 */
package com.syverex.firebringer.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.animation.object.PlayState;
import com.geckolib.util.GeckoLibUtil;
import com.syverex.firebringer.BringerConfig;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Base for the tameable critters: spawn rules, taming and healing, following the owner, animations.
 */
public abstract class CritterEntity extends TamableAnimal implements GeoEntity {

    /**
     * GeckoLib keeps per-instance animation state here; getAnimatableInstanceCache hands it back
     * to the library.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The untamed base values, read once at construction so that taming and untaming always
     * recompute from them instead of compounding.
     */
    private final double wildHealth;
    private final double wildDamage;

    protected CritterEntity(EntityType<? extends CritterEntity> type, Level level, String name,
                            String attackName, boolean hasRun, @Nullable String stayName) {
        super(type, level);
        this.xpReward = 5;
        this.setTame(false, false);
        // The attributes are read right after the flag is set without side effects, so these hold
        // the entity type's registered defaults.
        this.wildHealth = this.getAttributeBaseValue(Attributes.MAX_HEALTH);
        this.wildDamage = this.getAttributeBaseValue(Attributes.ATTACK_DAMAGE);
        // Animation ids follow "animation.<name>.<clip>"; for example, the name "cinder_whelp"
        // gives "animation.cinder_whelp.idle".
        this.idle = RawAnimation.begin().thenLoop("animation." + name + ".idle");
        this.walk = RawAnimation.begin().thenLoop("animation." + name + ".walk");
        // Critters without a run clip reuse the walk loop while aggressive.
        this.run = hasRun ? RawAnimation.begin().thenLoop("animation." + name + ".run") : this.walk;
        // The attack clip plays once through instead of looping.
        this.attack = RawAnimation.begin().thenPlay("animation." + name + "." + attackName);
        // Without a stay animation of its own, the critter sits in its idle loop.
        this.stay = stayName != null ? RawAnimation.begin().thenLoop("animation." + name + "." + stayName)
                : this.idle;
    }

    // -------------------------------------------------------------- configuration

    /** The item this critter takes from its owner as food, or null for no taming. */
    @Nullable
    protected Item tamingItem() {
        // Returning null hands every interaction straight to the vanilla handler in mobInteract.
        return null;
    }

    /** Chance in [0,1] that a single offered item tames it; subclasses may override. */
    protected double tameChance() {
        return BringerConfig.CRITTER_TAME_CHANCE.get();
    }

    /** What happens to a target when the critter's attack lands. */
    protected abstract void onBite(LivingEntity target);

    /** Whether this critter flies; flyers trail their owner from a spot beside them. */
    protected boolean isAirborne() {
        return false;
    }

    protected Goal attackGoal() {
        // Speed 1.25, and the true flag keeps the chase going even after the target leaves sight.
        return new MeleeAttackGoal(this, 1.25, true);
    }

    protected Goal strollGoal() {
        return new WaterAvoidingRandomStrollGoal(this, 0.8);
    }

    /** Whether this critter takes no fall damage. */
    protected boolean ignoresFallDamage() {
        return false;
    }

    // -------------------------------------------------------------- ai

    @Override
    protected void registerGoals() {
        // Lower numbers win. Staying at 2 outranks attacking, and attacking outranks trailing the
        // owner and idle wandering.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new StayGoal(this));
        this.goalSelector.addGoal(3, this.attackGoal());
        this.goalSelector.addGoal(6, new TrailOwnerGoal(this));
        this.goalSelector.addGoal(7, this.strollGoal());
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        // Target choice defends the owner first, then joins the owner's own fights, then
        // retaliates and alerts nearby critters of the same type.
        this.targetSelector.addGoal(1, new OwnerHurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new OwnerHurtTargetGoal(this));
        this.targetSelector.addGoal(3, new HurtByTargetGoal(this).setAlertOthers());
    }

    @Override
    public boolean doHurtTarget(ServerLevel serverLevel, Entity target) {
        // The animation is triggered before the hit resolves, so it also plays on a miss.
        this.triggerAnim("attack", "attack");
        boolean hit = super.doHurtTarget(serverLevel, target);
        // The subclass bite effect runs only on a hit that landed on a living entity.
        if (hit && target instanceof LivingEntity living) {
            this.onBite(living);
        }
        return hit;
    }

    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        // Creepers, ghasts and armor stands are never valid targets, even when the owner fights
        // them.
        if (target instanceof Creeper || target instanceof Ghast || target instanceof ArmorStand) {
            return false;
        }
        if (target instanceof TamableAnimal tamed) {
            // Another tamed animal is fair game only if it is wild or its owner is not this
            // critter's owner.
            return !tamed.isTame() || tamed.getOwner() != owner;
        }
        if (target instanceof Player player && owner instanceof Player ownerPlayer) {
            // Between players, the owner's own rules on harming that player decide.
            return ownerPlayer.canHarmPlayer(player);
        }
        // Any other target is allowed unless it is a tamed horse.
        return !(target instanceof AbstractHorse horse) || !horse.isTamed();
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        // Wild critters may despawn with distance; tamed ones never do through this check.
        return !this.isTame();
    }

    // -------------------------------------------------------------- taming & healing

    @Override
    public InteractionResult mobInteract(Player player, InteractionHand hand) {
        Item food = this.tamingItem();
        if (food == null) {
            return super.mobInteract(player, hand);
        }
        ItemStack held = player.getItemInHand(hand);
        boolean isFood = held.is(food);
        if (this.level().isClientSide()) {
            // The client predicts the server's branches below: CONSUME when the owner interacts,
            // or when food is offered to a tamed critter or to a wild one that has no target.
            // Otherwise it returns PASS.
            return (this.isOwnedBy(player) || isFood && (this.isTame() || this.getTarget() == null))
                    ? InteractionResult.CONSUME : InteractionResult.PASS;
        }
        if (this.isTame()) {
            // Healing is checked before the sit toggle, so an owner holding food on a hurt critter
            // heals it (8 health, one item) instead of toggling sit. At full health the same click
            // toggles sitting.
            if (isFood && this.getHealth() < this.getMaxHealth()) {
                this.heal(8.0F);
                held.consume(1, player);
                this.gameEvent(GameEvent.EAT);
                // Entity event 7 shows the heart particles that vanilla tameable animals use for
                // successful taming.
                this.level().broadcastEntityEvent(this, (byte) 7);
                return InteractionResult.SUCCESS;
            }
            if (this.isOwnedBy(player)) {
                this.setOrderedToSit(!this.isOrderedToSit());
                // Jumping, pathing and the target are cleared so the new sit order takes effect at
                // once.
                this.jumping = false;
                this.navigation.stop();
                this.setTarget(null);
                return InteractionResult.SUCCESS;
            }
            return super.mobInteract(player, hand);
        }
        // A wild critter accepts food only while it has no target. One item is used up per try,
        // whatever the outcome; with a chance of 0.25, a roll of 0.3 fails and shows the smoke
        // event 6.
        if (isFood && this.getTarget() == null) {
            held.consume(1, player);
            if (this.random.nextDouble() < this.tameChance()) {
                this.tame(player);
                this.navigation.stop();
                this.setTarget(null);
                // A freshly tamed critter starts sitting, so it stays put until its owner releases
                // it.
                this.setOrderedToSit(true);
                this.level().broadcastEntityEvent(this, (byte) 7);
            } else {
                this.level().broadcastEntityEvent(this, (byte) 6);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public void tame(Player player) {
        super.tame(player);
        // Marks the critter as persistent so a tamed critter is not despawned.
        this.setPersistenceRequired();
    }

    @Override
    protected void applyTamingSideEffects() {
        // Vanilla calls this when the tame state changes with side effects. For example, wild
        // health 10 and damage 3 become 22 and 4 when tamed, and untaming restores 10 and 3. The
        // health refill happens only on taming.
        boolean tamed = this.isTame();
        this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(
                tamed ? this.wildHealth * 2.0 + 2.0 : this.wildHealth);
        this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(
                tamed ? this.wildDamage + 1.0 : this.wildDamage);
        if (tamed) {
            this.setHealth(this.getMaxHealth());
        }
    }

    // -------------------------------------------------------------- not breeders

    @Override public boolean isFood(ItemStack stack) { return false; }
    @Override @Nullable public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) { return null; }

    // -------------------------------------------------------------- spawning

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // When the spawner gives no group data, a fresh one with baby spawning off is supplied, so
        // group spawns come out as adults.
        return super.finalizeSpawn(level, difficulty, reason,
                groupData == null ? new AgeableMob.AgeableMobGroupData(false) : groupData);
    }

    /** Shared spawn rules: the critter's biome tag, a configurable rate, and a local cap. */
    public static boolean checkCritterSpawnRules(EntityType<? extends CritterEntity> type, ServerLevelAccessor level,
                                                 EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // The extra checks apply only to natural spawns; other spawn reasons go straight to the
        // generic mob rules.
        if (reason == EntitySpawnReason.NATURAL) {
            if (!level.getBiome(pos).is(homeBiomes(type))) {
                return false;
            }
            // In dimensions with a sky, only spawn where the sky is visible.
            if (level.dimensionType().hasSkyLight() && !level.canSeeSky(pos)) {
                return false;
            }
            // With a configured chance of 0.3, a roll of 0.45 rejects the spawn.
            if (random.nextDouble() >= BringerConfig.CRITTER_SPAWN_CHANCE.get()) {
                return false;
            }
            // Counts critters of the same type in a 65-block cube centred on the spawn block (a
            // one-block box grown by 32 on each side). Reaching the configured cap rejects the
            // spawn, so a cap of 0 blocks all natural spawns.
            if (level.getEntities(type, new AABB(pos).inflate(32.0), entity -> true).size()
                    >= BringerConfig.CRITTER_MAX_NEARBY.get()) {
                return false;
            }
        }
        return checkMobSpawnRules(type, level, reason, pos, random);
    }

    private static TagKey<Biome> homeBiomes(EntityType<?> type) {
        // A type whose key path is cinder_whelp looks up the biome tag
        // firebringer:has_cinder_whelp.
        return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath(
                "firebringer", "has_" + EntityType.getKey(type).getPath()));
    }

    @Override
    public float getWalkTargetValue(BlockPos pos, LevelReader level) {
        // Every position scores the same, so neither spawning nor wandering prefers particular
        // blocks.
        return 0.0F;
    }

    // -------------------------------------------------------------- helpers for subclasses

    /** Whether the critter stays put wherever it is, even mid-air, when ordered to sit. */
    protected boolean hoversWhenStaying() {
        return false;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageMultiplier, DamageSource source) {
        // Both fall hooks are gated, so a critter that ignores fall damage neither takes the
        // damage nor runs the vanilla fall check.
        return !this.ignoresFallDamage() && super.causeFallDamage(fallDistance, damageMultiplier, source);
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        if (!this.ignoresFallDamage()) {
            super.checkFallDamage(y, onGround, state, pos);
        }
    }

    /**
     * Hovering critters sit whenever they are tame and ordered to; all others keep the vanilla sit
     * conditions.
     */
    private static final class StayGoal extends SitWhenOrderedToGoal {
        private final CritterEntity critter;

        StayGoal(CritterEntity critter) {
            super(critter);
            this.critter = critter;
        }

        // Hovering critters skip the vanilla checks and sit whenever tame and ordered to.
        @Override
        public boolean canUse() {
            return this.critter.hoversWhenStaying() ? this.critter.isTame() && this.critter.isOrderedToSit()
                    : super.canUse();
        }
    }

    /**
     * Follows the owner once it strays too far. Flyers head for a spot beside the owner,
     * just above head height; others path to the owner or teleport when asked to.
     */
    private static final class TrailOwnerGoal extends Goal {
        private final CritterEntity critter;
        private LivingEntity owner;
        /**
         * Ticks left until the next path request or teleport attempt, so pathing is not recomputed
         * every tick.
         */
        private int recalc;

        TrailOwnerGoal(CritterEntity critter) {
            this.critter = critter;
            // Claiming MOVE and LOOK keeps lower-priority wandering and looking goals from running
            // while trailing.
            this.setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity owner = this.critter.getOwner();
            // Trailing starts beyond 5 blocks for flyers and 10 for walkers; the distances are
            // compared squared (25 and 100).
            double start = this.critter.isAirborne() ? 5.0 : 10.0;
            if (owner == null || this.critter.unableToMoveToOwner()
                    || this.critter.distanceToSqr(owner) < start * start) {
                return false;
            }
            this.owner = owner;
            return true;
        }

        @Override
        public boolean canContinueToUse() {
            if (this.critter.unableToMoveToOwner()) {
                return false;
            }
            if (this.critter.isAirborne()) {
                // Flyers keep trailing until within 2.5 blocks (6.25 squared). Walkers stop within
                // 2 blocks (4 squared) or once their path is done.
                return this.critter.distanceToSqr(this.owner) > 6.25;
            }
            return !this.critter.getNavigation().isDone() && this.critter.distanceToSqr(this.owner) > 4.0;
        }

        @Override
        public void start() {
            // Starting at zero makes the first tick path or teleport immediately.
            this.recalc = 0;
        }

        @Override
        public void stop() {
            // Clearing the owner and the path leaves nothing to chase once the goal ends.
            this.owner = null;
            this.critter.getNavigation().stop();
        }

        @Override
        public void tick() {
            boolean teleport = this.critter.shouldTryTeleportToOwner();
            if (!teleport) {
                // The critter does not turn its head toward the owner on ticks when it is trying
                // to teleport.
                this.critter.getLookControl().setLookAt(this.owner, 10.0F, this.critter.getMaxHeadXRot());
            }
            if (this.critter.isAirborne() && !teleport) {
                // A point off the owner's side, a little above head height: fly straight there
                // when the owner is in sight, otherwise path to it.
                Vec3 side = Vec3.directionFromRotation(0.0F, this.owner.getYRot() + 90.0F).scale(1.3);
                // The side offset is a 1.3-block horizontal vector at right angles to the owner's
                // facing. The height is the owner's feet plus its box height plus 0.4, so a
                // 1.8-tall player gives a spot 2.2 above their feet.
                Vec3 spot = this.owner.position().add(side.x, this.owner.getBbHeight() + 0.4, side.z);
                if (this.critter.getSensing().hasLineOfSight(this.owner)) {
                    this.critter.getNavigation().stop();
                    this.critter.getMoveControl().setWantedPosition(spot.x, spot.y, spot.z, 1.1);
                } else if (--this.recalc <= 0) {
                    this.recalc = this.adjustedTickDelay(10);
                    this.critter.getNavigation().moveTo(spot.x, spot.y, spot.z, 1.1);
                }
                // The return keeps a flying critter that has not switched to teleporting away from
                // the walker logic below.
                return;
            }
            // Teleport attempts and walker path requests share the same countdown, firing about
            // every 10 ticks as scaled by adjustedTickDelay.
            if (--this.recalc <= 0) {
                this.recalc = this.adjustedTickDelay(10);
                if (teleport) {
                    this.critter.tryToTeleportToOwner();
                } else {
                    this.critter.getNavigation().moveTo(this.owner, 1.1);
                }
            }
        }
    }

    // -------------------------------------------------------------- animation

    private final RawAnimation idle;
    private final RawAnimation walk;
    private final RawAnimation run;
    private final RawAnimation attack;
    private final RawAnimation stay;

    /**
     * A sitting pose overrides movement, and moving while aggressive selects the run clip, which
     * may itself be the walk loop.
     */
    protected RawAnimation movementAnimation(boolean moving) {
        if (this.isInSittingPose()) {
            return this.stay;
        }
        if (moving) {
            return this.isAggressive() ? this.run : this.walk;
        }
        return this.idle;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller blends over 5 ticks and re-chooses its clip every frame from
        // whether the model is moving.
        controllers.add(new AnimationController<>("movement", 5,
                state -> state.setAndContinue(this.movementAnimation(state.isMoving()))));
        // The attack controller idles on STOP and plays only when doHurtTarget triggers its
        // "attack" animation.
        controllers.add(new AnimationController<>("attack", 0, state -> PlayState.STOP)
                .triggerableAnim("attack", this.attack));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
