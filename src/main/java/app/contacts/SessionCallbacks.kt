package app.contacts

/**
 * Session events the web page reports: a timeout, with or without its message, and a tag to fetch.
 */
interface SessionCallbacks {
    fun sessionTimeout()

    fun sessionTimeout(webMessage: String)

    fun fetchTag(webMessage: String)
}
