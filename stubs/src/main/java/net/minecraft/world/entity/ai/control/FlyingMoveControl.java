// Stand-in for net.minecraft.world.entity.ai.control.FlyingMoveControl: flies the mob straight toward a wanted point in 3D.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class FlyingMoveControl extends MoveControl {
    private final int maxTurn;
    private final boolean hoversInPlace;

    public FlyingMoveControl(Mob mob, int maxTurn, boolean hoversInPlace) {
        super(mob);
        this.maxTurn = maxTurn;
        this.hoversInPlace = hoversInPlace;
    }

    /**
     * Unlike vanilla, which sets the mob's speed and forward and vertical inputs, this stub writes
     * the velocity directly, never overshooting the wanted point.
     */
    @Override
    public void tick() {
        Vec3 d = new Vec3(wantedX - mob.getX(), wantedY - mob.getY(), wantedZ - mob.getZ());
        double len = d.length();
        if (hasWanted) mob.setNoGravity(true);
        else if (!hoversInPlace) mob.setNoGravity(false);
        if (moving || hasWanted) mob.setDeltaMovement(hoversInPlace || hasWanted ? Vec3.ZERO : new Vec3(0.0, mob.getDeltaMovement().y, 0.0));
        moving = hasWanted;
        if (!hasWanted || len < 1.0E-4) { hasWanted = false; return; }
        hasWanted = false;
        double speed = speedModifier * mob.getAttributeValue(mob.onGround() ? Attributes.MOVEMENT_SPEED : Attributes.FLYING_SPEED);
        mob.setDeltaMovement(d.scale(Math.min(speed, len) / len));
        face(d);
        mob.setXRot(turn(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())), maxTurn));
    }
}
