/*
 * Exposes one object to a WebView's JavaScript and forwards each call to a per-feature controller:
 * device status, permissions, contacts, location, photo picking, QR scanning, sharing and
 * printing, popup dismissal and session events. All nine controllers are built when this object is
 * constructed, around the same fragment. Six of them also get the callback, while the share, popup
 * and session controllers get only the fragment. None of the exposed methods returns a value, so
 * anything sent back to the page has to go through that callback or the fragment.
 */
package app.contacts

import android.webkit.JavascriptInterface
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

import java.text.ParseException

import org.json.JSONException

class BridgeInterface(
    fragment: BridgeFragment,
    callback: (String) -> Unit
) : DeviceApi, PermissionApi, JsBridgeApi, ContactsApi, ScanBridgeApi, PhotoApi,
    JsBridge, DismissBridge, SessionCallbacks {
    /**
     * Each controller is created eagerly here and kept for the life of this object, so any state
     * it holds lasts across calls from the page.
     */
    val deviceController = DeviceStatusBridge(fragment, callback)
    val permissionController = PermissionController(fragment, callback)
    val contactController = ContactsBridge(fragment, callback)
    val locationController = LocationBridge(fragment, callback)
    val qrController = QrScanBridge(fragment, callback)
    val photoController = PhotoPickerBridge(fragment, callback)
    val shareController = ShareBridge(fragment)
    val popupController = PopupBridge(fragment)
    val sessionController = SessionBridge(fragment)
    @JavascriptInterface
    @Throws(IllegalAccessException::class, JSONException::class)
    override fun getDeviceInfo() {
        deviceController.getDeviceInfo()
    }
    @JavascriptInterface
    override fun checkNetworkStatus() {
        deviceController.checkNetworkStatus()
    }
    @JavascriptInterface
    override fun checkPermissions() {
        permissionController.checkPermissions()
    }
    @JavascriptInterface
    @Throws(ParseException::class, JSONException::class)
    override fun getContacts() {
        contactController.getContacts()
    }
    @JavascriptInterface
    override fun getOneContact() {
        contactController.getOneContact()
    }
    @JavascriptInterface
    override fun getLocation() {
        locationController.getLocation()
    }
    @JavascriptInterface
    override fun takePhoto(quality: Int, resolution: Int) {
        photoController.takePhoto(quality, resolution)
    }
    @JavascriptInterface
    override fun selectFromPhotos(quality: Int, resolution: Int) {
        photoController.selectFromPhotos(quality, resolution)
    }
    @JavascriptInterface
    override fun scanQRCode() {
        qrController.scanQRCode()
    }
    @JavascriptInterface
    override fun selectQRCodeFromPhotos() {
        qrController.selectQRCodeFromPhotos()
    }
    @JavascriptInterface
    override fun sharePhoto(base64: String, title: String?, message: String?) {
        shareController.sharePhoto(base64, title, message)
    }
    @JavascriptInterface
    override fun printPhoto(base64: String, desc: String?, format: String?) {
        shareController.printPhoto(base64, desc, format)
    }
    @JavascriptInterface
    override fun shareText(title: String, message: String?) {
        shareController.shareText(title, message)
    }
    @JavascriptInterface
    override fun dismissPopup() {
        popupController.dismissPopup()
    }

    @JavascriptInterface
    override fun fetchTag(webMessage: String) {
        sessionController.fetchTag(webMessage)
    }
    @JavascriptInterface
    override fun sessionTimeout() {
        sessionController.sessionTimeout()
    }
    /**
     * JavaScript reaches one of these two overloads by how many arguments the page passes.
     */
    @JavascriptInterface
    override fun sessionTimeout(webMessage: String) {
        sessionController.sessionTimeout(webMessage)
    }
}
