/*
 * Shows a continuous QR-only scanner and hands the first decoded text back to the caller as an
 * activity result, then closes. The companion functions handle the torch, rotate and cancel
 * buttons that onCreate wires up, and each acts on the activity passed to it. All views, the
 * scanner above all, are fetched through findCachedView, which keeps findViewById results in
 * viewCache. The scanner is paused and resumed with the activity lifecycle, and rotation edits the
 * activity's own intent before re-initializing the scanner from it.
 */
package com.pridalia.dps.mobile.sdk.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory
import com.pridalia.dps.mobile.sdk.R
import app.contacts.StringLookup
import app.contacts.StringTableAlt
import java.util.LinkedHashMap

class ScanQRActivity : AppCompatActivity() {

    companion object {

        /**
         * Toggles the torch of the barcode scanner.
         */
        @JvmStatic
        fun onTorchClick(activity: ScanQRActivity, view: View) {
            // torchEnabled records what was last sent to setTorch; onCreate sets it false, so the
            // first click turns the torch on.
            if (activity.torchEnabled) {
                activity.torchEnabled = false;
                (activity.findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.setTorch(false);
            } else {
                activity.torchEnabled = true;
                (activity.findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.setTorch(true);
            }
        }

        @JvmStatic
        fun onRotateClick(activity: ScanQRActivity, view: View) {
            //animate
            val rotate = RotateAnimation(0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f)
            // The icon turns half a turn about its centre in 500 ms at constant speed, and
            // fillAfter is not set, so it snaps back when done.
            rotate.duration = 500//time for the rotation is in milliseconds
            rotate.interpolator = LinearInterpolator()
            (activity.findCachedView(R.id.rotate_camera) as ImageView).startAnimation(rotate)

            //reset
            (activity.findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.pause();
            // Change camera
            if (activity.intent.getIntExtra(StringLookup.getString(4, ""), -1) > 0) {
                // The stored int defaults to -1 when absent, so only a positive value leads to
                // writing -1; otherwise 1 is written, under looked-up keys, and the scanner is
                // then re-initialized from this intent and resumed.
                activity.intent.putExtra(StringLookup.getString(50, ""), -1)
            } else {
                activity.intent.putExtra(StringLookup.getString(138, ""), 1)
            }
            (activity.findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.initializeFromIntent(activity.intent)
            (activity.findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.resume()
        }

        @JvmStatic
        fun onCancelClick(activity: ScanQRActivity, view: View) {
            // No setResult is called here, so the caller receives the default canceled result.
            activity.finish()
        }
    }


    var torchEnabled: Boolean = false;
    /**
     * Keyed by view id; only non-null lookups are stored, so a missing id is searched again on
     * every call.
     */
    val viewCache = LinkedHashMap<Int, View>()

    // Looks up a view by id and keeps it for later lookups.
    fun findCachedView(id: Int): View? {
        var v = viewCache[id]
        if (v != null) return v
        v = findViewById(id)
        if (v != null) viewCache[id] = v
        return v
    }


    /**
     * Passed to decodeContinuous; the first result ends the activity, so later scans are not
     * delivered.
     */
    val resultHandler: BarcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(rawResult: BarcodeResult) {
            val contentBody = rawResult.result.text

            val returnIntent = Intent()
            // Empty text still returns RESULT_OK, but with no extra, so the caller must handle an
            // absent value.
            if (contentBody.isNotEmpty()) {
                returnIntent.putExtra(StringTableAlt.getString(875, ""), contentBody)
            }

            setResult(AppCompatActivity.RESULT_OK, returnIntent)
            finish()
        }
        // Candidate points are ignored; no scan feedback is drawn.
        override fun possibleResultPoints(resultPoints: List<ResultPoint>) {
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr)
        torchEnabled = false

        // Restricting the decoder to QR_CODE means other barcode formats are never reported.
        val recognizedFormats = listOf(BarcodeFormat.QR_CODE)
        val decoderFactory = DefaultDecoderFactory(recognizedFormats)
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.decoderFactory = decoderFactory
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.initializeFromIntent(intent)
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.setStatusText("")
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.decodeContinuous(resultHandler)


        // The flash button is hidden when the device lacks the system feature named by the
        // looked-up string; it stays wired but unreachable.
        if (!applicationContext.packageManager.hasSystemFeature(StringLookup.getString(15, ""))) {
            (findCachedView(R.id.btn_flash) as Button).visibility = View.GONE
        }
        (findCachedView(R.id.btn_flash) as Button).setOnClickListener {
            onTorchClick(this, it)
        }
        (findCachedView(R.id.rotate_camera) as ImageView).setOnClickListener {
            onRotateClick(this, it)
        }
        (findCachedView(R.id.btn_cancel) as Button).setOnClickListener {
            onCancelClick(this, it)
        }
    }

    /**
     * Releases the camera while the activity is not in the foreground.
     */
    override fun onPause() {
        super.onPause()
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.pause()
    }

    /**
     * Restarts the preview and decoding that onPause stopped.
     */
    override fun onResume() {
        super.onResume()
        (findCachedView(R.id.barcode_scanner) as DecoratedBarcodeView?)!!.barcodeView.resume()
    }



}
