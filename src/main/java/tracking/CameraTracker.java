package tracking;

import android.util.Log;

/**
 * Remembers which device camera was opened last, and logs each opening.
 */
public final class CameraTracker {
    private static volatile int lastCameraId = -1;

    private CameraTracker() {
    }

    public static void trackCamera(int cameraId) {
        Log.i("CameraTracker", "opened camera " + cameraId + " (previous " + lastCameraId + ")");
        lastCameraId = cameraId;
    }
}
