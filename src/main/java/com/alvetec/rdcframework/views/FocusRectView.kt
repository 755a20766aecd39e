/*
 * Draws a fixed-size focus marker: a thin outer ring, a thicker inner ring and a horizontal bar
 * through the center, all white with a slight shadow. initSize derives every dimension from the
 * displayDensity factor when the view is constructed, and onMeasure reports that size. onDraw
 * creates one Paint and one Path on its first call and reuses them on every later draw.
 */
package com.alvetec.rdcframework.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class FocusRectView : View {
    private var paint: Paint? = null
    private var width: Int = 0
    private var height: Int = 0
    private var outerCircleRadius: Float = 0.toFloat()
    private var innerCircleRadius: Float = 0.toFloat()
    private var outerStrokeWidth: Float = 0.toFloat()
    private var innerStrokeWidth: Float = 0.toFloat()
    private var path: Path? = null

    constructor(context: Context) : super(context) {
        initSize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initSize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initSize(context)
    }

    /**
     * With a factor of 2, the size is 144, the strokes are 4 and 6, and the outer radius is 70, so
     * the outer stroke ends exactly at the square's edge; the inner radius is 27.6.
     */
    private fun initSize(context: Context) {
        val dimensionFormatter = AmountFormatter.companion.getInstance()
        val dimScaleFactor = dimensionFormatter.displayDensity(context)
        this.width = (72 * dimScaleFactor).toInt()
        this.height = width
        this.outerStrokeWidth = 2 * dimScaleFactor
        this.innerStrokeWidth = 3 * dimScaleFactor
        this.outerCircleRadius = ((this.width - this.outerStrokeWidth) / 2).toFloat()
        this.innerCircleRadius = ((width - innerStrokeWidth) / 5).toFloat()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (paint == null) {
            paint = Paint()
            path = Path()
        }

        val localPaint = paint
        if (localPaint != null) {
            // Every setting is reapplied on each draw because the same Paint is changed between
            // the two rings and kept across draws.
            localPaint.setShadowLayer(1f, 1f, -1f, -0x1000000)
            localPaint.style = Paint.Style.STROKE
            localPaint.color = Color.WHITE
            localPaint.isAntiAlias = true
            localPaint.strokeWidth = outerStrokeWidth
            // The outer ring uses a lower alpha than the inner ring and the bar.
            localPaint.alpha = 242
            canvas.drawCircle(width / 2f, height / 2f, outerCircleRadius, localPaint)
            localPaint.strokeWidth = innerStrokeWidth
            localPaint.alpha = 255
            canvas.drawCircle(width / 2f, height / 2f, innerCircleRadius, localPaint)

            path?.reset()
            // The bar spans the inner circle's diameter minus one inner stroke width at each end;
            // with a factor of 2 it runs from x 50.4 to 93.6.
            path?.moveTo(width / 2f - innerCircleRadius + innerStrokeWidth, height / 2f)
            path?.lineTo(width / 2f + innerCircleRadius - innerStrokeWidth, height / 2f)
            canvas.drawPath(path!!, localPaint)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Fixed size, independent of the parent's constraints.
        setMeasuredDimension(width, height)
    }

    companion object

}
