/*
 * A coroutine context element, registered under the key given to its constructor, that passes
 * uncaught coroutine exceptions to a manager fetched from PulsateProvider.getDI().
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

// Reports uncaught coroutine exceptions to the New Relic manager.
class PulsateFeedViewModelSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * kotlinx.coroutines calls this for uncaught exceptions; it only reports them, so the failed
     * coroutine is not resumed.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
