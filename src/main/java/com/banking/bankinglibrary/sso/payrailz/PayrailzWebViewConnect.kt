/*
 * Exposes contact reading, contact picking and printing to JavaScript running in a WebView that
 * the host supplies. Results go back by evaluating a named JavaScript callback. attachToWebView
 * must be called first: it builds the three bridge objects, enables JavaScript and DOM storage,
 * and registers each bridge under its window name. Bridges that need an activity result or a
 * permission store one pending callback and request code here. The host must forward
 * onActivityResult and onRequestPermissionsResult so the matching callback runs once and is then
 * cleared. Callback JavaScript is always evaluated on the activity's UI thread, and it is skipped
 * entirely when the host returns no activity.
 */
package com.banking.bankinglibrary.sso.payrailz

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintManager
import android.provider.ContactsContract
import android.provider.Settings
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import org.json.JSONArray
import org.json.JSONObject
import java.io.FileOutputStream

/**
 * Keeps at most one pending activity-result callback and one pending permission callback; a second
 * request made before the first result arrives overwrites the earlier code and callback.
 */
class PayrailzWebViewConnect(private val listener: Host) {

    /**
     * Implemented by the embedding screen; the WebView is fetched on every use rather than cached,
     * and a null activity drops any UI-thread work such as callbacks and permission requests.
     */
    interface Host {
        fun getWebView(): WebView
        fun getActivity():Activity?
        fun requestPermissions(permissions: Array<String>, requestCode: Int)
        fun startActivityForResult(intent: Intent, requestCode: Int)
    }

    /**
     * Maps each JavaScript global name to its bridge object; it is assigned only in
     * attachToWebView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var interfaces :  Map<String, Any>


    // Activity Result Callback
    private var activityResultCallback: ((Int, Intent?) -> Unit)? = null
    /**
     * Compared against the incoming code in onActivityResult; before any request it is 0 and the
     * callback is null, so a matching result simply does nothing.
     */
    private var activityRequestCode = 0

    // Permission Callback
    private var permissionCallback: String? = null
    /**
     * Paired with permissionCallback, which stores a JavaScript function name as text and calls it
     * with no arguments when the result arrives.
     */
    private var permissionRequestCode = 0

    /**
     * Each call creates fresh bridge instances; PrintHtml looks up the print service in its
     * constructor, so the host activity should already be available here.
     */
    fun attachToWebView() {
        interfaces = mapOf(
            "PayrailzGetContacts" to ContactsBridge(this),
            "PayrailzPickContact" to PickContact(this),
            "PayrailzPrintHtml" to PrintHtml(this),
        );
        val webView = listener.getWebView();
        webView.webChromeClient = WebChromeClient();
        webView.settings.javaScriptEnabled = true;
        webView.settings.domStorageEnabled = true;
        // Each bridge becomes a global JavaScript object under its map key, and only its
        // @JavascriptInterface methods are callable from the page.
        interfaces.forEach { (name, obj) -> webView.addJavascriptInterface(obj, name)};

    }

    /**
     * The callback is stored before launching so that onActivityResult can find it; only the most
     * recent request is kept.
     */
    fun startActivityForResultWithCallback(intent: Intent, requestCode: Int, callback: (Int, Intent?) -> Unit) {
        this.activityRequestCode = requestCode
        this.activityResultCallback = callback
        listener.startActivityForResult(intent, requestCode)
    }

    private fun invokeCallback(callback: String?) {
        runJavascript(callback, "")
    }

    private fun invokeCallbackWithString(callback: String?, value: String?) {
        // Example: callback onStatus with value denied evaluates onStatus("denied"); a null value
        // is interpolated as the text null inside the quotes.
        runJavascript(callback, "\"${value}\"")
    }

    private fun invokeCallbackWithJson(callback: String?, value: JSONObject?) {
        // A null object is passed as undefined, so the page receives onPick(undefined) when no
        // contact was picked.
        runJavascript(callback, value?.toString() ?: "undefined")
    }

