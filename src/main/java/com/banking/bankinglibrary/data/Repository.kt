package com.banking.bankinglibrary.data

import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.Resource.Error as ErrorResource
import com.banking.bankinglibrary.arch.Resource.Success as SuccessResource
import com.banking.bankinglibrary.utils.Utils
import kotlin.coroutines.cancellation.CancellationException

/**
 * Base class for Repositories, responsible for getting data from the online api.
 */

open class Repository {

    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than
     * "Repository".
     */
    private val logTag = javaClass.simpleName

    /**
     * Loads resource from the API by invoking the passed lambda, then maps the return value or an exception
     * to a [Resource] instance that it returns.
     * @param call - a lambda that makes the API call
     * @return [Resource]
     */
    suspend fun <T> loadApiResource(call: suspend () -> T): Resource<T> {
        // Catches Exception, not Throwable, so errors still propagate; cancellation is rethrown,
        // and every other exception thrown by the call becomes an ErrorResource.
        return try {
            SuccessResource(call())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Utils.logError(logTag, "Error while loading API resource from repository", e)
            ErrorResource(e)
        }
    }

}
