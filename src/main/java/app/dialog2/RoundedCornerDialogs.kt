/*
 * Shows an error whose title and summary are picked from a numeric generic error code stored in
 * the fragment arguments. newInstance puts the dialog id and code into the arguments and sets the
 * button style and listener as fields. setupViews later reads the arguments back, hides the icon
 * and secondary button, and wires the single OK button. Pressing OK dismisses the dialog first and
 * then reports the stored dialog id to the listener, if one is set.
 */
package app.dialog2

import android.os.Bundle
import android.view.View
import app.ui.ButtonCallback
import com.banking.core.R
import com.banking.core.ui.dialogs.MessageDialog

/**
 * Error dialog showing the title and message for a generic error code, with a single OK button.
 */
class RoundedCornerDialogs : MessageDialog() {

    override fun setupViews() {
        // Without arguments the id falls back to 0; Bundle.getInt also yields 0 for a missing key.
        dialogId = arguments?.getInt("KEY_DIALOG_ID") ?: 0
        buttonCallback?.let {
            viewBinding.dialogPrimaryButton.applyStyle(it)
        }
        viewBinding.dialogSecondaryButton.visibility = View.GONE

        // A null arguments bundle gives -1 and a missing key gives 0; neither matches a case, so
        // both show the application title and message.
        val genericCode = arguments?.getInt("KEY_GENERIC_ERROR_CODE") ?: -1
        viewBinding.dialogTitle.text = getErrorTitle(genericCode)
        viewBinding.dialogSummary.text = getErrorMessage(genericCode)
        viewBinding.dialogIcon.visibility = View.GONE

        with(viewBinding.dialogPrimaryButton) {
            text = resources.getString(R.string.core_dialog_ok)
            setOnClickListener {
                dismiss()
                listener?.onDismissed(dialogId)
            }
        }
    }

    /**
     * Codes 2001 and 2004 share the application text with every unlisted code; for example 2007
     * gives the no-network message.
     */
    fun getErrorMessage(code: Int?): CharSequence {
        return when (code) {
            2001, 2004 -> resources.getString(R.string.generic_error_message_application)
            2005 -> resources.getString(R.string.generic_error_message_logged_out)
            2010 -> resources.getString(R.string.generic_error_message_unknown_host)
            2007 -> resources.getString(R.string.generic_error_message_no_network)
            2016 -> resources.getString(R.string.generic_error_message_unavailable)
            2009 -> resources.getString(R.string.generic_error_message_unauthorized)
            else -> resources.getString(R.string.generic_error_message_application)
        }
    }

    /**
     * Chosen separately from getErrorMessage; for example 2016 yields the unavailable title and
     * any unlisted code the application title.
     */
    fun getErrorTitle(code: Int?): CharSequence {
        return when (code) {
            2001, 2004 -> resources.getString(R.string.generic_error_tittle_application)
            2005 -> resources.getString(R.string.generic_error_title_logged_out)
            2010 -> resources.getString(R.string.generic_error_title_unavailable)
            2007 -> resources.getString(R.string.generic_error_title_no_network)
            2016 -> resources.getString(R.string.generic_error_title_unavailable)
            2009 -> resources.getString(R.string.generic_error_title_unauthorized)
            else -> resources.getString(R.string.generic_error_tittle_application)
        }
    }

    companion object Factory {
        fun newInstance(dialogId: Int, listener: DialogActionListener?,
                        genericErrorCode: Int, style: ButtonCallback): RoundedCornerDialogs {
            val args = Bundle()
            args.putInt("KEY_DIALOG_ID", dialogId)
            args.putInt("KEY_GENERIC_ERROR_CODE", genericErrorCode)

            val dialog = RoundedCornerDialogs()
            dialog.arguments = args
            // buttonCallback and listener are kept only as fields, not in the arguments, so they
            // are lost when the system re-creates the fragment; the host sets both again
            // (AccountPreferencesController.reattachRoundedCornerListener).
            dialog.buttonCallback = style
            dialog.listener = listener

            return dialog
        }
    }
}
