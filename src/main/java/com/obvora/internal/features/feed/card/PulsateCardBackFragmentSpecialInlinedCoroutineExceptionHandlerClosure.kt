/*
 * Coroutine exception handler for the card back fragment, registered under the key passed in by
 * the caller.
 */
package com.obvora.internal.features.feed.card

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PulsateCardBackFragmentSpecialInlinedCoroutineExceptionHandlerClosure(
    key: CoroutineExceptionHandler.Key
) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    /**
     * Each uncaught exception it receives is reported to the pulsateNewRelicManager from the DI
     * container.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
