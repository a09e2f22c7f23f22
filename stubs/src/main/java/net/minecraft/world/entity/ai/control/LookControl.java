// Stand-in for net.minecraft.world.entity.ai.control.LookControl: turns the mob's head toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    protected Vec3 wanted = Vec3.ZERO;
    protected float yMaxRotSpeed, xMaxRotAngle;
    protected int lookAtCooldown;

    public LookControl(Mob mob) { this.mob = mob; }

    public void setLookAt(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        Vec3 eye = entity.getEyePosition();
        setLookAt(eye.x, eye.y, eye.z, yMaxRotSpeed, xMaxRotAngle);
    }

    public void setLookAt(double x, double y, double z) { setLookAt(x, y, z, 10.0F, mob.getMaxHeadXRot()); }

    public void setLookAt(double x, double y, double z, float yMaxRotSpeed, float xMaxRotAngle) {
        wanted = new Vec3(x, y, z);
        this.yMaxRotSpeed = yMaxRotSpeed;
        this.xMaxRotAngle = xMaxRotAngle;
        lookAtCooldown = 2;
    }

    // While a look order is fresh the head turns to it, else it drifts back to the body's yaw.
    public void tick() {
        // Unlike vanilla, pitch is not reset to zero each tick and the head yaw is not clamped to
        // the mob's maximum turn from its body.
        if (lookAtCooldown <= 0) { mob.yHeadRot = MoveControl.turn(mob.yHeadRot, mob.yBodyRot, 10.0F); return; }
        lookAtCooldown--;
        Vec3 d = wanted.subtract(mob.getEyePosition());
        if (d.horizontalDistance() > 1.0E-5)
            mob.yHeadRot = MoveControl.turn(mob.yHeadRot, (float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90.0F, yMaxRotSpeed);
        mob.setXRot(MoveControl.turn(mob.getXRot(), (float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())), xMaxRotAngle));
    }
}
