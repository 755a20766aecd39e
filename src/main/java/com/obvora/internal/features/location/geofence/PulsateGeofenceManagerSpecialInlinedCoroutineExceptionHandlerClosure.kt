/*
 * Coroutine exception handler registered under the key it is given. Any uncaught exception that
 * reaches it is handed to the dependency provider's manager, and no other recovery, retry or
 * rethrow happens here.
 */
package com.obvora.internal.features.location.geofence

import com.obvora.internal.PulsateProvider

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PulsateGeofenceManagerSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    // uncaught coroutine failures are reported to New Relic
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
