package net.calredor

/**
 * Callback that receives the result of an operation.
 *
 */
interface ResultCallback<O> {
    /**
     * @param result Result of an operation.
     */
    fun onResult(result: O)
}
