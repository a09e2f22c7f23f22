// Stand-in for net.minecraft.world.entity.ai.control.MoveControl: walks the mob straight toward a wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    protected boolean hasWanted, moving;

    public MoveControl(Mob mob) { this.mob = mob; }

    public boolean hasWanted() { return hasWanted; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
    }

    // An order lasts one tick (navigation renews it); the first tick without one stops the mob.
    public void tick() {
        Vec3 d = mob.getDeltaMovement(), to = new Vec3(wantedX - mob.getX(), 0.0, wantedZ - mob.getZ());
        double dist = to.length();
        if (hasWanted || moving) mob.setDeltaMovement(new Vec3(0.0, d.y, 0.0));
        moving = hasWanted;
        if (!hasWanted || dist < 1.0E-4) { hasWanted = false; return; }
        hasWanted = false;
        Vec3 n = to.scale(1.0 / dist);
        face(n);
        // No jump needed: the host's move steps a living entity on the ground up one block.
        Vec3 step = n.scale(Math.min(dist, speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED)));
        mob.setDeltaMovement(new Vec3(step.x, d.y, step.z));
    }

    // Turns body yaw (up to 90 degrees a tick) toward a direction.
    protected void face(Vec3 dir) {
        if (dir.x * dir.x + dir.z * dir.z < 1.0E-10) return;
        mob.setYRot(turn(mob.getYRot(), (float) Math.toDegrees(Math.atan2(dir.z, dir.x)) - 90.0F, 90.0F));
        mob.yBodyRot = mob.getYRot();
    }

    static float turn(float from, float to, float max) {
        float d = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        return from + Math.max(-max, Math.min(max, d));
    }
}
