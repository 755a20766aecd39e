/*
 * Draws the back of a check lying sideways, with four ruled endorsement lines, printed labels and
 * handwriting-style signature and endorsement text, and can animate that text being typed.
 * onMeasure sets the height from the width, and the first onDraw derives text sizes and spacing
 * from that size. onDraw rotates the canvas a quarter turn, so the helpers work in coordinates
 * where x runs down the view and negative y runs across it. advanceAnimationState starts
 * typingRunnable, which redraws at each charDelay tick while revealedCount grows.
 */
package com.alvetec.rdcframework.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.model.DepositModel

class RearCheckView : View {

    private var height: Int = 0
    private var width: Int = 0

    // Colors
    private var backgroundColor: Int = 0
    private var labelColor: Int = 0
    private var handwritingColor: Int = 0
    private var lineColor: Int = 0
    private var strokeWidth: Float = 0.toFloat()

    // Typefaces and text sizes
    private var labelTypeface: Typeface? = null
    private var signatureTypeface: Typeface? = null
    private var endorsementTypeface: Typeface? = null
    private var labelTextSize: Float = 0.toFloat()
    private var endorsementTextSize: Float = 0.toFloat()
    private var signatureTextSize: Float = 0.toFloat()
    /**
     * This is the gap between ruled lines and between wrapped endorsement lines, set to 5% of the
     * width on the first draw; for example, 46 px when the view is 920 px wide.
     */
    var mLineSpacing: Float = 0.toFloat()

    // Text to write
    lateinit var signature: String
    lateinit var endorsement: String
    var padding: Float = 0.toFloat()

    // Animation
    private var animationState: CameraInstructionStates = CameraInstructionStates.INSTRUCTION_STATE_NORMAL

    /**
     * This is the main paint used to do the work.
     */
    private var paint: Paint? = null

    /**
     * This is specific to text.
     */
    private var textPaint: TextPaint? = null
    private var bounds: Rect? = null
    /**
     * Holds the number of characters shown so far while typing; advanceAnimationState resets it to
     * zero and typingRunnable raises it.
     */
    internal var revealedCount: Int = 0
    /**
     * Each draw overwrites this value, and drawEndorsement runs last, so it holds the endorsement
     * when typingRunnable checks its length.
     */
    internal var displayedText: String? = ""
    internal val charDelay = 50
    lateinit var mHandler: Handler
    /**
     * Requests a redraw, reposts itself charDelay ms later while revealedCount is below the length
     * of displayedText, then counts one more character.
     */
    private val typingRunnable = object : Runnable {
        override fun run() {
            invalidate()
            if (revealedCount < displayedText!!.length) {
                mHandler.postDelayed(this, charDelay.toLong())
            }
            revealedCount++
        }
    }

