/*
 * Lets callers open, preview, focus and capture the same way whatever the image source; picture,
 * preview and focus results arrive asynchronously through listener callbacks rather than return
 * values.
 */
package app.camera2;

import android.view.SurfaceHolder;

import java.io.IOException;

/**
 *  Camera interface so substitute cameras can be mapped to files
 */
public interface CameraControl {
    void setParameters(CameraSettings cameraSettings);
    void autoFocus(AutoFocusListener listener);
    CameraConfig getCameraConfig();
    int getCameraId();
    void open();
    void cancelAutoFocus();
    void setDisplayOrientation(int degrees);
    CameraSettings getParameters();
    void setPreviewListener(PreviewListener listener);
    void stopPreview();
    boolean isOpened();
    void setPreviewDisplay(SurfaceHolder holder) throws IOException;
    void takePicture(PictureListener listener);
    void startPreview();
    void release();
}
