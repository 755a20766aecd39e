/*
 * Edits an existing scheduled bill payment. On a fresh start it takes the payment from the host
 * intent and asks the server for its current details. The reply (payments group 2002, code 1093's
 * sibling 1091) fills the form through loadPayment; after a recreation the payment is read back
 * from the saved bundle instead. The update button stays enabled only while hasChanges finds the
 * form differs from the view model built from the loaded payment, and the amount, memo, date and
 * picker listeners each recompute that. A modified reply (1093) returns the server's payment to
 * the calling activity with result code 205.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import tracking.AnalyticsTracker;

import app.support.BillPayUtils;
import app.support.DateTimeUtils;

import app.theme.BrandingColors;

import alerts.FundingAccountOption;
import alerts.PayeeOption;

import java.util.Date;

import app.data.AppSession;

public class EditBillPaymentFragment extends BillPayFragment {

	/**
	 * The payment being edited: it is replaced by the server copy on reply 1091, mutated in place
	 * by schedulePayment, and saved under "edit_bill_payment".
	 */
	public Payment payment;
	public String paymentId;
	/**
	 * Snapshot of the payment as loaded. hasChanges reads it, so it must be set before
	 * updateButtonState runs.
	 */
	public BillPaymentViewModel billPaymentViewModel;
	/**
	 * Set only when the loaded payment has a non-empty bill id; otherwise schedulePayment sends
	 * null.
	 */
	public String billId;
	public View updatePaymentButton;

	public View.OnClickListener updateClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Dialog 1001 is shown only when validateInput passes.
			if (validateInput())
				showDialogWithCaller(1001);
		}
	};

	@Override
	public void schedulePayment(String accountId, String payeeId,
			String amount, Date date, String memo, String paymentType) {

		// These setters write into the same Payment held in the field, so the edits stay on it,
		// and in saved state, even if the request fails.
		payment.setFundingAccountId(accountId);
		payment.setPayeeId(payeeId);
		payment.setAmount(amount);
		payment.setPaymentDate(DateTimeUtils.formatIsoDateOnly(date));
		// An empty memo is sent as an empty string, whereas an empty bill id is sent as null.
		payment.setMemo(TextUtils.isEmpty(memo) ? "":memo);
		payment.setBillId((TextUtils.isEmpty(billId) ? null:billId));

		PaymentInfoObj data = new PaymentInfoObj(payment);

		startLoadingRequest(data);
	}

	@Override
	public void restoreState4(Bundle savedInstanceState) {
		super.restoreState4(savedInstanceState);

		refreshDate();
		// Null when nothing was saved, because onSaveInstanceState stores the payment only when it
		// is non-null; the form is then left as the base restore made it.
		payment = savedInstanceState.getParcelable("edit_bill_payment");

		if (payment != null){
			paymentId = payment.getPaymentId();
			billPaymentViewModel = new BillPaymentViewModel(payment);
			
			// Restore looks the payee up with findPayeeById, while loadPayment uses
			// BillPayUtils.findUnfilteredPayeeById.
			_selectedPayee = findPayeeById(billPaymentViewModel.getPayeeId());
			
			resetFields();
			updateButtonState();
			
		if (!TextUtils.isEmpty(billPaymentViewModel.getBillId())) {
				billId = billPaymentViewModel.getBillId();
			}
			// Text listeners are not part of saved state, so the amount watcher has to be attached
			// again here.
			_amountControl.addTextChangedListener(createChangeWatcher());
		}
	}
	
	public final TextWatcher createChangeWatcher() {
		return new TextWatcher() {
			public CharSequence previousText;

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				previousText = s.toString();
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void afterTextChanged(Editable s) {
				updateButtonState();
			}

		};
	}

	public final void requestPaymentInfo() {
		GetPaymentInfoObj data = new GetPaymentInfoObj(payment.getPaymentId());
		startLoadingRequest(data);
	}

	/**
	 * Compares payee id, funding account id, date, amount and memo against the loaded snapshot.
	 * The amount text is passed through Utils.formatCurrency first, so it is compared in the same
	 * display form as getAmountDisplay. The date is compared as the millisecond value of the
	 * parsed ISO payment date against _businessDate.
	 */
	public final boolean hasChanges() {
		
		FundingAccountOption changedAccount = new FundingAccountOption(_selectedAccount);
		PayeeOption changedPayee = new PayeeOption(_selectedPayee);
		
		String amount = Utils.formatCurrency(_amountControl.getText().toString());
		String memo = _memoEntry.getText().toString();
		long originalDueDate = DateTimeUtils.parseIsoDate(billPaymentViewModel.getPaymentDate()).getTime();

		return (!billPaymentViewModel.getPayeeId().equals(changedPayee.getPayeeId())
				|| !billPaymentViewModel.getFundingAccountId().equals(changedAccount.getFundingAccountId())
				|| originalDueDate != _businessDate
				|| !billPaymentViewModel.getAmountDisplay().equals(amount)
				|| !billPaymentViewModel.getMemo().equals(memo));
	}
	
	@Override
	public DatePicker.OnDateChangedListener createDateListener() {
		return new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker arg0, int year, int month,
					int day) {
				// The base listener runs first so the selected date is stored before the button
				// state is recomputed.
				EditBillPaymentFragment.super.createDateListener().onDateChanged(arg0, year, month, day);
				updateButtonState();
			}
		};
	}

	public final void setNoteText(String memo) {

		// The watcher is attached after setText, so the initial memo is not validated; each call
		// adds another watcher.
		_memoEntry.setText(memo);
		_memoEntry.addTextChangedListener(createAmountWatcher());
	}

    public final void loadPayment() {

		if (payment != null) {

			paymentId = payment.getPaymentId();
			billPaymentViewModel = new BillPaymentViewModel(payment);
			// An unfiltered lookup, so the payee can still be found for editing.
			_selectedPayee = BillPayUtils.findUnfilteredPayeeById(billPaymentViewModel.getPayeeId());
			
			if (_selectedPayee != null) {
				
				setPayee(_selectedPayee);
				_dateSelected = true;
				// Requests business dates for this payee; _dateSelected marks the date as already
				// chosen.
				startLoadingRequest(createBusinessDateRequest(_selectedPayee.getPayeeId(), AppSession.getInstance()));
			}

			resetFields();

			TextView payToTextView = (TextView) findViewFromAny(R.id.bill_pay_to_label);
			payToTextView.setText(Utils.getStringOrNull(R.string.bill_pay_to));
			fadeText(payToTextView);

			_selectedAccount = findAccountById(billPaymentViewModel.getFundingAccountId());

			if (_selectedAccount != null)
				setFundingAccount(_selectedAccount);
			else
				setFundingAccount(getDefaultAccount());

			setAmount(billPaymentViewModel.getAmountDisplay());
			// Attached after setAmount, so the initial fill does not fire the watcher.
			_amountControl.addTextChangedListener(createChangeWatcher());
			_dateRow.setVisibility(View.VISIBLE);
			_dateInfoView.setVisibility(View.GONE);

			String displayDate = billPaymentViewModel.getPaymentDateText();

			_dateValueView.setText(displayDate);

			Date d = DateTimeUtils.parseIsoDate(billPaymentViewModel.getPaymentDate());
			// _businessDate starts at the original payment date, so hasChanges reports no date
			// change until the user picks another date.
			_businessDate = d.getTime();

			if (billPaymentViewModel.hasMemo()) {
				setNoteText(billPaymentViewModel.getMemo());
			}

			if (!TextUtils.isEmpty(billPaymentViewModel.getBillId())) {
				billId = billPaymentViewModel.getBillId();
			}

			// Runs once every field is filled, so a freshly loaded payment normally leaves the
			// button disabled.
			updateButtonState();
		}
	}

	public final void resetFields() {
		// the payee cannot be changed while editing a payment
		_payeeRow.setEnabled(false);
		fadeText(_payeeNameView);
		fadeText(_payeeAccountNumberView);

	}

	public final void finishWithPaymentResult() {

		SchedulePaymentConfirmationDataContainer container = BillPayUtils
				.getSchedulePaymentConfirmationContainer();

		// Without a payment in the confirmation container, no result is set and the screen stays
		// open.
		if (container != null && container.getPayment() != null) {
			Payment payment = container.getPayment();

			Intent intent = new Intent(getActivity(),
					BillPayPaymentDetailsActivity.class);
			intent.putExtra("PAYMENT", payment);
			getActivity().setResult(205, intent);
			finishHost();
		}
	}

	@Override
	public void handleNetworkMessage(Message msg) {

		// The progress dialog is dismissed for every reply, including those passed on to super.
		dismissDialog();

		// Only group 2002 is handled here. Unlisted arg2 codes inside it are dropped rather than
		// passed to super.
		switch (msg.arg1) {

		// payments
		case 2002:

			switch (msg.arg2) {

			// payment setup info
			case 1007:
				// Setup info: accounts are loaded and the default is selected only when funding
				// accounts exist.
				if (hasFundingAccounts()) {
					loadFundingAccounts();
					selectDefaultAccount();
				}

				break;

			// payment info
			case 1091:
				SchedulePaymentConfirmationDataContainer container = BillPayUtils
						.getSchedulePaymentConfirmationContainer();

				if (container != null && container.getPayment() != null) {
					payment = container.getPayment();
					loadPayment();
				}
				break;


			// payment modified
			case 1093:

				AnalyticsTracker.trackEvent(IfsAppEvent.EDIT_BILL_PAYMENT);

				// Scheduled bills are invalidated before the result is delivered and the host
				// finishes.
				BillPayUtils.invalidateScheduledBills();
				finishWithPaymentResult();
				break;

			}
			break;

		default:
			super.handleNetworkMessage(msg);
		}
	}

	public final void updateButtonState(){
		updatePaymentButton.setEnabled(hasChanges());
	}
	
	@Override
	public AdapterView.OnItemClickListener createPickerItemListener(final int requestCode) {

		return new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {

				EditBillPaymentFragment.super.createPickerItemListener(requestCode).onItemClick(parent, v, position, id);
				
				// Only the picker opened with request code 1001 triggers a button recompute.
				if (requestCode == 1001)
					updateButtonState();
			}
		};
	}

	@Override
    public TextWatcher createAmountWatcher() {

	    return new TextWatcher() {

        	public CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            	previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            	String memo = s.toString();

            	// An empty or valid memo is accepted; anything else is reverted to the text before
            	// the edit.
            	if (TextUtils.isEmpty(memo) || BillPayUtils.isMemoValid(memo)){
            		
            		updateButtonState();
            		return;
            	}

            	// invalid memo: restore the previous text
            	_memoEntry.removeTextChangedListener(this);
            	_memoEntry.setText("");
            	_memoEntry.append(previousText);
            	_memoEntry.addTextChangedListener(this);
            }
        };
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		// Views are bound before restoring, because restoreState4 and loadPayment use them.
		bindViews(fragmentView);

		if (savedInstanceState != null){
            restoreState4(savedInstanceState);
        }
        else {
			payment = getHostIntent().getParcelableExtra("PAYMENT");
			// On a fresh start the form stays empty until reply 1091 arrives and loadPayment runs.
			requestPaymentInfo();
		}
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (payment != null) {
            outState.putParcelable("edit_bill_payment", payment);
        }
    }

    @Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {

		// Checks event.getKeyCode(), not the keyCode parameter; back and home finish the host and
		// return false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_HOME) {

			// back and home close the screen directly
			finishHost();
			return false;
		} else
			return super.handleKeyEvent(keyCode, event);
	}

	@Override
	public void bindViews(View v) {
		super.bindViews(v);
		View tv;

		tv = v.findViewById(R.id.update_payment_btn);
		this.updatePaymentButton = tv;
		tv.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
		// The button starts disabled and is enabled only by updateButtonState.
		tv.setEnabled(false);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(updateClickListener);
	}
}
