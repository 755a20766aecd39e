package com.beltera.mcs.sdk

/**
 * Every instance reports success with a default CardAppError whose code is 0.
 */
class CardAppResult {

    /**
     * flag indicating if the operation was successful or not.
     */
    val isSuccess: Boolean = true

    /**
     * An instance containing details about an error that occurred.
     */
    val error: CardAppError = CardAppError()
}
