package com.obvora.external.pulsate.listener

/**
 * Exactly one of onSuccess or onError is expected per request.
 */
interface IPulsateRequestListener {

    /**
     * Triggers before a request was made to change successful.
     */
    fun onSuccess()

    /**
     * Triggers before a request was made to change encounters an error.
     * @param error - The error thrown.
     */
    fun onError(error: Throwable)
}
