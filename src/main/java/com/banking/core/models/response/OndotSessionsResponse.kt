/*
 * Holds two tokens, a domain and a list of response data entries.
 */
package com.banking.core.models.response

data class OndotSessionsResponse(
    val fiToken: String,
    val appToken: String,
    val domain: String,
    val responseDataList: List<ResponseDataList>
)
