/*
 * Shows the remote-deposit registration screen: a WebView page built from the deposit model's
 * registration status and message, plus accept and decline buttons while the user is unregistered.
 * onCreate must run first, since it assigns the lateinit model, formatter, bottom bar and WebView
 * that every other method reads. It then picks a show method by status, and each show method ends
 * in loadHtml. loadHtml assembles an HTML page and loads it into the WebView, which stays hidden
 * until the chrome client reports full progress. Accepting sends the request through NetworkQueue;
 * back on the main thread, the status is re-read to close the screen or switch to the pending
 * page.
 */
package com.alvetec.rdcframework.activities

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.network.NetworkQueue.DepositOperationCallback
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import app.ui2.ProgressDialogHelper
import executors.AppExecutors

class RegistrationActivity : AppCompatActivity() {

    private lateinit var mContext: RegistrationActivity
    private lateinit var mModel: DepositModel
    /**
     * Supplies the theme, colors, typeface and button styling read in onCreate, and the icon tint
     * used in onCreateOptionsMenu.
     */
    private lateinit var mSchema: AmountFormatter
    private lateinit var mProgress: ProgressBar
    private lateinit var mWebView: WebView
    private lateinit var bottomBar: LinearLayout

    /**
     * loadHtml places this in the page head; the media query forces a black background and white
     * text when the WebView reports a dark color scheme, and the important flags override other
     * body rules.
     */
    val styleSheet: String
        get() = ("<style type=\"text/css\">"
                + "body { font-family: sans-serif; "
                + "font-size: small; margin: 16pt; } "
                + "h1 { font-size: 110%; } "
                + "p { font-size: medium; } "
                + "@media (prefers-color-scheme: dark) { "
                + "body { background-color: black!important; color: white!important; } "
                + "} "
                + "</style>\n")

    /**
     * Logs the accept event, blocks the screen with a wait dialog and sends the acceptance
     * request; the task below handles the outcome.
     */
    private fun acceptTerms() {
        EventManager.logEvent(EventManager.RDCUserEvents.viewTermsAccept)
        val message = resources.getString(R.string.rdc_pleasewait)
        ProgressDialogHelper.show(mContext, message)
        // Runs on the main thread once the request finishes, whether it succeeded or not
        val task = Runnable {
            ProgressDialogHelper.dismiss()
            // The status is read again after the request, so what happens depends on the model's
            // state at that point, not on whether the call succeeded. REGISTERED closes the
            // screen; PENDING rebuilds the menu without the close item and shows the pending page;
            // any other status keeps the current page.
            when (mModel.registrationStatus) {
                RDCRegistrationStatus.REGISTERED -> finish()
                RDCRegistrationStatus.PENDING -> {
                    mContext.invalidateOptionsMenu()
                    showPendingState()
                }
                else -> {}
            }
            // Runs after every branch, so the accept and decline buttons cannot be pressed a
            // second time.
            bottomBar.visibility = View.GONE
        }
        // Both outcomes post the same task to the main-thread executor, so the dialog and views
        // are only touched on that thread.
        NetworkQueue.getInstance().acceptRegistration(object : DepositOperationCallback {
            override fun onError(error: Exception) {
                val executors = AppExecutors.getInstance()
                val mainThread = executors.mainThread
                mainThread.execute(task)
            }

            override fun onSuccess() {
                val executors = AppExecutors.getInstance()
                val mainThread = executors.mainThread
                mainThread.execute(task)
            }
        })
    }

    /**
     * The disabled, pending and unknown pages differ only in the string used as the page title;
     * loadHtml chooses the body from the model, and the buttons are hidden.
     */
    private fun showDisabledState() {
        val message = resources.getString(R.string.rdc_deposit_reg_disabled)
        loadHtml(message)
        bottomBar.visibility = View.GONE
    }

    private fun showPendingState() {
        val message = resources.getString(R.string.rdc_deposit_reg_pending)
        loadHtml(message)
        bottomBar.visibility = View.GONE
    }

    private fun showUnknownState() {
        val message = resources.getString(R.string.rdc_deposit_reg_unknown)
        loadHtml(message)
        bottomBar.visibility = View.GONE
    }

    private fun showRegistration() {
        // If the model already holds a message, the page loads at once. Otherwise fetchEua runs
        // first, and the page is built afterwards from whatever the model then holds, even if the
        // fetch failed.
        if (mModel.registrationMessage != null) {
            var message = resources.getString(R.string.rdc_deposit_registration)
            loadHtml(message)
        } else {
            val waitMessage = resources.getString(R.string.rdc_pleasewait)
            ProgressDialogHelper.show(mContext, waitMessage)
            val task = Runnable {
                // Any exception from dismissing the dialog is swallowed so the page still loads.
                try {
                    ProgressDialogHelper.dismiss()
                } catch (ignored: Exception) {
                }
                val message = resources.getString(R.string.rdc_deposit_registration)
                loadHtml(message)
            }
            NetworkQueue.getInstance().fetchEua(object : DepositOperationCallback {
                override fun onError(error: Exception) {
                    val executors = AppExecutors.getInstance()
                    val mainThread = executors.mainThread
                    mainThread.execute(task)
                }

                override fun onSuccess() {
                    val executors = AppExecutors.getInstance()
                    val mainThread = executors.mainThread
                    mainThread.execute(task)
                }
            })
        }
    }

