package com.banking.bankinglibrary.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.fragment.ReceiptsHandlerFragment
import com.banking.bankinglibrary.controller.IFSActivityController
import com.banking.bankinglibrary.model.request.beans.IntegrationUserTokenInfoObj
import com.banking.bankinglibrary.utils.Utils
import com.priverio.core.CoreState
import com.priverio.core.InitializationBuilder
import com.priverio.core.LoginError
import com.priverio.core.SDKInitializeListener
import com.priverio.core.SDKStartup
import com.priverio.core.SensibillSDK
import com.priverio.rest.network.DefaultEnvironment
import com.priverio.tokenprovider.TokenProvider
import com.priverio.ui.SBMainTabsFragment

/**
 * Hosts the receipts SDK. ReceiptsHandlerFragment asks the bank for the integration user; its
 * internal id starts the SDK, and each token the SDK asks for is fetched through the same fragment.
 * The SDK screens replace the loading view once the SDK has started.
 */
class ReceiptsActivity : IFSActivityController(), ReceiptsHandlerFragment.ReceiptsCallbacks,
    TokenProvider, SDKInitializeListener, SDKStartup {

    private lateinit var handlerFragment: ReceiptsHandlerFragment
    private lateinit var contentView: FrameLayout
    private lateinit var loadingView: ProgressBar
    private var internalId: String? = null
    private var handlerContainerId = 0

    /** The SDK's request for a token, answered when the token request completes. */
    private var tokenListener: TokenProvider.OnTokenProviderListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setActionBarTitle(Utils.getStringOrNull(R.string.receipts_feature_title))

        val root = FrameLayout(this)
        val handlerContainer = FrameLayout(this).apply { id = savedViewId(savedInstanceState, KEY_HANDLER_CONTAINER_ID) }
        handlerContainerId = handlerContainer.id
        contentView = FrameLayout(this).apply { id = savedViewId(savedInstanceState, KEY_CONTENT_VIEW_ID) }
        loadingView = ProgressBar(this)
        root.addView(handlerContainer, matchParent())
        root.addView(contentView, matchParent())
        root.addView(loadingView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER))
        // Into the frame's content, under the frame's bar with the title above and the bottom bar below.
        root.layoutParams = matchParent()
        setContentViewWithView(root, false)

        // A recreated screen keeps the handler fragment restored into its container.
        val restored = supportFragmentManager.findFragmentById(handlerContainer.id) as? ReceiptsHandlerFragment
        handlerFragment = restored ?: ReceiptsHandlerFragment()
        registerFragment(handlerFragment, handlerContainer.id)
        if (restored == null) {
            supportFragmentManager.beginTransaction().add(handlerContainer.id, handlerFragment).commitNow()
        }

        // The handler fragment asks for the integration user only while the SDK is stopped; a
        // running SDK is shown straight away.
        if (SensibillSDK.getState() == CoreState.STOPPED) {
            setContentVisibility(View.GONE)
            setLoadingVisibility(View.VISIBLE)
        } else {
            onSDKStarted()
        }
    }

    private fun matchParent() = FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    /** Reuses the container id from the previous instance so restored fragments find their container. */
    private fun savedViewId(savedInstanceState: Bundle?, key: String): Int {
        val saved = savedInstanceState?.getInt(key, 0) ?: 0
        return if (saved != 0) saved else View.generateViewId()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_HANDLER_CONTAINER_ID, handlerContainerId)
        outState.putInt(KEY_CONTENT_VIEW_ID, contentView.id)
    }

    private companion object {
        const val KEY_HANDLER_CONTAINER_ID = "receipts_handler_container_id"
        const val KEY_CONTENT_VIEW_ID = "receipts_content_view_id"
    }

    override fun onInternalIdReceived(internalId: String?) {
        if (internalId == null) {
            showError()
            return
        }
        this.internalId = internalId
        val environment = if (Utils.isProdEnvironment()) DefaultEnvironment.RECEIPTS_PROD else DefaultEnvironment.RECEIPTS_STAGING
        val initializer = InitializationBuilder(this, environment)
            .authTokenProvider(this)
            .onTrackEventListener(ReceiptsAnalyticsListener())
            .build()
        SensibillSDK.initialize(initializer, this)
    }

    override fun onInitialized() {
        internalId?.let { SensibillSDK.start(it, this) }
    }

    override fun onInitializationFailed() {
        showError()
    }

    override fun provideTokenReplacement(email: String, token: String, listener: TokenProvider.OnTokenProviderListener) {
        tokenListener = listener
        handlerFragment.requestInfo(IntegrationUserTokenInfoObj(token), false)
    }

    override fun onTokenReceived(token: String?) {
        val listener = tokenListener ?: return
        tokenListener = null
        if (token == null) {
            listener.onFailed("No integration user token")
        } else {
            listener.onTokenProvided(token)
        }
    }

    override fun onSDKStarted() {
        supportFragmentManager.beginTransaction().replace(contentView.id, SBMainTabsFragment.newInstance()).commit()
        setLoadingVisibility(View.GONE)
        setContentVisibility(View.VISIBLE)
    }

    override fun onSDKFailed(error: LoginError, message: String) {
        showError()
    }

    /** Shows the handler fragment's error layout in place of the SDK screens. */
    private fun showError() {
        setLoadingVisibility(View.GONE)
        setContentVisibility(View.GONE)
        findViewById<View>(R.id.receipts_error_layout)?.visibility = View.VISIBLE
    }

    override fun setContentVisibility(visibility: Int) {
        contentView.visibility = visibility
    }

    override fun setLoadingVisibility(visibility: Int) {
        loadingView.visibility = visibility
    }
}
