/*
 * Contract for the three registration steps that a caller can start.
 */
package app.registration

interface CryptoRegistrationActions {

    fun fetchRegistrationConfig()

    fun fetchUserEligibility()

    fun createCryptoUser()
}
