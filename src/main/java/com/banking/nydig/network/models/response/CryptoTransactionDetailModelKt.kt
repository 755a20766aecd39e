/*
 * Shared constants: a timestamp format with a zone offset and a precompiled digit-group regex.
 */
@file:JvmName("CryptoTransactionDetailModelKt")

package com.banking.nydig.network.models.response

import java.util.regex.Pattern

const val ISO_8601_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssX"

internal val PHONE_NUM_PATTERN = Pattern.compile("^\\+?1(\\d{3})(\\d{3})(\\d{4})$")
