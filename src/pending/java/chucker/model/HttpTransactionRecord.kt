/*
 * Holds a summary of one recorded HTTP transaction and turns its raw fields into display text:
 * duration, path with query, total payload size, status and whether the scheme is HTTPS.
 */
package chucker.model

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.support.FormatUtils
import com.chuckerteam.chucker.internal.support.FormattedUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal class HttpTransactionRecord(
        var id: Long,
        var requestDate: Long?,
        var tookMs: Long?,
        var protocol: String?,
        var method: String?,
        var host: String?,
        var path: String?,
        var scheme: String?,
        var responseCode: Int?,
        var requestPayloadSize: Long?,
        var responsePayloadSize: Long?,
        var error: String?
) {
    fun formatBytes(bytes: Long): String = FormatUtils.formatByteCount(bytes, true)

    fun formatTookMs(): String? = tookMs?.let { "$it ms" }

    /**
     * A fixed scheme and host are prepended only so the path parses as a URL; a null path or a
     * failed parse gives an empty string.
     */
    fun formatPath(encode: Boolean): String = path?.let { "https://www.example.com$it".toHttpUrlOrNull() }
            ?.let { FormattedUrl.fromHttpUrl(it, encode).pathWithQuery }.orEmpty()

    fun formatTotalSize(): String =
            formatBytes((requestPayloadSize ?: 0L) + (responsePayloadSize ?: 0L))

    val status: HttpTransaction.Status
        get() = when {
            error != null -> HttpTransaction.Status.Failed
            responseCode == null -> HttpTransaction.Status.Requested
            else -> HttpTransaction.Status.Complete
        }

    fun isHttps() = scheme.equals("https", ignoreCase = true)
}
