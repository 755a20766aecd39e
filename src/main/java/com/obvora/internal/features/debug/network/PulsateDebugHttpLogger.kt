/*
 * An OkHttp interceptor that writes a readable dump of each call and returns the response
 * unchanged. handleRequest writes the request line, headers and body into one builder first.
 * handleResponse then runs chain.proceed, times it, and writes the status line, headers and body
 * into a second builder. intercept joins the two dumps and sends them as one block, framed by
 * dashed lines, through PulsateDebugLogger on the network channel. Bodies are read from copies or
 * buffered in place, so the real request and response streams keep their bytes.
 */
package com.obvora.internal.features.debug.network

import com.obvora.internal.PulsateProvider
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Interceptor.Chain
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.BufferedSource
import okio.GzipSource
import java.io.EOFException
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

class PulsateDebugHttpLogger : Interceptor {

    override fun intercept(chain: Chain): Response {

        // This first builder collects the request text and the second one below collects the
        // response text; they are joined in that order.
        val responseBuilder = StringBuilder()

        handleRequest(chain, responseBuilder)

        val requestBuilder = StringBuilder()
        val response = handleResponse(chain, requestBuilder)

        val reqString = responseBuilder.toString()
        val resString = requestBuilder.toString()

        // Reached only when proceed returns; if the call throws, the exception leaves intercept
        // and nothing is logged for that call.
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.PULSATE_LOG_NETWORK,
            PulsateLogTag.PULSATE_NETWORK_MANAGER,
            "----------------------------------------------------------------------------------------------------\n" +
                    reqString + resString +
                    "----------------------------------------------------------------------------------------------------\n"
        )
        return response
    }

    private fun handleRequest(chain: Chain, sb: StringBuilder) {
        val request = chain.request()
        val requestBody = request.body
        val connection = chain.connection()
        // Example: "--> POST <url> h2 (18-byte body)". The protocol appears only when the chain
        // has a connection, and the size shows -1 when the body length is unknown.
        var requestStartMessage = (
                "--> "
                        + request.method
                        + ' '
                        + request.url
                        + if (connection != null) " " + connection.protocol() else "")
        if (requestBody != null) {
            requestStartMessage += " (" + requestBody.contentLength() + "-byte body)"
        }
        sb.append(requestStartMessage)
        sb.append("\n")

        // Request headers.
        val headers = request.headers
        if (requestBody != null) {
            // Request body headers are only present when installed as a network interceptor. When not
            // already present, force them to be included (if available) so their values are known.
            requestBody.contentType()?.let {
                if (headers["Content-Type"] == null) {
                    sb.appendLine("Content-Type: $it")
                }
            }
            if (requestBody.contentLength() != -1L && headers["Content-Length"] == null) {
                sb.appendLine("Content-Length: " + requestBody.contentLength())
            }
        }
        var i = 0
        val count = headers.size
        while (i < count) {
            logHeader(sb, headers, i)
            i++
        }
        // Absent, unknown-encoded, duplex and one-shot bodies are not copied. A one-shot body may
        // be written only once, so writing it here would leave nothing for the real send.
        if (requestBody == null) {
            sb.append("--> END " + request.method)
            sb.append("\n")
        } else if (bodyHasUnknownEncoding(request.headers)) {
            sb.append("--> END " + request.method + " (encoded body omitted)")
            sb.append("\n")
        } else if (requestBody.isDuplex()) {
            sb.append("--> END " + request.method + " (duplex request body omitted)")
            sb.append("\n")
        } else if (requestBody.isOneShot()) {
            sb.append("--> END " + request.method + " (one-shot body omitted)")
            sb.append("\n")
        } else {
            // The body is written into a scratch buffer, so the request is untouched. The charset
            // comes from the content type and falls back to UTF-8.
            val buffer = Buffer()
            requestBody.writeTo(buffer)
            var charset = StandardCharsets.UTF_8
            requestBody.contentType()?.let {
                charset = it.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            }
            sb.appendLine()
            if (isProbablyUtf8(buffer)) {
                sb.appendLine(buffer.readString(charset))
                sb.appendLine("--> END " + request.method + " (" + requestBody.contentLength() + "-byte body)")
            } else {
                sb.appendLine("--> END " + request.method + " (binary " + requestBody.contentLength() + "-byte body omitted)")
            }
        }
    }

    private fun handleResponse(chain: Chain, responseBuilder: StringBuilder): Response {
        val request = chain.request()
        // The timer starts just before proceed, so tookMs covers the round trip up to the returned
        // response, not reading the body.
        val startNs = System.nanoTime()
        val response: Response
        response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            // The failure is appended and then rethrown unchanged to the caller.
            responseBuilder.appendLine("<-- HTTP FAILED: $e")
            throw e
        }
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody: ResponseBody = response.body!!
        val contentLength = responseBody.contentLength()
        val bodySize =
            if (contentLength != -1L) "$contentLength-byte" else "unknown-length"
        // Example: code 200, message "OK", 35 ms and length 120 give "<-- 200 OK <url> (35ms,
        // 120-byte body)". An empty message drops the extra space, giving "<-- 204 <url> ...". A
        // length of -1 prints "unknown-length".
        responseBuilder.appendLine(
            ("<-- "
                    + response.code
                    + (if (response.message.isEmpty()) "" else ' '.toString()) + response.message
                    + ' '
                    + response.request.url
                    + " (" + tookMs + "ms, " + bodySize + " body)")
        )

        // Response headers.
        val headers = response.headers
        var i = 0
        val count = headers.size
        while (i < count) {
            logHeader(responseBuilder, headers, i)
            i++
        }
        // promisesBody is false for responses that carry no body, such as HEAD replies or 204 and
        // 304 codes.
        if (!response.promisesBody()) {
            responseBuilder.appendLine("<-- END HTTP")
        } else if (bodyHasUnknownEncoding(response.headers)) {
            responseBuilder.appendLine("<-- END HTTP (encoded body omitted)")
        } else {
            val source: BufferedSource = responseBody.source()
            // request fills the source's buffer without consuming it, so the caller still reads
            // the whole body from the same source.
            source.request(Long.MAX_VALUE) // Buffer the entire body.
            var buffer: Buffer = source.buffer
            var gzippedLength: Long? = null
            // A clone is decompressed into a new buffer, so the source keeps the compressed bytes
            // for the caller. gzippedLength keeps the compressed size for the END line.
            if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                gzippedLength = buffer.size
                GzipSource(buffer.clone()).use { gzippedResponseBody ->
                    buffer = Buffer()
                    buffer.writeAll(gzippedResponseBody)
                }
            }
            var charset = StandardCharsets.UTF_8
            responseBody.contentType()?.let {
                charset = it.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
            }
            // A body that looks binary ends the dump with its decoded size and no content.
            if (!isProbablyUtf8(buffer)) {
                responseBuilder.appendLine()
                responseBuilder.appendLine("<-- END HTTP (binary " + buffer.size + "-byte body omitted)")

                return response
                // We can't stream binary content through the OkHttp stream
            }

            // A declared empty body gets no blank line or text. Reading a clone keeps buffer.size
            // intact for the END line.
            if (contentLength != 0L) {
                responseBuilder.appendLine()
                responseBuilder.appendLine(buffer.clone().readString(charset))
            }
            if (gzippedLength != null) {
                // Example: 2000 decoded bytes from 600 compressed bytes give "<-- END HTTP
                // (2000-byte, 600-gzipped-byte body)".
                responseBuilder.appendLine("<-- END HTTP (" + buffer.size + "-byte, " + gzippedLength + "-gzipped-byte body)")
            } else {
                responseBuilder.appendLine("<-- END HTTP (" + buffer.size + "-byte body)")
            }
        }
        return response
    }

    private fun logHeader(sb: StringBuilder, headers: Headers, i: Int) {
        val value = headers.value(i)
        sb.appendLine(headers.name(i) + ": " + value)
    }

    private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing Content-Encoding counts as readable. Only identity and gzip, in any case, are
        // handled, so a value such as "br" returns true.
        val contentEncoding = headers["Content-Encoding"] ?: return false

        return (
                !contentEncoding.equals("identity", ignoreCase = true) &&
                        !contentEncoding.equals("gzip", ignoreCase = true)
                )
    }

    private fun isProbablyUtf8(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Only the first 64 bytes and at most 16 code points are examined, so a large body is
            // judged from its start.
            val byteCount = buffer.size.coerceAtMost(64L)
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) break
                val codePoint = prefix.readUtf8CodePoint()
                // A control character that is not whitespace, such as a NUL byte, marks the body
                // as binary; tabs and newlines pass.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (_: EOFException) {
            return false // Truncated UTF-8 sequence.
        }
    }
}
