package com.beltera.mcs.sdk

/**
 * [CardAppError] represents the type of error that can occur at any time during the session.
 */
class CardAppError {
    /**
     * Represents the error identifier which helps to derive the specific error type.
     */
    val errorCode: Int = 0

    /**
     * The client may use this text directly to display a user-friendly error.
     */
    var message: String? = ""

}
