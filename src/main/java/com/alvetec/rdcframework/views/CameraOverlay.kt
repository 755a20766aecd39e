/*
 * Draws a see-through overlay over the camera preview with status icons, the tracked document
 * outline, guidance text and an auto-capture countdown, and turns taps inside the frame into
 * capture requests. Callers feed it through updateCorners, which smooths the detected corner
 * points and stores the light and sharpness readings. onDraw reads that shared state to decide
 * what to draw and whether to start or cancel the countdown. setCameraMode switches between auto
 * capture (0), touch capture (1) and disabled (2), creating or releasing the FocusTask and
 * clearing any countdown. The focusTask and countdown fields are only assigned inside synchronized
 * blocks on the view, and the layout geometry is computed once, on the first draw.
 */
package com.alvetec.rdcframework.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import app.util2.BitmapUtils
import app.util2.CountdownTimer
import camera.FocusTask
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.CameraActivity
import com.alvetec.rdcframework.model.DepositModel
import executors.AppExecutors
import geometry.QuadPoints
import java.util.Locale

/**
 * Registers itself as its own touch listener in initialize, so onTouch receives every event on the
 * view.
 */
class CameraOverlay : View, View.OnTouchListener {

    /**
     * Invoked when the auto-capture countdown completes.
     */
    private val depositListener: DepositModel.DepositCompletion = object : DepositModel.DepositCompletion {
        // Clears the countdown under the view's lock first, because onDraw only creates a new
        // timer when the field is null. It then shows the taking-picture message, drops the
        // FocusTask and calls focusAt on the activity with no touch event and the current mode.
        override fun onComplete() {
            synchronized(this@CameraOverlay) { countdown = null }

            showTakingPicture()
            releaseFocusTask()

            // Posted through the main-thread executor, so focusAt runs on the main thread
            // whichever thread delivers this callback.
            AppExecutors.getInstance().mainThread.execute {
                mCameraActivity.focusAt(null, cameraMode)
            }
        }
    }

    /**
     * Set in initialize by casting the context, so the view can only be built inside a
     * CameraActivity; any other context throws ClassCastException.
     */
    private lateinit var mCameraActivity: CameraActivity
    private lateinit var mSchema: AmountFormatter
    /**
     * Created on the first onDraw. While it is null, the guide geometry, paths, typeface and text
     * position have not been computed yet.
     */
    private var paint: Paint? = null
    // 0 = auto capture, 1 = touch capture, 2 = disabled
    private var cameraMode: Int = 0
    /**
     * Set by showTakingPicture and cleared by setCameraMode. When true, the message and hint
     * bitmap are drawn even if the schema does not always show hints.
     */
    private var hintShown: Boolean = false
    /**
     * Outer frame edges in view pixels, computed once in onDraw from the preview size and the
     * activity's normalized rectangle. onTouch also uses them as the tap area.
     */
    private var guideLeft: Int = 0
    private var guideRight: Int = 0
    private var guideTop: Int = 0
    private var guideBottom: Int = 0
    /**
     * Top of the status icon row. It is recomputed on every layout change from the toolbar height,
     * half the bulb height and the view's screen offset.
     */
    private var bulbY = 0
    private var frameRectPath: Path? = null
    private var cornerPath: Path? = null
    private var strokeWidth = 0f
    /**
     * Inner rectangle inset from the outer frame. Each detected corner must lie outside it, on its
     * own side, to count as valid.
     */
    private var guideRect: Rect? = null
    private var textY: Int = 0

