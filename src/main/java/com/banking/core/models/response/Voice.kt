/*
 * Same four required string fields as Video, with their own Moshi adapter.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Voice(
		val siteId: String,
		val siteApiKeySecret: String,
		val siteApiKeyID: String,
		val queueId: String
)
