/*
 * Defines a flying fire critter that attacks from range and keeps its distance from the ground.
 * The constructor swaps in flying move control and removes the pathfinding cost of fire and lava,
 * and createNavigation supplies a flying navigator to match. attackGoal hands combat to a
 * RangedAttackGoal, which calls performRangedAttack to launch an EmberBolt. The bolt checks the
 * sprite's tame state on every hit, so taming changes both whom it can strike and whether it
 * affects blocks. The remaining overrides feed fixed answers to CritterEntity's hooks.
 */
package com.syverex.firebringer.entity;

import com.syverex.firebringer.Firebringer;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A flying fire critter: flies to its owner when tamed, sets what it bites on
 * fire, and shoots small embers at its target.
 */
public class EmberSpriteEntity extends CritterEntity implements RangedAttackMob {

    public EmberSpriteEntity(EntityType<? extends EmberSpriteEntity> type, Level level) {
        super(type, level, "ember_sprite", "attack", false, "stay");
        // Turns at most 20 degrees per tick and holds position in the air when it has no move
        // target.
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // A malus of zero makes the pathfinder price these cells like open ground, so routes may
        // cross fire and lava.
        this.setPathfindingMalus(PathType.FIRE_IN_NEIGHBOR, 0.0F);
        this.setPathfindingMalus(PathType.FIRE, 0.0F);
        this.setPathfindingMalus(PathType.LAVA, 0.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return createMobAttributes()
                .add(Attributes.MAX_HEALTH, 10.0D)
                .add(Attributes.ATTACK_DAMAGE, 3.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.3D)
                .add(Attributes.FLYING_SPEED, 0.5D)
                .add(Attributes.FOLLOW_RANGE, 24.0D);
    }

    @Override
    protected Item tamingItem() {
        return Firebringer.MAGMA_CARAPACE.get();
    }

    @Override
    protected Goal attackGoal() {
        // Fires once every 30 ticks (1.5 s) at speed modifier 1.0, and only while the target is
        // within 12 blocks.
        return new RangedAttackGoal(this, 1.0D, 30, 12.0F);
    }

    @Override
    protected Goal strollGoal() {
        // Wanders at 0.8 times its speed.
        return new WaterAvoidingRandomFlyingGoal(this, 0.8D);
    }

    protected boolean canFlyToOwner() {
        return true;
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        // Paths may run through doorways, but the navigator will not open closed doors.
        nav.getNodeEvaluator().setCanPassDoors(true);
        return nav;
    }

    @Override
    public void performRangedAttack(LivingEntity target, float velocity) {
        this.triggerAnim("attack", "attack");
        // Launches from 60% of the sprite's height, roughly chest level.
        Vec3 spawn = new Vec3(this.getX(), this.getY(0.6D), this.getZ());
        // Leads a moving target by three ticks of its current velocity. A target moving 0.2 blocks
        // per tick east is aimed at 0.6 blocks east of its eyes. The result is normalized so only
        // the direction reaches the fireball.
        Vec3 aim = target.getEyePosition().add(target.getDeltaMovement().scale(3.0D))
                .subtract(spawn).normalize();
        EmberBolt bolt = new EmberBolt(this, aim);
        bolt.setPos(spawn);
        this.level().addFreshEntity(bolt);
        this.playSound(SoundEvents.BLAZE_SHOOT, 0.8F, 1.4F);
    }

    @Override
    protected void onBite(LivingEntity target) {
        target.igniteForSeconds(3.0F);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Spawns flames on the client only: a 1-in-2 chance per tick while active, dropping to
        // 1-in-6 while sitting.
        if (this.level().isClientSide() && this.random.nextInt(this.isInSittingPose() ? 6 : 2) == 0) {
            this.level().addParticle(ParticleTypes.SMALL_FLAME,
                    this.getRandomX(0.7D), this.getY() + this.random.nextDouble() * 1.2D,
                    this.getRandomZ(0.7D), 0.0D, 0.03D, 0.0D);
        }
    }

    @Override
    public boolean isNoGravity() {
        // Gravity is always off, so the sprite hovers even when it stands still.
        return true;
    }

    public boolean isFlying() {
        return true;
    }

    @Override
    protected boolean isAirborne() {
        return true;
    }

    @Override
    protected boolean hoversWhenStaying() {
        return true;
    }

    @Override
    protected boolean ignoresFallDamage() {
        return true;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.BLAZE_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.BLAZE_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.BLAZE_DEATH;
    }

    @Override
    protected float getSoundVolume() {
        return 0.5F;
    }

    @Override
    public float getVoicePitch() {
        return super.getVoicePitch() * 1.3F;
    }

    /** Small fireball that spares its sprite and, once tamed, the sprite's allies; ignites what it damages. */
    private static final class EmberBolt extends SmallFireball {
        private final EmberSpriteEntity sprite;

        EmberBolt(EmberSpriteEntity sprite, Vec3 dir) {
            super(sprite.level(), sprite, dir);
            this.sprite = sprite;
        }

        @Override
        protected boolean canHitEntity(Entity entity) {
            // Never hits the sprite that fired it. A wild sprite's bolt can hit anything the base
            // class allows, while a tamed sprite's bolt passes through its allies.
            return super.canHitEntity(entity) && entity != this.sprite
                    && (!this.sprite.isTame() || !this.sprite.isAlliedTo(entity));
        }

        @Override
        protected void onHitEntity(EntityHitResult result) {
            Entity target = result.getEntity();
            // With the base attack of 3, a bolt deals 4 damage. Because super is not called, this
            // replaces the fireball's normal hit handling.
            float damage = (float) this.sprite.getAttributeValue(Attributes.ATTACK_DAMAGE) + 1.0F;
            // Damage is dealt only on the server. Fire is set only when hurtServer reports the hit
            // landed, so a blocked or immune target is not ignited.
            if (this.level() instanceof ServerLevel serverLevel
                    && target.hurtServer(serverLevel,
                            this.damageSources().mobProjectile(this, this.sprite), damage)) {
                target.igniteForSeconds(4.0F);
            }
        }

        @Override
        protected void onHitBlock(BlockHitResult result) {
            // A tamed sprite's bolts leave blocks alone.
            if (!this.sprite.isTame()) {
                // Only a wild sprite's bolts run the base block-hit behaviour.
                super.onHitBlock(result);
            }
        }
    }
}
