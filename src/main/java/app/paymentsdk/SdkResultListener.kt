package app.paymentsdk

/**
 * Receives the result that the digital payments page reports back to the hosting web view.
 */
fun interface SdkResultListener {
    fun onResult(result: SdkCallback)
}
