package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.utils.Utils
import app.support.DialogFactory

/**
 * messageId is a string resource id that is resolved each time the dialog is built.
 */
class LoadingDialogFragment (var messageId: Int = 0): DialogFragment(){

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Re-created by the system, the dialog has lost its message and its caller, which would
        // never dismiss it, so it closes itself.
        if (savedInstanceState != null) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }
        // The shared DialogFactory creates the actual dialog from this builder and the resolved
        // message.
        val loadingDialogBuilder = AlertDialog.Builder(context)
        val proxy: DialogFactory = DialogFactory.getInstance()
        return proxy.createProgressDialog(loadingDialogBuilder,
            Utils.getStringOrNull(messageId), context)
    }


    companion object{
        fun newInstance(messageId: Int): LoadingDialogFragment{
            return LoadingDialogFragment(messageId)
        }
    }

}
