/*
 * Lets JavaScript in a BridgeFragment print or share images sent as Base64 text. launchShare
 * builds an intent from TextDecoder values, stores any image as a MediaStore entry through
 * saveBitmapToGallery and opens a chooser with the launcher registered at construction. When the
 * chooser returns, onChooserResult deletes the entry held in imageUri, so that field ties each
 * image share to its cleanup.
 */
package app.contacts

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Base64
import android.webkit.JavascriptInterface
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.print.PrintHelper
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * Construction calls requireContext() and registers the result launcher, so the fragment must be
 * attached and not yet started when the bridge is built.
 */
class ShareBridge(private val fragment: BridgeFragment): JsBridge {

    /**
     * Written by saveBitmapToGallery and read by onChooserResult; a text-only share keeps the
     * previous value, or null.
     */
    private var imageUri: Uri? = null
    private val resolver = fragment.requireContext().contentResolver
    private val chooserLauncher = fragment.registerForActivityResult(
        StartActivityForResult(),
        ::onChooserResult
    )

    @JavascriptInterface
    override fun printPhoto(fileId: String, url: String?, userAccess: String?) {
        val printer = PrintHelper(fragment.requireContext())
        printer.setScaleMode(1)
        // Bad Base64 makes decode throw, and bytes that are not an image give a null bitmap.
        val imageBytes = Base64.decode(fileId, Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        printer.printBitmap(StringDecoder.decode(123, ""), bitmap)
    }

    @JavascriptInterface
    override fun sharePhoto(message: String, messageHeader: String?, emailAddress: String?) {
        launchShare(message, messageHeader, emailAddress)
    }

    @JavascriptInterface
    override fun shareText(messageHeader: String, emailAddress: String?) {
        launchShare("", messageHeader, emailAddress)
    }

    @SuppressLint("SetWorldReadable")
    private fun launchShare(message: String, messageHeader: String?, emailAddress: String?) {
        try {
            // An empty builder replaces the process-wide VM policy with one that detects nothing,
            // and it stays that way after this method returns.
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())

            val shareIntent = Intent(TextDecoder.decode(765, ""))
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            shareIntent.setType(TextDecoder.decode(22, ""))

            // An empty message means text only, with no image extra and no read grant.
            if (message.isNotEmpty()) {
                val imageBytes = Base64.decode(message, Base64.DEFAULT)
                val decodedBmp = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                // A PNG copy also goes to the external cache directory; the intent carries the
                // MediaStore URI instead.
                val newFile = File(fragment.requireContext().externalCacheDir,
                    "${File.separator}${TextDecoder.decode(84, "")}")
                val outputFile = FileOutputStream(newFile)
                decodedBmp.compress(Bitmap.CompressFormat.PNG, 100, outputFile)
                outputFile.flush()
                outputFile.close()
                newFile.setReadable(false, true)

                val imageSaveUri = saveBitmapToGallery(decodedBmp)
                shareIntent.putExtra(TextDecoder.decode(-42, ""), imageSaveUri)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            if (!messageHeader.isNullOrEmpty()) {
                shareIntent.putExtra(TextDecoder.decode(153, ""), messageHeader)
            }

            if (!emailAddress.isNullOrEmpty()) {
                shareIntent.putExtra(TextDecoder.decode(4, ""), emailAddress)
            }

            val shareChooser =  Intent.createChooser(shareIntent, TextDecoder.decode(2907, ""))
            chooserLauncher.launch(shareChooser)
        } catch (e: Exception) {
            e.printStackTrace()
            ReportBuilder.buildReport(fragment.requireContext(), DateUtils.currentDate(),
                TextDecoder.decode(459, ""), false, true, TextDecoder.decode(6, ""))
        }
    }

    /**
     * Inserts an external image entry, writes the bitmap into it as quality-100 JPEG, then sets
     * one column to 0; the URI is kept in imageUri for deletion later.
     */
    private fun saveBitmapToGallery(bmp: Bitmap): Uri? {
        val values = ContentValues()
        var outputStream: OutputStream? = null
        try {
            values.apply {
                put(StringDecoder.decode(819, ""), StringDecoder.decode(1025, "") + System.currentTimeMillis() + StringDecoder.decode(3, ""))
                put(StringDecoder.decode(52, ""), StringDecoder.decode(5, ""))
                put(StringDecoder.decode(391, ""), Environment.DIRECTORY_PICTURES)
                put(StringDecoder.decode(167, ""), 1)
            }

            imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values)
            imageUri?.run {
                outputStream = resolver.openOutputStream(this)
                outputStream?.use {
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }
            }
            try {
                outputStream?.flush()
                outputStream?.close()
                values.clear()
                values.put(StringDecoder.decode(4, ""), 0)
                imageUri?.let { uri ->
                    resolver.update(uri, values, null, null)
                }
                // If insert returned null, !! throws here and the catch returns null.
                return imageUri!!
            } catch (e: Exception) {
                return null
            }
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * A missing URI or a failed delete is swallowed by the empty catch.
     */
    private fun onChooserResult(result: ActivityResult) {
        try {
            resolver.delete(imageUri!!,null,null)
        } catch (ex: Exception) {
        }
    }
}
