/*
 * Builds the preview instruction screen. One instruction sentence is shown in two flippers that
 * change pages together, one page for each state id from INSTRUCTION_STATE_BW_PREVIEW_1 to
 * INSTRUCTION_STATE_BW_PREVIEW_2. Each text page colors the phrase tied to its state and pairs
 * with a FrontCheckView in the same state. onCreate must run first to fill the lateinit activity
 * and mSchema fields. onCreateView sets the colors and flippers, then populateCheckViews calls
 * buildHighlightedText per page, and setFlipAnimationsWithHighlight adds a short zoom on the check
 * flipper when a PREVIEW_1 page fades in.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FrontCheckView

class CameraInstructionPreviewFragment : Fragment() {

    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: AmountFormatter
    private var instructionsFlipper: ViewFlipper? = null
    private var checkViewFlipper: ViewFlipper? = null
    private var baseColor = 0
    private var highlightColor = 0

    /**
     * Colors the first occurrence of one of two phrases read from string resources. The first
     * phrase is colored for INSTRUCTION_STATE_BW_PREVIEW_1 and the second for
     * INSTRUCTION_STATE_BW_PREVIEW_2; any other state, or null, returns the text uncolored. The
     * phrase for the selected state must appear in instructions, because indexOf returns -1 when
     * it does not, and that start is passed straight to setSpan.
     */
    fun buildHighlightedText(instructions: String, animationState: CameraInstructionStates?): SpannableStringBuilder {
        val highlightIndex1 = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate1))
        // Holds an end index rather than a length: a phrase found at 10 with length 6 gives 16, so
        // the span covers characters 10 to 15.
        val highlightLength1 = highlightIndex1 + getString(R.string.rdc_preview_instruction_step1_animate1).length
        val highlightIndex2 = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate2))
        val highlightLength2 = highlightIndex2 + getString(R.string.rdc_preview_instruction_step1_animate2).length

        val sb = SpannableStringBuilder(instructions)

        when (animationState) {
            // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start takes the color and
            // text inserted at its end does not.
            CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1 -> sb.setSpan(ForegroundColorSpan(highlightColor), highlightIndex1, highlightLength1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2 -> sb.setSpan(ForegroundColorSpan(highlightColor), highlightIndex2, highlightLength2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            else -> {}
        }
        return sb
    }

    /**
     * For each state id in the inclusive range from PREVIEW_1's id to PREVIEW_2's id, adds a text
     * view with that state's phrase colored and a FrontCheckView built with true in the same
     * state, at the same position in both flippers. New views reuse the template views' layout
     * params objects and the template's text size and colors.
     */
    fun populateCheckViews(layout: ConstraintLayout) {
        val instructions = getString(R.string.rdc_preview_instruction_step1)

        // Determine instruction text view dimensions
        val firstTV = layout.findViewById<AppCompatTextView>(R.id.instructions)
        DialogHelper.applyTypeface(firstTV, mSchema.primaryTypeface)
        // The template shows the sentence with no highlight.
        firstTV.text = instructions

        val llp = firstTV.layoutParams
        // Unlike onCreateView, this also divides by fontScale, so the page text size respects the
        // user's font scaling.
        val spPerPx = resources.displayMetrics.density * resources.configuration.fontScale
        // This converts px to sp using density and font scale and rounds up. For example, 45 px at
        // density 3.0 and font scale 1.0 gives 15 sp.
        val calculatedSpOfTV = Math.ceil((firstTV.textSize / spPerPx).toDouble())

        val defaultColors = firstTV.textColors

        // Determine image view dimensions
        val firstCheckView = layout.findViewById<FrontCheckView>(R.id.checkView)
        // The template check view uses INSTRUCTION_STATE_BW_NORMAL, which the loop below does not
        // cover.
        firstCheckView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL)
        val lpCheckView = firstCheckView.layoutParams

        for (i in CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1.id..CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2.id) {
            // Here the loop value is already a state id, so it is passed to fromId directly, not
            // as index + 1.
            val state = CameraInstructionStates.fromId(i)

            val tv = AppCompatTextView(mContext)
            DialogHelper.applyTypeface(tv, mSchema.primaryTypeface)
            tv.text = buildHighlightedText(instructions, state)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedSpOfTV.toInt().toFloat())
            tv.layoutParams = llp
            tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Auto-size lets each page shrink from the computed size down to 1 sp, in 1 sp steps.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, calculatedSpOfTV.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)
            tv.setTextColor(defaultColors)
            instructionsFlipper?.addView(tv)

            val rcv = FrontCheckView(mContext, true)
            rcv.setAnimationState(state)
            rcv.layoutParams = lpCheckView
            checkViewFlipper?.addView(rcv)
        }
    }

    /**
     * Applies the same fades and 3000 ms interval to both flippers, then adds a listener on the
     * check flipper's in-animation. Because inAnim is the same object given to
     * instructionsFlipper, the listener is attached to that shared instance.
     */
    fun setFlipAnimationsWithHighlight(animationInDuration: Int, animationOutDuration: Int) {
        val inAnim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
        inAnim.duration = animationInDuration.toLong()

        val outAnim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
        outAnim.duration = animationOutDuration.toLong()

        instructionsFlipper?.apply {
            inAnimation = inAnim
            outAnimation = outAnim
            flipInterval = 3000
        }
        checkViewFlipper?.apply {
            inAnimation = inAnim
            outAnimation = outAnim
            flipInterval = 3000
            inAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // The cast needs the flipper's current child to be a FrontCheckView, which
                    // holds for every view populateCheckViews adds.
                    val currentAnimationState = (checkViewFlipper?.currentView as FrontCheckView).getAnimationState()
                    if (currentAnimationState == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
                        // Grows from 100% to 102.5% around the view's centre over 600 ms, easing
                        // in and out; with no fill-after set, the view returns to normal size when
                        // the animation ends.
                        val scaleAnim = ScaleAnimation(1f, 1.025f, 1f, 1.025f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f )
                        scaleAnim.interpolator = AccelerateDecelerateInterpolator()
                        scaleAnim.duration = 600
                        // Scales the whole flipper, not only its current child.
                        checkViewFlipper?.startAnimation(scaleAnim)
                    }
                }
                override fun onAnimationEnd(animation: Animation) { }
                override fun onAnimationRepeat(animation: Animation) { }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as AppCompatActivity
        mSchema = AmountFormatter.companion.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.rdc_fragment_camera_instruction_preview, container, false) as ConstraintLayout

        baseColor = mSchema.resolvePrimaryText(mContext)
        highlightColor = Color.RED

        instructionsFlipper = layout.findViewById(R.id.instructionsFlipper)

        layout.findViewById<AppCompatTextView>(R.id.headerText)?.let { DialogHelper.applyTypeface(it, mSchema.primaryTypeface) }

        val tv = layout.findViewById<AppCompatTextView>(R.id.instructions)
        // Divides by density alone, so this cap for the template text does not account for font
        // scale.
        val spPerPx = resources.displayMetrics.density
        val calculatedSpOfTV = Math.ceil((tv.textSize / spPerPx).toDouble())
        DialogHelper.applyTypeface(tv, mSchema.primaryTypeface)
        // The template text may shrink to as little as 8 sp, and its starting size is the cap.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 8, calculatedSpOfTV.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)

        checkViewFlipper = layout.findViewById(R.id.checkViewFlipper)
        checkViewFlipper?.setBackgroundColor(Color.WHITE)

        // Colors and both flippers are set above, before populateCheckViews builds spans and adds
        // views.
        populateCheckViews(layout)
        setFlipAnimationsWithHighlight(500, 500)
        layout.findViewById<ImageView>(R.id.info).setImageDrawable(DialogHelper.getTintedDrawable(mContext, R.drawable.rdc_info, mSchema.resolvePrimaryText(mContext)))

        return layout
    }

    /**
     * Halts automatic page changes while the fragment is paused; onResume restarts both flippers
     * together.
     */
    override fun onPause() {
        instructionsFlipper?.stopFlipping()
        checkViewFlipper?.stopFlipping()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        instructionsFlipper?.startFlipping()
        checkViewFlipper?.startFlipping()
    }

}
