/*
 * Draws a bitmap and, over its top-right corner, a filled rounded badge holding a count, shown as
 * "99+" above 99 and left out when zero. Colors and a base size come from a shared style instance
 * when the object is built. Paddings, offsets and text size are fixed multiples of that base size,
 * and each draw measures the text again to size the badge.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.BitmapDrawable

class BadgeDrawable(private val context: Context,
                    resources: Resources,
                    bitmap: Bitmap,
                    private val count: Int) : BitmapDrawable(resources, bitmap) {

    private val style = AmountFormatter.companion.getInstance()

    private val clipRect = Rect()
    private val backgroundPaint = Paint()
    private val textPaint = Paint()

    private var backgroundColor = style.resolveBackground(context)
    private var textColor = style.resolvePrimaryText(context)
    private var textSize = style.displayDensity(context)
    /**
     * With a base size of 2, the horizontal padding is 8, the vertical padding 6, the y offset -4,
     * the x offset 4 and the text size 20.
     */
    private var horizontalPadding = horizontalPaddingFactor * textSize
    private var verticalPadding = verticalPaddingFactor * textSize
    private var yOffset = yOffsetFactor * textSize
    private var xOffset = xOffsetFactor * textSize

    companion object {
        private const val textSizeFactor = 10.0f
        private const val horizontalPaddingFactor = 4.0f
        private const val verticalPaddingFactor = 3.0f
        private const val yOffsetFactor = -2.0f
        private const val xOffsetFactor = 2.0f
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (count == 0) return

        // The clip bounds are inset by minus the x offset on each side and by the y offset at top
        // and bottom, then intersected with the current clip.
        if (xOffset != 0.0f || yOffset != 0.0f) {
            canvas.getClipBounds(clipRect)
            clipRect.inset(-xOffset.toInt(), yOffset.toInt())
            canvas.clipRect(clipRect, Region.Op.INTERSECT)
        }

        val scaledWidth = bitmap.getScaledWidth(canvas)
        val text = if (count > 99) "99+" else count.toString()
        val rect = Rect()

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSizeFactor * textSize
        textPaint.getTextBounds(text, 0, text.length, rect)

        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL

        // The badge's right edge sits at the scaled bitmap width, and it reaches leftwards by the
        // text width plus both paddings. Both edges are then shifted by the x offset, and the
        // corner radius equals the horizontal padding.
        val left = (scaledWidth - rect.width() - 2 * horizontalPadding)
        val top = yOffset
        val right = scaledWidth.toFloat()
        val bottom = top + (rect.height() + 2 * verticalPadding)
        canvas.drawRoundRect(left + xOffset, top, right + xOffset, bottom, horizontalPadding, horizontalPadding, backgroundPaint)
        // The text is centred horizontally in the badge, and its baseline sits at the y offset
        // plus the text height plus one vertical padding.
        canvas.drawText(text, right - rect.width() / 2.0f - horizontalPadding + xOffset, yOffset + (rect.height() + verticalPadding), textPaint)
    }
}
