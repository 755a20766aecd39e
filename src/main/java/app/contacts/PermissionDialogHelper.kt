/*
 * Shows alert and permission-explanation dialogs for a BridgeFragment, reports two permission
 * checks to a callback as JSON, and tests network connectivity. showPermissionDialog takes its
 * title and message from the caller, or from the numeric permission code when they are empty or
 * equal a fixed string. Its positive button goes through handleDialogChoice to one of two result
 * launchers, and its negative button may remove the fragment. The post methods queue these dialogs
 * on the main looper so they can be called from any thread. requestPermission and
 * requestPermissionFallback keep a small state in shared preferences and post the dialog only when
 * a stored value matches.
 */
package app.contacts

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONObject

object PermissionDialogHelper {
    /**
     * Builds and shows a one-button dialog, so it must run on the UI thread; postAlertDialog
     * arranges that.
     */
    fun showAlertDialog(activity: Activity, message: String, title: String, buttonText: String) {
        val dialog = AlertDialog.Builder(activity)
        dialog.setMessage(message)

        // An empty title leaves the dialog with no title set.
        if (title.isNotEmpty()) {
            dialog.setTitle(title)
        }

        dialog.setPositiveButton(buttonText) { dialogInterface, which ->
            dismissDialog(dialog, dialogInterface, which)
        }

        dialog.create().show()
    }

    /**
     * Sends a JSON snapshot of permission checks to the callback one second later. Nothing is sent
     * if the fragment has no view at either check, and any exception is swallowed, so the callback
     * may never run.
     */
    fun collectDeviceInfo(fragment: BridgeFragment, callback: (String) -> Unit) {
        try {
            if (fragment.view == null) return

            val json = JSONObject()
            json.put(StringCipher.b(4, ""), isPermissionGranted(fragment.requireContext()))
            json.put(StringCipher.b(391, ""), isPermissionGrantedAlt(fragment.requireContext()))
            json.put(StringCipher.b(4, ""), true)

            // Checked a second time so that a view lost while the JSON was built also stops the
            // report.
            if (fragment.view == null) return

            // The 1000 ms delay runs on the main looper, so the callback always executes on the
            // main thread, whatever thread called this.
            Handler(Looper.getMainLooper()).postDelayed({
                invokeWithJson(callback, json)
            }, 1000)
        } catch (e: Exception) { }
    }

    /**
     * Puts the JSON text between a fixed prefix and suffix; exceptions thrown by the callback are
     * discarded.
     */
    private fun invokeWithJson(callback: (String) -> Unit, json: JSONObject) {
        try {
            callback(
                "${StringCipherAlt.b(3, "")}$json${StringCipherAlt.b(5, "")}"
            )
        } catch (e: Exception) { }
    }

