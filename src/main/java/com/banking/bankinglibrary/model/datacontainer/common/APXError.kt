/*
 * Carries an error as a required code string and a required message string.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class APXError(
  val code: String,
  val message: String
)
