package com.banking.bankinglibrary.activities.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.FragmentActivity
import app.data.AppSession
import app.support.AlertDialogUtils
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.SSOErrorActivity
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.bankinglibrary.model.JSON.LocalizationLabel
import com.banking.bankinglibrary.utils.RequestHeaders
import com.banking.bankinglibrary.utils.Utils
import logging.Logger

class StepUpAuthenticationFragment : BaseBankingFragment() {
    companion object {
        fun getLoginIntent(stepUpAuthenticationFragment: StepUpAuthenticationFragment): Intent? {
            // timeoutIntent acts as a slot that each redirect handler fills with setLoginIntent
            // and then adds extras to through this getter.
            return stepUpAuthenticationFragment.timeoutIntent
        }

        fun setLoginIntent(
            stepUpAuthenticationFragment: StepUpAuthenticationFragment,
            intent: Intent?
        ) {
            stepUpAuthenticationFragment.timeoutIntent = intent
        }

        fun completeLogin(stepUpAuthenticationFragment: StepUpAuthenticationFragment) {
            stepUpAuthenticationFragment.clearSessionAndRestart()
        }

        fun applyLoginState(
            stepUpAuthenticationFragment: StepUpAuthenticationFragment,
            destroyAppSessionFragments: Boolean,
            destroyTopActivity: Boolean
        ) {
            stepUpAuthenticationFragment.logoutOrShowXSell(
                destroyAppSessionFragments,
                destroyTopActivity
            )
        }

        fun isLoginFlowActive(): Boolean {
            return BaseBankingFragment.isSessionActive()
        }

        fun finishWithResult(
            stepUpAuthenticationFragment: StepUpAuthenticationFragment,
            code: Int
        ) {
            // Sets only a result code, with no data intent attached.
            stepUpAuthenticationFragment.requireActivity().setResult(code)
        }

        fun getFragmentContext(stepUpAuthenticationFragment: StepUpAuthenticationFragment): Context? {
            return stepUpAuthenticationFragment.context
        }
    }

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        webView = findViewFromAny(R.id.step_up__authentication_web_view) as WebView
        webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView?.isScrollbarFadingEnabled = true
        val webSettings: WebSettings? = webView?.settings
        webSettings?.apply {
            setBuiltInZoomControls(false)
            loadsImagesAutomatically = true
            javaScriptEnabled = true
            saveFormData = false
        }
        webView?.webViewClient = SsoWebViewClient()
        webView?.webChromeClient = WebChromeClient()
    }

    inner class SsoWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The loading dialog opens on every page start and is closed in onPageFinished.
            showDialogWithCaller(LOADING_DIALOG_ID)
        }

        /**
         * Returning true stops the WebView from loading the URL itself, and returning false lets
         * it load normally.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url
            val urlString = url.toString()
            val scheme = url.scheme
            val activity: FragmentActivity? = this@StepUpAuthenticationFragment.activity
            Logger.debug("Step up authentication URL %s", urlString)
            if (urlString.startsWith("cma://?response=")) {
                // Strip the "cma://?response=" prefix
                val result = urlString.substring(16)
                // A response that matches none of these cases does nothing, but still returns true
                // so the custom scheme is never loaded.
                when {
                    result.startsWith("success") -> {
                        finishWithResult(this@StepUpAuthenticationFragment,101)
                        finishHost()
                    }
                    // The redirect is posted after the mfa_dialog_duration resource delay, on a
                    // Handler bound to the current thread's looper.
                    result.startsWith("lockout") -> Handler().postDelayed(
                        { onLockoutRedirect(this@StepUpAuthenticationFragment) },
                        Utils.getIntResource(R.integer.mfa_dialog_duration).toLong()
                    )
                    result.startsWith("stopped") -> Handler().postDelayed(
                        { onServiceStoppedRedirect(this@StepUpAuthenticationFragment) },
                        Utils.getIntResource(R.integer.mfa_dialog_duration).toLong()
                    )
                    result.startsWith("userHold") -> Handler().postDelayed(
                        { onUserOnHoldRedirect(this@StepUpAuthenticationFragment) },
                        Utils.getIntResource(R.integer.mfa_dialog_duration).toLong()
                    )
                }
                return true
            }
            // mailto links are handed to the mail app when the fragment is attached. They are
            // consumed either way.
            return if ("mailto".equals(scheme, ignoreCase = true)) {
                if (null != activity) {
                    Utils.openMailTo(url.toString(), activity)
                }
                true
            } else {
                false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            removeDialog2(LOADING_DIALOG_ID)
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            // Loads a blank page so the failed page is not left on screen behind the error
            // activity.
            super.onReceivedError(view, errorCode, description, failingUrl)
            view.loadUrl("about:blank")
            Logger.debug("onReceivedError => %s", description)
            val intent = Intent(Utils.getAppContext(), SSOErrorActivity::class.java)
            intent.putExtra(
                "KEY_SSO_WEBVIEW_TITLE",
                Utils.getStringOrNull(R.string.NavBarTitle_Step_Up_Authentication)
            )
            intent.putExtra("KEY_SSO_FINISH_ACTIVITY", true)
            // The error screen shows its logout option only for timeout and authentication errors.
            if (errorCode == WebViewClient.ERROR_TIMEOUT || errorCode == WebViewClient.ERROR_AUTHENTICATION) {
                intent.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true)
            }
            // Opens the error screen first and then closes this host.
            startActivity(intent)
            finishHost()
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            Logger.debug("onReceivedSslError => %s", error)
            // Shows an alert whose button dismisses the dialog and finishes the host activity.
            AlertDialogUtils.showAlert(activity,
                R.string.AlertTitle_Sorry,
                R.string.AlertMessage_SSOCertError,
                DialogInterface.OnClickListener { dialog: DialogInterface, id: Int ->
                    onCertErrorDismissed(
                        this@StepUpAuthenticationFragment,
                        dialog,
                        id
                    )
                })
        }

        private fun onCertErrorDismissed(
            stepUpAuthenticationFragment: StepUpAuthenticationFragment,
            dialog: DialogInterface,
            which: Int
        ) {
            dialog.dismiss()
            stepUpAuthenticationFragment.finishHost()
        }

        private fun onLockoutRedirect(stepUpAuthenticationFragment: StepUpAuthenticationFragment) {
            // Acts only when the user is logged in or in pre-login. It builds a LoginActivity
            // intent flagged too_many_attempts, adds a localized message when the label exists and
            // is non-empty, applies logoutOrShowXSell(true, true) while the session is active, and
            // then clears the session and restarts.
            if (AppSession.getInstance().isLoggedIn || BankingBaseFragment.isPreLogin()) {
                setLoginIntent(stepUpAuthenticationFragment,
                    Intent(getFragmentContext(stepUpAuthenticationFragment), LoginActivity::class.java)
                )
                getLoginIntent(stepUpAuthenticationFragment)?.putExtra("too_many_attempts", true)
                val label: LocalizationLabel? = Utils.getErrorMessageLabel(
                    Utils.getStringOrNull(R.string.multiple_invalid_login_attempts)
                )
                if (label != null && label.string.isNotEmpty()) {
                    getLoginIntent(stepUpAuthenticationFragment)
                        ?.putExtra("too_many_attempts_error", label.string)
                }
                if (isLoginFlowActive()) {
                    applyLoginState(stepUpAuthenticationFragment,true, true)
                }
                completeLogin(stepUpAuthenticationFragment)
            }
        }

        private fun onServiceStoppedRedirect(stepUpAuthenticationFragment: StepUpAuthenticationFragment) {
            // Follows the same sequence as the lockout case, but with the service_stopped flag and
            // no error text.
            if (AppSession.getInstance().isLoggedIn || BankingBaseFragment.isPreLogin()) {
                setLoginIntent(stepUpAuthenticationFragment,
                    Intent( getFragmentContext(stepUpAuthenticationFragment), LoginActivity::class.java)
                )
                getLoginIntent(stepUpAuthenticationFragment)?.putExtra("service_stopped", true)
                if (isLoginFlowActive()) {
                    applyLoginState(stepUpAuthenticationFragment, true, true)
                }
                completeLogin(stepUpAuthenticationFragment)
            }
        }

        private fun onUserOnHoldRedirect(stepUpAuthenticationFragment: StepUpAuthenticationFragment) {
            // Follows the same sequence as the lockout case, but with the user_on_hold flag and no
            // error text.
            if (AppSession.getInstance().isLoggedIn || BankingBaseFragment.isPreLogin()) {
                setLoginIntent(stepUpAuthenticationFragment,
                    Intent(
                        getFragmentContext(stepUpAuthenticationFragment),
                        LoginActivity::class.java
                    )
                )
                getLoginIntent(stepUpAuthenticationFragment)?.putExtra("user_on_hold", true)
                if (isLoginFlowActive()) {
                    applyLoginState(stepUpAuthenticationFragment, true, true)
                }
                completeLogin(stepUpAuthenticationFragment)
            }
        }
    }

    fun loadAuthUrl() {
        // Nothing is loaded when the host intent has no KEY_SSO_REQUEST_URL extra.
        val url = getHostIntent().extras?.getString("KEY_SSO_REQUEST_URL")
        Logger.debug("Step up authentication URL %s", url)
        url?.let { webView?.loadUrl(it, RequestHeaders.getSsoHeaders()) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_step_up_authentication, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requestDialog(0)
        // setupWebView has to come before loadAuthUrl, because loadAuthUrl uses the webView it
        // assigns.
        setupWebView()
        loadAuthUrl()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the WebView's own state into the same bundle as the fragment's state.
        webView?.saveState(outState)
    }
}
