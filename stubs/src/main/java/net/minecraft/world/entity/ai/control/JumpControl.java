// Stand-in for net.minecraft.world.entity.ai.control.JumpControl: makes the mob jump once when asked.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class JumpControl {
    private final Mob mob;
    protected boolean jump;

    public JumpControl(Mob mob) { this.mob = mob; }

    public void jump() { jump = true; }

    /**
     * Vanilla only sets the mob's jumping flag; this fixes upward speed at 0.42.
     */
    public void tick() {
        Vec3 d = mob.getDeltaMovement();
        if (jump && mob.onGround()) mob.setDeltaMovement(new Vec3(d.x, 0.42, d.z));
        jump = false;
    }
}
