/*
 * Replays a directory of numbered frame assets as a camera preview. The constructor's asset name
 * is kept as the directory, and each load looks up the file starting with frame_ and the
 * zero-padded index with the matching extension, advancing the index once per load. startPreview
 * delivers and draws the current frame, then loads the next. When no next frame is found, a
 * shutdown event is posted on the event bus.
 */
package app.camera2;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;

import com.miteksystems.misnap.events.ShutdownEvent;

import java.io.IOException;

public class ReplayPreview extends FilePreview {
    public String assetDir;
    public int frameIndex; // starts with 1
    /**
     * The number of entries in the directory, refreshed by every lookup; zero until the first
     * lookup.
     */
    public int frameCount;

    public ReplayPreview(Context context, String assetName, int sourceFormat, int sourceType, boolean useBackCamera, int rotateFlag) {
        super(context, assetName, sourceFormat, sourceType, useBackCamera, rotateFlag);
        this.assetDir = assetName;
        this.frameIndex = 1; // start with first frame
    }

    @Override
    public void startPreview() {
        if (opened && (previewListener != null)) {
            // Spreads the directory's entries over ten seconds: 50 entries give 200 ms per frame,
            // and no lookup yet gives 500 ms.
            final int interval = frameCount > 0 ? (10000 / frameCount) : 500;// replay loop in 10 seconds
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rescheduling stops once the listener or surface holder is null, for instance
                    // after release.
                    if ((previewListener != null) && (surfaceHolder != null)) {
                        previewListener.onPreviewData(frameData);

                        Canvas canvas = surfaceHolder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawBitmap(previewBitmap, 0, 0, null);
                            surfaceHolder.unlockCanvasAndPost(canvas);
                        }

                        loadSource();
                        handler.postDelayed(this, interval);
                    }
                }
            }, interval);
        }
    }

    @Override
    public boolean loadSource() {
        String extension = sourceFormat == 101 ? "yuv": "jpg";
        // Post-increment searches the current index and moves on. Example: the first load finds
        // frame_001, the second frame_002.
        assetName = findFrameFile(frameIndex++, extension);
        if (assetName == null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new ShutdownEvent(5, "RESULT_ERROR_REPLAY_FINISHED"));
        }
        return super.loadSource();
    }

    public final String findFrameFile(int frameIndex, String extension) {
        // Pads to three digits: index 7 becomes 007, while indexes above 999 keep all their
        // digits.
        String frame = String.format("%03d", frameIndex);
        Context context = this.contextRef.get();
        if (context != null) {
            try {
                AssetManager am = context.getAssets();
                String[] frames = am.list(assetDir);
                frameCount = frames.length;
                for (String f : frames) {
                    // The first listed entry whose name starts with frame_ and the padded index
                    // and ends with the extension is returned, prefixed by the directory.
                    if (f.startsWith("frame_" + frame) && f.endsWith(extension)) {
                        return this.assetDir + "/" + f;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
