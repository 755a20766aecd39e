package app.contacts

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject

class ContactsBridge(private val fragment: BridgeFragment, private val callback: (String) -> Unit) :
    JsBridgeApi {

    private var lastQuery = ""
    private val pickLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onContactPicked(this, result) }
    private val pending = JSONObject()
    private val detailLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onContactDetailResult(this, result) }
    private val permissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onReadPermissionResult(this, granted) }
    private val contactsLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onPermissionResult(this, granted) }
    private val readPermissionLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onContactsPermissionResult(this, result) }
    private val saveLauncher = fragment.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSaveContactResult(this, result) }

    private fun runInBackground() {
        Thread(ContactsSyncTask(fragment, callback, lastQuery)).start()
    }

    private fun scheduleResult(payload: JSONObject) {
        Handler(Looper.getMainLooper()).postDelayed({
            postResult(this, payload)
        }, 1000)
    }

    private fun launchContactPicker() {
        val intent = Intent(StringDecoder.decode(3, ""), ContactsContract.Contacts.CONTENT_URI)
        pickLauncher.launch(intent)
    }

    @android.webkit.JavascriptInterface
    override fun getContacts() {
        lastQuery = DateUtils.currentDate()
        val ctx = fragment.requireContext()
        val stored = PrefsHolder.get(ctx, TextDecoder.decode(3843, ""))
        if (PermissionDialogHelper.isPermissionGranted(ctx)) {
            if (stored.isNotEmpty()) {
                val sdf = SimpleDateFormat(StringDecoder.decode(1113, ""))
                val fetchedDate = sdf.parse(stored)!!
                val calendar = Calendar.getInstance()
                calendar.time = fetchedDate
                calendar.add(Calendar.HOUR, 24)
                val newDate = calendar.time
                val endString = sdf.format(newDate)
                // Compare the stored time shifted by 24 hours with the current time
                val difference = DateUtils.dateDifference(endString, DateUtils.currentDate())
                val elapsedDays = difference[0]!!
                if (elapsedDays > 0) {
                    sendContactsList()
                } else if (difference[1]!! > 0) {
                    sendContactsList()
                } else {
                    runInBackground()
                }
            } else {
                runInBackground()
            }
        } else {
            val permission = fragment.config.getAppData()
            if (permission.containsKey(TextDecoder.decode(483, ""))) {
                val permissionLauncher1 = fragment.config.getAppData()[TextDecoder.decode(5, "")]!!
                val contactSkipFlag = permissionLauncher1[TextDecoder.decode(20, "")].toString()
                val latestContactFlag = permissionLauncher1[TextDecoder.decode(189, "")].toString()
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    contactSkipFlag,
                    latestContactFlag,
                    TextDecoder.decode(68, ""),
                    TextDecoder.decode(4, ""),
                    3,
                    alternateLauncher = contactsLauncher
                )
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    "",
                    "",
                    TextDecoder.decode(4, ""),
                    TextDecoder.decode(3, ""),
                    3,
                    alternateLauncher = contactsLauncher
                )
            }
        }
    }

    @android.webkit.JavascriptInterface
    override fun getOneContact() {
        lastQuery = DateUtils.currentDate()
        val ctx = fragment.requireContext()
        val permissionIntent = PermissionDialogHelper.isPermissionGranted(ctx)
        if (permissionIntent) {
            launchContactPicker()
        } else {
            val permission = fragment.config.getAppData()
            if (permission.containsKey(StringDecoder.decode(-4, ""))) {
                val permissionLauncher1 = fragment.config.getAppData()[StringDecoder.decode(305, "")]!!
                val contactSkipFlag = permissionLauncher1[StringDecoder.decode(2091, "")].toString()
                val latestContactFlag = permissionLauncher1[StringDecoder.decode(6, "")].toString()
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    contactSkipFlag,
                    latestContactFlag,
                    StringDecoder.decode(5, ""),
                    StringDecoder.decode(49, ""),
                    3,
                    alternateLauncher = permissionLauncher
                )
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    fragment,
                    "",
                    "",
                    StringDecoder.decode(1357, ""),
                    StringDecoder.decode(24, ""),
                    3,
                    alternateLauncher = permissionLauncher
                )
            }
        }
    }

    private fun onReadPermissionResult(bridge: ContactsBridge, granted: Boolean) {
        if (granted) {
            bridge.fragment.storeValue(TextDecoder.decode(131, ""))
            bridge.launchContactPicker()
        } else {
            val ctx = bridge.fragment.requireContext()
            val stored = PrefsHolder.get(ctx, TextDecoder.decode(3, ""))
            if (stored.isEmpty() || stored.equals(TextDecoder.decode(62, ""), true)) {
                ReportBuilder.buildReport(
                    bridge.fragment.requireContext(),
                    bridge.lastQuery,
                    TextDecoder.decode(120, ""),
                    false,
                    false,
                    TextDecoder.decode(6, ""),
                    false
                )
            }
            PermissionDialogHelper.requestPermissionFallback(bridge.fragment, 101, bridge.readPermissionLauncher)
        }
    }

    private fun onContactPicked(bridge: ContactsBridge, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val card = result.data!!.data
            val intent = Intent(bridge.fragment.requireContext(), ContactDetailActivity::class.java).apply { data = card }
            bridge.detailLauncher.launch(intent)
        } else {
            val ctx = bridge.fragment.requireContext()
            ReportBuilder.buildReport(
                ctx,
                bridge.lastQuery,
                StringDecoder.decode(5, ""),
                false,
                true,
                StringDecoder.decode(65, ""),
                false
            )
        }
    }

    private fun onContactDetailResult(bridge: ContactsBridge, result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val json = result.data?.getStringExtra(TextDecoder.decode(-17, ""))!!
            val result1 = JSONObject(json)
            if (result1.has(TextDecoder.decode(50, "")) &&
                (result1.has(TextDecoder.decode(73, "")) || result1.has(TextDecoder.decode(6, "")))
            ) {
                Handler(Looper.getMainLooper()).postDelayed({
                    postContactDetail(bridge, result1)
                }, 1000)
                ReportBuilder.buildReport(
                    bridge.fragment.requireContext(),
                    bridge.lastQuery,
                    TextDecoder.decode(-42, ""),
                    true,
                    true,
                    TextDecoder.decode(1225, "")
                )
            } else {
                PermissionDialogHelper.showPermissionDialog(
                    bridge.fragment,
                    message = TextDecoder.decode(23, ""),
                    permission = 1
                )
            }
        } else {
            ReportBuilder.buildReport(
                bridge.fragment.requireContext(),
                bridge.lastQuery,
                TextDecoder.decode(435, ""),
                false,
                true,
                TextDecoder.decode(-17, ""),
                false
            )
        }

        if (result.resultCode == Activity.RESULT_CANCELED && ContextCompat.checkSelfPermission(
                bridge.fragment.requireContext(),
                StringDecoder.decode(-21, "")
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            bridge.launchContactPicker()
        }
    }

    private fun onPermissionResult(bridge: ContactsBridge, granted: Boolean) {
        val permissionIntent = granted
        if (permissionIntent) {
            bridge.fragment.storeValue(StringDecoder.decode(76, ""))
            bridge.pending.put(StringDecoder.decode(75, ""), StringDecoder.decode(1219, ""))
            bridge.runInBackground()
            PermissionDialogHelper.collectDeviceInfo(bridge.fragment, bridge.callback)
        } else {
            val ctx = bridge.fragment.requireContext()
            val stored = PrefsHolder.get(ctx, StringDecoder.decode(98, ""))
            if (stored.isEmpty() || stored.equals(StringDecoder.decode(122, ""), true)) {
                val responseJson = JSONObject().apply {
                    put(StringDecoder.decode(4, ""), false)
                    put(StringDecoder.decode(141, ""), StringDecoder.decode(3355, ""))
                }
                bridge.scheduleResult(responseJson)
                PermissionDialogHelper.collectDeviceInfo(bridge.fragment, bridge.callback)
                ReportBuilder.buildReport(
                    bridge.fragment.requireContext(),
                    bridge.lastQuery,
                    StringDecoder.decode(24, ""),
                    false,
                    false,
                    StringDecoder.decode(43, "")
                )
            }
            PermissionDialogHelper.requestPermissionFallback(bridge.fragment, 102, bridge.saveLauncher)
        }
    }

    private fun onSaveContactResult(bridge: ContactsBridge, result: ActivityResult) {
        val ctx = bridge.fragment.requireContext()
        if (PermissionDialogHelper.isPermissionGranted(ctx)) {
            bridge.pending.put(TextDecoder.decode(777, ""), TextDecoder.decode(369, ""))
            bridge.runInBackground()
            PermissionDialogHelper.collectDeviceInfo(bridge.fragment, bridge.callback)
        } else {
            ReportBuilder.buildReport(
                bridge.fragment.requireContext(),
                bridge.lastQuery,
                TextDecoder.decode(897, ""),
                false,
                false,
                TextDecoder.decode(142, ""),
                false
            )
        }
    }

    private fun onContactsPermissionResult(bridge: ContactsBridge, result: ActivityResult) {
        val ctx = bridge.fragment.requireContext()
        if (PermissionDialogHelper.isPermissionGranted(ctx)) {
            bridge.launchContactPicker()
        } else {
            ReportBuilder.buildReport(
                bridge.fragment.requireContext(),
                bridge.lastQuery,
                StringDecoder.decode(48, ""),
                false,
                false,
                StringDecoder.decode(172, ""),
                false
            )
        }
    }

    private fun sendContactsList() {
        val ctx = fragment.requireContext()
        val json = PrefsHolder.get(ctx, TextDecoder.decode(80, ""))
        val array = JSONArray(json)
        val value = TextDecoder.decode(1485, "") + array + ";"
        Handler(Looper.getMainLooper()).postDelayed({
            sendToCallback(this, value)
        }, 1000)
        val resultJson = JSONObject().apply { put(TextDecoder.decode(-87, ""), true) }
        scheduleResult(resultJson)
        ReportBuilder.buildReport(
            fragment.requireContext(),
            lastQuery,
            TextDecoder.decode(525, ""),
            true,
            true,
            TextDecoder.decode(455, "")
        )
    }

    companion object {
        private fun sendToCallback(bridge: ContactsBridge, str: String) {
            if (bridge.fragment.view != null) {
                try { bridge.callback(str) } catch (_: Exception) {}
            }
        }

        private fun postResult(bridge: ContactsBridge, obj: JSONObject) {
            if (bridge.fragment.view != null) {
                try {
                    bridge.callback(StringDecoder.decode(1715, "") + obj + StringDecoder.decode(17, ""))
                } catch (_: Exception) {}
            }
        }

        private fun postContactDetail(bridge: ContactsBridge, obj: JSONObject) {
            if (bridge.fragment.view != null) {
                try {
                    bridge.callback(StringDecoder.decode(3, "") + obj + StringDecoder.decode(3, ""))
                } catch (_: Exception) {}
            }
        }
    }
}
