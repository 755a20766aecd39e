package com.obvora.internal.features.location.beacon

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Default Coroutine exception handler. This handler will catch any exceptions that are thrown during coroutine execution. It will then report the exception to NewRelic.
 */
class PulsateBeaconManagerSpecialInlinedCoroutineExceptionHandlerClosure(key : CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Called only for exceptions uncaught within coroutines whose context holds this element; the
     * coroutine is already failed, so this reports it and does not resume it.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The handler is resolved through PulsateProvider on each exception, so the dependency
        // graph must be initialized before any such coroutine fails.
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
