package app.contacts

/**
 * Lets the web page ask for the device location.
 */
interface ContactsApi {
    fun getLocation()
}
