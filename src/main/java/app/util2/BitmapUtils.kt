package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.util.Base64
import androidx.core.content.ContextCompat
import java.security.MessageDigest

/**
 * Bitmap-related utilities.
 */
internal object BitmapUtils {

    /**
     * Finds a sample size value which can be used to obtain scaled down version
     * of image.
     *
     * @param options image settings
     * @param reqWidth target width to obtain
     * @return sample size
     */
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int): Int {

        // Raw width of image
        val width = options.outWidth
        var inSampleSize = 1

        // Only width is considered. Example: width 4000, reqWidth 1000 gives 2, then 4, stopping
        // because 2000 / 4 is below 1000.
        if (width > reqWidth) {
            val halfWidth = width / 2

            // Calculate the largest sample size which is a power of 2 and keeps
            // the width at least the requested width.
            while (halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }

    /**
     * Convert a Drawable into a Bitmap for further usage wherever Bitmap is
     * needed.
     *
     * @param context to retrieve the drawable from
     * @param drawableId to fetch the given resource
     * @param width for the resulting bitmap
     * @param height for the resulting bitmap
     * @return bitmap, or null if the drawable could not be loaded
     */
    fun drawableToBitmap(context: Context, drawableId: Int, width: Int, height: Int): Bitmap? {
        // A missing drawable returns null before any bitmap is allocated.
        val drawable = ContextCompat.getDrawable(context, drawableId) ?: return null

        // Create a bitmap of a given size.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        // Bounds span the whole canvas so the drawable is scaled to width by height.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Scale down a bitmap.
     *
     * @param image to scale down
     * @param reqWidth target width for the scaled image
     * @return scaled bitmap, or null if the bytes could not be decoded
     */
    fun decodeSampledBitmap(image: ByteArray, reqWidth: Int): Bitmap? {

        // First decode with inJustDecodeBounds=true to check dimensions.
        val options = BitmapFactory.Options()
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeByteArray(image, 0, image.size, options)

        // Calculate inSampleSize.
        options.inSampleSize = calculateInSampleSize(options, reqWidth)

        // Decode bitmap with inSampleSize set.
        options.inJustDecodeBounds = false
        // inJustDecodeBounds must be false here, or no bitmap is decoded.
        return BitmapFactory.decodeByteArray(image, 0, image.size, options)
    }

    /**
     * Encode the MD5 hash digest of the given bytes as base 64.
     *
     * @param inputBytes to hash
     * @return encoded data, or an empty string on failure
     */
    fun md5Base64(inputBytes: ByteArray): String {
        try {
            // The 16-byte MD5 digest becomes 24 Base64 characters, and Base64.DEFAULT appends a
            // trailing newline.
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(inputBytes), Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception, which is printed rather than rethrown.
        return ""
    }
}
