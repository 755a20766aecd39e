package bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A helper class used to load bitmaps through the content resolver, sampled and scaled down to a requested size.
 */
public class BitmapLoader {

    /**
     * Reads only the bounds, so the stream is consumed and cannot be reused for the real decode.
     * Example: a 4000x3000 image for 1000x1000 gives ceil(4.0) = 4.
     */
    public static int calculateInSampleSize(InputStream imageStream, int reqWidth, int reqHeight) {
        // Raw height and width of image
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        // Calculate ratios of height and width to requested height and width
        double widthRatio = (double) options.outWidth / reqWidth;
        double heightRatio = (double) options.outHeight / reqHeight;

        // Rounding up keeps the sampled image no larger than the request; the decoder may still
        // round the sample size down, which is why the result is scaled again afterwards.
        return (int) Math.ceil(Math.max(widthRatio, heightRatio));
    }

    /**
     * Load a bitmap with the size of an image no bigger than the requested width and height.
     *
     * @param context   the context used to load the image into a bitmap.
     * @param path      a content:// or file:// uri of the image
     * @param reqWidth  the requested width of the new bitmap
     * @param reqHeight the requested height of the new bitmap
     */
    public static Bitmap loadScaledBitmap(Context context, String path, int reqWidth, int reqHeight) throws
            IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        InputStream imageStream = null;
        // Only content and file URIs are opened; any other path returns null without reading
        // anything.
        if (path.startsWith("content") || path.startsWith("file")) {
            imageStream = new BufferedInputStream(context.getContentResolver().openInputStream(Uri
                    .parse(path)), 16384);
        }
        if (imageStream != null) {
            // Find a sample size from the image bounds and the requested size
            try {
                options.inSampleSize = calculateInSampleSize(imageStream, reqWidth, reqHeight);
            } finally {
                imageStream.close();
            }

            // Read in the sampled image
            InputStream decodeStream = new BufferedInputStream(context.getContentResolver()
                    .openInputStream(Uri.parse(path)), 16384);

            options.inDither = false;
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(decodeStream, null, options);
            } finally {
                decodeStream.close();
            }

            if (bitmap != null) {
                // Scale down to fit the requested size
                bitmap = BitmapScaler.scaleBitmap(bitmap, reqWidth, reqHeight);
            }
            // May be null when the decoder cannot read the image.
            return bitmap;
        }
        return null;
    }
}
