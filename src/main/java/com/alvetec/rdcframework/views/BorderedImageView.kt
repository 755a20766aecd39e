/*
 * Image view that draws a rectangular border over its full bounds after the image itself. The
 * stroke width and default color come from AmountFormatter in the constructor, and setBorderColor
 * changes the color and triggers a redraw.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class BorderedImageView : AppCompatImageView {
    private lateinit var mBorderPaint: Paint
    private var borderColor: Int = 0

    constructor(context: Context) : super(context) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint(context)
    }


    private fun initPaint(context: Context) {
        val dimensionFormatter = AmountFormatter.companion.getInstance()
        val strokeWidth = dimensionFormatter.displayDensity(context)
        borderColor = dimensionFormatter.resolveBorder(context)

        mBorderPaint = Paint()
        // The width is twice the displayDensity factor, truncated to whole pixels; for example, a
        // factor of 1.5 gives a 3 px stroke.
        mBorderPaint.strokeWidth = (strokeWidth * 2).toInt().toFloat()
        mBorderPaint.color = borderColor
        mBorderPaint.style = Paint.Style.STROKE
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        if (Color.alpha(borderColor) == 0) {
            return // Don't display any border if the alpha of the border color is 0.
        }
        // The color is reapplied on each draw because setBorderColor only updates the field.
        mBorderPaint.color = borderColor

        // Re-draw the bounds since super.draw() may have only partially redrawn it.
        val b = Rect(0, 0, width, height)
        // The stroke is centered on the view's edges.
        canvas.drawRect(b, mBorderPaint)
    }

    fun setBorderColor(color: Int) {
        borderColor = color
        invalidate()
    }
}
