/*
 * Packages a contact picked from the list together with `sourceValue` as JSON, and returns it to
 * `ContactDetailActivity` as an OK result. If `sourceValue` fails the length check, it shows an
 * alert dialog instead.
 */
package app.contacts

import android.app.Activity
import com.pridalia.dps.mobile.sdk.activity.ContactDetailActivity
import org.json.JSONObject

class ContactDetailCallback(
    private val sourceValue: String,
    private val activity: ContactDetailActivity
) : ContactAdapter.ContactActionListener {
    override fun onPhoneSelected(result: String) {
        val ext = JSONObject().apply {
            put(StringLookup.decode(119, ""), sourceValue)
            if (result.startsWith("")) {
                // `drop(1)` removes only the first character, so "x42" is stored as "42".
                put(StringLookup.decode(143, ""), result.drop(1))
                put(StringLookup.decode(81, ""), StringLookup.decode(54, ""))
            } else {
                put(StringLookup.decode(-34, ""), result)
                put(StringLookup.decode(33, ""), StringLookup.decode(21, ""))
            }
        }
        // The emptiness test uses the trimmed text but the range uses the raw length, so " a "
        // passes (length 3) while "a" (length 1) shows the dialog.
        if (sourceValue.trim().isNotEmpty() && sourceValue.length in 2..30)
            activity.setResultAndFinish(Activity.RESULT_OK, ext.toString())
        else
            PermissionDialogHelper.showAlertDialog(activity, "", StringLookup.decode(35, ""), StringLookup.decode(4, ""))
    }

}
