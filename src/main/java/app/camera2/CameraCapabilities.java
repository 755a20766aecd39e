/*
 * Answers capability questions for the camera: whether the device has one, whether a settings
 * snapshot offers torch flash, whether a size is supported, and which focus modes apply. The
 * checks take a CameraSettings snapshot, usually from a controller's getParameters, and fall back
 * to false or a default result when it is null or empty. The package-manager checks go through the
 * application context captured at construction.
 */
package app.camera2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.util.List;

public class CameraCapabilities {
    /**
     * Shared all-false focus result returned by chooseFocusModes whenever no settings or no focus
     * list is available; every such caller receives this same instance.
     */
    public static FocusModes DEFAULT_FOCUS = new FocusModes(false, false, false, false, false);
    public Context appContext;
    public CameraCapabilities(Context context) {
        // Storing the application context means this object holds no reference to the passed-in
        // context, such as an activity.
        appContext = context.getApplicationContext();
    }

    public static class FocusModes {
        public boolean[] modes = new boolean[5]; // a "map" of FOCUS, CONTINUOUS_VIDEO, CONTINUOUS_PICTURE, INFINITY, FIXED

        /**
         * The argument order differs from the array order at the end: infinity is stored at index
         * 3 and fixed at index 4, so callers must pass infinity before fixed.
         */
        public FocusModes(boolean isCameraAutoFocus, boolean isContinuousVideo, boolean isContinuousPicture, boolean isInfinity, boolean isFixed) {
            setMode(0, isCameraAutoFocus);
            setMode(1, isContinuousVideo);
            setMode(2, isContinuousPicture);
            setMode(3, isInfinity);
            setMode(4, isFixed);
        }

        /**
         * Index must be 0 to 4; any other value throws ArrayIndexOutOfBoundsException.
         */
        public final void setMode(int index, boolean value) {
            this.modes[index] = value;
        }

        public boolean isAutoFocus() {
            return getMode(0);
        }

        public final boolean getMode(int index) {
            return modes[index];
        }

        public boolean isFixedFocus() {
            return getMode(4);
        }

        public boolean isInfinityFocus() {
            return getMode(3);
        }

        public boolean isContinuousPictureFocus() {
            return getMode(2);
        }

        public boolean isContinuousVideoFocus() {
            return getMode(1);
        }
    }

    public boolean hasCamera() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Returns true as soon as the torch mode appears in the list; a null flash-mode list throws a
     * NullPointerException while iterating, which is caught and yields false.
     */
    public boolean hasTorch(CameraSettings params) {
        if (params != null) {
            try {
                List<String> flashModes = params.getFlashModes();

                for (String flashMode : flashModes) {
                    if (Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode))
                        return true;
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean supportsSize(CameraSettings params, CameraSize size) {
        if (params != null) {
            List<CameraSize> sizes = params.getSupportedSizes();
            // A null or empty list yields false instead of failing; otherwise the match relies on
            // CameraSize equality through contains.
            if (sizes != null && sizes.size() != 0) {
                return sizes.contains(size);
            }
        }
        return false;
    }

    public FocusModes chooseFocusModes(CameraSettings params, int cameraId) {
        FocusModes focusModes = DEFAULT_FOCUS;

        if (params != null) {
            List<String> modes = params.getFocusModes();
            if (modes != null) {
                // Autofocus counts as present when the auto mode is listed. Example: a back camera
                // listing only the fixed mode ends with autofocus equal to the
                // FEATURE_CAMERA_AUTOFOCUS check and fixed true.
                boolean isCameraAutoFocus = modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
                // for the back camera, fall back to the system autofocus feature
                if (!isCameraAutoFocus && (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK)) {
                    isCameraAutoFocus = appContext
                            .getPackageManager()
                            .hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
                }
                boolean isContinuousVideoFocus = modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                boolean isContinuousPictureFocus = modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                boolean isFixedFocus = modes.contains(Camera.Parameters.FOCUS_MODE_FIXED);
                boolean isInfinityFocus = modes.contains(Camera.Parameters.FOCUS_MODE_INFINITY);
                // Arguments follow the constructor order, with infinity passed before fixed.
                focusModes = new FocusModes(isCameraAutoFocus, isContinuousVideoFocus, isContinuousPictureFocus, isInfinityFocus, isFixedFocus);
            }
        }
        return focusModes;
    }
}
