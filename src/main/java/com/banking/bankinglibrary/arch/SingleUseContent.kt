package com.banking.bankinglibrary.arch

/**
 * Used as a wrapper for data that is exposed via a LiveData that represents an event.
 */
data class SingleUseContent<out T>(private val content: T) {

    /**
     * Set on first read, so later reads, such as after a configuration change, get null.
     */
    private var consumed: Boolean = false

    fun getContentIfNotHandled(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            content
        }
    }

    /**
     * Returns the content whether or not it has been consumed, and does not mark it consumed.
     */
    fun peekContent(): T = content
}
