package app.contacts

/**
 * One group of device details sent to the web page. Fields left empty are not sent
 * (see [ReflectiveJsonMapper]).
 */
class TextBundle(
    val name: String = "",
    val version: String = "",
    val manufacturer: String = "",
    val model: String = "",
    val carrier: String = "",
    val country: String = ""
)
