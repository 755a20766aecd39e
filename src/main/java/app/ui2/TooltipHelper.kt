/*
 * Shows a popup tooltip: a bubble with a message, an optional left icon and a dismiss button, plus
 * a pointer whose horizontal place in the bubble is a fraction set by a guideline. TooltipBuilder
 * collects settings, inflates the layout and constructs the popup, whose init styles the views and
 * measures the content. show then shifts the pointer fraction so the bubble stays on screen and
 * places the popup above the anchor. The dismiss button stores false under the preference key in
 * RDCSettings, which isTooltipEnabled then reads.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper

class TooltipHelper(contentView: View, context: Context, messageText: String?, dismissalText: String?, messageColor: Int, dismissalColor: Int, tooltipColor: Int, leftDrawableId: Int, pointerPercent: Float, preferenceKey: String?) : PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    private val pointerStartGuideline: Guideline
    private val tooltipView: View
    /**
     * This is the fraction of the bubble's width, from its left edge, where the pointer sits; show
     * overwrites it, so a second show starts from the shifted value.
     */
    private var pointerPosition: Float
    private val context: Context
    private val preferenceKey: String?
    private val dismissButton: Button
    private var xOff: Int = 0
    private var yOff: Int = 0
    fun show(anchor: View) {
        dismissButton.setOnClickListener { v: View? -> onDismissClicked(this, v) }
        val screenWidthInPixels = DialogHelper.getDisplayWidth(context as Activity)
        setBackgroundDrawable(ColorDrawable())
        val anchorLocation = IntArray(2).also { anchor.getLocationOnScreen(it) }
        // wrapA is the pixel distance from the screen's left edge to the anchor's center, and
        // wrapB is the distance from that center to the right edge.
        val wrapA = anchorLocation[0] + anchor.getWidth() / 2.0f
        //width from the anchor right side from the center
        val wrapB = screenWidthInPixels - (anchorLocation[0] + anchor.getWidth() / 2.0f)
        // Example: a 400 px bubble, pointer 0.5 and 100 px right of the anchor center: 100 < 200,
        // so the pointer becomes 1 - 100/400 = 0.75. The right side is checked first, so when both
        // sides are short only the right is corrected.
        if (wrapB < tooltipView.getMeasuredWidth() * (1 - pointerPosition)) { //at the end of the right screen, avoiding the popupwindow 's end of the right edge overflowing
            pointerPosition = 1 - (wrapB / tooltipView.getMeasuredWidth())
        } else if (wrapA < tooltipView.getMeasuredWidth() * pointerPosition) { //at the end of the left screen, avoiding the popupwindow 's end of the left edge overflows
            // Example: anchor center 80 px from the left, 400 px bubble, pointer 0.5: 80 < 200, so
            // the pointer becomes 0.2.
            pointerPosition = (wrapA / tooltipView.getMeasuredWidth())
        }
        pointerStartGuideline.setGuidelinePercent(pointerPosition)
        // Moves the popup left so the pointer lands on the anchor's center: a 400 px bubble,
        // pointer 0.75 and a 60 px anchor give -300 + 30 = -270.
        xOff = ((-1 * (tooltipView.getMeasuredWidth() * pointerPosition)) + anchor.getWidth() / 2).toInt()
        // showAsDropDown puts the popup below the anchor, so raising it by the anchor's height
        // plus its own height puts it above the anchor.
        yOff = (anchor.getHeight() + tooltipView.getMeasuredHeight()) * -1
        this.showAsDropDown(anchor, xOff, yOff)
        shown = true
    }

    /**
     * Colors default to the formatter's disabled, info and label colors, and the dismissal text
     * comes from a string resource; none of these four has a setter. The pointer starts centered
     * at 0.5.
     */
    class TooltipBuilder(private val context: Context) {
        private var messageText: String = ""
        private var anchorView: View? = null
        private var messageColor: Int = AmountFormatter.companion.getInstance().resolveDisabled(context)
        private var dismissalColor: Int = AmountFormatter.companion.getInstance().resolveInfo(context)
        private var tooltipColor: Int = AmountFormatter.companion.getInstance().resolveLabel(context)
        private var dismissalText: String = context.getString(R.string.rdc_tooltip_dismissal_message)
        private var preferenceKey: String = ""
        private var leftDrawableId = 0
        private var pointerPosition: Float = 0.5f
        fun setMessageText(text: String): TooltipBuilder {
            this.messageText = text
            return this
        }

        fun setAnchor(anchorView: View?): TooltipBuilder {
            this.anchorView = anchorView
            return this
        }

        fun setPreferenceKey(pref: String): TooltipBuilder {
            this.preferenceKey = pref
            return this
        }

        fun setLeftDrawableId(drawableId: Int): TooltipBuilder {
            this.leftDrawableId = drawableId
            return this
        }

        fun setPointerPosition(percent: Float): TooltipBuilder {
            this.pointerPosition = percent
            return this
        }

        /**
         * The tooltip is shown at once only when an anchor was set; otherwise the caller must call
         * show.
         */
        fun build(): TooltipHelper {
            val inflater: LayoutInflater = LayoutInflater.from(context)
            val view: View = inflater.inflate(R.layout.rdc_tooltip, null)
            val tooltip: TooltipHelper = TooltipHelper(view, context, messageText, dismissalText, messageColor, dismissalColor, tooltipColor, leftDrawableId, pointerPosition, preferenceKey)
            anchorView?.let { tooltip.show(it) }
            tooltip.setOnDismissListener { shown = false }
            return tooltip
        }
    }

    companion object TooltipCompanion {
        /**
         * All instances share this flag, so it reflects the latest show or dismiss of any tooltip.
         */
        private var shown: Boolean = false

        fun disableTooltip(context: Context?, pref_key: String?) {
            if (context == null) return
            val settings: SharedPreferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = settings.edit()
            editor.putBoolean(pref_key, false)
            editor.apply()
        }

        /**
         * A key that was never written reads as true, so a tooltip stays enabled until it is
         * disabled.
         */
        fun isTooltipEnabled(context: Context, preferenceName: String): Boolean {
            val preferences: SharedPreferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
            return preferences.getBoolean(preferenceName, true)
        }

        fun isShown(): Boolean {
            return shown
        }

        /**
         * The opt-out is stored only for a non-empty key. dismiss then runs any dismiss listener,
         * such as the one build sets.
         */
        private fun onDismissClicked(helper: TooltipHelper, view: View?) {
            if (helper.preferenceKey != null && !helper.preferenceKey.isEmpty()) {
                val settings: SharedPreferences = helper.context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                val editor: SharedPreferences.Editor = settings.edit()
                editor.putBoolean(helper.preferenceKey, false)
                editor.apply()
            }
            helper.dismiss()
        }
    }

    init {
        this.context = context
        this.preferenceKey = preferenceKey
        this.pointerPosition = pointerPercent
        this.tooltipView = contentView
        val amounts: AmountFormatter = AmountFormatter.companion.getInstance()
        val messageView: TextView = contentView.findViewById(R.id.message_view)
        DialogHelper.applyTypeface(messageView, amounts.primaryTypeface)
        messageView.setText(messageText)
        messageView.setTextColor(messageColor)
        if (leftDrawableId != 0) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0)
            messageView.getCompoundDrawables().get(0).setTint(messageColor)
        }
        contentView.findViewById<ImageView>(R.id.bubble).setColorFilter(tooltipColor)
        contentView.findViewById<ImageView>(R.id.pointer).setColorFilter(tooltipColor)
        pointerStartGuideline = contentView.findViewById(R.id.pointer_start_guideline)
        pointerStartGuideline.setGuidelinePercent(pointerPosition)
        pointerPosition = pointerPercent
        dismissButton = contentView.findViewById(R.id.dismiss_btn)
        var buttonTypeface: Typeface? = amounts.buttonTypeface
        if (buttonTypeface != null) dismissButton.setTypeface(buttonTypeface)
        dismissButton.setTextColor(dismissalColor)
        dismissButton.setText(dismissalText)
        // UNSPECIFIED gives the content's natural size, which fixes the popup width here and
        // supplies the measured sizes that show relies on.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        setWidth(contentView.getMeasuredWidth())
    }

}
