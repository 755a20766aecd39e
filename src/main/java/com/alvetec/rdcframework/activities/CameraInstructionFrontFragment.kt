/*
 * Builds the front-of-check instruction screen. It shows a fixed numbered list of instructions,
 * plus two ViewFlippers that change pages together, one page per instruction. Each text page
 * repeats the whole list with one entry emphasized, and its matching check page is a
 * FrontCheckView set to the same state. onCreate must run first because it fills the lateinit
 * activity and mSchema fields that every later method reads. onCreateView sets the colors and
 * flipper fields, then calls populateInstructions (which calls buildInstructionText once per page)
 * and then setFlipAnimations.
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
import android.view.animation.AnimationUtils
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
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FrontCheckView

class CameraInstructionFrontFragment : Fragment() {

    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: AmountFormatter
    /**
     * Stays null until onCreateView looks it up; while null, the safe calls make addView,
     * animation setup and start/stop do nothing.
     */
    private var instructionsFlipper: ViewFlipper? = null
    private var checkViewFlipper: ViewFlipper? = null
    /**
     * baseColor and highlightColor are read by buildInstructionText, so they must be set before
     * any instruction text is built.
     */
    private var baseColor = 0
    private var highlightColor = 0

    /**
     * Joins the HTML-parsed entries into one spannable and gives each entry a NumberedBulletSpan
     * with its index. The emphasis flag is true only for the entry whose state, fromId(index + 1),
     * equals animationStateToEmphasize. For three entries the text is "A\n\nB\n\nC". Each span
     * covers its entry plus the first newline; the second newline is appended after setSpan, so
     * the blank line sits outside any span. The last entry gets no newlines, and an empty list
     * returns an empty builder.
     */
    fun buildInstructionText(list: Array<String>, animationStateToEmphasize: CameraInstructionStates): SpannableStringBuilder {
        val sb = SpannableStringBuilder()

        val numberPadding = mSchema.displayDensity(mContext)
        // The bullet indent is 22 scaled by mSchema.displayDensity, so a factor of 3.0 gives 66
        // px.
        val numberPaddingPx = (22 * numberPadding).toInt()

        for (i in list.indices) {
            val state = CameraInstructionStates.fromId(i + 1)
            val emphasize = state == animationStateToEmphasize
            val sIndex = sb.length
            sb.append(androidx.core.text.HtmlCompat.fromHtml(list[i], androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY))
            if (i < list.size - 1) sb.append("\n")
            val span = NumberedBulletSpan(numberPaddingPx, i, ".", emphasize, baseColor, highlightColor)
            sb.setSpan(span, sIndex, sb.length, 0)
            if (i < list.size - 1) sb.append("\n")
        }
        return sb
    }

    /**
     * For each entry, adds one text view and one FrontCheckView at the same position in the two
     * flippers, so page n of both shows the state with id n + 1. The new views reuse the template
     * views' layout params objects and the template's text size and colors.
     */
    fun populateInstructions(layout: ConstraintLayout) {
        val instructions = resources.getStringArray(R.array.rdcCheckFrontInstructions)

        // Determine instruction text view dimensions
        val firstTV = layout.findViewById<AppCompatTextView>(R.id.instructions)
        DialogHelper.applyTypeface(firstTV, mSchema.primaryTypeface)
        // The static list is built with INSTRUCTION_STATE_NORMAL as the emphasis target.
        firstTV.text = buildInstructionText(instructions, CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        val llp = firstTV.layoutParams

        val spPerPx = resources.displayMetrics.density

        // Divides by density alone and rounds up; for example, 47 px at density 3.0 gives 15.67,
        // so 16 sp.
        val calculatedSpOfTV = Math.ceil((firstTV.textSize / spPerPx).toDouble())

        val defaultColors = firstTV.textColors

        // Determine image view dimensions
        val firstCheckView = layout.findViewById<FrontCheckView>(R.id.checkView)
        firstCheckView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        val lpCheckView = firstCheckView.layoutParams

        for (i in instructions.indices) {
            val state = CameraInstructionStates.fromId(i + 1)

            val tv = AppCompatTextView(mContext)
            DialogHelper.applyTypeface(tv, mSchema.primaryTypeface)
            tv.text = buildInstructionText(instructions, state)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, calculatedSpOfTV.toInt().toFloat())
            tv.layoutParams = llp
            tv.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            // Auto-size lets each page shrink from that size down to 1 sp, in 1 sp steps, to fit
            // the shared layout params.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 1, calculatedSpOfTV.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)
            tv.setTextColor(defaultColors)
            instructionsFlipper?.addView(tv)

            val fcv = FrontCheckView(mContext, false)
            fcv.setAnimationState(state)
            fcv.layoutParams = lpCheckView
            checkViewFlipper?.addView(fcv)
        }
    }

    /**
     * Both flippers share the same fade-in and fade-out Animation objects and a 3000 ms interval,
     * so with equal child counts they change pages together.
     */
    fun setFlipAnimations(animationInDuration: Int, animationOutDuration: Int) {
        val inAnim = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
        inAnim.duration = animationInDuration.toLong()

        val outAnime = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
        outAnime.duration = animationOutDuration.toLong()

        instructionsFlipper?.apply {
            inAnimation = inAnim
            outAnimation = outAnime
            flipInterval = 3000
        }
        checkViewFlipper?.apply {
            inAnimation = inAnim
            outAnimation = outAnime
            flipInterval = 3000
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        mContext = activity as AppCompatActivity
        mSchema = AmountFormatter.companion.getInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.rdc_fragment_camera_instruction_front, container, false) as ConstraintLayout

        baseColor = mSchema.resolvePrimaryText(mContext)
        highlightColor = Color.RED

        instructionsFlipper = layout.findViewById(R.id.instructionsFlipper)

        layout.findViewById<AppCompatTextView>(R.id.headerText)?.let { DialogHelper.applyTypeface(it, mSchema.primaryTypeface) }

        val tv = layout.findViewById<AppCompatTextView>(R.id.instructions)
        val spPerPx = resources.displayMetrics.density
        val calculatedSpOfTV = Math.ceil((tv.textSize / spPerPx).toDouble())
        DialogHelper.applyTypeface(tv, mSchema.primaryTypeface)
        // The template text may shrink to as little as 8 sp, and its starting size is the cap.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tv, 8, calculatedSpOfTV.toInt(), 1, TypedValue.COMPLEX_UNIT_SP)

        // Both flippers are looked up before populateInstructions; otherwise its addView calls
        // would hit null and add nothing.
        checkViewFlipper = layout.findViewById(R.id.checkViewFlipper)
        checkViewFlipper?.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.rdcColorCheckBackground))

        populateInstructions(layout)
        setFlipAnimations(500, 500)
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
