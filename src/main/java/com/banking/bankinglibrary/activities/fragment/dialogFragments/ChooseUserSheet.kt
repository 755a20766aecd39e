/*
 * Shows a bottom sheet for picking one of up to two saved users, retail and business, or for
 * logging in as someone else, and hands the choice back through the constructor callbacks. The
 * delete button switches the two name buttons between select mode and remove mode by swapping
 * their labels, icons and click listeners. A local flag captured by that listener tracks the mode.
 * In remove mode a tap opens a non-cancelable confirmation dialog, and confirming it calls
 * removeSavedUser and closes both the dialog and the sheet.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.support.ContextUtils

/**
 * onUserNameClicked gets the chosen name, with "" meaning a new login. removeSavedUser gets true
 * for the retail user and false for the business user.
 */
class ChooseUserSheet(
    private val retailUserName: String?,
    private val businessUserName: String?,
    private val onUserNameClicked: (String) -> Void?,
    private val removeSavedUser: (Boolean) -> Void?
) : BottomSheetDialogFragment() {
    
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.choose_user, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must run after the view exists, because expandBottomSheet calls requireView, which
        // throws while the fragment has no view.
        expandBottomSheet()
        val retailUserButton = view.findViewById<Button>(R.id.retail_user)
        val businessUserButton = view.findViewById<Button>(R.id.business_user)
        val loginAnotherUserButton = view.findViewById<Button>(R.id.login_another_user)
        val deleteSavedUserButton = view.findViewById<Button>(R.id.delete_user)
        val selectUser = view.findViewById<TextView>(R.id.select_user)
        // True while the sheet is in select mode, so the next delete tap enters remove mode. The
        // delete listener closure owns it and flips it on each tap.
        var isDeletingSavedUser = true
        
        
        // A null name gives an empty but still clickable button; tapping it sends "" to
        // onUserNameClicked, the same value as logging in another user.
        retailUserButton.text = retailUserName ?: ""
        businessUserButton.text = businessUserName ?: ""
        retailUserButton.setOnClickListener { retailUserTapped(it) }
        businessUserButton.setOnClickListener { businessUserTapped(it) }
        
        loginAnotherUserButton.setOnClickListener { loginAnotherUserClicked(it) }
        deleteSavedUserButton.setOnClickListener {
            // Remove mode hides the login-another button and adds a remove icon at the end of each
            // name button. The else branch restores the plain icons, the texts and the selection
            // listeners.
            if (isDeletingSavedUser) {
                loginAnotherUserButton.visibility = View.INVISIBLE
                selectUser.text = Utils.getStringOrNull(R.string.select_a_user_to_remove)
                deleteSavedUserButton.text = Utils.getStringOrNull(R.string.cancel_select_saved_user)
                retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_retail_user, 0, R.drawable.ic_remove, 0
                )
                businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_business_user, 0, R.drawable.ic_remove, 0
                )
                // These replace the selection listeners, so in remove mode a name tap only opens
                // the confirmation dialog and calls neither callback.
                retailUserButton.setOnClickListener { retailRemoveClicked(it) }
                businessUserButton.setOnClickListener { businessRemoveClicked(it) }
                isDeletingSavedUser = false
            } else {
                loginAnotherUserButton.visibility = View.VISIBLE
                selectUser.text = Utils.getStringOrNull(R.string.select_a_user)
                deleteSavedUserButton.text = Utils.getStringOrNull(R.string.remove_a_saved_user)
                retailUserButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_retail_user, 0, 0, 0
                )
                businessUserButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_business_user, 0, 0, 0
                )
                retailUserButton.setOnClickListener { retailUserSelected(it) }
                businessUserButton.setOnClickListener { businessUserSelected(it) }
                isDeletingSavedUser = true
            }
        }
    }
    
    /**
     * True when both a retail and a business user name are saved.
     */
    fun hasBothSavedUsers(): Boolean {
        // Blank counts as missing, so ("alpha", " ") gives false.
        return !retailUserName.isNullOrBlank() && !businessUserName.isNullOrBlank()
    }
    
    /**
     * Opens the bottom sheet fully expanded.
     */
    fun expandBottomSheet() {
        // The fragment's view sits inside the sheet container that carries the
        // BottomSheetBehavior, so the behavior is looked up on the parent rather than the view
        // itself.
        val bottomSheet = requireView().parent as View
        val behavior = BottomSheetBehavior.from(bottomSheet)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
    
    private fun retailUserTapped(v: View?) {
        onUserNameClicked(retailUserName ?: "")
        this.dismiss()
    }
    
    private fun businessUserTapped(v: View?) {
        onUserNameClicked(businessUserName ?: "")
        this.dismiss()
    }
    
    private fun retailUserSelected(v: View?) {
        onUserNameClicked(retailUserName ?: "")
        this.dismiss()
    }
    
    private fun businessUserSelected(v: View?) {
        onUserNameClicked(businessUserName ?: "")
        this.dismiss()
    }
    
    private fun retailRemoveClicked(v: View?) {
        val messageString = Utils.getFormattedString(R.string.remove_saved_user_popup_message, retailUserName)
        // The second argument tells onRemoveConfirmed which user to remove: true is retail, false
        // is business.
        val confirmRemoveDialog: Dialog = createRemoveConfirmDialog(messageString, true)
        confirmRemoveDialog.show()
    }
    
    private fun businessRemoveClicked(v: View?) {
        val messageString = Utils.getFormattedString(R.string.remove_saved_user_popup_message, businessUserName)
        val confirmRemoveDialog: Dialog = createRemoveConfirmDialog(messageString, false)
        confirmRemoveDialog.show()
    }
    
    fun createRemoveConfirmDialog(message: String, isRetail: Boolean): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(ContextUtils.getDialogContext(context))
        alertDialogBuilder.setTitle(R.string.remove_saved_user_popup_title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.remove_saved_user_positive_button)) { dialog, _ ->
                onRemoveConfirmed(isRetail, dialog)
            }
            .setNegativeButton(getString(R.string.cancel_select_saved_user)) { dialog, _ -> onRemoveCancelled(dialog) }

        val confirmRemoveDialog = alertDialogBuilder.create()
        // With both flags off, back and outside touches do nothing, so only the Remove and cancel
        // buttons close the dialog.
        confirmRemoveDialog.setCancelable(false)
        confirmRemoveDialog.setCanceledOnTouchOutside(false)

        return confirmRemoveDialog
    }
    
    private fun onRemoveConfirmed(which: Boolean, dialogInterface: DialogInterface?) {
        // The callback runs before either dismiss, so it fires while the sheet is still showing.
        // Afterwards the confirmation dialog and then the sheet itself close.
        removeSavedUser(which)
        dialogInterface?.dismiss()
        this.dismiss()
    }
    
    private fun onRemoveCancelled(dialogInterface: DialogInterface?) {
        dialogInterface?.dismiss()
    }
    
    private fun loginAnotherUserClicked(v: View?) {
        // An empty name tells the caller that no saved user was chosen.
        onUserNameClicked("")
        this.dismiss()
    }
    
    companion object
    
}