    val animationTime: Int
        get() {
            // One tick per character of the longer text plus one; a 30-character endorsement gives
            // 50 * 31 = 1550 ms.
            val maxLength = Math.max(endorsement.length, signature.length) + 1
            return charDelay * maxLength
        }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }


    private fun init(context: Context) {
        val dimensionFormatter = AmountFormatter.companion.getInstance()
        val model = DepositModel.getInstance()

        mHandler = Handler(Looper.getMainLooper())
        labelColor = Color.LTGRAY
        backgroundColor = ContextCompat.getColor(context, R.color.rdcRearCheckBackground)
        lineColor = Color.LTGRAY

        handwritingColor = ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting)

        labelTypeface = Typeface.create("Helvetica", Typeface.NORMAL)
        signatureTypeface = Typeface.create("cursive", Typeface.NORMAL)
        endorsementTypeface = Typeface.create("casual", Typeface.NORMAL)

        signature = resources.getString(R.string.rdc_endorsement_signature)
        val instructionList = model.getEndorsements()
        // Uses the model's first endorsement, or the default instruction string when the model has
        // none.
        val instructionsAvailable = !instructionList.isEmpty()
        endorsement = String.format("%s",
                if (instructionsAvailable) instructionList[0]
                else context.resources.getString(R.string.rdc_endorsement_instruction_default))

        val scaleFactor = dimensionFormatter.displayDensity(context)
        strokeWidth = 1 * scaleFactor
    }

    /**
     * Wraps before any word that would pass 90% of the view height, which is a line's length on
     * the rotated canvas. When animating, characters past revealedCount are skipped without
     * advancing i or x, but spaces are always drawn and counted; with revealedCount 3, "Pay to"
     * shows "Pay ".
     */
    fun drawAnimatedText(showAnimation: Boolean, textPaint: TextPaint, endorsement: String, canvas: Canvas) {
        var i = 0
        displayedText = endorsement
        var textX = 0
        var textY = 0
        val words = endorsement.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (word in words) {
            // Break word
            if (textX + textPaint.measureText(word) > this.height * 0.9f) {
                textY = (textY + mLineSpacing).toInt()
                textX = 0
            }
            for (c in word.toCharArray()) {
                // Characters beyond the revealed count stay hidden while animating
                if (revealedCount < i && showAnimation) {
                    continue
                }
                canvas.drawText("" + c, textX.toFloat(), textY.toFloat(), textPaint)
                textX += textPaint.measureText("" + c).toInt()
                i++
            }
            canvas.drawText(" ", textX.toFloat(), textY.toFloat(), textPaint)
            textX += textPaint.measureText(" ").toInt()
            i++
        }
    }

    /**
     * Moves the origin to (x, y) for drawAnimatedText; the text is typed out only in STEP2 and
     * drawn whole in every other state.
     */
    fun drawEndorsement(canvas: Canvas, x: Float, y: Float) {
        val paint = textPaint

        if (paint != null) {
            paint.color = handwritingColor
            paint.typeface = endorsementTypeface
            paint.textSize = endorsementTextSize
            canvas.save()
            canvas.translate(x, y)

            val showAnimation = animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP2
            drawAnimatedText(showAnimation, paint, endorsement, canvas)
            canvas.restore()
        }
    }

    fun drawSignature(canvas: Canvas, x: Float, y: Float) {
        val paint = textPaint

        if (paint != null) {
            paint.color = handwritingColor
            paint.typeface = signatureTypeface
            paint.textSize = signatureTextSize

            // In STEP1 only the first revealedCount characters appear, with the count capped at
            // the signature length so substring stays in range.
            if (animationState != CameraInstructionStates.INSTRUCTION_STATE_STEP1) canvas.drawText(signature, x, y, paint) else {
                displayedText = signature
                if (revealedCount > signature.length) revealedCount = displayedText!!.length
                val toDraw = displayedText!!.substring(0, revealedCount)
                canvas.drawText(toDraw, x, y, paint)
            }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        // lazy init of our drawables
        if (paint == null) {
            paint = Paint()
            textPaint = TextPaint()
            bounds = Rect(0, 0, width, height)
            labelTextSize = height * 0.035f
            endorsementTextSize = height * 0.06f
            signatureTextSize = height * 0.12f
            mLineSpacing = width * 0.05f
        }

        // Draw the background
        val paint = paint
        if (paint != null) {
            // fill
            paint.style = Paint.Style.FILL
            paint.color = backgroundColor
            canvas.drawRect(bounds!!, paint)

            // frame
            paint.style = Paint.Style.STROKE
            paint.color = Color.DKGRAY
            paint.strokeWidth = strokeWidth
            canvas.drawRect(bounds!!, paint)

            // After this clockwise quarter turn, a point (x, y) lands on screen at (-y, x), so y =
            // -(width * 0.92) is a vertical line at screen x 846.4 when the width is 920.
            canvas.rotate(90f)
            paint.style = Paint.Style.STROKE
            paint.color = lineColor
            paint.strokeWidth = strokeWidth
            val lineStartX = height * 0.02f
            var lineStartY = -(width * 0.92f)
            val lineEndX = (height * 0.98).toInt().toFloat()

            // 4 lines
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineStartY, paint)
            lineStartY += mLineSpacing
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineStartY, paint)
            lineStartY += mLineSpacing
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineStartY, paint)
            lineStartY += mLineSpacing
            canvas.drawLine(lineStartX, lineStartY, lineEndX, lineStartY, paint)
        }

        // Draw the labels and text
        val t = textPaint
        if (t != null) {
            t.style = Paint.Style.FILL
            t.color = labelColor
            t.isAntiAlias = true
            t.typeface = labelTypeface
            t.textSize = labelTextSize

            var text = "ENDORSE CHECK HERE"
            canvas.drawText(text, height * 0.02f, -(width * 0.98f), t)
            text = "DO NOT WRITE, SIGN, OR STAMP BELOW THIS LINE"
            canvas.drawText(text, height / 2f - t.measureText(text) / 2f, -(width * 0.75f), t)

            // For a 920 x 400 view, the signature starts at x 32 and sits 7.2 beyond the first
            // line, at y -853.6.
            padding = signatureTextSize * 0.5f
            val signatureX = height * 0.02f + padding

            padding = signatureTextSize * 0.15f
            drawSignature(canvas, signatureX, -(width * 0.92f) - padding)

            padding = endorsementTextSize * 0.5f
            val endorsementTextX = height * 0.02f + padding

            padding = endorsementTextSize * 0.15f

            // The endorsement baseline falls just short of the second ruled line.
            drawEndorsement(canvas, endorsementTextX, -(width * 0.92f) + mLineSpacing - padding)
        }

        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height follows the available width at a fixed aspect ratio.
        this.width = View.MeasureSpec.getSize(widthMeasureSpec)
        // For example, a width of 920 gives a height of 400.
        this.height = (this.width / 2.3f).toInt()
        setMeasuredDimension(this.width, this.height)
    }

    /**
     * Cycles NORMAL, STEP1, STEP2 and back to NORMAL, then restarts typing from zero. Any pending
     * run is cancelled first so only one typing loop ticks, and none is started for NORMAL.
     */
    fun advanceAnimationState() {
        when (animationState) {
            CameraInstructionStates.INSTRUCTION_STATE_NORMAL -> animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP1
            CameraInstructionStates.INSTRUCTION_STATE_STEP1 -> animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP2
            CameraInstructionStates.INSTRUCTION_STATE_STEP2 -> animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL
            else -> {}
        }
        revealedCount = 0
        mHandler.removeCallbacks(typingRunnable)
        if (animationState != CameraInstructionStates.INSTRUCTION_STATE_NORMAL) {
            mHandler.postDelayed(typingRunnable, 0)
        }
    }

    /**
     * Changes the state without resetting revealedCount, scheduling typing or redrawing.
     */
    fun setAnimationState(animationState: CameraInstructionStates) {
        this.animationState = animationState
    }
}
