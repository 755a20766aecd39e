/*
 * Converts each pixel of an ARGB bitmap to limited-range luma, and takes chroma from the top-left
 * pixel of each 2x2 block, writing both into one NV21 array.
 */
package bitmap;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into a camera preview frame: NV21, a full-size Y plane followed by interleaved
 * V and U samples of each 2x2 block (BT.601).
 */
public final class BitmapConverter {
    private BitmapConverter() {
    }

    public static byte[] toBytes(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Chroma size rounds each dimension up: a 5x3 bitmap gives 15 Y bytes plus 2*3*2 = 12 VU
        // bytes, 27 in all.
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];
        int uvIndex = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                int r = (pixel >> 16) & 0xff;
                int g = (pixel >> 8) & 0xff;
                int b = pixel & 0xff;
                // Fixed-point weights scaled by 256, with 128 added for rounding: white gives
                // 220*255 = 56100, and (56100+128)>>8 = 219, plus 16 makes 235.
                int luma = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                nv21[y * width + x] = (byte) clamp(luma);
                if (y % 2 == 0 && x % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    // V is written before U, as NV21 requires.
                    nv21[uvIndex++] = (byte) clamp(v);
                    nv21[uvIndex++] = (byte) clamp(u);
                }
            }
        }
        return nv21;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
