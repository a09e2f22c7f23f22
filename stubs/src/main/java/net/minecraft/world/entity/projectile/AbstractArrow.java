// Stand-in for net.minecraft.world.entity.projectile.AbstractArrow: deals ceil(speed x 2) damage, sticks in blocks.
package net.minecraft.world.entity.projectile;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0;
    private ItemStack firedFromWeapon;
    private int inGroundTime = -1;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickup, ItemStack weapon) {
        this(type, level);
        setPos(owner.getEyePosition().add(0.0, -0.1, 0.0));
        setOwner(owner);
        // The pickup stack is discarded here; the game keeps it as the item picked up.
        firedFromWeapon = weapon == null ? null : weapon.copy();
    }

    public ItemStack getWeaponItem() { return firedFromWeapon; }

    @Override
    public void tick() {
        if (inGroundTime < 0) super.tick();
        else if (++inGroundTime >= 1200) discard();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity(), owner = getOwner();
        // No critical bonus here; the game adds a random extra for critical shots.
        float damage = (float) Math.ceil(getDeltaMovement().length() * baseDamage);
        if (level() instanceof ServerLevel level && target.hurtServer(level, damageSources().arrow(this, owner), damage)) {
            if (owner instanceof LivingEntity living) living.setLastHurtMob(target);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        inGroundTime = 0;
        setDeltaMovement(Vec3.ZERO);
    }
}
