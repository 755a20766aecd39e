package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import app.ui.ButtonCallback
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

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

    /** The label hidden while the button shows its loading spinner; null when not loading. */
    private var labelWhileLoading: CharSequence? = null

    fun setButtonCallback(callback: ButtonCallback) {
        buttonCallback = callback
        applyCallback()
    }

    fun applyStyle(callback: ButtonCallback) = setButtonCallback(callback)

    fun applyPrimaryStyle() {
        style = Style.PRIMARY
    }

    /**
     * Disables the button and shows a spinner in place of its label until [hideLoading].
     */
    fun showLoading() {
        if (labelWhileLoading != null) return
        labelWhileLoading = text
        isEnabled = false
        text = ""
        val spinner = IndeterminateDrawable.createCircularDrawable(context, CircularProgressIndicatorSpec(context, null))
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, spinner, null, null)
    }

    fun hideLoading() {
        val label = labelWhileLoading ?: return
        labelWhileLoading = null
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        text = label
        isEnabled = true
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
