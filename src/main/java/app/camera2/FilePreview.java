/*
 * Acts as a camera by serving one still image from app assets or drawable resources, chosen by the
 * sourceType and sourceFormat codes. open loads the source into raw frame bytes, a screen-scaled
 * preview bitmap and preview dimensions. startPreview then hands the same frame to the preview
 * listener and redraws the surface every 500 ms on the main looper until stopPreview clears the
 * handler. Reported parameters are built from the loaded dimensions, focus requests report
 * success, and a picture is the compressed preview bitmap. Camera preference size calculations are
 * marked not done at construction and at release.
 */
package app.camera2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bitmap.AssetLoader;
import bitmap.BitmapConverter;
import bitmap.ImageUtils;
import app.camera.CameraPrefs;

/**
 *  Emulates a camera using image files
 */
public class FilePreview implements CameraControl {
    /**
     * Set when a source loads; until then both are zero and buildParameters reports a 0x0 size.
     */
    public int previewWidth;
    public int previewHeight;
    public SurfaceHolder surfaceHolder;
    /**
     * The bytes passed to every preview callback: raw asset bytes for the YUV source, otherwise
     * the output of BitmapConverter.toBytes.
     */
    public byte[] frameData;
    public boolean opened;
    public PreviewListener previewListener;
    public Bitmap previewBitmap;
    public String assetName;
    public int sourceFormat;
    public int sourceType;
    public boolean useBackCamera;
    /**
     * A value of 1 rotates the loaded image by -90 degrees; any other value leaves it unrotated.
     */
    public int rotateFlag;
    /**
     * A weak reference does not keep the context alive; methods that need it skip their work once
     * it has been collected.
     */
    public WeakReference<Context> contextRef;
    public Handler handler;

    public FilePreview(Context context, String assetName,
                int sourceFormat, int sourceType, boolean useBackCamera, int rotateFlag) {
        this.assetName = assetName;
        this.sourceFormat = sourceFormat;
        this.sourceType = sourceType;
        this.useBackCamera = useBackCamera;
        this.rotateFlag = rotateFlag;
        this.contextRef = new WeakReference<Context>(context);
        // Bound to the main looper, so the preview runnables run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        // The preference reset happens before any source is loaded.
        configureLibrary();
    }

    @Override
    public void setParameters(CameraSettings config) {
    }

    @Override
    public void autoFocus(AutoFocusListener listener) {
        listener.onAutoFocus(true);
    }

    @Override
    public CameraConfig getCameraConfig() {
        // Returns a new config object on each call, with facing chosen by useBackCamera.
        if (useBackCamera) {
            return new BackCameraConfig();
        } else {
            return new FrontCameraConfig();
        }
    }

    @Override
    public int getCameraId() {
        return 0;
    }

    @Override
    public void open() {
        // opened mirrors whether the source loaded; a failed load leaves the emulator closed, so
        // startPreview schedules nothing.
        opened = loadSource();
    }

    @Override
    public void cancelAutoFocus() {
    }

    @Override
    public void setDisplayOrientation(int degrees) {
    }

    @Override
    public CameraSettings getParameters() {
        return buildParameters();
    }

    @Override
    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    @Override
    public void stopPreview() {
        // Removing every callback and message stops the preview runnable, which otherwise
        // reschedules itself indefinitely.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isOpened() {
        return opened;
    }

