// Stand-in for the Alvetec image-processing library (com.alvetec.imageproc.ImageProcessing), which no
// registry serves and of which the project holds no file. Plain Java on the bitmap's pixels: it finds the
// document by thresholding, checks its size and brightness, crops it and makes a black-and-white image.
// Error names are those the app maps to messages (BelowMinSize, AboveMaxSize, OutOfScale, TooDark,
// TooLight, FramingError, OutOfFocus); "UpsideDown" marks a front whose MICR band is at the top.
package com.alvetec.imageproc;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class ImageProcessing {

    private static final int DARK_MEAN = 50;
    private static final int LIGHT_MEAN = 230;
    /** In focus, some edge between neighbours takes at least a quarter of the document's contrast. */
    private static final int FOCUS_SHARE = 4;

    private final boolean front;
    private int[] grey;
    private int greyWidth;
    private int greyHeight;

    public ImageProcessing(boolean front) {
        this.front = front;
    }

    /** Luminance (0..255) of one ARGB pixel. */
    public static int luminance(int argb) {
        return (Color.red(argb) * 299 + Color.green(argb) * 587 + Color.blue(argb) * 114) / 1000;
    }

    /** Grey values of the whole bitmap, row by row. */
    public static int[] greyPixels(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] px = new int[w * h];
        image.getPixels(px, 0, w, 0, 0, w, h);
        for (int i = 0; i < px.length; i++) {
            px[i] = luminance(px[i]);
        }
        return px;
    }

    public static int mean(int[] values) {
        long sum = 0;
        for (int v : values) {
            sum += v;
        }
        return values.length == 0 ? 0 : (int) (sum / values.length);
    }

    /** Otsu's threshold of a grey image. */
    public static int otsu(int[] values) {
        int[] hist = new int[256];
        for (int v : values) {
            hist[v]++;
        }
        long total = values.length;
        double sumAll = 0;
        for (int i = 0; i < 256; i++) {
            sumAll += (double) i * hist[i];
        }
        double sumB = 0;
        long wB = 0;
        double best = -1;
        int threshold = 128;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            if (wB == 0) {
                continue;
            }
            long wF = total - wB;
            if (wF == 0) {
                break;
            }
            sumB += (double) t * hist[t];
            double mB = sumB / wB;
            double mF = (sumAll - sumB) / wF;
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** Black-and-white bitmap of grey values: black below the threshold, white above. */
    public static Bitmap threshold(int[] values, int width, int height, int threshold) {
        int[] px = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            px[i] = values[i] <= threshold ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(px, width, height, Bitmap.Config.ARGB_8888);
    }

    /** Bounds of the pixels brighter than the threshold (a check lies on a darker background). */
    public static Rect brightBounds(int[] values, int width, int height, int threshold) {
        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (values[y * width + x] > threshold) {
                    if (x < left) left = x;
                    if (x > right) right = x;
                    if (y < top) top = y;
                    if (y > bottom) bottom = y;
                }
            }
        }
        return right < 0 ? new Rect() : new Rect(left, top, right + 1, bottom + 1);
    }

    /**
     * Stage one: finds the document in the frame (within bounds when given), fills the four corners
     * (top left, top right, bottom right, bottom left), checks its size against minSize and, for a back,
     * its shape against the front's rectangle, and returns the cropped document, or null when none is
     * found.
     */
    public Bitmap h(Bitmap image, Point[] corners, List<String> errors, Rect registration, RectF minSize, Rect bounds) {
        Bitmap frame = image;
        int offsetX = 0;
        int offsetY = 0;
        if (bounds != null && !bounds.isEmpty()) {
            Rect clip = new Rect(bounds);
            if (clip.intersect(0, 0, image.getWidth(), image.getHeight())) {
                frame = Bitmap.createBitmap(image, clip.left, clip.top, clip.width(), clip.height());
                offsetX = clip.left;
                offsetY = clip.top;
            }
        }
        int w = frame.getWidth();
        int hgt = frame.getHeight();
        int[] values = greyPixels(frame);
        Rect found = brightBounds(values, w, hgt, otsu(values));
        if (found.isEmpty()) {
            errors.add("FramingError");
            return null;
        }
        found.offset(offsetX, offsetY);
        corners[0] = new Point(found.left, found.top);
        corners[1] = new Point(found.right, found.top);
        corners[2] = new Point(found.right, found.bottom);
        corners[3] = new Point(found.left, found.bottom);
        if (minSize != null && (found.width() < minSize.width() || found.height() < minSize.height())) {
            errors.add("BelowMinSize");
        }
        if (found.width() >= image.getWidth() && found.height() >= image.getHeight()) {
            errors.add("AboveMaxSize");
        }
        if (registration != null && !registration.isEmpty()) {
            float ratio = (float) found.width() / found.height();
            float expected = (float) registration.width() / registration.height();
            if (Math.abs(ratio - expected) > expected * 0.15f) {
                errors.add("OutOfScale");
            }
        }
        return Bitmap.createBitmap(image, found.left, found.top, found.width(), found.height());
    }

    /**
     * Stage two: checks the brightness of the cropped document and, for a back, scales it to the
     * front's size so that both sides match.
     */
    public Bitmap i(Bitmap image, Point[] corners, List<String> errors, Rect registration) {
        int[] values = greyPixels(image);
        int level = mean(values);
        if (level < DARK_MEAN) {
            errors.add("TooDark");
        } else if (level > LIGHT_MEAN) {
            errors.add("TooLight");
        }
        if (sharpestStep(values, image.getWidth()) * FOCUS_SHARE < contrast(values)) {
            errors.add("OutOfFocus");
        }
        if (registration != null && !registration.isEmpty()
                && (registration.width() != image.getWidth() || registration.height() != image.getHeight())) {
            return Bitmap.createScaledBitmap(image, registration.width(), registration.height(), true);
        }
        return image;
    }

    /** The largest grey step between neighbours in a row: printed edges are sharp, a blur spreads them. */
    public static int sharpestStep(int[] values, int width) {
        int step = 0;
        for (int i = 1; i < values.length; i++) {
            if (i % width != 0) {
                step = Math.max(step, Math.abs(values[i] - values[i - 1]));
            }
        }
        return step;
    }

    public static int contrast(int[] values) {
        int min = 255;
        int max = 0;
        for (int v : values) {
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        return values.length == 0 ? 0 : max - min;
    }

    /** Keeps the grey values of the processed document for g(). */
    public void f(Bitmap processed) {
        grey = greyPixels(processed);
        greyWidth = processed.getWidth();
        greyHeight = processed.getHeight();
    }

    /**
     * The black-and-white image of the document kept by f(). On a front, the ink of the MICR band lies
     * in the bottom sixth; more ink in the top sixth adds "UpsideDown".
     */
    public Bitmap g(List<String> errors) {
        if (grey == null) {
            errors.add("SystemError");
            return null;
        }
        int t = otsu(grey);
        Bitmap bw = threshold(grey, greyWidth, greyHeight, t);
        if (front) {
            int band = Math.max(1, greyHeight / 6);
            if (ink(t, 0, band) > ink(t, greyHeight - band, greyHeight)) {
                errors.add("UpsideDown");
            }
        }
        return bw;
    }

    private int ink(int threshold, int fromRow, int toRow) {
        int count = 0;
        for (int i = fromRow * greyWidth; i < toRow * greyWidth; i++) {
            if (grey[i] <= threshold) {
                count++;
            }
        }
        return count;
    }
}
