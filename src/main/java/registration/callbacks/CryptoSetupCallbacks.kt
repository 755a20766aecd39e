/*
 * Reports either the submitted first name, last name and address, or a skip.
 */
package registration.callbacks

interface CryptoSetupCallbacks {
    fun onSetupSubmitted(firstName: String, lastName: String, address: String)
    fun onSetupSkipped()
}
