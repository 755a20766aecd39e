/*
 * Feeds synthetic check photos to AlvetecImageProcessorService under Robolectric's native graphics
 * and reads back the reason each photo is refused. photo paints a grey check with a striped ink
 * line on a table background and can smear it horizontally. process compresses the photo to JPEG,
 * hands the bytes to CameraFragment as the captured image, starts the service for one check side
 * and waits up to 60 seconds for a result. The result Intent arrives through the connection that
 * connect installs on AppSession, which pushes it into a one-slot queue.
 */
package com.banking.bankinglibrary.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.banking.NativeGraphics;
import com.banking.bankinglibrary.activities.fragment.CameraFragment;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.data.AppSession;

/** A dark or blurred photo of a check is refused with its reason (a sharp one goes through in CheckDepositTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics.class)
public class AlvetecImageProcessorServiceTest {
    /**
     * With a capacity of one, a second result arriving before the first is taken would make add
     * throw.
     */
    private final BlockingQueue<Intent> results = new ArrayBlockingQueue<>(1);

    @Before
    public void connect() {
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        // Each result Intent the session's connection receives is added to the queue that process
        // polls.
        AppSession.getInstance().setConnection(results::add);
    }

    /** A 1800x1000 photo: the check (paper grey level) on a darker table, its MICR line printed in ink at the bottom. */
    public static Bitmap photo(int table, int paper, int blur) {
        int w = 1800, h = 1000;
        int[] grey = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The check covers x 300..1499 and y 200..744, a 1200x545 rectangle near the
                // middle of the frame.
                boolean check = x >= 300 && x < 1500 && y >= 200 && y < 745;
                // Ink is drawn on rows 680..699 within x 400..1299. (x / 12) % 2 == 0 keeps
                // alternate 12-pixel columns, so x 396..407 is inked where it overlaps the range,
                // 408..419 is paper, and so on.
                boolean micr = check && y >= 680 && y < 700 && x >= 400 && x < 1300 && (x / 12) % 2 == 0;
                // Table pixels take the table level, ink is 0 and the rest of the check is paper.
                grey[y * w + x] = !check ? table : micr ? 0 : paper;
            }
        }
        int[] argb = new int[grey.length];
        for (int i = 0; i < grey.length; i++) {
            // A blur of 0 keeps the sharp image; otherwise each pixel becomes the mean of its row
            // neighbours within blur pixels.
            int v = blur == 0 ? grey[i] : boxAverage(grey, w, i, blur);
            argb[i] = Color.rgb(v, v, v);
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int boxAverage(int[] grey, int w, int i, int r) {
        int sum = 0, n = 0;
        // The window stays within the pixel's own row: i % w is the column and i - i % w is the
        // row start, clamped at both edges. Near an edge fewer samples are averaged; for example,
        // r 10 at column 3 averages columns 0..13, which is 14 values.
        for (int x = Math.max(0, i % w - r); x <= Math.min(w - 1, i % w + r); x++) {
            sum += grey[i - i % w + x];
            n++;
        }
        // Integer division truncates, so the mean is rounded down.
        return sum / n;
    }

    private Intent process(Bitmap photo) throws InterruptedException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        CameraFragment.setCapturedImage(jpeg.toByteArray());
        // The service is built and started directly, with 1001 passed as KEY_CHECK_SIDE.
        Robolectric.buildService(AlvetecImageProcessorService.class, new Intent().putExtra("KEY_CHECK_SIDE", 1001))
                .create().startCommand(0, 1);
        // poll returns null on timeout, and the next assertion turns that into a readable failure.
        Intent result = results.poll(60, TimeUnit.SECONDS);
        assertNotNull("no processing result", result);
        return result;
    }

    @Test
    public void refusesADarkCheck() throws Exception {
        // Table 5 and paper 40 are both near black, with no blur.
        Intent result = process(photo(5, 40, 0));

        assertArrayEquals(new String[]{"TooDark"}, result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR"));
    }

    @Test
    public void refusesABlurredCheck() throws Exception {
        // Table 30 against paper 215 gives strong contrast, so the expected refusal is for focus
        // from the 10-pixel blur, not for darkness.
        Intent result = process(photo(30, 215, 10));

        assertArrayEquals(new String[]{"OutOfFocus"}, result.getStringArrayExtra("KEY_PROCESS_VERTIFY_ERROR"));
    }
}
