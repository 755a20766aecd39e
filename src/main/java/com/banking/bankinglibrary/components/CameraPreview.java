package com.banking.bankinglibrary.components;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Live preview of the back camera for check capture. The preview starts once its surface exists;
 * a capture focuses on the touched area and then takes the picture, which the listener receives
 * as JPEG data.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface PreviewListener {
        void onPreviewReady();

        void onPictureTaken(byte[] imageData);

        void onCornersDetected(Point topLeft, Point topRight, Point bottomRight, Point bottomLeft);
    }

    /**
     * Pictures for the image processing engine are taken at the camera's largest size; others at
     * most MAX_PICTURE_WIDTH wide.
     */
    public static boolean isVertify;
    public static final int MAX_PICTURE_WIDTH = 2048;

    public Camera camera;
    public PreviewListener listener;
    public boolean surfaceReady;
    public boolean previewing;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public static void setIsVertify(boolean vertify) {
        isVertify = vertify;
    }

    public void setOnPreviewListener(PreviewListener listener) {
        this.listener = listener;
    }

    public boolean hasFlash() {
        return getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * @return true if the camera supports the flash mode ("off", "auto", "on") and it is now set
     */
    public boolean applyFlashMode(String mode) {
        Camera cam = openCamera();
        if (cam == null) {
            return false;
        }
        Camera.Parameters parameters = cam.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || !modes.contains(mode)) {
            return false;
        }
        parameters.setFlashMode(mode);
        cam.setParameters(parameters);
        return true;
    }

    /**
     * Starts the preview again, opening the camera if it was released. With notify, the listener
     * hears that the preview is ready.
     */
    public void resumePreview(boolean notify) {
        Camera cam = openCamera();
        if (cam == null || !surfaceReady) {
            return;
        }
        try {
            cam.setPreviewDisplay(getHolder());
            cam.startPreview();
            previewing = true;
            if (notify && listener != null) {
                listener.onPreviewReady();
            }
        } catch (IOException | RuntimeException e) {
            previewing = false;
        }
    }

    /**
     * Stops the preview and releases the camera for other apps.
     */
    public void stopPreview() {
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    /**
     * Focuses on the area (in the camera's -1000..1000 space) and then takes the picture.
     */
    public void focusOnArea(Rect area) {
        if (camera == null || !previewing) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        if (parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        }
        camera.setParameters(parameters);
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera cam) {
                    takePicture();
                }
            });
        } catch (RuntimeException e) {
            // Cameras without autofocus take the picture as they are.
            takePicture();
        }
    }

    public final void takePicture() {
        if (camera == null || !previewing) {
            return;
        }
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                if (listener != null) {
                    listener.onPictureTaken(data);
                }
            }
        });
    }

    public final Camera openCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
            } catch (RuntimeException e) {
                return null;
            }
            if (camera != null) {
                configure(camera);
            }
        }
        return camera;
    }

    public final void configure(Camera cam) {
        Camera.Parameters parameters = cam.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            if ((isVertify || size.width <= MAX_PICTURE_WIDTH) && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        if (best != null) {
            parameters.setPictureSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        cam.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        resumePreview(true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
            resumePreview(false);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopPreview();
    }
}
