package property;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.alvetec.imageproc.ImageProcessing;

import java.util.ArrayList;

/**
 * Settings of the check capture: screen metrics for the camera overlay, the frame the check is
 * aligned in, the sizes used by the image processor and the front check's rectangle that the back
 * side is matched against.
 */
public class RdcProperty implements Property {

    /** Width, in pixels, the processed check image is scaled towards. */
    private static final int TARGET_WIDTH = 1600;
    /** Width over height of a personal check. */
    private static final float CHECK_ASPECT = 2.2f;

    private final ArrayList<String> errorList = new ArrayList<>();
    private float density = 1f;
    private Rect previewRect = new Rect();
    private Rect checkRect = new Rect();
    private String imageGeneratorVersion;
    private volatile Bundle config;

    @Override
    public synchronized void initialize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        // The capture screen runs in landscape, so the preview takes the longer side as width.
        int width = Math.max(metrics.widthPixels, metrics.heightPixels);
        int height = Math.min(metrics.widthPixels, metrics.heightPixels);
        previewRect = new Rect(0, 0, width, height);
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            imageGeneratorVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            imageGeneratorVersion = null;
        }
        Bundle loaded = new Bundle();
        loaded.putFloat("density", density);
        loaded.putParcelable("previewRect", previewRect);
        loaded.putInt("targetWidth", TARGET_WIDTH);
        config = loaded;
    }

    /** The loaded settings, or null until initialize has run. */
    public Bundle getConfig() {
        return config;
    }

    public float getDensity() {
        return density;
    }

    public Rect getPreviewRect() {
        return previewRect;
    }

    /**
     * The frame the check is aligned in, as fractions of the preview: centred, 80% of the width
     * and as high as a check of that width on the preview.
     */
    public RectF getFrameRect() {
        float widthFraction = 0.8f;
        float heightFraction = 0.8f;
        if (!previewRect.isEmpty()) {
            heightFraction = Math.min(0.9f,
                    widthFraction * previewRect.width() / CHECK_ASPECT / previewRect.height());
        }
        float left = (1f - widthFraction) / 2f;
        float top = (1f - heightFraction) / 2f;
        return new RectF(left, top, left + widthFraction, top + heightFraction);
    }

    /** The front check's rectangle, which the back capture is matched against. */
    public Rect getCheckRect() {
        return checkRect;
    }

    public void setCheckRect(Rect checkRect) {
        this.checkRect = checkRect;
    }

    /** Name of the processor that made the check images, sent with each deposit. */
    public String getImageGenerator() {
        return ImageProcessing.class.getSimpleName();
    }

    public String getImageGeneratorVersion() {
        return imageGeneratorVersion;
    }

    /** Errors of the last processed image; the processor clears it before each run. */
    public ArrayList<String> getErrorList() {
        return errorList;
    }

    /** Smallest document, in pixels, the processor accepts: half the target width. */
    public RectF getMinSize() {
        float minWidth = TARGET_WIDTH / 2f;
        return new RectF(0f, 0f, minWidth, minWidth / CHECK_ASPECT);
    }

    /** Part of the image searched for the check; empty means the whole image. */
    public Rect getCheckBounds() {
        return new Rect();
    }

    public int getTargetWidth() {
        return TARGET_WIDTH;
    }

    /** Allowance over the target width before an image is scaled down. */
    public float getWidthMultiplier() {
        return 1.25f;
    }
}
