package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.ui.ButtonCallback

/**
 * A button drawn in one of the app's two styles; the background and text colours come from the
 * [ButtonCallback] handed in, so the branding colours apply. The layout picks the style with
 * app:buttonStyle="secondary" (primary when absent).
 */
open class Button @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    enum class Style { PRIMARY, SECONDARY }

    var style: Style = styleFrom(attrs?.getAttributeValue(APP_NAMESPACE, "buttonStyle"))
        set(value) {
            field = value
            applyCallback()
        }

    private var buttonCallback: ButtonCallback? = null

    fun setButtonCallback(callback: ButtonCallback) {
        buttonCallback = callback
        applyCallback()
    }

    fun applyStyle(callback: ButtonCallback) = setButtonCallback(callback)

    fun applyPrimaryStyle() {
        style = Style.PRIMARY
    }

    /**
     * Offers the button: the screens call this once what was entered lets the user go on (a tap
     * then loads the next step), and [hideLoading] while it does not.
     */
    fun showLoading() {
        isEnabled = true
    }

    /** Holds the button back until [showLoading]. */
    fun hideLoading() {
        isEnabled = false
    }

    private fun applyCallback() {
        buttonCallback?.let {
            background = it.createBackground(context, style)
            setTextColor(it.createTextColors(style))
        }
    }

    private companion object {
        const val APP_NAMESPACE = "http://schemas.android.com/apk/res-auto"

        // An enum attribute comes back as its number, a string attribute as its text.
        fun styleFrom(value: String?): Style =
            if (value.equals("secondary", true) || value == "1") Style.SECONDARY else Style.PRIMARY
    }
}
