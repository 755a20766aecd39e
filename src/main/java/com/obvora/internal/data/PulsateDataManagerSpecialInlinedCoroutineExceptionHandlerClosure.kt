/*
 * A coroutine exception handler that passes each exception reaching it to the caughtException call
 * of the New Relic manager taken from the provider's DI graph; it does not rethrow.
 */
package com.obvora.internal.data

import com.obvora.internal.PulsateProvider
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class PulsateDataManagerSpecialInlinedCoroutineExceptionHandlerClosure(key: CoroutineExceptionHandler.Key) :
    CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The manager is looked up for each exception rather than stored, so the handler keeps no
        // reference of its own.
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }
}
