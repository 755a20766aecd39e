package app.paymentsdk

/**
 * One result of the digital payments page: the event it names and the data sent with it, if any.
 */
data class SdkCallback(val event: String, val data: String?)
