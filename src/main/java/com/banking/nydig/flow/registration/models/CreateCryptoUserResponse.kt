/*
 * Represents each outcome of creating a crypto user as a sealed set of states.
 */
package com.banking.nydig.flow.registration.models

sealed class CreateCryptoUserResponse {
    object NotInitialized : CreateCryptoUserResponse()
    object ServerError : CreateCryptoUserResponse()
    data class CryptoUserCreated(
        val title: String,
        val subtext: String,
        val buttonText: String
    ) : CreateCryptoUserResponse()

    /**
     * Holds the same fields as CryptoUserCreated; only the type tells failure from success.
     */
    data class CryptoUserNotCreated(
        val title: String,
        val subtext: String,
        val buttonText: String
    ) : CreateCryptoUserResponse()
}
