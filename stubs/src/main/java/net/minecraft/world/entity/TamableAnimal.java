// Stand-in for net.minecraft.world.entity.TamableAnimal: an owner (by UUID), taming, sitting and following the owner.
package net.minecraft.world.entity;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jetbrains.annotations.Nullable;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    private static final int[][] TELEPORT_OFFSETS = {{2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, -2}, {2, -2}, {-2, 2}, {3, 0}, {-3, 0}, {0, 3}, {0, -3}};
    @Nullable private UUID ownerUUID;
    private boolean tame, orderedToSit, inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) { super(type, level); }

    public boolean isTame() { return tame; }

    public void setTame(boolean tame, boolean applySideEffects) {
        this.tame = tame;
        if (applySideEffects) applyTamingSideEffects();
    }

    protected void applyTamingSideEffects() {}

    /**
     * This stub only sets the flag and owner; the real method also awards the player's
     * tamed-animal stat and fires the taming advancement trigger for a server player.
     */
    public void tame(Player player) {
        setTame(true, true);
        setOwner(player);
    }

    public void setOwner(@Nullable LivingEntity owner) { ownerUUID = owner == null ? null : owner.getUUID(); }

    /** The owner, looked up by UUID among the level's players and entities. */
    @Override
    @Nullable
    public LivingEntity getOwner() {
        if (ownerUUID == null) return null;
        for (Player p : level().players()) if (ownerUUID.equals(p.getUUID())) return p;
        for (Entity e : level().getEntities()) if (e instanceof LivingEntity l && ownerUUID.equals(e.getUUID())) return l;
        return null;
    }

    public boolean isOwnedBy(LivingEntity entity) { return entity != null && entity.getUUID().equals(ownerUUID); }
    public boolean isOrderedToSit() { return orderedToSit; }
    public void setOrderedToSit(boolean sit) { orderedToSit = sit; }
    public boolean isInSittingPose() { return inSittingPose; }
    public void setInSittingPose(boolean sitting) { inSittingPose = sitting; }
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) { return true; }
    protected boolean canFlyToOwner() { return false; }

    @Override
    public boolean canAttack(LivingEntity target) { return !isOwnedBy(target) && super.canAttack(target); }

    @Override
    public boolean isAlliedTo(Entity other) {
        if (tame && ownerUUID != null && (ownerUUID.equals(other.getUUID())
                || other instanceof TamableAnimal pet && pet.isTame() && ownerUUID.equals(pet.ownerUUID))) return true;
        return super.isAlliedTo(other);
    }

    public boolean unableToMoveToOwner() {
        LivingEntity owner = getOwner();
        return isOrderedToSit() || isPassenger() || isLeashed() || owner != null && owner.isSpectator();
    }

    public boolean shouldTryTeleportToOwner() {
        LivingEntity owner = getOwner();
        return owner != null && distanceToSqr(owner) >= 144.0;
    }

    /** Snaps to the first free spot two or three blocks from the owner (on solid ground unless it can fly). */
    public void tryToTeleportToOwner() {
        LivingEntity owner = getOwner();
        if (owner == null) return;
        BlockPos base = owner.blockPosition();
        // The real method tries up to ten random spots within three blocks and also rejects leaves
        // and unwalkable ground; this stub walks a fixed list in order, so the first fitting
        // offset always wins.
        for (int[] o : TELEPORT_OFFSETS) {
            for (int dy : new int[] {0, 1, -1}) {
                BlockPos p = base.offset(o[0], dy, o[1]);
                boolean floor = canFlyToOwner() || level().getBlockState(p.below()).isSolid();
                if (floor && level().noCollision(this, getBoundingBox().move(p.getX() + 0.5 - getX(), p.getY() - getY(), p.getZ() + 0.5 - getZ()))) {
                    snapTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5, getYRot(), getXRot());
                    navigation.stop();
                    return;
                }
            }
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        if (ownerUUID != null) out.putString("Owner", ownerUUID.toString());
        out.putBoolean("Sitting", orderedToSit);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        ownerUUID = in.getString("Owner").map(UUID::fromString).orElse(null);
        setTame(ownerUUID != null, false);
        orderedToSit = in.getBooleanOr("Sitting", false);
        setInSittingPose(orderedToSit);
    }
}
