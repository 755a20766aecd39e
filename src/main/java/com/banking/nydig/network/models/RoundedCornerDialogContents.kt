/*
 * Holds what a rounded-corner dialog shows: an optional id, a built-in or custom icon with its
 * size resource, title, summary, button labels and a ButtonCallback style.
 */
package com.banking.nydig.network.models

import app.ui.ButtonCallback

import com.banking.core.ui.dialogs.IconDrawableType

data class RoundedCornerDialogContents(
    val dialogId: Int?,
    val icon: IconDrawableType? = null,
    val customIconResId: Int? = null,
    val customIconSizeResId: Int? = null,
    val title: String?,
    val summary: String?,
    val primaryButtonText: String?,
    val secondaryButtonText: String? = null,
    val style: ButtonCallback? = null
)
