/*
 * Shows a non-cancelable Yes/No popup summarising a transfer, with the source and destination
 * accounts, the amount, an optional payment type, an optional fee and an optional disclosure
 * message. Builder writes every input straight into one fragment instance, and onCreateDialog
 * reads them when the dialog is first built. Both button actions are listeners supplied through
 * Builder, so the caller decides what confirming or declining does. The bind methods show or hide
 * their views depending on whether their text is empty.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.utils.TransferUtils
import com.banking.bankinglibrary.utils.Utils
import app.support.ContextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/*******************************************************************************/
/** This class is a popup which asks the user to confirm a transfer.           */
/*******************************************************************************/
class ConfirmTransferDialog : DialogFragment(){
	/**
	 * Every lateinit field must be set through Builder before the dialog is created; an unset one
	 * throws when onCreateDialog or bindTransferFee reads it. A re-created dialog reads none of them.
	 */
	private lateinit var fromAccount : Account
	private lateinit var toAccount : Account
	private lateinit var transferAmount : String
	private lateinit var transferFee : String
	private lateinit var positiveButtonListener : DialogInterface.OnClickListener
	private lateinit var negativeButtonListener : DialogInterface.OnClickListener
	private lateinit var selectedPaymentOption: TransferUtils.LoanOverpaymentDisplayOption

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		// Re-created by the system, the dialog has neither the Builder's fields nor the caller's
		// listeners, so it closes and the user confirms again from the transfer screen.
		if (savedInstanceState != null) {
			dismiss()
			// The framework still needs a Dialog from this call, so a plain default one is
			// returned while the fragment closes.
			return super.onCreateDialog(savedInstanceState)
		}
		val dialogAlertIcon = ContextUtils.getDialogAlertIcon()
		// requireContext throws if the fragment is not attached, so the dialog can only be built
		// while it is attached.
		val builder = AlertDialog.Builder(requireContext())
		val view = View.inflate(requireContext(), R.layout.transfer_dialog, null)

		(view.findViewById<View>(R.id.Txt_DialogFrom) as TextView).text = TransferUtils.getAccountDisplayName(fromAccount)

		(view.findViewById<View>(R.id.txt_fromAccNumber) as TextView).text = fromAccount.getDisplayAccNumber()
		(view.findViewById<View>(R.id.txt_toAccNumber) as TextView).visibility = View.VISIBLE
		(view.findViewById<View>(R.id.txt_toAccNumber) as TextView).text = toAccount.getDisplayAccNumber()

		(view.findViewById<View>(R.id.Txt_DialogTo) as TextView).text = TransferUtils.getAccountDisplayName(toAccount)
		(view.findViewById<View>(R.id.Txt_DialogAmount) as TextView).text = Utils.formatCurrency(transferAmount)

		
		// The payment-type row is set visible only for a non-REGULAR option. Its text is the
		// option's toString, which for an enum is its constant name unless it is overridden.
		if (selectedPaymentOption != TransferUtils.LoanOverpaymentDisplayOption.REGULAR) {
			(view.findViewById<View>(R.id.transfer_type_value) as TextView).text = selectedPaymentOption.toString()
			(view.findViewById<View>(R.id.transfer_confirmation_type_row)).visibility = View.VISIBLE
		}

		val transfer_fee = view.findViewById<View>(R.id.transfer_fee_text) as TextView
		bindTransferFee(transfer_fee)

		// Bind confirmation message
		val confirmationMessage = view.findViewById<TextView>(R.id.confirmation_message_text)
		val confirmationScroll = view.findViewById<View>(R.id.confirmation_message_scroll)
		bindConfirmationMessage(confirmationMessage, confirmationScroll)

