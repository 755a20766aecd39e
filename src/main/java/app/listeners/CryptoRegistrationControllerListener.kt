package app.listeners

/**
 * What the registration view asks of its screen: sign the user up, or show a prompt (the decline
 * prompt) as an info dialog.
 */
interface CryptoRegistrationControllerListener {
    fun onCreateUserRequested()

    fun showInfoDialog(title: String, summary: String, buttonText: String)
}
