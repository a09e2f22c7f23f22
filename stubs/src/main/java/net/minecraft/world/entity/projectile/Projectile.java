// Stand-in for net.minecraft.world.entity.projectile.Projectile: flies by its delta and hits the first entity or block.
package net.minecraft.world.entity.projectile;

import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.*;

public abstract class Projectile extends Entity {
    private Entity owner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity owner) { this.owner = owner; }
    public Entity getOwner() { return owner; }

    public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
        double s = 0.0075 * inaccuracy;
        Vec3 v = new Vec3(x, y, z).normalize().add(random.nextGaussian() * s, random.nextGaussian() * s, random.nextGaussian() * s).scale(velocity);
        setDeltaMovement(v);
        setYRot((float) Math.toDegrees(Math.atan2(v.x, v.z)));
        setXRot((float) Math.toDegrees(Math.atan2(v.y, v.horizontalDistance())));
    }

    // Own movement instead of Entity's: the first solid block on the segment, unless an entity box is closer; then onHit.
    @Override
    public void tick() {
        // Any projectile is discarded after 1200 ticks even in flight; the game's arrows despawn
        // this way only once stuck in a block.
        if (++tickCount > 1200) { discard(); return; }
        Vec3 from = position(), delta = getDeltaMovement(), to = from.add(delta);
        leftOwner |= owner == null || !owner.getBoundingBox().intersects(getBoundingBox().expandTowards(delta).inflate(1.0));
        HitResult hit = level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        to = hit.getLocation();
        for (Entity e : level().getEntitiesOfClass(Entity.class, getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0), this::canHitEntity)) {
            Vec3 at = e.getBoundingBox().inflate(0.3).clip(from, to).orElse(null);
            if (at != null && from.distanceToSqr(at) < from.distanceToSqr(to)) { to = at; hit = new EntityHitResult(e, at); }
        }
        setPos(to);
        if (hit.getType() != HitResult.Type.MISS) onHit(hit);
        if (!isRemoved()) setDeltaMovement(nextDelta(getDeltaMovement()));
    }

    // Next tick's delta: drag 0.99 and gravity 0.05 (arrows).
    protected Vec3 nextDelta(Vec3 delta) { return delta.scale(0.99).add(0.0, -0.05, 0.0); }

    /**
     * Only living entities here; the game also lets projectiles hit other pickable entities such
     * as boats and minecarts.
     */
    protected boolean canHitEntity(Entity entity) {
        return entity != this && entity instanceof LivingEntity && entity.isAlive()
                && !(entity instanceof Player p && p.isSpectator()) && (leftOwner || entity != owner);
    }

    protected void onHit(HitResult result) {
        if (result.getType() == HitResult.Type.ENTITY) onHitEntity((EntityHitResult) result);
        else if (result.getType() == HitResult.Type.BLOCK) onHitBlock((BlockHitResult) result);
    }

    protected void onHitEntity(EntityHitResult result) {}
    protected void onHitBlock(BlockHitResult result) {}
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    @Override protected void readAdditionalSaveData(ValueInput input) {}
    @Override protected void addAdditionalSaveData(ValueOutput output) {}
}
