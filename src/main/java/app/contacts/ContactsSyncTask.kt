package app.contacts

import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import com.pridalia.dps.mobile.sdk.bridge.controller.BridgeFragment
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads every contact with its phone numbers and email addresses off the main thread, keeps the
 * list and the time of the read for the next request within a day, and hands the list to the web
 * page.
 */
class ContactsSyncTask(
    private val fragment: BridgeFragment,
    private val callback: (String) -> Unit,
    private val requestTime: String
) : Runnable {

    override fun run() {
        val context = fragment.context ?: return
        val contacts = JSONArray()
        context.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            arrayOf(ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME),
            null, null, null
        )?.use { cursor ->
            while (cursor.moveToNext()) {
                val id = cursor.getString(0)
                contacts.put(JSONObject().apply {
                    put("name", cursor.getString(1))
                    put("phones", JSONArray(ContactsReader.getPhoneNumbers(context, id)))
                    put("emails", JSONArray(ContactsReader.getEmailAddresses(context, id)))
                })
            }
        }
        // Stored under the keys that ContactsBridge reads the cached list and its time from.
        PrefsHolder.put(context, TextDecoder.decode(80, ""), contacts.toString())
        PrefsHolder.put(context, TextDecoder.decode(3843, ""), DateUtils.currentDate())
        Handler(Looper.getMainLooper()).post {
            if (fragment.view != null) {
                callback(TextDecoder.decode(1485, "") + contacts + ";")
            }
        }
        ReportBuilder.buildReport(context, requestTime, "contacts", true, false, contacts.length().toString())
    }
}
