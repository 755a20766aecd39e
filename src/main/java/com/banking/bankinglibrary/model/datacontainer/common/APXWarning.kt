/*
 * Pairs a warning code with its message; both strings are required.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXWarning(
  val code: String,
  val message: String
)
