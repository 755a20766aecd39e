package app.rdc

import android.content.Context
import com.google.android.material.button.MaterialButton

/**
 * Styles the deposit screens' buttons the host app's way; the host hands one in with its theme
 * (ThemeConfig.materialButtonStyleCallback). Primary buttons carry the main action of a screen.
 */
interface ButtonStyler {
    fun applyPrimaryStyle(context: Context, button: MaterialButton)
    fun applySecondaryStyle(context: Context, button: MaterialButton)
}