    /**
     * Smoothed document corners in view coordinates. A zero x or y marks a missing corner, and the
     * validity checks in onDraw reject it.
     */
    private val corners = QuadPoints()
    /**
     * Count of consecutive updates with a missing corner; more than 5 clears the corners.
     */
    private var lostFrames: Int = 0
    private var lightLevel: Float = 0f
    private var sharpness: Float = 0f
    /**
     * Exists only while auto capture runs. Its isFocused flag gates the countdown and picks the
     * gyroscope icon.
     */
    private var focusTask: FocusTask? = null
    /**
     * Non-null only while an auto-capture countdown runs. Every path that cancels it also sets it
     * back to null.
     */
    private var countdown: CountdownTimer? = null
    private var countdownTextSize: Int = 0
    private var autoCancelText: String? = null
    private var actionTextSize: Int = 0
    private var cancelTextSize: Int = 0
    private var textGap: Int = 0

    private var typeface: Typeface? = null
    private var screenHeight: Int = 0
    private var message: String? = ""
    /**
     * When false, onDraw skips the outline, text and countdown and draws only the status icons.
     */
    private var overlayActive: Boolean = false
    private var screenWidth: Int = 0
    private var alignCheckText: String? = null
    private var manualMessage: String? = null
    private var autoMessage: String? = null

    private var textColor: Int = 0
    private var cornerFillColor: Int = 0
    private var cornerStrokeColor: Int = 0
    private var shadowColor: Int = 0

    /**
     * Replaced by setCameraMode and showTakingPicture. It is drawn above the centre only while no
     * countdown runs.
     */
    private var hintBitmap: Bitmap? = null
    private var bulbBitmap: Bitmap? = null
    private var bulbOffBitmap: Bitmap? = null
    private var focusBitmap: Bitmap? = null
    private var focusOffBitmap: Bitmap? = null
    private var gyroBitmap: Bitmap? = null
    private var gyroOffBitmap: Bitmap? = null

    private var density = 0f
    /**
     * Cleared after an accepted tap, so a second tap cannot request another capture until
     * setEnableTouch or setCameraMode(1) turns it back on.
     */
    private var touchEnabled: Boolean = false
    /**
     * Where the current gesture went down. It is reset to (0, 0) on cancel, so a later up event
     * without a fresh down fails the strict check against guideLeft whenever guideLeft is zero or
     * more.
     */
    private var touchPoint: Point? = null

