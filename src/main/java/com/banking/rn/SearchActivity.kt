package com.banking.rn

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import java.lang.ref.WeakReference

/**
 * Hosts the React Native feature screens: search, opened from the Search tab, and the features
 * that the home page's actions open by id (Navigator.navigateToScreen). One is alive at a time: a
 * new request brings it to the front and shows the feature it names.
 */
class SearchActivity : ReactScreenController() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        instance = WeakReference(this)
        showToolbar()
    }

    override fun onNewIntent(newIntent: Intent) {
        super.onNewIntent(newIntent)
        intent = newIntent
        reactRootView?.appProperties = getLaunchOptions()
        showToolbar()
    }

    override fun onDestroy() {
        if (instance?.get() === this) {
            instance = null
        }
        super.onDestroy()
    }

    private fun getFeature(): String? = intent.getStringExtra(FEATURE)

    private fun showToolbar() {
        toolbar.visibility = if (intent.getBooleanExtra(SHOW_TOOLBAR, false)) View.VISIBLE else View.GONE
    }

    override fun getLaunchOptions(): Bundle = Bundle().apply {
        putString(SCREEN, getFeature())
    }

    override fun isFullScreen(): Boolean = false

    /** The bottom bar marks the tab of the feature shown; closing the feature returns to that tab. */
    override fun getNavigationItem(): StaticNavigationItem? =
        StaticNavigationItem.values().firstOrNull { it.id.equals(getFeature(), ignoreCase = true) }

    companion object {
        const val FEATURE = "feature"
        const val SHOW_TOOLBAR = "showToolBar"

        private var instance: WeakReference<SearchActivity>? = null

        /** The feature screen alive at the moment, if any. */
        @JvmStatic
        fun getInstance(): SearchActivity? = instance?.get()
    }
}