    /**
     * The content argument becomes the page title, which the chrome client later copies to the
     * activity title; for example, showPendingState titles both the page and the action bar with
     * the pending string.
     */
    private fun loadHtml(content: String?) {
        // Body: the registration text, a no-accounts notice when the status is unknown, or nothing
        val builder = String.format(
            "%s\n%s\n<head><title>%s</title>%s\n%s</head>\n<body>%s</body></html>\n",
            "<!DOCTYPE html>",
            "<html xmlns=\"http://opengraphprotocol.org/schema/\" lang=\"en\" xml:lang=\"en\">",
            content,
            "<meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=2.0\" />",
            styleSheet,
            if (mModel.registrationMessage != null) mModel.registrationMessage else if (mModel.registrationStatus == RDCRegistrationStatus.UNKNOWN) String.format(
                "<p>%s</p>",
                mContext.resources.getString(R.string.rdc_accounts_none)
            ) else ""
        )
        // With a null base URL, relative links in the markup have no base to resolve against; the
        // page is loaded as UTF-8 HTML.
        mWebView.loadDataWithBaseURL(null, builder, "text/html", "utf-8", null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        DepositModel.initialize(this)
        mModel = DepositModel.getInstance()
        mSchema = AmountFormatter.companion.getInstance()
        // Only a positive resource id is applied, and it is set before setContentView so the
        // inflated views pick up the theme.
        if (mSchema.themeResource > 0) {
            setTheme(mSchema.themeResource)
        }
        setContentView(R.layout.rdc_activity_registration)
        bottomBar = findViewById(R.id.bottomBar)
        // Only an unregistered user gets the styled accept and decline buttons; for every other
        // status the bar is hidden at once.
        if (mModel.registrationStatus == RDCRegistrationStatus.UNREGISTERED) {
            val accept = findViewById<View>(R.id.rdc_accept_agreement) as MaterialButton
            val decline = findViewById<View>(R.id.rdc_decline_agreement) as MaterialButton
            bottomBar.setBackgroundColor(mSchema.resolveBackground(this))
            accept.setTextColor(mSchema.resolvePrimaryText(this))
            decline.setTextColor(mSchema.resolvePrimaryText(this))
            mSchema.decorateButton(this, accept, false)
            mSchema.decorateButton(this, decline, false)
            val typeface = mSchema.buttonTypeface
            if (typeface != null) {
                accept.typeface = typeface
                decline.typeface = typeface
            }
            accept.setOnClickListener { acceptTerms() }
            decline.setOnClickListener {
                EventManager.logEvent(EventManager.RDCUserEvents.viewTermsDecline)
                finish()
            }
        } else {
            bottomBar.visibility = View.GONE
        }
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        DialogHelper.styleToolbar(this, toolbar)
        mContext.title = resources.getString(R.string.rdc_registration_title)
        mProgress = findViewById<View>(R.id.progressBar) as ProgressBar
        mWebView = findViewById<View>(R.id.webView) as WebView
        // Kept invisible until onProgressChanged reaches 100, while mProgress tracks the loading.
        mWebView.setVisibility(View.INVISIBLE)
        val webSettings: WebSettings = mWebView.getSettings()
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        webSettings.setDomStorageEnabled(true)
        webSettings.setLoadsImagesAutomatically(true)
        webSettings.setBuiltInZoomControls(true)
        webSettings.setSupportZoom(true)
        webSettings.setJavaScriptEnabled(true)
        DialogHelper.applyForceDark(this, webSettings)
        mWebView.setWebChromeClient(object : WebChromeClient() {
            // Remembers the previous report so the reveal runs once per arrival at 100. For the
            // sequence 40, 100, 100, only the first 100 hides the progress bar and sets the title.
            private var lastProgress: Int = 0
            override fun onProgressChanged(view: WebView, progress: Int) {
                mProgress.progress = progress
                if (progress >= 100 && progress != lastProgress) {
                    mProgress.visibility = View.GONE
                    mWebView.visibility = View.VISIBLE
                    val webTitle = mWebView.title
                    if (webTitle != null) {
                        setTitle(webTitle)
                    }
                }
                lastProgress = progress
            }
        })
        mWebView.setWebViewClient(object : WebViewClient() {
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView, request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                val errorMessage = "Error Loading Registration: " + error.description
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
            }

            // The older form of the error callback, which reports the failure as a toast with its
            // description.
            override fun onReceivedError(
                view: WebView, errorCode: Int, description: String,
                failingUrl: String
            ) {
                val errorMessage = "Error Loading Registration: $description"
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show()
            }

            // Returning false lets the WebView load any clicked link itself instead of handing it
            // to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView, url: String
            ): Boolean {
                return false
            }
        })
        // Registered and unregistered users both see the agreement page; a status not listed here
        // loads nothing, leaving the WebView hidden.
        when (mModel.registrationStatus) {
            RDCRegistrationStatus.DISABLED -> showDisabledState()
            RDCRegistrationStatus.REGISTERED, RDCRegistrationStatus.UNREGISTERED -> showRegistration()
            RDCRegistrationStatus.PENDING -> showPendingState()
            RDCRegistrationStatus.UNKNOWN -> showUnknownState()
            else -> {}
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The close item, id 1103, exists only while unregistered, so it disappears after
        // acceptTerms invalidates the menu for a pending status.
        if (mModel.registrationStatus == RDCRegistrationStatus.UNREGISTERED) {
            val menuItem: MenuItem = menu.add(
                Menu.NONE, 1103,
                1, resources.getString(R.string.rdc_close)
            )
            if (mSchema.hasActionColors()) {
                menuItem.setIcon(
                    DialogHelper.getTintedDrawable(
                        this, R.drawable.rdc_close,
                        AmountFormatter.companion.getInstance().resolveLight(this)
                    )
                )
            } else {
                menuItem.setIcon(R.drawable.rdc_close)
            }
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_WITH_TEXT)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // The up arrow and the close item both just finish the activity.
            android.R.id.home, 1103 -> finish()
        }
        return false
    }
}
