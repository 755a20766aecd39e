package com.banking.bankinglibrary.activities.fragment

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.ViewConfiguration
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.max
import kotlin.math.min

class EnsentaModernUIZoomClassImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs), ScaleGestureDetector.OnScaleGestureListener {
    private val scaleDetector: ScaleGestureDetector
    private var scale = 1f
    private var fitScale = 1f
    private val matrix: Matrix = Matrix()
    private val touchSlop: Int
    var lastTouchX = 0f
    var lastTouchY = 0f
    var isDragging = false
    var viewPager: ViewPager2? = null
    private val matrixValues: FloatArray
        get() {
            val values = FloatArray(9)
            matrix.getValues(values)
            return values
        }

    fun fitToView(animate: Boolean) {
        val drawable = drawable ?: return
        val viewWidth = width.toFloat()
        val viewHeight = height.toFloat()
        val drawableWidth = drawable.intrinsicWidth.toFloat()
        val drawableHeight = drawable.intrinsicHeight.toFloat()
        val scale = min(viewWidth / drawableWidth, viewHeight / drawableHeight)
        fitScale = scale
        matrix.setScale(scale, scale)
        matrix.postTranslate((viewWidth - drawableWidth * scale) / 2, (viewHeight - drawableHeight * scale) / 2)
        imageMatrix = matrix
    }

    fun constrainTranslation() {
        val drawable = drawable ?: return
        val m = matrixValues
        val width = m[Matrix.MSCALE_X] * drawable.intrinsicWidth.toFloat()
        val height = m[Matrix.MSCALE_Y] * drawable.intrinsicHeight.toFloat()
        val viewWidth = getWidth().toFloat()
        val viewHeight = getHeight().toFloat()

        val maxLeft = max(0f, (viewWidth - width) / 2)
        val maxTop = max(0f, (viewHeight - height) / 2)
        val minLeft = min(0f, viewWidth - width)
        val minTop = min(0f, viewHeight - height)

        val dx = min(max(m[Matrix.MTRANS_X], minLeft), maxLeft) - m[Matrix.MTRANS_X]
        val dy = min(max(m[Matrix.MTRANS_Y], minTop), maxTop) - m[Matrix.MTRANS_Y]
        matrix.postTranslate(dx, dy)
        imageMatrix = matrix
    }

    fun translateImage(deltaX: Float, deltaY: Float) {
        val m = matrixValues


        // Get the scaled width and height
        val drawable = drawable
        if (drawable == null) {
            // Handle the case where the drawable is not set
            return
        }
        val width = m[Matrix.MSCALE_X] * drawable.intrinsicWidth.toFloat()
        val height = m[Matrix.MSCALE_Y] * drawable.intrinsicHeight.toFloat()

        // Calculate bounds within the draggable area
        val viewWidth = getWidth().toFloat()
        val viewHeight = getHeight().toFloat()

        val maxLeft = max(0f, (viewWidth - width) / 2)
        val maxTop = max(0f, (viewHeight - height) / 2)
        val minLeft = min(0f, viewWidth - width)
        val minTop = min(0f, viewHeight - height)

        // Calculate new translation values
        var newLeft = m[Matrix.MTRANS_X] + deltaX
        var newTop = m[Matrix.MTRANS_Y] + deltaY

        // Constrain translation to draggable area
        newLeft = min(max(newLeft, minLeft), maxLeft)
        newTop = min(max(newTop, minTop), maxTop)

        // Apply the translation
        matrix.postTranslate(newLeft - m[Matrix.MTRANS_X], newTop - m[Matrix.MTRANS_Y])
        imageMatrix = matrix
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        scale *= detector.scaleFactor
        scale = max(1f, min(scale, 5.0f)) // Clamp between 1x and 5x zoom

        val focusX = detector.focusX
        val focusY = detector.focusY
        matrix.postScale(scale * fitScale / matrixValues[Matrix.MSCALE_X], scale * fitScale / matrixValues[Matrix.MSCALE_Y], focusX, focusY)
        imageMatrix = matrix

        constrainTranslation()

        // Enable or disable ViewPager2 swiping based on scale factor
        viewPager?.isUserInputEnabled = scale <= 1f
        return true
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        return true // Keep recognizing this scale gesture
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        // Nothing to do when scaling ends
    }

    public override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = event.x
                lastTouchY = event.y
                isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                val y = event.y
                val dx = x - lastTouchX
                val dy = y - lastTouchY

                if (!isDragging) {
                    // Check if we have moved enough to consider this a drag and not a tap
                    isDragging = dx * dx + dy * dy > touchSlop * touchSlop
                }

                if (scale > 1.0f && isDragging) {
                    // Allow dragging only if the image is zoomed in
                    parent.requestDisallowInterceptTouchEvent(true) // Prevent parent from intercepting touch events
                    translateImage(dx, dy)
                }

                lastTouchX = x
                lastTouchY = y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (scale <= 1.0f) {
                    fitToView(true) // Reset the image to fit the view
                }
                parent.requestDisallowInterceptTouchEvent(false) // Allow parent to intercept touch events
            }
        }
        return true
    }

    init {
        this.scaleType = ImageView.ScaleType.MATRIX
        scaleDetector = ScaleGestureDetector(context, this)
        this.touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        
        getViewTreeObserver().addOnGlobalLayoutListener {
            if (scale <= 1f) fitToView(true) // Ensure the image fits the screen on first layout; a zoomed image keeps its zoom
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Find the ViewPager2 in the parent hierarchy
        var parent = getParent()
        while (parent != null && parent !is ViewPager2) {
            parent = parent.getParent()
        }
        viewPager = parent as ViewPager2?
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (scale <= 1f) fitToView(true) // Ensure image fits the view whenever layout changes, unless the user has zoomed in
    }
}
