package app.camera2;

import android.graphics.ImageFormat;
import android.hardware.Camera;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a camera: what it supports (preview sizes, flash and focus modes) and what is
 * chosen (sizes, formats, JPEG quality, flash and focus mode, rotation and extra integer
 * parameters). A rotation of Integer.MIN_VALUE means none is asked for.
 */
public class CameraSettings {
    private final List<CameraSize> supportedSizes;
    private final List<String> flashModes;
    private final List<String> focusModes;
    private final CameraSize previewSize;
    private final CameraSize pictureSize;
    private final int previewFormat;
    private final int pictureFormat;
    private final int jpegQuality;
    private final String flashMode;
    private final String focusMode;
    private final int rotation = Integer.MIN_VALUE;
    private final JSONObject extras = new JSONObject();

    /** The settings a real camera reports. */
    public CameraSettings(Camera.Parameters parameters) {
        supportedSizes = sizes(parameters.getSupportedPreviewSizes());
        flashModes = parameters.getSupportedFlashModes();
        focusModes = parameters.getSupportedFocusModes();
        previewSize = size(parameters.getPreviewSize());
        pictureSize = size(parameters.getPictureSize());
        previewFormat = parameters.getPreviewFormat();
        pictureFormat = parameters.getPictureFormat();
        jpegQuality = parameters.getJpegQuality();
        flashMode = parameters.getFlashMode();
        focusMode = parameters.getFocusMode();
    }

    /**
     * The settings of a source that offers the given sizes and modes: the first size of each list
     * is the chosen one, frames come as NV21 and pictures as JPEG at full quality.
     */
    public CameraSettings(List<CameraSize> previewSizes, List<CameraSize> pictureSizes,
                          List<String> flashModes, List<String> focusModes) {
        this.supportedSizes = previewSizes;
        this.flashModes = flashModes;
        this.focusModes = focusModes;
        this.previewSize = previewSizes.isEmpty() ? null : previewSizes.get(0);
        this.pictureSize = pictureSizes.isEmpty() ? null : pictureSizes.get(0);
        this.previewFormat = ImageFormat.NV21;
        this.pictureFormat = ImageFormat.JPEG;
        this.jpegQuality = 100;
        this.flashMode = null;
        this.focusMode = null;
    }

    private static CameraSize size(Camera.Size size) {
        return size == null ? null : new CameraSize(size.width, size.height);
    }

    private static List<CameraSize> sizes(List<Camera.Size> sizes) {
        if (sizes == null) {
            return null;
        }
        List<CameraSize> list = new ArrayList<>();
        for (Camera.Size size : sizes) {
            list.add(size(size));
        }
        return list;
    }

    /** The preview sizes the source supports. */
    public List<CameraSize> getSupportedSizes() { return supportedSizes; }
    public List<String> getFlashModes() { return flashModes; }
    public List<String> getFocusModes() { return focusModes; }
    public CameraSize getPreviewSize() { return previewSize; }
    public CameraSize getPictureSize() { return pictureSize; }
    public int getPreviewFormat() { return previewFormat; }
    public int getPictureFormat() { return pictureFormat; }
    public int getJpegQuality() { return jpegQuality; }
    public String getFlashMode() { return flashMode; }
    public String getFocusMode() { return focusMode; }
    public int getRotation() { return rotation; }
    public JSONObject getExtras() { return extras; }
}
