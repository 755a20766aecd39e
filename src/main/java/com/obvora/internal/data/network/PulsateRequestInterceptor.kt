/*
 * An OkHttp interceptor that adds a token Authorization header to each request, and in multi-login
 * mode first moves the request onto a configured host. When the token is blank or blacklisted, it
 * builds a local response with code 601 or 600 and sends nothing. `intercept` retries 601 with
 * growing waits. For network replies coded 400 to 500, `handleRequest` reads the body and passes
 * it to `handleError`, which may turn off location updates or blacklist the current token.
 */
package com.obvora.internal.data.network

import okio.Buffer
import okio.GzipSource

import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.room.PulsateRoomManager
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.util.PulsateUtils

import java.io.IOException
import java.nio.charset.StandardCharsets

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class PulsateRequestInterceptor(
  val pulsateRoomManager: PulsateRoomManager,
  val pulsateUtils: PulsateUtils
) : Interceptor {
  /**
   * Number of retries after the first attempt, so at most four calls to `handleRequest` with the
   * default of 3.
   */
  var maxLimit = 3
  /**
   * Base wait in milliseconds, multiplied by the attempt count: 3000, 6000, then 9000 ms, up to 18
   * s in total with the defaults.
   */
  var waitThreshold = 3000L

  private fun createDebugRequest(originalRequest: Request): Request {
    // Blocks the calling thread until the stored settings are read.
    val dbo = pulsateRoomManager.pulsateSettings.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).blockingGet()
    val url =
      originalRequest.url
    val serverUrl =
      if (dbo.serverUrl.isNotEmpty()) dbo.serverUrl else "https://app.sdkhost.example"
    val replaceUrl = if (url.isHttps) {
      url.toString().replace("https://" + url.host, serverUrl)
    } else {
      url.toString().replace("http://" + url.host, serverUrl)
    }
    return originalRequest
      .newBuilder()
      .url(replaceUrl)
      .build()
  }

  @Throws(IOException::class)
  override fun intercept(chain: Interceptor.Chain): Response {
    var original = chain.request()
    if (PulsateDebugLogger.MULTI_LOGIN_MODE)
      original = createDebugRequest(original)

    // The token is read again on each attempt, so a token set during a wait is used on the next
    // try.
    var response = handleRequest(pulsateUtils.apiAccessToken, chain, original)

    // Retries while the access token is missing, waiting longer on each attempt
    var tryCount = 1
    // Only the local 601 for a blank token is retried; a 600 for a blacklisted token is returned
    // at once.
    while (response.code == 601 && tryCount <= maxLimit) {
      try {
        Thread.sleep(waitThreshold * tryCount)
      } catch (e: InterruptedException) {
        // On interruption, the latest 601 response is returned as is.
        return response
      }
      // The previous response is closed before it is replaced.
      response.close()
      response = handleRequest(pulsateUtils.apiAccessToken, chain, original)
      tryCount++
    }

    return response
  }

  private fun handleError(code: Int, responseBody: String) {
    when (code) {
      460 -> PulsateProvider.getDI().pulsateManager()
        .setLocationUpdatesEnabled(false)
      410 -> {

        // Only a body exactly equal to this text blacklists the token, after which `handleRequest`
        // answers 600 for it.
        if (responseBody == "Application Unavailable") {
          val duplicateToken = pulsateUtils.apiAccessToken
          PulsateProvider.getDI().dataManager().insertBlacklist(duplicateToken)
        }
      }
    }
  }

  private fun handleRequest(accessToken: String, chain: Interceptor.Chain, original: Request): Response {
    if (accessToken.isBlank()) {
      // This response is built locally and uses `chain.request()`, so in multi-login mode it
      // carries the request before the host swap.
      return Response.Builder()
        .code(601)
        .protocol(Protocol.HTTP_2)
        .message("Application Access Token is null")
        .body("".toResponseBody("text/html; charset=utf-8".toMediaType()))
        .request(chain.request()).build()
    }

    val isBlackListedToken = pulsateRoomManager.isAccessTokenBlacklisted(accessToken)
    if (isBlackListedToken) {
      return Response.Builder()
        .code(600)
        .protocol(Protocol.HTTP_2)
        .message("Application Access Token Blacklisted")
        .body("".toResponseBody("text/html; charset=utf-8".toMediaType()))
        .request(chain.request()).build()
    }

    val request =
      original.newBuilder().header("Authorization", "Token token=$accessToken").build()
    val response = chain.proceed(request)
    val responseCode = response.code
    // The range is inclusive, so 500 is inspected but 501 and above are not.
    if (responseCode in 400..500) {
      responseBody(response)?.let { responseBody ->
        handleError(responseCode, responseBody)
      }
    }
    return response
  }

  private fun responseBody(response: Response): String? {
    val responseBody = response.body ?: return null


    // An unknown length (-1) is still read.
    if (responseBody.contentLength() == 0L) return null



    val source = responseBody.source()
    // Buffers the whole body. Reading from clones below leaves the buffer intact, so the caller
    // can still consume the body.
    source.request(Long.MAX_VALUE)
    var buffer = source.buffer

    if ("gzip".equals(response.headers["Content-Encoding"], ignoreCase = true)) {
      // Decompresses a copy of the gzip bytes into a new buffer.
      GzipSource(buffer.clone()).use { gzippedResponseBody ->
        buffer = Buffer().apply {
          writeAll(gzippedResponseBody)
        }
      }
    }

    val contentType = responseBody.contentType()
    // Uses the charset from the Content-Type header, falling back to UTF-8.
    val charset =
      contentType?.charset(StandardCharsets.UTF_8) ?: StandardCharsets.UTF_8
    return buffer.clone().readString(charset)
  }
}
