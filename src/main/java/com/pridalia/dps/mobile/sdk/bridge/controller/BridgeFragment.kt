/*
 * Shows a web page in a dialog fragment through a WebView that runs JavaScript and exposes a
 * BridgeInterface to the page. onViewCreated styles the view from SsoConfig, copies the WebView's
 * layout size into AppInfo and, if the network is up, posts scheduleLoad, which in turn posts
 * loadPage. loadPage builds the URL from config.getUrl() and the AppInfo height and width,
 * sometimes waiting for a safe-browsing init callback first. onStart and onStop add and remove
 * this fragment's handle in FragmentRegistry.handles.
 */
package com.pridalia.dps.mobile.sdk.bridge.controller

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import auth.config.SsoConfig
import com.pridalia.dps.mobile.sdk.R
import app.contacts.AppInfo
import app.contacts.BridgeInterface
import app.contacts.DateUtils
import app.contacts.FragmentRegistry
import app.contacts.PermissionDialogHelper
import app.contacts.PrefsHolder.SharedPrefs
import app.contacts.StringLookup
import java.io.ByteArrayOutputStream
import app.webview.ClassAvailability
import app.webview.PermissionHelper

open class BridgeFragment : DialogFragment {

    lateinit var config: SsoConfig
    lateinit var prefs: SharedPreferences
    /**
     * Set when the load is posted, not when loadPage actually runs.
     */
    var lastLoadTime = 0L
    var hostActivity: Activity? = null
    private var timeoutMillis: Long = 0L

    inner class FragmentHandle

    /**
     * One marker per fragment instance, so onStop removes exactly the entry that onStart added.
     */
    private val handle = FragmentHandle()
    private var sessionId: String = ""

    constructor(activity: Activity, config: SsoConfig, popup: Boolean) {
        this.hostActivity = activity
        this.config = config

        if (popup) {
            dialog?.let {
                it.window?.let {
                    val metrics: DisplayMetrics = resources.displayMetrics
                    // Full width and 80% of the height, e.g. a 2000 px tall display gives a 1600
                    // px tall window.
                    it.setLayout(metrics.widthPixels, (metrics.heightPixels * 0.8).toInt())
                    it.setGravity(Gravity.BOTTOM)
                }
            }
            isCancelable = true
        }
    }

    constructor()

    /**
     * Quality 100 keeps the most detail, and NO_WRAP gives one line of Base64 with no line breaks.
     */
    fun encodeBitmapToBase64(bitmap: Bitmap): String {
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        return Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Only ClassNotFoundException is caught; other errors from Class.forName, such as linkage
     * errors, still propagate.
     */
    fun isClassAvailable(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (_: ClassNotFoundException) {
            false
        }
    }
    private fun loadPage(webView: WebView) {
        // Both branches append height then width. Only the first may defer loading until the
        // safe-browsing callback fires.
        if (isClassAvailable(StringLookup.decode(-65, ""))) {
            val load = { webView.loadUrl((config.getUrl() + StringLookup.decode(2, "") + AppInfo.webViewHeight + StringLookup.decode(-44, "") + AppInfo.webViewWidth).trim()) }
            try {
                if (ClassAvailability.isFeatureSupported(StringLookup.decode(98, ""))) {
                    hostActivity?.let {
                        // The callback ignores its argument and loads in every case. If
                        // hostActivity is null here, nothing loads.
                        PermissionHelper.initSafeBrowsing(it.applicationContext) { _ -> load() }
                    }
                } else {
                    load()
                }
            } catch (e: Exception) {
                // failures of the optional check leave the page unloaded
            }
        } else {
            webView.loadUrl((config.getUrl() + StringLookup.decode(60, "") + AppInfo.webViewHeight + StringLookup.decode(10, "") + AppInfo.webViewWidth).trim())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bridge_view, container, false)
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onStart() {
        super.onStart()
        FragmentRegistry.handles.add(handle)
    }
    override fun onStop() {
        super.onStop()
        FragmentRegistry.handles.remove(handle)
    }
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionId = DateUtils.currentDate()

        // With the no-arg constructor hostActivity stays null, so the view is left unconfigured
        // and nothing loads.
        if (hostActivity == null) return

        val webView = view.findViewById<WebView>(R.id.webView)
            ?: run {
                // A layout without the WebView resets these four stored keys through storeValue,
                // then stops setup.
                listOf(StringLookup.decode(3, ""), StringLookup.decode(118, ""), StringLookup.decode(55, ""), StringLookup.decode(195, "")).forEach { storeValue(it) }
                return
            }
        // Looks the WebView up again each call, so a call after the view is gone throws from
        // requireView.
        fun evalJS(js: String) = requireView().findViewById<WebView>(R.id.webView).evaluateJavascript(js, null)

        // Color.parseColor throws IllegalArgumentException if the configured value is not a colour
        // string.
        webView.setBackgroundColor(Color.parseColor(config.getTitle()))
        prefs = hostActivity!!.getSharedPreferences(StringLookup.decode(6, ""), Context.MODE_PRIVATE)

        // loadPage reads AppInfo when it runs, so the URL carries the latest size this listener
        // recorded.
        webView.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ -> updateWebViewSize(v) }

        view.findViewById<ProgressBar>(R.id.progress_loading)?.let {
            it.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(config.getLoaderValue()))
            it.visibility = View.VISIBLE
        }

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
        }
        webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE

       // The bridge gets evalJS so it can run script in this same page.
       webView.addJavascriptInterface(BridgeInterface(this) {evalJS(it)},StringLookup.decode(793, ""))

        webView.webChromeClient = WebChromeClient()

        webView.webViewClient = BridgeWebViewClient(webView, this)

        when (PermissionDialogHelper.isNetworkAvailable(hostActivity?.applicationContext)) {
            true -> Handler(Looper.getMainLooper()).post { scheduleLoad(webView) }
            // There is no retry here, so the page stays unloaded after this alert.
            false -> PermissionDialogHelper.showAlertDialog(requireActivity(), "", StringLookup.decode(84, ""), StringLookup.decode(5, ""))
        }
    }

    // Keeps the shared web view size in step with the current layout
    private fun updateWebViewSize(v: View) {
        AppInfo.webViewWidth = v.width
        AppInfo.webViewHeight = v.height
    }

    fun getSessionId(): String { return sessionId }
    /**
     * The load is posted onto the view's queue, so it runs after the current message rather than
     * inside it.
     */
    fun scheduleLoad(view: WebView) {
        view.post {
            loadPage(view)
        }
        lastLoadTime = System.currentTimeMillis()
    }

    fun storeValue(key: String) {
        // Only keys that already hold a non-empty value are overwritten, and empty keys stay
        // empty.
        if (SharedPrefs.get(requireContext(), key).isNotEmpty()) {
            SharedPrefs.put(requireContext(), key, StringLookup.decode(5, ""))
        }
    }

    fun setTimeoutMillis(a: Long) {
        timeoutMillis = a
    }

}
