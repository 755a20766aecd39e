package com.banking.bankinglibrary.arch

/**
 * A generic class that describes various states of data with additional error handling information.
 * Resource status can be used in [ResourceObserver] to render error or success states
 */
sealed class Resource<T> {
    /**
     * Each subclass is one state; renderResource handles all four exhaustively.
     */
    data class Success<T>(val data: T) : Resource<T>()
    data class Error<T>(val error: Throwable) : Resource<T>()
    data class NotFound<T>(val error: Throwable) : Resource<T>()
    /**
     * Carries no payload; only toggles the loading indicator.
     */
    class LoadingResource<T>() : Resource<T>()
}
