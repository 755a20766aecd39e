/*
 * Holds four non-null strings, so each must be supplied at construction.
 */
package com.banking.core.models.response

data class Chat(
    val siteId: String,
    val siteApiKeySecret: String,
    val siteApiKeyID: String,
    val queueId: String
)
