/*
 * Fixed front-facing camera configuration: always available, zoom 0, not flipped, with 640x480
 * previews and 1280x720 pictures, each size returned as a new object.
 */
package app.camera2;

import android.hardware.Camera;

public class FrontCameraConfig implements CameraConfig {

    @Override
    public int getFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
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
        return new CameraSize(640, 480);
    }

    @Override
    public CameraSize getPictureSize() {
        return new CameraSize(1280, 720);
    }

    @Override
    public boolean isFlipped() {
        return false;
    }
}