    private fun invokeCallbackWithBoolean(callback: String?, value: Boolean) {
        runJavascript(callback, (if (value) "true" else "false"))
    }

    private fun getActivity():Activity? {
        return listener.getActivity()
    }

    private fun getContext(): Context {
        return getWebView().context
    }

    private fun getPackageManager():PackageManager {
        return getContext().packageManager
    }

    private fun getWebView(): WebView {
        return listener.getWebView()
    }

    /**
     * Builds the text callbackName(value) and evaluates it on the UI thread, where WebView calls
     * must be made; a null callback yields just (value), and the evaluation result is ignored.
     */
    fun runJavascript(callback: String?, value: String) {
        val activity = getActivity();
        activity?.runOnUiThread {
            getWebView().evaluateJavascript((callback ?: "") + "(${value})", null)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes are ignored, so the host can forward every activity
        // result here.
        if (requestCode == activityRequestCode) {
            activityResultCallback?.invoke(resultCode, data)
            // Cleared after one use, so a repeated result with the same code does nothing.
            activityResultCallback = null
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == permissionRequestCode) {
            // The grant results are not passed to JavaScript: the callback receives no arguments,
            // and the outcome can be read afterwards through getContactsAuthorizationStatus.
            invokeCallback(permissionCallback)
            permissionCallback = null
        }
    }

    fun requestPermissionsWithCallback(permissions: Array<String>, requestCode: Int, callback: String) {
        permissionRequestCode = requestCode
        permissionCallback = callback
        getActivity()?.runOnUiThread {
            listener.requestPermissions(permissions, requestCode)
        }
    }


    /**
     * Shared by the contact-list and contact-picker bridges, so each of them can request
     * READ_CONTACTS, report its status and open the app settings from JavaScript.
     */
    open class ContactsBridgeBase(protected val connect: PayrailzWebViewConnect) {
        private val REQUEST_CODE: Int = 0x9ae4

        @JavascriptInterface
        fun authorizeGetContacts(callback: String) {
            // This flag belongs to each bridge instance, so a request made through the
            // contact-list bridge does not change the status that the picker bridge reports.
            authorizeRequested = true
            connect.requestPermissionsWithCallback(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CODE, callback)
        }

        private var authorizeRequested = false

        /**
         * Columns read from ContactsContract.Data; several of these constants name the same
         * generic data column, so which meaning applies depends on the row's MIMETYPE.
         */
        protected val PROJECTION = arrayOf(
            ContactsContract.Data.CONTACT_ID, ContactsContract.CommonDataKinds.StructuredName.MIMETYPE,
            ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
            ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Organization.COMPANY,
        )

        /**
         * Bound in order to the four placeholders of the MIMETYPE IN clause in both queries;
         * adding a kind here also needs another placeholder there.
         */
        protected val MIME_NAMES = arrayOf(
            ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE,
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
        )

        /**
         * Merges one Data row into the contact object according to its MIME type and ignores rows
         * of any other type; later rows overwrite earlier name, company and email values, so the
         * last email row wins.
         */
        fun addContactField(cur: Cursor, contact: JSONObject) {
            when (CursorHelper.getString(cur, ContactsContract.CommonDataKinds.StructuredName.MIMETYPE)) {
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE -> {
                    contact.put("firstName", CursorHelper.getString(cur, ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME))
                    contact.put("lastName", CursorHelper.getString(cur, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME))
                }

                ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE -> {
                    contact.put("company", CursorHelper.getString(cur, ContactsContract.CommonDataKinds.Organization.COMPANY))
                }

                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE -> {
                    // The first phone row always fills mobilePhone, and later rows replace it only
                    // when their type is mobile. Example: rows typed home, mobile, work give the
                    // mobile number; rows typed home, work give the home number.
                    if (!contact.has("mobilePhone") || CursorHelper.getInteger(cur, ContactsContract.CommonDataKinds.Phone.TYPE) == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                        contact.put("mobilePhone", CursorHelper.getString(cur, ContactsContract.CommonDataKinds.Phone.NUMBER))
                    }
                }

                ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE -> {
                    contact.put("email", CursorHelper.getString(cur, ContactsContract.CommonDataKinds.Email.ADDRESS))
                }
            }
        }

        private fun checkAuthorization(permission: String, callback: String) {
            // The checks run in order: granted gives authorized, then a rationale gives explain,
            // then denied applies only if this bridge has already requested, and otherwise the
            // status is unknown.
            val status = if (ContextCompat.checkSelfPermission(connect.getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                "authorized"
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(connect.getActivity()!!, permission)) {
                "explain"
            } else if (authorizeRequested) {
                "denied"
            } else {
                "unknown"
            }
            connect.invokeCallbackWithString(callback, status)
        }

        @JavascriptInterface
        fun getContactsAuthorizationStatus(callback: String) {
            // Runs on the UI thread, and the status reaches the page through the named callback
            // rather than through a return value.
            connect.getActivity()?.runOnUiThread {
                checkAuthorization(Manifest.permission.READ_CONTACTS, callback)
            }
        }

        @JavascriptInterface
        fun goToSettings(callback: String) {
            // Opens this app's details page in the system settings; the callback runs immediately
            // after the launch, not when the user comes back.
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", connect.getContext().packageName, null)
            }
            connect.getActivity()?.startActivity(intent)
            connect.invokeCallback(callback)
        }
    }

    /**
     * Returns every contact as a JSON array string directly to the calling JavaScript, unlike the
     * other calls, which answer through callbacks.
     */
    class ContactsBridge(connect: PayrailzWebViewConnect) : ContactsBridgeBase(connect) {
        @JavascriptInterface
        fun getContacts(): String {
            // Rows are sorted by contact id, so all rows of one contact are adjacent, which the
            // grouping loop below depends on.
            val cur: Cursor? = connect.getContext().contentResolver.query(
                ContactsContract.Data.CONTENT_URI, PROJECTION,
                "${ContactsContract.CommonDataKinds.StructuredName.MIMETYPE} IN (?, ?, ?, ?)", MIME_NAMES, ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID
            )

            val allContacts = JSONArray()
            // A null cursor or zero rows gives the text [].
            if (cur?.count ?: 0 > 0) {
                var contact: JSONObject? = null
                while (cur != null && cur.moveToNext()) {
                    val contactID = CursorHelper.getString(cur, ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID)
                    // A new object starts only when the id changes. Example: rows with ids 3, 3, 5
                    // produce two objects, the first merging both rows for id 3.
                    if (contact == null || contact.getString("id") != contactID) {
                        contact = JSONObject()
                        contact.put("id", contactID)
                        allContacts.put(contact)
                    }
                    addContactField(cur, contact)
                }
            }
            cur?.close()
            return allContacts.toString()
        }
    }

    /**
     * Launches the system contact picker and returns the chosen contact through the callback,
     * using the same field mapping as the full list but without an id key.
     */
    class PickContact(connect: PayrailzWebViewConnect) : ContactsBridgeBase(connect) {
        private val PICK_CONTACT: Int = 0x2a56

        @JavascriptInterface
        fun isEnabled(): String {
            // Returns the text true or false, not a Boolean, depending on whether any activity can
            // handle the pick intent.
            return if (createPickIntent().resolveActivity(connect.getPackageManager()) != null) "true" else "false"
        }

        @JavascriptInterface
        fun pickContact(callback: String) {
            // The lambda runs when the host forwards onActivityResult with PICK_CONTACT.
            connect.startActivityForResultWithCallback(createPickIntent(), PICK_CONTACT) { code, intent ->
                var contact: JSONObject? = null
                // A cancelled or failed pick leaves contact null, so the callback receives
                // undefined.
                if (code == Activity.RESULT_OK) {

                    val contentResolver = connect.getContext().contentResolver
                    // Get the id of the picked contact
                    val cursor = contentResolver.query(
                        intent!!.data!!, arrayOf(ContactsContract.Contacts._ID), null, null, null
                    )!!
                    cursor.moveToFirst()
                    // Column 0 is _ID, the only column requested; it is needed because the Data
                    // query filters by contact id, not by the picked URI.
                    val contactID = cursor.getLong(0)
                    cursor.close()
                    // Query the information
                    val queryCur: Cursor? = contentResolver.query(
                        ContactsContract.Data.CONTENT_URI, PROJECTION,
                        "${ContactsContract.CommonDataKinds.StructuredName.CONTACT_ID} = ? AND ${ContactsContract.CommonDataKinds.StructuredName.MIMETYPE} IN (?, ?, ?, ?)",
                        arrayOf(contactID.toString(), *MIME_NAMES), null
                    )
                    // The selection arguments are the contact id followed by the four MIME types,
                    // filling the five placeholders; zero rows or a null cursor leave contact
                    // null.
                    if (queryCur?.count ?: 0 > 0) {
                        contact = JSONObject()
                        while (queryCur != null && queryCur.moveToNext()) {
                            addContactField(queryCur, contact)
                        }
                    }
                    queryCur?.close()
                }
                connect.invokeCallbackWithJson(callback, contact)
            }
        }

        private fun createPickIntent(): Intent {
            return Intent(Intent.ACTION_PICK).apply {
                type = ContactsContract.Contacts.CONTENT_TYPE
            }
        }
    }

    /**
     * Prints a URL, a data URL, an HTML string or the host's own page through the system print
     * service; every path ends in printDocument, which reports back to JavaScript.
     */
    class PrintHtml(private val connect: PayrailzWebViewConnect) {
        /**
         * Resolved once in the constructor; if no activity exists at that moment, printing stays
         * unavailable for the lifetime of this bridge.
         */
        private val printManager: PrintManager? = connect.getActivity()?.getSystemService(android.content.Context.PRINT_SERVICE) as? PrintManager

        /**
         * Holds the off-screen WebView from its creation until its first page finishes loading; a
         * new print request replaces it.
         */
        private var webView: WebView? = null

        @JavascriptInterface
        fun isPrintAvailable(): Boolean {
            return printManager != null
        }

        @JavascriptInterface
        fun printUrl(url: String, jobName: String?, callback: String?) {
            connect.getActivity()?.runOnUiThread {
                if (url.startsWith("data:")) {
                    // Parses data:type[;encoding],payload, where the semicolon counts only if it
                    // comes before the first comma. Example: data:application/pdf;base64,AAAA
                    // gives application/pdf, base64 and AAAA; data:text/html,<p> gives text/html,
                    // an empty encoding and <p>.
                    val descEnd = url.indexOf(";").let { if (it in 0 until url.indexOf(",")) it else url.indexOf(",") }
                    val mineType = url.substring(5, descEnd)
                    val encodingEnd = url.indexOf(",", descEnd)
                    val encoding = url.substring(minOf(descEnd + 1, encodingEnd), encodingEnd)
                    val data = url.substring(encodingEnd + 1)
                    // Any type containing pdf is treated as base64 PDF bytes whatever the encoding
                    // part says; other types are rendered in an off-screen WebView before
                    // printing.
                    if (mineType.contains("pdf")) {
                        printDocument(jobName, callback) { name -> Base64PdfPrintAdapter(data, name) }
                    } else {
                        createPrintingWebView(jobName, callback)//Print Url
                        webView!!.loadData(data, mineType, encoding)
                    }
                } else {
                    createPrintingWebView(jobName, callback)//Print Url
                    // URLs that are not data URLs are loaded off-screen and printed once loading
                    // finishes.
                    webView!!.loadUrl(url)
                }
            }
        }

        @JavascriptInterface
        fun printHtml(html: String?, jobName: String?, callback: String?) {
            connect.getActivity()?.runOnUiThread {
                // With null HTML, the host's own WebView is printed as it is currently loaded.
                if (html != null) {
                    createPrintingWebView(jobName, callback)//Print Html
                    webView!!.loadDataWithBaseURL(null, html, "text/HTML", "UTF-8", null)
                } else {
                    printDocument(jobName, callback) { name -> //Print body
                        connect.getWebView().createPrintDocumentAdapter(name)
                    }
                }
            }
        }

        /**
         * Printing starts only in onPageFinished, so the callback fires at that point, not when
         * printUrl or printHtml returns.
         */
        private fun createPrintingWebView(jobName: String?, callback: String?) {
            webView = WebView(connect.getContext()).apply {
                webViewClient = object : WebViewClient() {
                    private var printed = false

                    override fun onPageFinished(view: WebView, url: String) {
                        // onPageFinished can fire more than once for a single load; this flag
                        // makes each off-screen WebView print only once.
                        if (printed) return
                        printed = true
                        printDocument(jobName, callback) { name ->
                            view.createPrintDocumentAdapter(name)
                        }
                        // The field is cleared once printing has started, so the next request
                        // begins with no leftover view.
                        webView = null
                    }

                    // Returning false makes the WebView load every navigation itself instead of
                    // handing links to another app.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                        return false
                    }
                }
            }
        }

        /**
         * When there is no print manager nothing is printed, yet the callback still receives true;
         * in both cases it fires right after the print request, before the user finishes the print
         * dialog.
         */
        private fun printDocument(
            jobName: String?, callback: String?, createAdapter: (jobName: String) -> PrintDocumentAdapter
        ) {
            if (printManager != null) {
                // A null job name falls back to a fixed default, which is also passed to the
                // adapter as the document name.
                val name = jobName ?: "Payrailz Document";
                printManager.print(
                    name, createAdapter(name),
                    PrintAttributes.Builder().build()
                )
            }
            connect.invokeCallbackWithBoolean(callback, true)
        }

        /**
         * Passes an already-formatted PDF to the print framework unchanged; no pages are laid out
         * here, so the page count is reported as unknown.
         */
        private class Base64PdfPrintAdapter(private val base64Data: String, private val name: String) : PrintDocumentAdapter() {

            override fun onLayout(
                oldAttributes: PrintAttributes?, newAttributes: PrintAttributes, cancellationSignal: CancellationSignal?,
                callback: LayoutResultCallback, bundle: Bundle
            ) {
                if (cancellationSignal?.isCanceled == true) {
                    callback.onLayoutCancelled();
                    return;
                }

                // Reports the layout as unchanged when the old and new attributes are equal, which
                // lets the framework skip another write.
                PrintDocumentInfo.Builder(name).apply {
                    setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                }.build().also { info -> callback.onLayoutFinished(info, newAttributes == oldAttributes) }
            }

            override fun onWrite(
                pageRanges: Array<PageRange>, destination: ParcelFileDescriptor, cancellationSignal: CancellationSignal?, callback: WriteResultCallback
            ) {
                try {
                    // The whole payload is decoded and written before cancellation is checked; a
                    // malformed base64 string throws and is reported through onWriteFailed.
                    val input = Base64.decode(base64Data, Base64.DEFAULT)
                    FileOutputStream(destination.fileDescriptor).use { out -> out.write(input) }
                    if (cancellationSignal?.isCanceled == true) {
                        callback.onWriteCancelled()
                        return
                    }
                    // ALL_PAGES is reported because the requested pageRanges are ignored and the
                    // full PDF is always written.
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                } catch (e: Exception) {
                    callback.onWriteFailed(e.message)
                }
            }
        }
    }

}
