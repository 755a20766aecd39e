package com.obvora.external.pulsate.listener

/**
 * T is the type of the value the request fetches.
 */
interface IPulsateValueListener<T> {
    /**
     * Triggers before a request was made to change successful.
     * @param value - The return value for a specific requested data type.
     */
    fun onSuccess(value: T)

    /**
     * Triggers before a request was made to change encounters an error.
     * @param error - The error thrown.
     */
    fun onError(error: Throwable)
}