    /**
     * Every constructor runs initialize, so all three ways of building the view get the same
     * setup.
     */
    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initialize(context)
    }

    /**
     * Reads the strings, sizes, colours and icons the overlay needs, and starts in touch capture
     * with touch enabled and an empty message. screenWidth and screenHeight are taken from the
     * activity's previewRect here, so the activity must already hold that rectangle when the view
     * is built.
     */
    private fun initialize(context: Context) {
        mCameraActivity = context as CameraActivity
        mSchema = AmountFormatter.companion.getInstance()

        setOnTouchListener(this)

        message = ""
        overlayActive = false
        cameraMode = 1
        touchPoint = Point(0, 0)
        touchEnabled = true

        autoCancelText = mCameraActivity.resources.getString(R.string.rdc_auto_cancel)
        actionTextSize = context.resources.getDimension(R.dimen.rdcFontAction).toInt()
        cancelTextSize = context.resources.getDimension(R.dimen.rdcFontCancel).toInt()
        countdownTextSize = context.resources.getDimension(R.dimen.rdcFontCountdown).toInt()
        // strokeWidth and every icon size below scale with this value; for example, a density of 3
        // gives 54-pixel status icons and a 6-pixel stroke.
        density = mSchema.displayDensity(context)
        strokeWidth = 2 * density

        // Each status icon has an on and an off bitmap of the same size, so onDraw can swap them
        // in place.
        bulbBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_lightbulb, (18 * density).toInt(), (18 * density).toInt())
        bulbOffBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_lightbulb_off, (18 * density).toInt(), (18 * density).toInt())

        focusBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_focus, (18 * density).toInt(), (18 * density).toInt())
        focusOffBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_focus_off, (18 * density).toInt(), (18 * density).toInt())

        gyroBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_gyroscope, (18 * density).toInt(), (18 * density).toInt())
        gyroOffBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_gyroscope_off, (18 * density).toInt(), (18 * density).toInt())

        screenWidth = mCameraActivity.previewRect.width()
        screenHeight = mCameraActivity.previewRect.height()

        textColor = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayText)
        cornerFillColor = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayCornerFill)
        cornerStrokeColor = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayCornerStroke)
        shadowColor = ContextCompat.getColor(mCameraActivity, R.color.rdcCameraOverlayShadow)

        alignCheckText = context.resources.getString(R.string.rdc_align_check)
        manualMessage = context.resources.getString(R.string.rdc_camera_manual_message)
        autoMessage = context.resources.getString(R.string.rdc_camera_auto_message)

        contentDescription = alignCheckText

        // Subtracting loc[1] turns a screen y into a view y. For example, a toolbar of 168, a bulb
        // height of 54 and a view top at 100 give bulbY = 168 + 27 - 100 = 95.
        addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val toolbarHeight = resources.getDimension(R.dimen.rdcToolbarHeight).toInt()
            val loc = IntArray(2)
            getLocationOnScreen(loc)

            if (null != bulbBitmap) {
                bulbY = toolbarHeight + (bulbBitmap!!.height / 2) - loc[1]
            }
        }
    }

    fun isOverlayActive(): Boolean {
        return overlayActive
    }

    fun stopFocusTask() {
        releaseFocusTask()
    }

    /**
     * Acts only when a task exists but is not active. startFocusTask keeps that same task and
     * posts another onTick, because it creates a task only when none exists.
     */
    fun restartFocusIfIdle() {
        if (focusTask != null && !focusTask!!.isActive) {
            startFocusTask()
        }
    }

    /**
     * Each apply*Style method resets the shared paint before drawing text, because onDraw reuses
     * one Paint for icons, fills, strokes and text. The action and cancel styles differ only in
     * text size.
     */
    private fun applyActionTextStyle() {
        paint?.apply {
            alpha = 224
            style = Paint.Style.FILL
            color = textColor
            isAntiAlias = true
            typeface = this@CameraOverlay.typeface
            textAlign = Paint.Align.CENTER
            textSize = actionTextSize.toFloat()
            setShadowLayer(density * 4f, 1f, -1f, shadowColor)
        }
    }

    private fun applyCancelTextStyle() {
        paint?.apply {
            alpha = 224
            style = Paint.Style.FILL
            color = textColor
            isAntiAlias = true
            typeface = this@CameraOverlay.typeface
            textAlign = Paint.Align.CENTER
            textSize = cancelTextSize.toFloat()
            setShadowLayer(density * 4f, 1f, -1f, shadowColor)
        }
    }

    /**
     * Sets no alpha or shadow, so those keep whatever values the paint last held.
     */
    private fun applyCountdownTextStyle() {
        paint?.apply {
            isAntiAlias = true
            typeface = this@CameraOverlay.typeface
            textAlign = Paint.Align.CENTER
            style = Paint.Style.FILL
            color = Color.YELLOW
            textSize = countdownTextSize.toFloat()
        }
    }

    /**
     * Computes the geometry on the first call. Then, under the view's lock, it starts or cancels
     * the countdown from the latest readings, draws the status icons, and, when the overlay is
     * active, checks the corners and draws the outline, text or countdown. Any exception is
     * printed and not rethrown.
     */
    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        try {
            if (null == paint) {
                paint = Paint()

                // Each edge is a fraction times the preview size; for example, a width of 1000
                // with left 0.1 and right 0.9 gives guideLeft 100 and guideRight 900.
                guideLeft = (screenWidth * mCameraActivity.normalizedRect.left).toInt()
                guideRight = (screenWidth * mCameraActivity.normalizedRect.right).toInt()
                guideTop = (screenHeight * mCameraActivity.normalizedRect.top).toInt()
                guideBottom = (screenHeight * mCameraActivity.normalizedRect.bottom).toInt()

                guideRect = Rect()
                val guide = guideRect!!
                // The inner guide shrinks the frame by 20% of its width on each side and 30% of
                // its height at top and bottom. With the 100..900 frame, guide.left is 100 + 160 =
                // 260 and guide.right is 900 - 160 = 740.
                val inset = 0.2
                val inset2 = 0.3
                guide.left = guideLeft + ((guideRight - guideLeft) * inset).toInt()
                guide.top = guideTop + ((guideBottom - guideTop) * inset2).toInt()
                guide.bottom = guideBottom - ((guideBottom - guideTop) * inset2).toInt()
                guide.right = guideRight - ((guideRight - guideLeft) * inset).toInt()

                // cornerPath is rebuilt every frame from the corners, while frameRectPath stays
                // fixed as the outer frame that gets shaded.
                cornerPath = Path()
                frameRectPath = Path()
                with(frameRectPath!!) {
                    addRect(RectF(guideLeft.toFloat(), guideTop.toFloat(),
                        guideRight.toFloat(), guideBottom.toFloat()),
                        Path.Direction.CW)
                }

                typeface = Typeface.create("Helvetica", Typeface.NORMAL)

                textGap = (8.0 * density).toInt()
                // Places the action text just below the centre; a height of 1600, an
                // actionTextSize of 48 and a density of 3 give textGap 24 and textY = 800 + 48 +
                // 24 = 872.
                textY = (screenHeight / 2) + actionTextSize + textGap
            }

            var isGyroActive: Boolean

            synchronized(this) {
                // Starts true, so outside auto capture, or with no FocusTask, the gyroscope icon
                // shows as on.
                isGyroActive = true

                if (cameraMode == 0) {
                    val task = focusTask
                    if (task != null) {
                        isGyroActive = task.isFocused

                        // Start the auto-capture countdown only while the device is steady and the image is bright and sharp.
                        if (isGyroActive && lightLevel >= 64f && sharpness >= 46f) {
                            // A timer is created only when none exists, so a running countdown
                            // carries on across frames while the conditions hold.
                            if (null == countdown) {
                                countdown = CountdownTimer(3, 750L, depositListener)
                            }
                        } else {
                            // Any failing reading cancels and drops the countdown, so the next
                            // good frame starts again with a new timer.
                            countdown?.cancel2()
                            countdown = null
                        }
                    }
                }

                var justifyX = 0
                var justifyY = 0

                // Icons are laid out leftward from the right edge: the bulb sits 4 dp in, and each
                // later icon moves left by one icon width plus 4 dp. If bulbBitmap is null, the
                // other icons start at (0, 0).
                bulbBitmap?.let { bitmap ->
                    justifyX = screenWidth - bitmap.width - (4 * density).toInt()
                    justifyY = bulbY

                    // The bulb and focus icons use the same light and sharpness limits as the
                    // countdown check, so in auto mode all three on icons together mean the
                    // countdown condition holds.
                    if (lightLevel >= 64f) {
                        canvas.drawBitmap(bitmap, justifyX.toFloat(), justifyY.toFloat(), paint)
                    } else {
                        canvas.drawBitmap(bulbOffBitmap!!, justifyX.toFloat(), justifyY.toFloat(), paint)
                    }

                    justifyX -= bitmap.width + (4 * density).toInt()
                }

                focusBitmap?.let { bitmap ->
                    if (sharpness >= 46) {
                        canvas.drawBitmap(bitmap, justifyX.toFloat(), justifyY.toFloat(), paint)
                    } else {
                        canvas.drawBitmap(focusOffBitmap!!, justifyX.toFloat(), justifyY.toFloat(), paint)
                    }

                    justifyX -= bitmap.width + (4 * density).toInt()
                }

                gyroBitmap?.let { bitmap ->
                    if (isGyroActive) {
                        canvas.drawBitmap(bitmap, justifyX.toFloat(), justifyY.toFloat(), paint)
                    } else {
                        canvas.drawBitmap(gyroOffBitmap!!, justifyX.toFloat(), justifyY.toFloat(), paint)
                    }
                }

                // The alignment block runs when the FocusTask reports not focused, or when
                // sharpness and light both pass. A steady device with a low reading draws only the
                // icons.
                if (!isGyroActive || (sharpness >= 46 && lightLevel >= 64)) {
                    if (overlayActive) {
                        val guideLocale = guideRect!!
                        val cornersLocale = corners.topLeft
                        val cornersLocale1 = corners.topRight
                        val cornersLocale2 = corners.bottomLeft
                        val cornersLocale3 = corners.bottomRight
                        var validCorners = 0
                        var estimatedAngle1 = 0.0
                        var estimatedAngle2 = 0.0
                        var estimatedAngle3 = 0.0
                        var estimatedAngle4 = 0.0

                        // A corner counts only if it is non-zero and lies outside the inner guide
                        // on its own side. For example, top-left must be left of and above the
                        // guide, so with guide.left 260 an x of 300 fails and 200 passes.
                        if (cornersLocale.x > 0 && cornersLocale.y > 0 && cornersLocale.x <= guideLocale.left && cornersLocale.y <= guideLocale.top) validCorners++

                        if (cornersLocale2.x > 0 && cornersLocale2.y > 0 && cornersLocale2.x <= guideLocale.left && cornersLocale2.y >= guideLocale.bottom) validCorners++

                        if (cornersLocale1.x > 0 && cornersLocale1.y > 0 && cornersLocale1.x >= guideLocale.right && cornersLocale1.y <= guideLocale.top) validCorners++

                        if (cornersLocale3.x > 0 && cornersLocale3.y > 0 && cornersLocale3.x >= guideLocale.right && cornersLocale3.y >= guideLocale.bottom) validCorners++

                        QuadPoints.angleDegrees(cornersLocale, cornersLocale1, cornersLocale2).also { estimatedAngle1 = it }
                        QuadPoints.angleDegrees(cornersLocale1, cornersLocale, cornersLocale3).also { estimatedAngle2 = it }
                        QuadPoints.angleDegrees(cornersLocale2, cornersLocale, cornersLocale3).also { estimatedAngle3 = it }
                        QuadPoints.angleDegrees(cornersLocale3, cornersLocale1, cornersLocale2).also { estimatedAngle4 = it }

                        // Each angleDegrees call is given a corner first and then the two corners
                        // next to it on the quad. The shape passes only with four valid corners
                        // and every angle from 85 to 95 inclusive.
                        if (validCorners != 4 ||
                            estimatedAngle1 < 85 || estimatedAngle1 > 95 ||
                            estimatedAngle2 < 85 || estimatedAngle2 > 95 ||
                            estimatedAngle4 < 85 || estimatedAngle4 > 95 ||
                            estimatedAngle3 < 85 || estimatedAngle3 > 95) {
                            contentDescription = alignCheckText

                            // In touch mode, or in auto mode with no countdown, a failed shape
                            // returns here, which skips the text, the countdown and super.onDraw.
                            // In auto mode with a countdown, it draws the cancel text and carries
                            // on.
                            if (cameraMode == 1
                                || cameraMode == 0 && null == countdown)
                                return

                            if (cameraMode == 0) {
                                applyCancelTextStyle()
                                canvas.drawText(autoCancelText!!, screenWidth / 2f, textY.toFloat(), paint!!)
                            }
                        }

                        // Draws the remaining ticks whenever a countdown runs, whether or not the
                        // shape passed. Locale.US keeps the digits ASCII.
                        if (cameraMode == 0 && null != countdown) {
                            applyCountdownTextStyle()
                            val text = String.format(Locale.US, "%d", countdown!!.getRemainingTicks())
                            canvas.drawText(text, screenWidth / 2f, screenHeight / 2f - textGap, paint!!)
                        }

                        if (validCorners == 4 &&
                            estimatedAngle1 >= 85 && estimatedAngle1 <= 95 &&
                            estimatedAngle2 >= 85 && estimatedAngle2 <= 95 &&
                            estimatedAngle4 >= 85 && estimatedAngle4 <= 95 &&
                            estimatedAngle3 >= 85 && estimatedAngle3 <= 95) {

                            // The accessibility text follows the mode once the document is
                            // aligned.
                            contentDescription = if (cameraMode == 0) autoMessage else manualMessage

                            // Needs a non-empty message plus a running countdown, the schema's
                            // always-show-hints setting, or hintShown. message!! holds because
                            // every assignment shown sets a non-null string.
                            if (message!!.isNotEmpty()
                                && (null != countdown
                                || mSchema.alwaysShowHints() || hintShown)) {
                                applyActionTextStyle()
                                canvas.drawText(message!!, screenWidth / 2f, textY.toFloat(), paint!!)
                            }

                            // The hint sits centred with its bottom textGap above the middle. The
                            // countdown digits use that same height as their baseline, and the
                            // hint is hidden while a countdown runs.
                            if (null != hintBitmap && null == countdown) {
                                if (mSchema.alwaysShowHints() || hintShown) {
                                    val hintX = (screenWidth / 2f) - hintBitmap!!.width / 2f
                                    val hintY = (screenHeight / 2f) - hintBitmap!!.height - textGap
                                    canvas.drawBitmap(hintBitmap!!, hintX, hintY, paint)
                                }
                            }

                            // clipPath with DIFFERENCE removes the document quad from the drawable
                            // area, so filling frameRectPath shades only the frame outside the
                            // document.
                            paint?.apply {
                                color = cornerFillColor
                                style = Paint.Style.FILL
                            }

                            // The points go TL, TR, BR, BL, so the path traces the outline instead
                            // of crossing itself.
                            cornerPath?.apply {
                                reset()
                                moveTo(cornersLocale.x.toFloat(), cornersLocale.y.toFloat())
                                lineTo(cornersLocale1.x.toFloat(), cornersLocale1.y.toFloat())
                                lineTo(cornersLocale3.x.toFloat(), cornersLocale3.y.toFloat())
                                lineTo(cornersLocale2.x.toFloat(), cornersLocale2.y.toFloat())
                                lineTo(cornersLocale.x.toFloat(), cornersLocale.y.toFloat())
                                close()
                            }

                            canvas.clipPath(cornerPath!!, Region.Op.DIFFERENCE)
                            canvas.drawPath(frameRectPath!!, paint!!)

                            paint?.apply {
                                color = cornerStrokeColor
                                style = Paint.Style.STROKE
                                strokeWidth = this@CameraOverlay.strokeWidth
                            }

                            // Moving each corner outward by half the stroke width, for example 3
                            // px for a 6 px stroke, lets the stroke's inner edge sit about on the
                            // document edge.
                            val realStrokeWidth = strokeWidth / 2.0f

                            cornerPath?.apply {
                                reset()
                                moveTo(cornersLocale.x - realStrokeWidth, cornersLocale.y - realStrokeWidth)
                                lineTo(cornersLocale1.x + realStrokeWidth, cornersLocale1.y - realStrokeWidth)
                                lineTo(cornersLocale3.x + realStrokeWidth, cornersLocale3.y + realStrokeWidth)
                                lineTo(cornersLocale2.x - realStrokeWidth, cornersLocale2.y + realStrokeWidth)
                                lineTo(cornersLocale.x - realStrokeWidth, cornersLocale.y - realStrokeWidth)
                                close()
                            }

                            canvas.drawPath(cornerPath!!, paint!!)

                        } else if (cameraMode == 0 && null != countdown) {
                            paint?.apply {
                                color = Color.YELLOW
                                textSize = countdownTextSize.toFloat()
                            }

                            val formattedText = String.format(Locale.US, "%d", countdown!!.getRemainingTicks())
                            canvas.drawText(formattedText, screenWidth / 2f, screenHeight / 2f - textGap, paint!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDraw(canvas)
    }

    /**
     * Ignores the parent's measure specs and always reports the preview size read in initialize.
     */
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        setMeasuredDimension(screenWidth, screenHeight)
    }

    /**
     * Returns true for every event, even with touch disabled, so the view keeps receiving the rest
     * of each gesture. A tap counts only if it went down strictly inside the outer frame and
     * lifted within 12 dp of that point on each axis; at a density of 3 that is 36 pixels.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (!touchEnabled)
            return true

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchPoint?.x = event.x.toInt()
                touchPoint?.y = event.y.toInt()
            }

            MotionEvent.ACTION_UP -> {
                if (touchPoint!!.x > guideLeft && touchPoint!!.x < guideRight
                    && touchPoint!!.y > guideTop && touchPoint!!.y < guideBottom
                    && Math.abs((touchPoint!!.x - event.x.toInt()).toDouble()) <= 12 * density
                    && Math.abs((touchPoint!!.y - event.y.toInt()).toDouble()) <= 12 * density
                ) {

                    touchEnabled = false
                    showTakingPicture()
                    performClick()
                    mCameraActivity.focusAt(event, cameraMode)
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                touchPoint?.x = 0
                touchPoint?.y = 0
            }
        }

        return true
    }

    /**
     * Zeroes all four corners, which the checks in onDraw treat as missing, and resets the
     * lost-frame count.
     */
    private fun resetCorners() {
        val cornersLocale = corners

        lostFrames = 0

        cornersLocale.topLeft.x = 0
        cornersLocale.topLeft.y = 0
        cornersLocale.topRight.x = 0
        cornersLocale.topRight.y = 0
        cornersLocale.bottomLeft.x = 0
        cornersLocale.bottomLeft.y = 0
        cornersLocale.bottomRight.x = 0
        cornersLocale.bottomRight.y = 0
    }

    /**
     * super.performClick runs any click listener and sends the accessibility click event. This
     * override always reports the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    /**
     * Called by onComplete and by an accepted tap. Setting hintShown makes onDraw show this
     * message and icon even when the schema does not always show hints.
     */
    private fun showTakingPicture() {
        message = mCameraActivity.resources.getString(R.string.rdc_camera_taking_picture)
        hintBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_hold_steady, (64 * density).toInt(), (64 * density).toInt())
        hintShown = true
    }

    /**
     * Creates a task only if none exists, then posts one onTick to the main looper after 500 ms.
     * The posted lambda reads focusTask when it runs, so if releaseFocusTask cleared it first, the
     * tick does nothing.
     */
    private fun startFocusTask() {
        synchronized(this) {
            if (focusTask == null) {
                focusTask = FocusTask(mCameraActivity)
            }
        }

        android.os.Handler(Looper.getMainLooper()).postDelayed({ focusTask?.onTick() }, 500L)
    }

    /**
     * Sets the current mode for the camera overlay view.
     */
    fun setCameraMode(mode: Int) {
        // Mode 0 disables taps and starts a FocusTask so onDraw can run the countdown. Modes 1 and
        // 2 drop the task, and only mode 1 enables taps. Any other value changes no flags but is
        // still stored in cameraMode.
        when (mode) {
            // touch capture
            1 -> {
                overlayActive = true
                message = mCameraActivity.resources.getString(R.string.rdc_camera_manual_message)
                hintBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_touch_app, (64 * density).toInt(), (64 * density).toInt())
                touchEnabled = true
                releaseFocusTask()
            }

            // auto capture
            0 -> {
                overlayActive = true
                message = mCameraActivity.resources.getString(R.string.rdc_camera_auto_message)
                hintBitmap = BitmapUtils.drawableToBitmap(mCameraActivity, R.drawable.rdc_hold_steady, (64 * density).toInt(), (64 * density).toInt())
                touchEnabled = false
                startFocusTask()
            }

            // disabled
            2 -> {
                // This reads the previous mode, since cameraMode is only updated below. Going from
                // auto to disabled keeps overlayActive and the auto message.
                if (cameraMode != 0) {
                    overlayActive = false
                    message = ""
                }

                touchEnabled = false
                releaseFocusTask()
            }
        }

        // Every mode change clears hintShown and any countdown, so the new mode starts with no
        // timer. invalidate then forces a redraw.
        cameraMode = mode
        hintShown = false

        synchronized(this) {
            countdown?.cancel2()
            countdown = null
        }

        invalidate()
    }

    /**
     * Re-enables touch handling on the overlay.
     */
    fun setEnableTouch() {
        touchEnabled = true
    }

    /** Stops the steadiness checks and any countdown while the camera screen is paused. */
    fun pause() {
        releaseFocusTask()
        synchronized(this) {
            countdown?.cancel2()
            countdown = null
        }
    }

    /** Restarts the steadiness checks of auto capture when the camera screen comes back. */
    fun resume() {
        // Touch and disabled modes run no FocusTask, so only auto capture restarts it.
        if (cameraMode == 0) {
            startFocusTask()
        }
    }

    /**
     * Uses the same lock as startFocusTask, so creating and clearing the task do not interleave.
     */
    private fun releaseFocusTask() {
        synchronized(this) {
            focusTask?.stop()
            focusTask = null
        }
    }

    /**
     * Updates the tracked document corners and the latest light and sharpness readings.
     */
    fun updateCorners(pointTL: Point, pointTR: Point, pointBL: Point, pointBR: Point, lightLevel: Float, sharpness: Float) {
        // A frame counts as lost if any corner has an x or y at or below zero. Stored corners
        // survive up to five lost frames in a row and are cleared on the sixth. Light and
        // sharpness are stored on every call.
        if (pointTL.x <= 0 || pointBL.x <= 0 || pointTR.x <= 0 || pointBR.x <= 0 || pointTL.y <= 0 || pointBL.y <= 0 || pointTR.y <= 0 || pointBR.y <= 0) {
            lostFrames++

            if (lostFrames > 5) {
                resetCorners()
            }
        } else {
            // Blend each new corner with the previous position to smooth out jitter.
            corners.topLeft.x = (corners.topLeft.x * 0.5f + pointTL.x * 0.5f).toInt()
            // Each coordinate moves halfway to the new value: a stored 100 and a new 120 give 110.
            // After a reset the stored value is 0, so the first good frame lands at half the
            // detected position, for example 200 becomes 100.
            corners.topLeft.y = (corners.topLeft.y * 0.5f + pointTL.y * 0.5f).toInt()

            corners.topRight.x = (corners.topRight.x * 0.5f + pointTR.x * 0.5f).toInt()
            corners.topRight.y = (corners.topRight.y * 0.5f + pointTR.y * 0.5f).toInt()

            corners.bottomLeft.x = (corners.bottomLeft.x * 0.5f + pointBL.x * 0.5f).toInt()
            corners.bottomLeft.y = (corners.bottomLeft.y * 0.5f + pointBL.y * 0.5f).toInt()

            corners.bottomRight.x = (corners.bottomRight.x * 0.5f + pointBR.x * 0.5f).toInt()
            corners.bottomRight.y = (corners.bottomRight.y * 0.5f + pointBR.y * 0.5f).toInt()

            // A good frame clears the lost count, so only consecutive bad frames lead to a reset.
            lostFrames = 0
        }

        this.lightLevel = lightLevel
        this.sharpness = sharpness
    }

    companion object
}
