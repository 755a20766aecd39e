/*
 * Keeps one shared progress dialog in a single field, with a message label in the formatter's
 * primary typeface. show builds a dialog only when the field is empty. dismiss, or the dialog
 * closing some other way such as being cancelled, clears the field so that a later show builds a
 * fresh dialog.
 */
package app.ui2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper

object ProgressDialogHelper {
    private var dialog: AlertDialog? = null
    fun show(context: Context, message: String) {
        // While a dialog exists, further calls are ignored, including a new message; a dialog
        // whose activity is finishing or destroyed is forgotten first.
        if (dialog?.ownerActivity?.let { it.isFinishing || it.isDestroyed } == true) dialog = null
        if (dialog == null) {
            val c: Context = context
            val inflater: LayoutInflater = LayoutInflater.from(c)
            val layout: View = inflater.inflate(R.layout.rdc_working_dialog, null)
            val label: TextView = layout.findViewById(R.id.textLabel)
            val amounts: AmountFormatter = AmountFormatter.companion.getInstance()
            DialogHelper.applyTypeface(label, amounts.primaryTypeface)
            label.text = message
            val builder = AlertDialog.Builder(c, R.style.rdcWrapContentDialog)
            builder.setCancelable(true)
            // The identity check stops a late dismissal of an older dialog from clearing a newer
            // one that the field now holds.
            builder.setOnDismissListener { if (dialog === it) dialog = null }
            builder.setView(layout)
            dialog = builder.create()
            (context as? Activity)?.let { dialog?.setOwnerActivity(it) }
            dialog?.show()
        }
    }

    fun dismiss() {
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }
    }
}
