/*
 * Declares the card-wallet calls a WebView page can make into native code; each method is
 * annotated so the page's JavaScript can invoke it.
 */
package com.banking.bankinglibrary.webinterface

import android.webkit.JavascriptInterface

interface CardWalletInterface {
    @JavascriptInterface
    fun initialize()

    @JavascriptInterface
    fun returnCardOpaqueData(cardOpaqueData: String?)

    @JavascriptInterface
    fun viewMockWallet()

    @JavascriptInterface
    fun pushCard(cardDigits: String, walletName: String?)

    @JavascriptInterface
    fun containsCard(cardDigits: String)
}
