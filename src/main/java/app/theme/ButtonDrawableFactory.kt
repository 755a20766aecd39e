/*
 * Builds the background StateListDrawable and the text ColorStateList for the PRIMARY and
 * SECONDARY button styles. Both backgrounds are rounded rectangles from createBaseDrawable that
 * use the branding color. PRIMARY fills the shape with that color, and SECONDARY draws it as a
 * border on white. A half-transparent copy is used for the disabled state, and one drawable serves
 * as both the pressed and the default look.
 */
package app.theme

import app.ui.ButtonCallback
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import com.banking.bankinglibrary.R
import com.banking.core.ui.widgets.Button

/**
 * Creates button backgrounds and text colors for the [Button] styles.
 */
object ButtonDrawableFactory : ButtonCallback {

    override fun createBackground(context: Context, style: Button.Style): StateListDrawable {

        val stateListDrawable = StateListDrawable()

        // StateListDrawable uses the first entry whose spec matches the view state, so the
        // disabled entry must be added before the catch-all empty spec.
        when (style) {
            Button.Style.PRIMARY -> {
                val pressed = createBaseDrawable(context).also { it.setColor(BrandingColors.getFiColor()) }
                val disabled = createBaseDrawable(context).also {
                    it.setColor(BrandingColors.getFiColor())
                    it.alpha = 128
                }

                // A negative attribute requires that state to be absent, so this entry matches
                // only a disabled view that is neither focused nor selected; a disabled but
                // focused button falls through to the full-color drawable.
                stateListDrawable.addState(intArrayOf(
                    -android.R.attr.state_focused,
                    -android.R.attr.state_selected,
                    -android.R.attr.state_enabled), disabled)

                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
                // An empty spec matches every state, so the pressed drawable is also the normal
                // look.
                stateListDrawable.addState(intArrayOf(), pressed)
            }
            Button.Style.SECONDARY -> {
                val pressed = createBaseDrawable(context).also {
                    // The stroke width is truncated to whole pixels, so 2.75 px becomes 2.
                    it.setStroke(context.resources.getDimension(R.dimen.core_stroke_width).toInt(), BrandingColors.getFiColor())
                    it.setColor(Color.WHITE)
                }

                val disabled = createBaseDrawable(context).also {
                    it.setStroke(context.resources.getDimension(R.dimen.core_stroke_width).toInt(), BrandingColors.getFiColor())
                    it.setColor(Color.WHITE)
                    it.alpha = 128
                }

                stateListDrawable.addState(intArrayOf(
                    -android.R.attr.state_focused,
                    -android.R.attr.state_selected,
                    -android.R.attr.state_enabled), disabled)

                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), pressed)
                stateListDrawable.addState(intArrayOf(), pressed)
            }
        }

        return stateListDrawable
    }

    override fun createTextColors(style: Button.Style): ColorStateList {
        // Each style repeats a single color across all three specs, so the order of the specs has
        // no visible effect.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_enabled),
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(-android.R.attr.state_enabled)
        )

        val colors = when (style) {
            Button.Style.PRIMARY -> intArrayOf(Color.WHITE, Color.WHITE, Color.WHITE)
            Button.Style.SECONDARY -> intArrayOf(BrandingColors.getFiColor(), BrandingColors.getFiColor(), BrandingColors.getFiColor())
        }

        return ColorStateList(states, colors)
    }

    /**
     * A new instance per call keeps the alpha set on the disabled copy from affecting the pressed
     * one.
     */
    fun createBaseDrawable(context: Context): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = context.resources.getDimension(R.dimen.core_button_radius)
        }
    }
}
