package com.pridalia.dps.mobile.sdk.bridge.controller

import android.webkit.WebChromeClient

/**
 * Chrome client of the bridge's web view. A web view without one drops the page's alert, confirm
 * and prompt calls; with this one they show as the system's dialogs.
 */
class BridgeWebChromeClient : WebChromeClient()