    @Override
    public void setPreviewDisplay(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    @Override
    public void takePicture(PictureListener listener) {
        // Compresses the screen-scaled preview bitmap at quality 50, not the image as loaded.
        listener.onPictureData(ImageUtils.compressBitmap(previewBitmap, 50));
    }

    @Override
    public void startPreview() {
        // Nothing is scheduled unless the source loaded and a listener is already set, so
        // setPreviewListener must come first.
        if (opened && (previewListener != null)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The same frameData array is delivered on every tick.
                        previewListener.onPreviewData(frameData);

                        // After release the holder is null, so this call throws, the frame's draw
                        // is skipped, and rescheduling below still runs.
                        Canvas canvas = surfaceHolder.lockCanvas();

                        if (canvas != null && previewBitmap != null) {
                            canvas.drawBitmap(previewBitmap, 0, 0, null);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    } catch (NullPointerException npe) {
                        // the surface holder is cleared on release
                        npe.printStackTrace();
                    }
                    // Reschedules every 500 ms regardless of errors until stopPreview removes it.
                    handler.postDelayed(this, 500);
                }
            }, 500);
        }
    }

    public final void configureLibrary() {
        Context context = contextRef.get();
        if (context != null) {
            // Preference index 0 for the back camera, 1 for the front.
            int camera = useBackCamera ? 0 : 1;
            CameraPrefs prefs = new CameraPrefs(context.getApplicationContext(), camera);
            prefs.setPreviewSizeCalculationDone(false);
            prefs.setPictureSizeCalculationDone(false);
            prefs.setResoCalculationDone(false);
        }
    }

    /**
     * With rotateFlag 1 the frame bytes and preview dimensions describe a landscape image while
     * the displayed bitmap is portrait. Example: a 1080x1920 input keeps its bitmap, frameData
     * comes from the rotated 1920x1080 copy, and the preview size becomes 1920x1080; a 1920x1080
     * input gives the same result with the roles swapped.
     */
    public final void loadBitmap(Bitmap image) {

        if (1 == rotateFlag) {
            if (image.getWidth() > image.getHeight()) {
                frameData = BitmapConverter.toBytes(image);
                image = rotateBitmap(image);
            } else {
                frameData = BitmapConverter.toBytes(rotateBitmap(image));
            }
            // The getters are swapped because image is portrait at this point.
            previewWidth = image.getHeight();
            previewHeight = image.getWidth();
        } else {
            previewWidth = image.getWidth();
            previewHeight = image.getHeight();
            frameData = BitmapConverter.toBytes(image);
        }

        previewBitmap = scaleToScreen(image);
    }

    public final byte[] yuvToJpeg(byte[] frameData, int width, int height) {
        // Expects NV21 data whose length matches width and height; the whole frame is compressed
        // at quality 100.
        YuvImage yuvImage = new YuvImage(frameData, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, out);
        return out.toByteArray();
    }

    public final int[] parseSizeFromName(String name) throws Exception {
        // The whole name must match, so the size must come right before the .yuv ending. Example:
        // frame_001_imgsize1920x1080.yuv yields {1920, 1080}; digits too large for an int make
        // Integer.valueOf throw.
        Pattern pattern = Pattern.compile(".*imgsize(\\d+)x(\\d+)\\.yuv");
        Matcher matcher = pattern.matcher(name);
        if (matcher.matches()) {
            return new int[]{
                    Integer.valueOf(matcher.group(1)),
                    Integer.valueOf(matcher.group(2))};
        } else {
            throw new Exception("Your asset filename " + name + " doesn't include \"imgsize<width>x<height>\" at the end of the filename.");
        }
    }

    public final Bitmap rotateBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotating by -90 turns the image counter-clockwise and swaps its width and height.
        matrix.postRotate(-90);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public void release() {
        // With the holder gone, a still-running preview loop hits the caught NullPointerException
        // instead of drawing.
        this.surfaceHolder = null;
        if (previewBitmap != null) {
            previewBitmap.recycle();
        }
        configureLibrary();
    }

    /**
     * Reports exactly one preview size and one picture size, both the loaded dimensions, along
     * with all five focus modes and the torch flash mode, so CameraCapabilities sees autofocus and
     * torch as supported.
     */
    public final CameraSettings buildParameters() {
        List<CameraSize> sizePreview = new ArrayList<CameraSize>();
        List<CameraSize> sizePicture = new ArrayList<CameraSize>();
        List<String> focusModes = new ArrayList<String>();
        List<String> flashModes = new ArrayList<String>();

        sizePreview.add(new CameraSize(previewWidth, previewHeight));
        sizePicture.add(new CameraSize(previewWidth, previewHeight));
        focusModes.add(Camera.Parameters.FOCUS_MODE_AUTO);
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        focusModes.add(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        focusModes.add(Camera.Parameters.FOCUS_MODE_FIXED);
        focusModes.add(Camera.Parameters.FOCUS_MODE_INFINITY);

        flashModes.add(Camera.Parameters.FLASH_MODE_TORCH);

        return new CameraSettings(sizePreview, sizePicture, flashModes, focusModes);
    }

    public final Bitmap scaleToScreen(Bitmap bitmap) {
        Bitmap scaledBmp = bitmap;
        Context context = contextRef.get();

        if (context != null) {
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int screenHeight = context.getResources().getDisplayMetrics().heightPixels;

            // Stretches to the full display size without keeping the aspect ratio; with no context
            // the bitmap is returned unscaled.
            scaledBmp = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
        }
        return scaledBmp;
    }

    /**
     * The YUV data is encoded to JPEG and decoded again to obtain a drawable bitmap; frameData
     * stays the raw YUV, and the preview dimensions are the unrotated width and height.
     */
    public void loadYuv(byte[] yuv, int width, int height) {
        byte[] jpeg = yuvToJpeg(yuv, width, height);

        previewBitmap = ImageUtils.decodeJpeg(jpeg);

        if (1 == rotateFlag) {
            previewBitmap = rotateBitmap(previewBitmap);
        }
        previewWidth = width;
        previewHeight = height;
        previewBitmap = scaleToScreen(previewBitmap);
    }

    public boolean loadSource() {
        Context context = contextRef.get();
        if (context != null) {
            // For this combination the asset bytes are treated as YUV, and the size comes from the
            // file name; a name without the size pattern shows a toast and fails the load.
            if ((sourceType == 201) && (sourceFormat == 101)) {
                frameData = AssetLoader.readBytes(
                        context,
                        assetName);
                int[] size;
                try {
                    size = parseSizeFromName(assetName);
                } catch (Exception e) {
                    Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    return false;
                }
                loadYuv(frameData, size[0], size[1]);
                return true;
            } else if ((sourceType == 201) && (sourceFormat == 100)) {
                loadBitmap(AssetLoader.readBitmap(
                        context,
                        assetName));
                return true;
            } else if ((sourceType == 200) && (sourceFormat == 100)) {
                // The name is looked up as a drawable resource, where an identifier of 0 means not
                // found; any other code combination or a collected context returns false.
                int imageResource = context.getResources().getIdentifier(assetName, "drawable", context.getPackageName());
                if (imageResource != 0) {
                    loadBitmap(BitmapFactory.decodeResource(context.getResources(), imageResource));
                    return true;
                }
                return false;
            }
        }
        return false;
    }
}
