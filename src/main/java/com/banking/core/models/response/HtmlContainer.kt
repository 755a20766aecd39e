/*
 * Marks parcelable types that expose an HTML message string.
 */
package com.banking.core.models.response

import android.os.Parcelable

internal interface HtmlContainer : Parcelable {
  val htmlMessage: String
}
