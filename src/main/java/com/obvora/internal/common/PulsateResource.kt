/*
 * Result wrapper: Success holds data, Blocked holds nothing, and Error holds a throwable with
 * optional data.
 */
package com.obvora.internal.common

sealed class PulsateResource<T>(val data: T? = null, val error: Throwable? = null) {
    class Success<T>(data: T) : PulsateResource<T>(data)
    class Blocked<T> : PulsateResource<T>()
    class Error<T>(throwable: Throwable, data: T? = null) : PulsateResource<T>(data, throwable)
}
