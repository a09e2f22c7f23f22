/*
 * A temporary decoration entity: it has no physics, no synced or saved data, and cannot be
 * damaged. It plays its eruption animation once and holds the final frame. The server discards it
 * once it has lived LIFETIME ticks.
 */
package com.syverex.firebringer.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A short-lived crystal spike that plays its eruption animation, cannot be hurt, and
 * removes itself after {@link #LIFETIME} ticks.
 */
public class CrystalSpikeEntity extends Entity implements GeoEntity {

    /**
     * At 20 ticks per second, 24 ticks is 1.2 seconds.
     */
    public static final int LIFETIME = 24;

    /**
     * Plays the eruption once, then holds the last frame until the entity is removed.
     */
    private static final RawAnimation ERUPT = RawAnimation.begin().thenPlayAndHold("animation.crystal_spike.erupt");

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CrystalSpikeEntity(EntityType<? extends CrystalSpikeEntity> type, Level level) {
        super(type, level);
        // With no physics the spike does not collide with blocks during movement.
        this.noPhysics = true;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
    }

    @Override
    public void tick() {
        super.tick();
        // Only the server removes the spike, and clients see that removal. Once tickCount reaches
        // 24, the spike is discarded on that tick.
        if (!this.level().isClientSide() && this.tickCount >= LIFETIME) {
            this.discard();
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Returning false means every damage source is ignored.
        return false;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition time of zero starts the eruption with no blend.
        controllers.add(new AnimationController<>("erupt", 0, state -> state.setAndContinue(ERUPT)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
