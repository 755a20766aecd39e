package app.camera2;

import android.hardware.Camera;

/**
 * Back-facing configuration with no zoom and fixed 1280x720 preview and 1920x1080 picture sizes.
 */
public class BackCameraConfig implements CameraConfig {

    @Override
    public int getFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public float getZoomLevel() {
        return 0f;
    }

    @Override
    public CameraSize getPreviewSize() {
        return new CameraSize(1280, 720);
    }

    @Override
    public CameraSize getPictureSize() {
        return new CameraSize(1920, 1080);
    }

    @Override
    public boolean isFlipped() {
        return false;
    }
}
