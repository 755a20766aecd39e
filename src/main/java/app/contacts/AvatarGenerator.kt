package app.contacts

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

/**
 * Contact pictures for the contact detail screen: the contact's photo cut to a circle, or a circle
 * with the first letter of the name when there is no photo.
 */
object AvatarGenerator {

    fun createRoundedBitmap(resources: Resources, bitmap: Bitmap): Drawable =
        RoundedBitmapDrawableFactory.create(resources, bitmap).apply { isCircular = true }

    /** A square bitmap of [size] pixels with [initial] centred on a grey background. */
    fun createAvatarBitmap(size: Float, initial: String): Bitmap? {
        val side = size.toInt()
        if (side <= 0) return null
        val bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.LTGRAY)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            textSize = size / 2
            textAlign = Paint.Align.CENTER
        }
        val baseline = size / 2 - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(initial.uppercase(), size / 2, baseline, paint)
        return bitmap
    }
}
