/*
 * Builds an instruction screen that shows numbered steps read from a string array, plus two
 * RearCheckView drawings, one still and one animated. When the view is created, the steps become
 * one full list in the main text view and one page per step in a ViewFlipper, and each page
 * emphasizes its own step. While the fragment is resumed, the flipper cycles through the pages,
 * and each time a page's fade-out ends the animated check moves to its next state, so the drawing
 * keeps step with the text. After layout, the still check dims while the animated one fades in,
 * doubles in size and turns a quarter turn about a pivot worked out from the screen's geometry.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment

import spans.NumberedBulletSpan
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.RearCheckView
import androidx.core.text.HtmlCompat

class CheckBackInstructionFragment : Fragment() {
    /**
     * Host activity, assigned in onCreate; onCreateView and every helper rely on it, so none of
     * them may run before onCreate.
     */
    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: AmountFormatter
    /**
     * Stays null until onCreateView finds it, which is why the lifecycle callbacks use null-safe
     * calls.
     */
    private var instructionsFlipper: ViewFlipper? = null
    /**
     * Bullet colours handed to every NumberedBulletSpan; both are set in onCreateView before
     * populateInstructions reads them.
     */
    private var themeColor = 0
    private var highlightColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as AppCompatActivity
        mSchema = AmountFormatter.companion.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layout = inflater.inflate(R.layout.rdc_fragment_camera_instruction_back, container, false) as ConstraintLayout
        // Must come before populateInstructions, because buildInstructionText passes themeColor
        // and highlightColor into each bullet span.
        themeColor = mSchema.resolveIcon(mContext)
        highlightColor = Color.RED
        instructionsFlipper = layout.findViewById(R.id.instructionsFlipper)
        val headerView = layout.findViewById<AppCompatTextView>(R.id.headerText)
        if (headerView != null) {
            DialogHelper.applyTypeface(headerView, mSchema.primaryTypeface)
        }
        val instructionView = layout.findViewById<AppCompatTextView>(R.id.instructions)
        // Converts the layout's pixel size to a whole number by dividing by density and rounding
        // up, e.g. 43 px at density 2.625 gives 16.38, which rounds to 17; the result is the
        // largest auto-size step.
        val instructionTextSize = Math.ceil((instructionView.textSize / resources.displayMetrics.density).toDouble()).toInt()
        DialogHelper.applyTypeface(instructionView, mSchema.primaryTypeface)
        // Text shrinks in 1 sp steps from the layout size down to 8 sp.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionView, 8, instructionTextSize, 1, TypedValue.COMPLEX_UNIT_SP)
        populateInstructions(layout)
        // The in and out fades both last 500 ms; the page interval is set separately inside the
        // helper.
        setupFlipperAnimations(500, 500, layout)
        val infoImageView = layout.findViewById<ImageView>(R.id.info)
        infoImageView.setImageDrawable(DialogHelper.getTintedDrawable(mContext, R.drawable.rdc_endorse, mSchema.resolveIcon(mContext)))
        val animatedCheck = layout.findViewById<RearCheckView>(R.id.animatedCheckView)
        val staticCheck = layout.findViewById<RearCheckView>(R.id.staticCheckView)
        // Posting defers the animation until the views have been laid out, so the height, width, x
        // and y that createRotationAnimation reads are measured values rather than zeros.
        animatedCheck.post { animateChecks(animatedCheck, staticCheck, 1000) }
        return layout
    }

    override fun onResume() {
        super.onResume()
        // Flipping starts 50 ms later from the flipper's message queue; the lambda reads the field
        // again when it runs.
        instructionsFlipper?.postDelayed({ instructionsFlipper?.startFlipping() }, 50L)
    }

    override fun onPause() {
        super.onPause()
        // Stops automatic page changes, and with them the out-animation callbacks that advance the
        // animated check, while the fragment is paused.
        instructionsFlipper?.stopFlipping()
    }

    private fun populateInstructions(layout: ConstraintLayout) {
        val instructionsList = resources.getStringArray(R.array.rdcCheckBackInstructions)
        val mainText = layout.findViewById<AppCompatTextView>(R.id.instructions)
        DialogHelper.applyTypeface(mainText, mSchema.primaryTypeface)
        // The main view shows the whole list and uses INSTRUCTION_STATE_NORMAL as the state to
        // emphasize.
        mainText.text = buildInstructionText(instructionsList, com.alvetec.rdcframework.model.CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        val params = mainText.layoutParams
        val fontWidth = mainText.textSize / resources.displayMetrics.density
        val textSize = Math.ceil(fontWidth.toDouble()).toInt()
        val textColors = mainText.textColors
        // Both check views start in the normal state; only the animated one is advanced later, by
        // the flipper's out-animation listener.
        val noAnimCheckImage = layout.findViewById<RearCheckView>(R.id.staticCheckView)
        noAnimCheckImage.setAnimationState(com.alvetec.rdcframework.model.CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        val animatedCheckImage = layout.findViewById<RearCheckView>(R.id.animatedCheckView)
        animatedCheckImage.setAnimationState(com.alvetec.rdcframework.model.CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        // Adds one flipper page per instruction. Page k passes fromIndex(k + 1), the same mapping
        // buildInstructionText uses for item k, so page k emphasizes item k: with 3 instructions,
        // page 0 highlights item 0, page 1 item 1, and so on.
        for (stateIndex in instructionsList.indices) {
            val currentState = com.alvetec.rdcframework.model.CameraInstructionStates.fromIndex(stateIndex + 1)
            val nextTextView = AppCompatTextView(mContext)
            DialogHelper.applyTypeface(nextTextView, mSchema.primaryTypeface)
            nextTextView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            nextTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat())
            // Each page starts at the main text's size and may shrink in 1 sp steps down to 1 sp.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(nextTextView, 1, textSize, 1, TypedValue.COMPLEX_UNIT_SP)
            nextTextView.text = buildInstructionText(instructionsList, currentState)
            nextTextView.setTextColor(textColors)
            // Every page gets the same params object as the main text view.
            nextTextView.layoutParams = params
            nextTextView.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            instructionsFlipper?.addView(nextTextView)
        }
    }

    /**
     * Joins all instructions into one spannable. Each item is parsed as legacy HTML and covered by
     * its own numbered bullet span, and only items that map to the given state are emphasized.
     */
    private fun buildInstructionText(list: Array<String>, animationStateToEmphasize: com.alvetec.rdcframework.model.CameraInstructionStates): SpannableStringBuilder {
        val instructionBuilder = SpannableStringBuilder()
        val model = DepositModel.getInstance()
        val scale = mSchema.displayDensity(mContext)
        for (index in list.indices) {
            val textScaleFactor = 22
            val stateToEmphasize = com.alvetec.rdcframework.model.CameraInstructionStates.fromIndex(index + 1) == animationStateToEmphasize
            // The replacement is written back into the array, so across the several calls that
            // share one array the placeholder is filled only the first time. It uses the first
            // stored endorsement, or the default string when there is none, wrapped in bold
            // quotes.
            if (list[index].contains("{ENDORSEMENT}")) {
                list[index] = list[index].replace("{ENDORSEMENT}", String.format("<b>\"%s\"</b>", *arrayOf<Any>(if (model.endorsements.isNotEmpty()) model.endorsements[0] else mContext.resources.getString(R.string.rdc_endorsement_instruction_default))))
            }
            val start = instructionBuilder.length
            val ssb = HtmlCompat.fromHtml(list[index], HtmlCompat.FROM_HTML_MODE_LEGACY)
            instructionBuilder.append(ssb)
            // The span is set after this first newline, so it covers the item plus its line break;
            // the second newline after the span leaves a blank line between items. The last item
            // gets neither.
            if (index < list.size - 1) {
                instructionBuilder.append("\n")
            }
            // The size passed is 22 scaled by display density, truncated, e.g. 22 × 2.625 = 57.75
            // gives 57; index is zero-based.
            val bulletSpan = NumberedBulletSpan((textScaleFactor * scale).toInt(), index, ".", stateToEmphasize, themeColor, highlightColor)
            instructionBuilder.setSpan(bulletSpan, start, instructionBuilder.length, 0)
            if (index < list.size - 1) {
                instructionBuilder.append("\n")
            }
        }
        return instructionBuilder
    }

    private fun setupFlipperAnimations(duration: Int, transitionOffset: Int, layout: ConstraintLayout) {
        val animatedCheckImage = layout.findViewById<RearCheckView>(R.id.animatedCheckView)
        val inAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
        val outAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
        inAnimation.duration = duration.toLong()
        outAnimation.duration = transitionOffset.toLong()
        val flipper = instructionsFlipper
        if (flipper != null) {
            flipper.inAnimation = inAnimation
            flipper.outAnimation = outAnimation
            // A page stays up for the check's animation time or 2400 ms, whichever is longer, e.g.
            // 1800 gives 2400 and 3000 gives 3000.
            flipper.flipInterval = Math.max(animatedCheckImage.animationTime.toDouble(), 2400.0).toInt()
            // The listener is attached to the same outAnimation object assigned above, so it fires
            // at the end of every page's fade-out.
            flipper.outAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    animatedCheckImage.advanceAnimationState()
                }
                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    private fun animateChecks(animatedCheckView: RearCheckView, staticCheckView: RearCheckView, animationDurationMillis: Int) {
        // The still check waits 1 s, then fades to half opacity and stays there because fillAfter
        // is set.
        val fadeOut = AlphaAnimation(1f, 0.5f)
        fadeOut.fillAfter = true
        fadeOut.duration = animationDurationMillis.toLong()
        fadeOut.startOffset = 1000L
        val fadeIn = AlphaAnimation(0f, 1f)
        fadeIn.duration = animationDurationMillis.toLong()
        fadeIn.fillAfter = true
        val rotateAnimation = createRotationAnimation(animatedCheckView.height.toFloat(), (animatedCheckView.x + animatedCheckView.width), animatedCheckView.y, (animatedCheckView.x + animatedCheckView.width), animatedCheckView.y + (animatedCheckView.height.toFloat() * 2.0f), animatedCheckView.x, animatedCheckView.y)
        rotateAnimation.duration = animationDurationMillis.toLong()
        rotateAnimation.fillAfter = true
        // With no pivot given, the 2× scale grows from the view's top-left corner.
        val scaleAnimation = ScaleAnimation(1f, 2f, 1f, 2f)
        scaleAnimation.duration = animationDurationMillis.toLong()
        scaleAnimation.fillAfter = true
        // Sharing the interpolator applies the same 4× deceleration to the fade, rotation and
        // scale, which all start after the same 1 s offset.
        val checkAnimationSet = AnimationSet(true).apply {
            this.startOffset = 1000L
            this.fillAfter = true
            this.interpolator = DecelerateInterpolator(4f)
            addAnimation(fadeIn)
            addAnimation(rotateAnimation)
            addAnimation(scaleAnimation)
        }
        animatedCheckView.startAnimation(checkAnimationSet)
        staticCheckView.startAnimation(fadeOut)
    }

    // The pivot is where the perpendicular bisectors of the two corner movements meet.
    private fun createRotationAnimation(height: Float, x1: Float, y1: Float, x2: Float, y2: Float, xp: Float, yp: Float): RotateAnimation {
        val displayWidth = DialogHelper.getDisplayWidth(mContext)
        // Half the display width, which is the x coordinate of the first target point; offset is
        // the target y, 2% of the view's height below y1. For example, with height 200 and y1 100,
        // offset is 104.
        val width = displayWidth * 0.5f
        val offset = y1 + (height * 0.02f)
        val checkMidWidth = height * 2.0f
        val xCheckCorner = checkMidWidth + width
        // Builds the perpendicular bisector of the move from (x1, y1) to (width, offset) as slope
        // fromB and intercept fromConstant through the midpoint. A zero slope means the bisector
        // is vertical, so the pivot's x becomes the midpoint's x.
        val fromSlope = (y1 - offset) / (x1 - width)
        val fromX = (x1 + width) / 2.0f
        val fromY = (y1 + offset) / 2.0f
        val fromVertical = fromSlope == 0.0f
        val fromB: Float = if (!fromVertical) -1.0f / fromSlope else 0.0f
        val fromConstant = fromY - fromB * fromX
        // Builds the second bisector, from (x2, y2) to (xCheckCorner, offset), where xCheckCorner
        // lies two view-heights right of screen centre, e.g. 940 for height 200 on a 1080-wide
        // display.
        val toSlope = (y2 - offset) / (x2 - xCheckCorner)
        val toB = -1.0f / toSlope
        val toConstant = (y2 + offset) / 2.0f - (x2 + xCheckCorner) / 2.0f * toB
        // Solves fromB·x + fromConstant = toB·x + toConstant for the shared x, then takes y from
        // the second line.
        val centerX: Float = if (!fromVertical) (toConstant - fromConstant) / (fromB - toB) else fromX
        val centerY: Float = toB * centerX + toConstant
        // ABSOLUTE pivots are measured from the view's own origin, so the screen-space centre is
        // shifted by the view's position (xp, yp); -90 degrees turns it counter-clockwise.
        return RotateAnimation(0f, -90f, Animation.ABSOLUTE, centerX - xp, Animation.ABSOLUTE, centerY - yp)
    }

    companion object
}
