/*
 * Exposes two JavaScript-callable entry points that obtain an image, either picked as content or
 * returned from a launched intent, and send it back as a Base64 string through resultCallback.
 * Both entry points store the requested width and height before launching, because the pick
 * handler reads them later. The activity-result launchers are registered when the bridge is
 * constructed, so it must be built early in the fragment's lifecycle. Results are posted to the
 * main looper after a one-second delay and are dropped if the fragment has no view.
 */
package app.contacts

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment

/**
 * Each launcher callback passes this bridge to a companion handler, which reads its fields and
 * launchers.
 */
class PhotoPickerBridge(
    private val fragment: BridgeFragment,
    private val resultCallback: (String) -> Unit
) : PhotoApi {

    /**
     * Launched by openSettings; its ActivityResult goes to handleCameraResult whether it is OK or
     * not.
     */
    private val intentLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res -> handleCameraResult(this, res) }

    /**
     * Given to the permission dialog as alternateLauncher, so the user's granted flag reaches
     * handlePermissionResult.
     */
    private val fileLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { res -> handlePermissionResult(this, res) }

    /**
     * Target size for scaling a picked image. A second call made before the first result arrives
     * overwrites the size used for the first.
     */
    private var width = 0
    private var height = 0

    /**
     * Used by requestPermission after a denial; on return, openSettings runs only if permission is
     * now granted.
     */
    private val settingsLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { handleSettingsResult(this, it) }

    /**
     * GetContent yields a content Uri, or null on cancel, which handlePickedUri ignores.
     */
    private val pickMediaLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { handlePickedUri(this, it) }

    @JavascriptInterface
    override fun selectFromPhotos(newWidth: Int, newHeight: Int) {
        width = newWidth
        height = newHeight
        pickMediaLauncher.launch(
            "image/*"
        )
    }

    @JavascriptInterface
    override fun takePhoto(newWidth: Int, newHeight: Int) {
        width = newWidth
        height = newHeight
        val context = fragment.requireContext()
        // If permission is granted, openSettings runs at once; otherwise a dialog offers
        // fileLauncher.
        if (PermissionDialogHelper.isPermissionGranted(context)) {
            openSettings()
        } else {
            val h = fragment.config.getAppData()
            // When the app data has this key, the dialog title and message come from a nested map;
            // otherwise empty texts are passed.
            if (h.containsKey(StringTable.decode(58, ""))) {
                val inner = fragment.config.getAppData()[StringTable.decode(-59, "")]!!

                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    inner[StringTable.decode(3, "")].toString(),
                    inner[StringTable.decode(-3, "")].toString(),
                    StringTable.decode(1159, ""),
                    StringTable.decode(179, ""),
                    4,
                    alternateLauncher = fileLauncher,
                )
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    fragment, "", "", StringTable.decode(207, ""), StringTable.decode(58, ""), 4,
                    alternateLauncher = fileLauncher
                )
            }
        }
    }

    fun openSettings() {
        // A failed launch is only printed, so no result is ever sent to the callback.
        Intent(StringTable.decode(93, "")).apply {
            try {
                intentLauncher.launch(this)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {

        /**
         * Decodes the Uri, makes a mutable RGBA_F16 copy, then scales it without filtering, so a
         * 4000x3000 image with width 200 and height 150 becomes 200x150. A zero size makes
         * createScaledBitmap throw, which sends the error string below.
         */
        private fun handlePickedUri(bridge: PhotoPickerBridge, uri: Uri?) {
            uri?.let {
                try {
                    val source = bridge.fragment.context?.contentResolver?.let { contentResolver ->
                        ImageDecoder.createSource(contentResolver, it)
                    }
                    val img = source?.let { it1 -> ImageDecoder.decodeBitmap(it1) }
                    val img1 = img?.copy(Bitmap.Config.RGBA_F16, true)
                    val img2 = img1?.let { it1 -> Bitmap.createScaledBitmap(it1, bridge.width, bridge.height, false) }
                    // A null context makes the chain yield null, and nothing is sent.
                    if (img2 != null) {
                        bridge.sendResultDelayed(bridge.fragment.encodeBitmapToBase64(img2))
                    }
                } catch (e: Exception) {
                    bridge.sendResultDelayed(StringDecoder.decode(305, ""))
                    e.printStackTrace()
                }
            }
        }

        /**
         * On RESULT_OK, reads a Bitmap extra and sends it as Base64; any exception sends an error
         * string instead.
         */
        private fun handleCameraResult(bridge: PhotoPickerBridge, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                try {
                    val data: Intent? = result.data
                    val extras = data?.extras
                    @Suppress("DEPRECATION")
                    val imageBitmap: Bitmap? = (if (data != null && extras != null) {
                        extras[StringDecoder.decode(-93, "")]
                    } else {
                        null
                    }) as Bitmap
                    if (imageBitmap != null) {
                        bridge.sendResultDelayed(bridge.fragment.encodeBitmapToBase64(imageBitmap))
                    }
                } catch (e: Exception) {
                    bridge.sendResultDelayed(StringDecoder.decode(102, ""))
                }
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    bridge.fragment, message = StringDecoder.decode(-14, ""), permission = 1
                )
            }
        }

        /**
         * Granted: stores a value and then calls openSettings. Denied: requests again with code
         * 106 through settingsLauncher.
         */
        private fun handlePermissionResult(bridge: PhotoPickerBridge, granted: Boolean) {
            if (granted) {
                bridge.fragment.storeValue(StringDecoder.decode(156, ""))
                bridge.openSettings()
            } else {
                PermissionDialogHelper.requestPermission(bridge.fragment, 106, bridge.settingsLauncher)
            }
        }

        /**
         * Wraps base64 between two decoded strings; exceptions from the callback are swallowed.
         */
        private fun deliverResult(bridge: PhotoPickerBridge, base64: String) {
            if (bridge.fragment.view != null) {
                try {
                    bridge.resultCallback(StringDecoder.decode(1425, "") + base64 + StringDecoder.decode(1025, ""))
                } catch (_: Exception) {
                }
            }
        }

        private fun handleSettingsResult(bridge: PhotoPickerBridge, result: ActivityResult) {
            if (PermissionDialogHelper.isPermissionGranted(bridge.fragment.requireContext())) {
                bridge.openSettings()
            }
        }
    }

    /**
     * Posting to the main looper runs delivery on the main thread whatever thread calls this; the
     * delay is 1000 ms.
     */
    fun sendResultDelayed(base64: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            deliverResult(this, base64)
        }, 1000)
    }
}