		builder.setView(view)
		// The builder flag and the fragment's isCancelable are both switched off, so back presses
		// cannot close the dialog and only Yes or No ends it.
		builder.setCancelable(false)
		isCancelable = false
		// The caller's listeners run on tap, and AlertDialog closes itself after a positive or
		// negative click.
		builder.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_Yes), positiveButtonListener)
		builder.setNegativeButton(Utils.getStringOrNull(R.string.AlertButton_No), negativeButtonListener)
		builder.setTitle(Utils.getStringOrNull(R.string.AlertTitle_EverythingCorrect))
		builder.setIcon(Utils.getTabDrawable(dialogAlertIcon))
		val confirmationDialog= builder.create()

		return confirmationDialog
	}

	/**
	 * Bind the optional confirmation/disclosure message.
	 */
	fun bindConfirmationMessage(confirmationText: TextView?, scrollContainer: View?) {
		// A null or empty message hides both the text and its scroll container. Otherwise the text
		// is shown, and the container is shown only in portrait.
		val message = TransferUtils.getConfirmationMessage()
		if (TextUtils.isEmpty(message)) {
			confirmationText?.visibility = View.GONE
			scrollContainer?.visibility = View.GONE
		} else {
			confirmationText?.text = message
			confirmationText?.visibility = View.VISIBLE
			// Hide the scroll container in landscape
			scrollContainer?.visibility = if (!Utils.isLandscape()) View.VISIBLE else View.GONE
		}
	}

	fun bindTransferFee(transferFeeTV: TextView?) {
		// An empty fee hides the view. A fee such as "2.50" is put into the fee string resource,
		// parsed as HTML so markup in the resource renders, and shown with a tinted alert icon.
		if(TextUtils.isEmpty(transferFee)) {
			transferFeeTV?.visibility = View.GONE
		} else{
			transferFeeTV?.visibility = View.VISIBLE
			transferFeeTV?.text = Html.fromHtml(Utils.getFormattedString(R.string.dialog_transfer_fee_text, transferFee), Html.FROM_HTML_MODE_LEGACY)
			var compoundIcon = ResourcesCompat.getDrawable(resources, R.drawable.icon_alert_transfer_fee, null)
			if (compoundIcon != null) {
				// SRC_ATOP paints the colour only over the icon's existing opaque pixels, so the
				// icon keeps its shape but takes the alert colour.
				compoundIcon!!.setColorFilter(
						ContextCompat.getColor(requireContext(), R.color.transfer_alert_icon),
						PorterDuff.Mode.SRC_ATOP
				)
				transferFeeTV?.setCompoundDrawablesWithIntrinsicBounds(compoundIcon, null, null, null)
			}
		}
	}

	/**
	 * The dialog is created up front, and each with call sets one of its lateinit fields. All
	 * seven must be called, including withTransferFee, where an empty fee hides the fee line.
	 * build returns that same instance each time, so a with call made after build still changes
	 * the returned dialog.
	 */
	class Builder{
		private val dialog = ConfirmTransferDialog()

		/**
		 * Returns the dialog holding all the added information.
		 *
		 * @return a transfer fragment to be shown.
		 */
		fun build() : ConfirmTransferDialog{
			return this.dialog
		}

		fun withFromAccount(account: Account): Builder {
			dialog.fromAccount = account
			return this
		}

		fun withToAccount(account: Account): Builder {
			dialog.toAccount = account
			return this
		}

		fun withTransferAmount(amount: String): Builder {
			dialog.transferAmount = amount
			return this
		}

		fun withPositiveListener(listener: DialogInterface.OnClickListener): Builder {
			dialog.positiveButtonListener = listener
			return this
		}

		fun withNegativeListener(listener: DialogInterface.OnClickListener): Builder {
			dialog.negativeButtonListener = listener
			return this
		}

		fun withPaymentOption(option: TransferUtils.LoanOverpaymentDisplayOption): Builder {
			dialog.selectedPaymentOption = option
			return this
		}

		fun withTransferFee(fee: String): Builder {
			dialog.transferFee = fee
			return this
		}
	}
}
