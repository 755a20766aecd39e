/*
 * Exposes a method the page's JavaScript can call. It finishes the controller and, when
 * NavigationManager knows the feature id, navigates to that item.
 */
package com.banking.bankinglibrary.webinterface

import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.JSON.navigation.item.Item
import com.banking.bankinglibrary.navigation.NavigationManager

class FeatureNavigationInterface(val controller: IFSActivityController, val webView: WebView) {

    @JavascriptInterface
    fun navigateToFeatureById(featureId: String) {
        val item: Item? = NavigationManager.getItemById(featureId)
        // The controller finishes even when the id matches no item, in which case no navigation
        // follows.
        controller.finish()
        if (item != null) {
            NavigationManager.navigateToItem(controller, item)
        }

    }
}
