// Stand-in for Minecraft's Options: the camera settings only.
package net.minecraft.client;

public class Options {
    public boolean smoothCamera;
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType getCameraType() {
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }
}
