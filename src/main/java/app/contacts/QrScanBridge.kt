/*
 * Bridges two page-callable actions, scanning a QR code with the camera or picking an image from
 * the photo library, to activity-result launchers registered on the hosting fragment. A camera
 * scan first checks permission; without it, a dialog feeds cameraPermissionLauncher, whose grant
 * starts the scanner and whose denial builds a report and passes pickPhotoLauncher to
 * PermissionDialogHelper.requestPermission. Scanner results become a JSON object that reaches the
 * page one second later through the callback, alongside device info and a report keyed by
 * pendingTag. A picked image is decoded on a background thread by BitmapDecodeTask.
 */
package app.contacts

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import com.pridalia.dps.mobile.sdk.activity.ScanQRActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import org.json.JSONObject

/**
 * Takes the fragment whose launchers and view it uses, and a callback that receives every string
 * meant for the page. Because AndroidX requires registerForActivityResult to run before the
 * fragment is started, instances must be created early in the fragment's lifecycle.
 */
class QrScanBridge(
    private val fragment: BridgeFragment,
    private val resultCallback: (String) -> Unit
) : ScanBridgeApi {

    /**
     * Timestamp from DateUtils.currentDate(), set by each entry point and passed to every report
     * of that flow. It stays empty until an entry point has run, and a second call overwrites it
     * before an earlier flow finishes.
     */
    private var pendingTag: String = ""

    /**
     * Runs when the dialog's permission request returns. The lambda reads scanQrLauncher and
     * pickPhotoLauncher, which are declared below, only when it fires; by then construction has
     * initialised both.
     */
    private val cameraPermissionLauncher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(RequestPermission()) { granted: Boolean ->
            if (granted) {
                fragment.storeValue(StringTableAlt.decode(91, ""))
                val intent00 = Intent(
                    fragment.requireActivity(),
                    ScanQRActivity::class.java
                )
                scanQrLauncher.launch(intent00)
            } else {
                ReportBuilder.buildReport(
                    fragment.requireContext(),
                    pendingTag,
                    StringTableAlt.decode(-14, ""),
                    false,
                    false,
                    StringTableAlt.decode(713, ""),
                    false
                )
                // Result for the page with an empty second field. Since delivery is delayed by one
                // second, the calls below are made before the page receives it.
                val successObj: JSONObject = JSONObject().apply {
                    put(
                        StringTableAlt.decode(139, ""),
                        StringTableAlt.decode(5, "")
                    )
                    put(
                        StringTableAlt.decode(165, ""),
                        ""
                    )
                }
                postResultDelayed(successObj)

                PermissionDialogHelper.collectDeviceInfo(fragment, resultCallback)
                // 103 is handed to requestPermission together with pickPhotoLauncher, whose
                // callback then re-checks permission.
                val imageRequestFlag = 103
                PermissionDialogHelper.requestPermission(
                    fragment,
                    imageRequestFlag,
                    pickPhotoLauncher
                )

            }
        }

    // Hands the result to the web page after a delay, as long as the fragment still has a view.
    private fun postResultDelayed(obj: JSONObject) {
        // Posts to the main looper after 1000 ms. The view check skips delivery if the fragment's
        // view was destroyed in the meantime, and any Exception thrown by the callback is
        // swallowed.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (fragment.view != null) {
                try {
                    // The JSON text is wrapped between two decoded fragments before being passed
                    // on.
                    resultCallback(
                        StringTableAlt.decode(77, "") + obj + StringTableAlt.decode(5, "")
                    )
                } catch (e: Exception) {
                }
            }
        }, 1000)
    }

    /**
     * Exposed to page script through the WebView's JavaScript interface, and starts a new flow
     * with a fresh pendingTag.
     */
    @JavascriptInterface
    override fun scanQRCode() {
        pendingTag = DateUtils.currentDate()
        // With permission already granted, the scanner opens directly. Otherwise a dialog goes
        // through cameraPermissionLauncher, using text from the app data when the key is present
        // and fixed text when it is absent.
        if (PermissionDialogHelper.isPermissionGranted(fragment.requireContext())) {
            val intent: Intent =
                Intent(fragment.requireActivity(), ScanQRActivity::class.java)
            scanQrLauncher.launch(intent)
        } else {
            val jsonObj = fragment.config.getAppData()
            if (jsonObj.containsKey(StringLookup.decode(136, ""))) {
                // The two entries of this map supply the dialog's first two text arguments.
                val permissionMap = fragment.config.getAppData()
                    .get(StringLookup.decode(-40, ""))
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    permissionMap!!.get(StringLookup.decode(54, "")).toString(),
                    permissionMap.get(StringLookup.decode(1505, "")).toString(),
                    StringLookup.decode(63, ""),
                    StringLookup.decode(40, ""),
                    4,
                    null,
                    cameraPermissionLauncher
                )
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    "",
                    "",
                    StringLookup.decode(19, ""),
                    StringLookup.decode(13, ""),
                    4,
                    null,
                    cameraPermissionLauncher
                )
            }
        }
    }

    /**
     * Handles the return from the screen opened by requestPermission. It decides by re-checking
     * the current permission, not by the result code, then either opens the scanner or sends the
     * page an empty result and builds a report.
     */
    private val pickPhotoLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        StartActivityForResult()
    ) { result ->
        if (PermissionDialogHelper.isPermissionGranted(
                fragment.requireContext()
            )
        ) {
            val intent = Intent(
                fragment.requireActivity(),
                ScanQRActivity::class.java
            )
            scanQrLauncher.launch(intent)
        } else {
            val result1 = JSONObject()
            result1.put(StringLookup.decode(24, ""), StringLookup.decode(527, ""))
            result1.put(StringLookup.decode(177, ""), "")
            postResultDelayed(result1)
            PermissionDialogHelper.collectDeviceInfo(fragment, resultCallback)
            ReportBuilder.buildReport(
                fragment.requireContext(),
                pendingTag,
                StringLookup.decode(6, ""),
                false,
                false,
                StringLookup.decode(435, "")
            )

        }
    }

    /**
     * Handles the scanner's return. RESULT_OK with a non-empty extra sends the scanned text and
     * reports with both flags true. RESULT_OK with missing or empty text sends an empty value. A
     * cancel or missing data only builds a report, so the page gets no callback in that case.
     */
    private val scanQrLauncher: ActivityResultLauncher<Intent> = fragment.registerForActivityResult(
        StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val intent: Intent? = result.data
            val resultString: String? = intent?.getStringExtra(StringTableAlt.decode(43, ""))
            // An empty string is treated the same as null and takes the empty-result branch.
            if (resultString != null && resultString.length > 0) {
                val successObj: JSONObject = JSONObject().apply {
                    put(
                        StringTableAlt.decode(85, ""),
                        StringTableAlt.decode(209, "")
                    )
                    put(
                        StringTableAlt.decode(59, ""),
                        resultString
                    )
                }
                postResultDelayed(successObj)
                PermissionDialogHelper.collectDeviceInfo(fragment, resultCallback)
                ReportBuilder.buildReport(
                    fragment.requireContext(),
                    pendingTag,
                    StringTableAlt.decode(1845, ""),
                    true,
                    true,
                    StringTableAlt.decode(32, "")
                )
            } else {
                val result2 = JSONObject()
                result2.put(StringTableAlt.decode(315, ""), StringTableAlt.decode(23, ""))
                result2.put(StringTableAlt.decode(5, ""), "")
                postResultDelayed(result2)
                PermissionDialogHelper.collectDeviceInfo(fragment, resultCallback)
                ReportBuilder.buildReport(
                    fragment.requireContext(),
                    pendingTag,
                    StringTableAlt.decode(31, ""),
                    false,
                    true,
                    StringTableAlt.decode(4, "")
                )

            }
        } else {
            ReportBuilder.buildReport(
                fragment.requireContext(),
                pendingTag,
                StringTableAlt.decode(9, ""),
                false,
                true,
                StringTableAlt.decode(22, ""),
                false
            )
        }
    }

    /**
     * GetContent returns the chosen image's Uri, or null when the user backs out; in that case
     * nothing is sent to the page.
     */
    private val photoPickerLauncher: ActivityResultLauncher<String> = fragment.registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        if (uri != null) {
            // Decoding runs on a new plain thread rather than the main thread. BitmapDecodeTask
            // receives the callback and the pendingTag captured at this moment.
            val decodeThread =
                Thread(
                    BitmapDecodeTask(
                        uri,
                        fragment,
                        resultCallback,
                        pendingTag
                    )
                )
            decodeThread.start()
        }
    }

    /**
     * Starts the photo flow with a fresh pendingTag. Unlike scanQRCode, no permission check is
     * made before launching the picker.
     */
    @JavascriptInterface
    override fun selectQRCodeFromPhotos() {
        pendingTag = DateUtils.currentDate()
        photoPickerLauncher.launch(
            "image/*"
        )
    }
}
