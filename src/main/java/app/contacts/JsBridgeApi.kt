package app.contacts

/**
 * Contact reads the web page asks for: the whole list, or one contact that the user picks.
 */
interface JsBridgeApi {
    fun getContacts()

    fun getOneContact()
}
