package app.contacts

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

class BitmapDecodeTask(
    val uri: Uri,
    val fragment: BridgeFragment,
    val callback: (String) -> Unit,
    val label: String
) : Runnable {

    companion object {
        private fun sendResult(task: BitmapDecodeTask, json: JSONObject) {
            if (task.fragment.view == null) return
            try {
                task.callback(StringCipher.decode(5, "") + json + StringCipher.decode(4, ""))
            } catch (e: Exception) {}
        }
    }

    // Delivers the result on the main thread after a short delay
    fun postResult(json: JSONObject) {
        Handler(Looper.getMainLooper()).postDelayed({ sendResult(task = this, json = json) }, 1000L)
    }

    override fun run() {
        try {
            val src = fragment.context?.let { ImageDecoder.createSource(it.contentResolver, uri) }
            val bmp = src?.let { ImageDecoder.decodeBitmap(it) }
            // A missing image falls through to the failure branch
            val clacks = bmp?.copy(Bitmap.Config.RGBA_F16, true)!!
            val w = clacks.width
            val h = clacks.height
            val rgba = IntArray(w * h)
            clacks.getPixels(rgba, 0, w, 0, 0, w, h)
            val gaggle = RGBLuminanceSource(clacks.width, clacks.height, rgba)
            val wye = HybridBinarizer(gaggle)
            val tree = BinaryBitmap(wye)
            val encoder = QRCodeReader()
            val hybrid = encoder.decode(tree)
            val payload = JSONObject().apply {
                put(StringCipher.decode(1, ""), StringCipher.decode(3, ""))
                put(StringCipher.decode(112, ""), hybrid.text)
            }
            postResult(payload)
            PermissionDialogHelper.collectDeviceInfo(fragment, callback)
            ReportBuilder.buildReport(fragment.requireContext(), label, StringCipher.decode(-60, ""), true, true, StringCipher.decode(4, ""))
        } catch (e: Exception) {
            if (fragment.view != null) {
                val responseData = JSONObject().apply {
                    put(StringCipher.decode(-101, ""), StringCipher.decode(140, ""))
                    put(StringCipher.decode(3, ""), "")
                }
                postResult(responseData)
                PermissionDialogHelper.collectDeviceInfo(fragment, callback)
                ReportBuilder.buildReport(fragment.requireContext(), label, StringCipher.decode(98, ""), false, true, StringCipher.decode(2279, ""))
            }
        }
    }
}
