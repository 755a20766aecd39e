/*
 * Wraps the APXWarning array carried under the JSON key warning.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXWarnings(val warning: Array<APXWarning>)
