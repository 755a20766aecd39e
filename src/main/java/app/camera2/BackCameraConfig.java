package app.camera2;

import android.hardware.Camera;

/**
 * Back-facing configuration: like the front one (no zoom, not flipped) with fixed 1280x720
 * preview and 1920x1080 picture sizes.
 */
public class BackCameraConfig extends FrontCameraConfig {

    @Override
    public int getFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    @Override
    public CameraSize getPreviewSize() {
        return new CameraSize(1280, 720);
    }

    @Override
    public CameraSize getPictureSize() {
        return new CameraSize(1920, 1080);
    }
}
