package com.banking.bankinglibrary.arch

/**
 * Base interface used in [renderResource] to display various events, associated with resources
 */
interface ResourceView<T> {
    fun showLoading(isLoading: Boolean)
    fun showData(data: T)

    fun showError(error: Throwable)

    /**
     * Optional hook; the default does nothing, so views need not implement it.
     */
    fun showNotFoundError(error: Throwable) {
        // no op
    }
}
