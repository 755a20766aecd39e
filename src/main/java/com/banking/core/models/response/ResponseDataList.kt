/*
 * Pairs subscriberReferenceId with ssoPayload, both as non-null strings.
 */
package com.banking.core.models.response

data class ResponseDataList(
    val subscriberReferenceId: String,
    val ssoPayload: String
)
