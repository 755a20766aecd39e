/*
 * Forwards every uncaught coroutine exception to caughtException on the DI-provided manager and
 * does nothing else. The key parameter's type allows only CoroutineExceptionHandler.Key.
 */
package com.obvora.internal.features.location.beacon.jobs

import com.obvora.internal.PulsateProvider

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PulsateSendBeaconSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineExceptionHandler.Key):
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
