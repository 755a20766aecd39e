/*
 * Extension helpers for views, drawables and fragment argument bundles. Tinting applies a color
 * resource through a SRC_ATOP color filter, and an id of -1 makes the image and text setters do
 * nothing. requireArguments checks each key through hasBundleValue and reports failures with
 * buildMissingArgumentsMessage.
 */
package com.banking.bankinglibrary.components

import android.content.Context
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * Changes the receiver itself and returns it, so getTintedDrawable can chain it after loading.
 */
fun Drawable.tintDrawable(context: Context, @ColorRes attr: Int): Drawable {
    setColorFilter(
        ContextCompat.getColor(context, attr),
        PorterDuff.Mode.SRC_ATOP
    )

    return this
}

fun ImageView.tintImageView(@ColorRes attr: Int) {
    setColorFilter(
        ContextCompat.getColor(context, attr),
        PorterDuff.Mode.SRC_ATOP
    )
}

fun Bundle?.hasBundleValue(key: String): Boolean {
    if (this == null) {
        return false
    }

    // A key that is present but mapped to null counts as missing.
    return containsKey(key) && get(key) != null
}

fun Resources.getTintedDrawable(context: Context, @DrawableRes id: Int, @ColorRes attr: Int): Drawable {
    return getDrawable(id, context.theme).tintDrawable(context, attr)
}

fun buildMissingArgumentsMessage(keys: Array<out String>): String {
    val errorMessage = StringBuilder()

    for (argument in keys) {
        // Keys a and b give " {a}  {b} ".
        errorMessage.append(" {$argument} ")
    }

    return "This fragment requires $errorMessage to be passed in as arguments"
}

fun ImageView.setImageResourceIfValid(@DrawableRes id: Int) {
    if (id == -1) { return }

    setImageResource(id)
}

fun TextView.setTextResourceIfValid(@StringRes id: Int) {
    if (id == -1) { return }

    text = resources.getString(id)
}

fun Bundle?.requireArguments(vararg keys: String) {
    for (key in keys) {
        if (!hasBundleValue(key)) {
            // The message names every requested key, not only the missing one, and an empty key
            // list passes without any check.
            throw IllegalStateException(buildMissingArgumentsMessage(keys))
        }
    }
}
