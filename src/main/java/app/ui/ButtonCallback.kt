package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.banking.core.ui.widgets.Button

/**
 * Supplies a [Button]'s background and text colors for its style.
 */
interface ButtonCallback {
    fun createBackground(context: Context, style: Button.Style): Drawable

    fun createTextColors(style: Button.Style): ColorStateList
}
