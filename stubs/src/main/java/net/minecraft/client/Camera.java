// Stand-in for Minecraft's Camera: its angles, rotation and the hooks the camera mixin targets.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import org.joml.Quaternionf;

public class Camera {
    private static final float DEG = (float) (Math.PI / 180.0);
    private float xRot;
    private float yRot;
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;

    /** Host: the entity the camera follows. */
    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public void alignWithEntity(float partialTick) {
        if (entity != null) setRotation(entity.getYRot(), entity.getXRot());
    }

    protected void setRotation(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
        rotation.rotationYXZ((float) Math.PI - yRot * DEG, -xRot * DEG, 0.0F);
    }

    private float getMaxZoom(float distance) {
        return distance;
    }

    /** Host: the third-person distance the camera would use for a wanted distance. */
    public float maxZoom(float distance) {
        return getMaxZoom(distance);
    }

    public float getXRot() {
        return xRot;
    }

    public float getYRot() {
        return yRot;
    }

    public Quaternionf rotation() {
        return rotation;
    }
}