    /**
     * Each of these checks returns true only when ContextCompat reports PERMISSION_GRANTED for its
     * fixed permission name.
     */
    fun isPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, StringCipherAlt.b(-21, "")) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    fun isPermissionGrantedAlt(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, StringCipher.b(-52, "")) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    fun isPermissionGrantedSecond(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, StringCipherAlt.b(13, "")) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /**
     * Although typed nullable, title and message are forced with !!, so passing null throws
     * NullPointerException.
     */
    fun showPermissionDialog(
        fragment: BridgeFragment,
        title: String? = "",
        message: String? = "",
        buttonText: String? = StringCipher.b(4, ""),
        secondaryButtonText: String? = "",
        permission: Int,
        launcher: ActivityResultLauncher<Intent>? = null,
        alternateLauncher: ActivityResultLauncher<String>? = null
    ) {
        val dialog = AlertDialog.Builder(fragment.requireContext())

        if (title!!.isNotEmpty() && title != StringCipher.b(1421, "")) {
            dialog.setTitle(title)
        } else {
            // Codes 3, 4 and 5 or 6 get built-in titles; any other code leaves the title unset.
            // For example, code 5 with title "" gets the same title as code 6.
            when (permission) {
                3 -> dialog.setTitle(StringCipher.b(56, ""))
                4 -> dialog.setTitle(StringCipher.b(179, ""))
                5, 6 -> dialog.setTitle(StringCipher.b(102, ""))
            }
        }

        if (message!!.isNotEmpty() && message != StringCipher.b(945, "")) {
            dialog.setMessage(message)
        } else {
            when (permission) {
                // Built-in messages are parsed as HTML so that their markup is rendered in the
                // dialog.
                3 -> dialog.setMessage(HtmlCompat.fromHtml(StringCipher.b(-22, ""), 63))
                4 -> dialog.setMessage(HtmlCompat.fromHtml(StringCipher.b(4, ""), 63))
                5, 6 -> dialog.setMessage(HtmlCompat.fromHtml(StringCipher.b(88, ""), 63))
            }
        }

        dialog.setPositiveButton(buttonText) { _, _ ->
            handleDialogChoice(permission, fragment, launcher, alternateLauncher)
        }

        // The negative button's label comes from secondaryButtonText, and its handling depends on
        // the permission code.
        dialog.setNegativeButton(secondaryButtonText) { _, _ ->
            onDialogAction(permission, fragment, dialog)
        }

        dialog.create().show()
    }

    /**
     * Codes 3 to 6 launch alternateLauncher with a fixed string, 108 launches an Intent with a
     * fixed action through launcher, and the listed 1xx codes open the app's settings page; other
     * codes do nothing. The launcher a code uses must be non-null, or !! throws.
     */
    private fun handleDialogChoice(
        permission: Int, fragment: BridgeFragment,
        launcher: ActivityResultLauncher<Intent>?,
        alternateLauncher: ActivityResultLauncher<String>?
    ) {
        when (permission) {
            3 -> alternateLauncher!!.launch(StringCipher.b(3, ""))
            4 -> alternateLauncher!!.launch(StringCipher.b(-41, ""))
            5 -> alternateLauncher!!.launch(StringCipher.b(-26, ""))
            6 -> alternateLauncher!!.launch(StringCipher.b(-22, ""))
            108 -> {
                val intent = Intent(StringCipherAlt.b(2961, ""))
                launcher!!.launch(intent)
            }
            101, 102, 103, 104, 105, 106, 107, 110 -> {
                openAppSettings(fragment, launcher!!)
            }
            else -> {}
        }
    }

    private fun openAppSettings(
        fragment: BridgeFragment,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The data URI carries this app's package name, so the settings screen opened is the one
        // for this package.
        val intent = Intent(StringCipher.b(-47, ""))
        intent.data = Uri.fromParts(
            StringCipher.b(-99, ""),
            fragment.requireContext().packageName,
            null
        )
        launcher.launch(intent)
    }

    /**
     * Only code 2 removes the fragment from its activity; for other codes this reads
     * builder.context and does nothing more.
     */
    private fun onDialogAction(permission: Int, fragment: BridgeFragment, builder: AlertDialog.Builder) {
        if (permission == 2) {
            fragment.requireActivity().supportFragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit()
        } else {
            builder.context
        }
    }

    fun processResult(
        fragment: BridgeFragment,
        launcher: ActivityResultLauncher<Intent>
    ): Boolean {
        // Always throws a NullPointerException.
        throw NullPointerException()
    }

    /**
     * Acts only when no rationale should be shown for a fixed permission. An empty stored value
     * stores an initial value, one particular value posts the dialog titled with the app name, and
     * any other value stores a different one.
     */
    fun requestPermission(
        fragment: BridgeFragment,
        permission: Int,
        launcher: ActivityResultLauncher<Intent>
    ) {
        if (!fragment.shouldShowRequestPermissionRationale(StringCipherAlt.b(-54, ""))) {
            // The result is tested with isEmpty, so get must return a non-null String.
            val value = PrefsHolder.SharedPrefs.get(fragment.requireContext(), StringCipherAlt.b(16, ""))

            if (value.isEmpty()) {
                PrefsHolder.SharedPrefs.put(fragment.requireContext(), StringCipherAlt.b(125, ""), StringCipherAlt.b(6, ""))
            } else {
                if (value == StringCipherAlt.b(-12, "")) {
                    // Arguments are positional: title, permission, message, button, secondary
                    // button, launcher. alternateLauncher stays null, so this path fits codes that
                    // are handled through launcher.
                    postPermissionDialog(
                        fragment,
                        fragment.config.getApplicationName(),
                        permission,
                        StringCipherAlt.b(3, ""),
                        StringCipherAlt.b(5, ""),
                        StringCipherAlt.b(115, ""),
                        launcher
                    )
                } else {
                    PrefsHolder.SharedPrefs.put(fragment.requireContext(), StringCipherAlt.b(16, ""), StringCipherAlt.b(1131, ""))
                }
            }
        }
    }

    /**
     * Same flow as requestPermission, with its own permission name, preference keys and labels.
     */
    fun requestPermissionFallback(
        fragment: BridgeFragment,
        permission: Int,
        launcher: ActivityResultLauncher<Intent>
    ) {
        if (!fragment.shouldShowRequestPermissionRationale(StringCipher.b(6, ""))) {
            val value = PrefsHolder.SharedPrefs.get(fragment.requireContext(), StringCipher.b(70, ""))
            if (value.isEmpty()) {
                PrefsHolder.SharedPrefs.put(fragment.requireContext(), StringCipher.b(36, ""), StringCipher.b(2419, ""))
            } else {
                if (value == StringCipher.b(81, "")) {
                    postPermissionDialog(
                        fragment,
                        fragment.config.getApplicationName(),
                        permission,
                        StringCipher.b(4, ""),
                        StringCipher.b(9, ""),
                        StringCipher.b(3, ""),
                        launcher
                    )
                } else {
                    PrefsHolder.SharedPrefs.put(
                        fragment.requireContext(), StringCipher.b(11, ""), StringCipher.b(59, "")
                    )
                }
            }
        }
    }

    fun postAlertDialog(
        activity: FragmentActivity,
        title: String,
        message: String,
        buttonTitle: String
    ) {
        // Posting lets callers on background threads show the dialog safely on the UI thread.
        Handler(Looper.getMainLooper()).post {
            showAlertDialog(activity, message, title, buttonTitle)
        }
    }

    /**
     * Here permission comes second, unlike in showPermissionDialog; the lambda passes the
     * arguments in the order that method expects. The fragment must still be attached when the
     * post runs, because showPermissionDialog calls requireContext.
     */
    fun postPermissionDialog(
        fragment: BridgeFragment,
        title: String? = "",
        permission: Int,
        message: String? = "",
        buttonTitle: String? = StringCipher.b(4, ""),
        secondaryButtonTitle: String? = "",
        launcher: ActivityResultLauncher<Intent>? = null,
        alternateLauncher: ActivityResultLauncher<String>? = null,
    ) {
        Handler(Looper.getMainLooper()).post {
            showPermissionDialog(
                fragment, title, message, buttonTitle,
                secondaryButtonTitle, permission, launcher, alternateLauncher
            )
        }
    }

    private fun dismissDialog(builder: AlertDialog.Builder, dialog: DialogInterface, which: Int) {
        // The button click itself closes the dialog.
        builder.context
    }

    /**
     * A null context gives false. Otherwise the result is true only if the active network reports
     * one of the seven listed transports. A missing network or missing capabilities gives false,
     * and the check looks at transport type, not at verified internet access.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false

        // The looked-up system service is cast to ConnectivityManager, so a service of another
        // type would throw ClassCastException.
        val connectivityManager = context.getSystemService(
            StringCipher.b(205, "")
        ) as ConnectivityManager
        return connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())?.run {
            when {
                hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) -> true
                else -> false
            }
        } ?: false
    }
}
