/*
 * Runs a command's request, optionally served from a cache, and reduces every outcome to the
 * subclass's onSuccess or onFailure(ErrorResponse). execute first asks cacheManager for an entry
 * under cachePolicy and cacheKey. A hit goes straight to onSuccess; a miss launches onExecute in
 * commandScope. As a Retrofit Callback<T>, the class receives results in onResponse, which checks
 * HTTP success, body presence and the is_Valid_Response header, or in onFailure(Call, Throwable),
 * which maps exception types to status codes. getErrorResponse parses error bodies, and any parse
 * problem falls back to a generic message.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.squareup.moshi.JsonDataException
import app.injectors.AppScopeMembersInjector
import dagger.hilt.android.EntryPointAccessors
import logging.Logger
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class BaseNetworkCommand<T>(
    commandListener: CommandListener,
    context: Context
) : BaseCommand(commandListener), Callback<T> {

    /**
     * Used as both message and localizedMessage in every fallback ErrorResponse built here, so the
     * user sees the same text whatever went wrong.
     */
    private val backendServerErrorMessage = "We are unable to display your information at this time. Please try again later."
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other launches;
     * Dispatchers.Main makes onExecute start on the main thread.
     */
    private val commandScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Subclasses override this to opt into caching; with the default NO_CACHE, execute never
     * consults cacheManager.
     */
    open val cachePolicy: CachePolicy
        get() = CachePolicy.NO_CACHE

    /**
     * Built only from the concrete class name, so every instance of one subclass reads and writes
     * the same cache entry whatever its request parameters.
     */
    val cacheKey: String
        get() = this.javaClass.name

    /**
     * Resolved through a Hilt entry point when the command is constructed, using the application
     * behind the given context.
     */
    val cacheManager = EntryPointAccessors.fromApplication(context, AppScopeMembersInjector::class.java).cacheManager()
    /**
     * {@inheritDoc}
     */
    override fun execute() {
        val cachedResponse = if (cachePolicy != CachePolicy.NO_CACHE) {
            cacheManager.getCachedResponse<T>(cachePolicy, cacheKey)
        } else null
        if (cachedResponse == null) {
            // Run onExecute in the command's coroutine scope
            commandScope.launch {
                onExecute()
            }
        } else {
            // A cache hit is delivered synchronously on the calling thread, without launching a
            // coroutine.
            onSuccess(cachedResponse)
        }
    }

    /**
     * Execute the command
     *
     * @param refreshCache when true, skips the cache lookup
     */
    fun execute(refreshCache: Boolean) {
        // true forces a fresh request without reading the cache; false follows the normal
        // cache-first path of execute().
        if (refreshCache) {
            // Run onExecute in the command's coroutine scope
            commandScope.launch {
                onExecute()
            }
        } else {
            execute()
        }
    }


    /**
     * With v null or no error body (Retrofit gives no error body for 2xx responses), the result
     * carries the HTTP code, or null, with the generic message.
     */
    open fun getErrorResponse(v: Response<T>?): ErrorResponse {
        return try {
            // Expects a JSON object. A missing "message" makes getString throw JSONException,
            // which is handled below; a missing "code" gives an empty string that getErrorCode
            // turns into 0.
            val errorBody = v?.errorBody()?.let { errorVal ->
                val jObjError = JSONObject(errorVal.string())
                ErrorResponse(
                    getErrorCode(jObjError.optString("code")),
                    jObjError.getString("message"),
                    jObjError.optString("localizedMessage")
                )
            } ?: ErrorResponse(v?.code(), backendServerErrorMessage, backendServerErrorMessage)

            errorBody
        } catch (e: JSONException) {
            Logger.appLogger.error(e, "JSONException parsing error response")
            ErrorResponse(v?.code(), backendServerErrorMessage, backendServerErrorMessage)
        }
    }

    /**
     * Extracts a numeric code from the server's code string. Examples: "" becomes "0" and yields
     * 0; "500" yields 500; "ERR-1234" splits to ["ERR","1234"] and yields 1234; "A-B" and "abc"
     * throw NumberFormatException and yield 0.
     */
    private fun getErrorCode(errorCode: String) : Int {
        var errorCode = errorCode
        if(errorCode.isEmpty()) {
            errorCode = "0"
        }
        return try {
            when {
                errorCode.contains("-") -> {
                    val str = errorCode.split("-")
                    // Only the part after the first dash is used, so "A-12-B" yields 12.
                    if (str.isNotEmpty() && str.size > 1) {
                        str[1].toInt()
                    } else {
                        str[0].toInt()
                    }
                }
                else -> errorCode.toInt()
            }

        } catch (e: NumberFormatException) {
            "0".toInt()
        }
    }

    abstract fun onSuccess(responseData: T?)

    abstract fun onFailure(errorResponse: ErrorResponse)

    /**
     * {@inheritDoc}
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) {
        // These checks only log; they don't change which status is reported.
        if(call.isExecuted) {
            Logger.appLogger.debug("Call is executed!")
        }
        else if(call.isCanceled) {
            Logger.appLogger.debug("Call is canceled!")
        }
        // Order matters. ConnectException is a SocketException, and UnknownHostException and
        // SocketTimeoutException are IOExceptions, so the specific checks must precede the generic
        // IOException branch, which also excludes timeouts explicitly.
        if (throwable is ConnectException) {
            Logger.appLogger.error(throwable, "Retrofit Exception please check the internet connection.")
            val errorResponse = ErrorResponse(STATUS_NO_NETWORK, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else if (throwable is SocketException) {
            Logger.appLogger.error(throwable, "Retrofit Exception please check the internet connection.")
            val errorResponse = ErrorResponse(STATUS_NO_NETWORK, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else if (throwable is UnknownHostException) {
            Logger.appLogger.error(throwable, "Retrofit Exception please check host name or ip address.")
            val errorResponse = ErrorResponse(STATUS_UNKNOWN_HOST, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else if (throwable is java.io.IOException && throwable !is SocketTimeoutException) {
            Logger.appLogger.error(throwable, "Retrofit Exception, Service is unavailable.")
            val errorResponse = ErrorResponse(STATUS_SERVICE_UNAVAILABLE, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else if (throwable is SocketTimeoutException || throwable is TimeoutException) {
            Logger.appLogger.error(throwable, "Retrofit Exception processing the request/response.")
            val errorResponse = ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else if (throwable is JsonDataException) {
            Logger.appLogger.error(throwable, "Retrofit Exception while parsing the request/response JsonData.")
            val errorResponse = ErrorResponse(STATUS_ERROR, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        } else {
            Logger.appLogger.error(throwable, "Retrofit Exception processing the request/response.")
            val errorResponse = ErrorResponse(STATUS_FAIL, backendServerErrorMessage, backendServerErrorMessage)
            onFailure(errorResponse)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onResponse(call: Call<T>, response: Response<T>) {
        // After cancel, a response is dropped without any callback; only a debug line is written.
        if (!isCancelled) {

            // Outcomes: a 2xx response with a body and header "true" gives onSuccess(body). A 204
            // with header "true" gives onSuccess(null). Any other 2xx with a null body gives
            // onFailure. A non-2xx response with an error body gives a parsed ErrorResponse. A
            // non-2xx response without one gives its HTTP code with the generic message.
            if (response.isSuccessful && response.body() != null) {// Handle the Success only in onSuccess Method and rest of  in onfailure
                Logger.appLogger.debug("Server returned the data!")
                val headers = response.headers()
                val headerIsValidResponse = headers["is_Valid_Response"]
                // The header must be exactly "true". A missing header gives null, whose equals
                // returns false, so the response becomes a failure built from the HTTP code and
                // generic message, since a successful response has no error body.
                if (headerIsValidResponse.equals("true")) {
                    Logger.appLogger.debug("Server returned the valid response!")
                    onSuccess(response.body())

                } else {
                    Logger.appLogger.debug(response.code().toString() + " Server returned the Invalid response! i.e. Invalid example_tid or transaction id")
                    onFailure(getErrorResponse(response))
                }
            } else if(response.isSuccessful && response.code() == 204) {
                Logger.appLogger.debug("HTTP 204(No Content): The server has fulfilled the request but does not need to return an entity-body, and might want to return updated meta-information.!")
                val headers = response.headers()
                val headerIsValidResponse = headers["is_Valid_Response"]
                if (headerIsValidResponse.equals("true")) {
                    Logger.appLogger.debug("Server returned the valid response!")
                    onSuccess(null)

                } else {
                    Logger.appLogger.debug(response.code().toString() + " Server returned the Invalid response! i.e. Invalid example_tid or transaction id")
                    onFailure(getErrorResponse(response))
                }
            } else {
                Logger.appLogger.debug("Server returned the response")
                // Any other 2xx with a null body is logged and reported through onFailure.
                if(response.isSuccessful) {
                    Logger.appLogger.debug("Server returned the response and is successful")
                    if (response.body() == null) {
                        Logger.appLogger.debug("Server returned the response and is successful but the body is null")
                        onFailure(getErrorResponse(response))
                    }
                } else {
                    Logger.appLogger.debug("Server returned the response and is NOT successful")
                    if (response.errorBody() != null) {
                        Logger.appLogger.debug("Server returned the Error with response errorBody")
                        onFailure(getErrorResponse(response))
                    } else {
                        Logger.appLogger.debug("Server returned the Error! with HTTP error code = " + response.code())
                        if (response.code() == 404) {
                            Logger.appLogger.debug("HTTP 404: server returned the Error!")
                        }
                        else if (response.code() == 400) {
                            Logger.appLogger.debug("HTTP 400: server returned the Error!")
                        }
                        onFailure(ErrorResponse(response.code(), backendServerErrorMessage, backendServerErrorMessage))
                    }
                }
            }
        }
        else {
            Logger.appLogger.debug("Is this request canceled? : ${call.isCanceled}")
        }
    }

    /**
     * Command status codes sit in the 2000s, outside the HTTP status range, so they stay
     * distinguishable from raw HTTP codes placed in the same ErrorResponse field.
     */
    companion object {

        const val STATUS_ERROR = 2001
        const val STATUS_SUCCESS = 2002
        const val STATUS_FAIL = 2004

        const val STATUS_LOGOUT = 2005
        const val STATUS_NO_NETWORK = 2007

        const val STATUS_SERVER_ERROR = 2008
        const val STATUS_UNAUTHORIZED = 2009

        const val STATUS_UNKNOWN_HOST = 2010

        const val STATUS_SERVICE_UNAVAILABLE = 2016
    }
}
