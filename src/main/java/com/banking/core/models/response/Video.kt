/*
 * Moshi-generated adapter maps these four required string fields to and from JSON.
 */
package com.banking.core.models.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Video(
		val siteId: String,
		val siteApiKeySecret: String,
		val siteApiKeyID: String,
		val queueId: String
)
