/*
 * Edits how a recurring payment rule ends, then hands the rule back. onActivityCreated builds the
 * view model from the saved state or the host's extras and lists the end options; a tap goes
 * through choose, which either ends at once or opens a count dialog or a date picker. Every path
 * that completes clears the old end, sets the new one and calls finishWithResult; cancelling a
 * dialog leaves the screen open. The rule is saved on recreation under the same key it is read
 * from.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment;
import com.banking.bankinglibrary.adapters.CheckableOptionAdapter;
import com.banking.bankinglibrary.components.PickerItem;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel.RecurringRuleUntilEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Lets the user pick when a recurring payment rule ends: when cancelled, after a number of
 * payments (asked in a dialog) or on a date (picked no earlier than the rule's start); the rule goes
 * back to the host under "KEY_PAYMENT_RULE".
 */
public class BillPayAutomaticPaymentEndConfigurationsFragment extends BaseBankingFragment {

	/**
	 * Wraps the rule being edited; every choice writes into it and finishWithResult sends its rule
	 * back.
	 */
	public BillPayPaymentRuleViewModel paymentRuleViewModel;
	/**
	 * Built by the recurring view model; list positions index into it directly.
	 */
	public ArrayList<PickerItem> options;
	public CheckableOptionAdapter optionsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in fragmentView so onActivityCreated can find the options list.
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_automatic_payment_end_configurations_fragment, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Saved state is read before the host's extras so a recreated screen keeps the rule as
		// last edited; either bundle must hold "KEY_PAYMENT_RULE".
		Bundle state = savedInstanceState != null ? savedInstanceState : getHostIntent().getExtras();
		paymentRuleViewModel = new BillPayPaymentRuleViewModel((PaymentRule) state.getParcelable("KEY_PAYMENT_RULE"));
		BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
		options = recurring.buildUntilOptions();
		optionsAdapter = new CheckableOptionAdapter(getActivity(), options);
		// Marks the option that matches the rule's current end.
		optionsAdapter.setSelected(recurring.getSelectedUntilOption(options));
		ListView list = (ListView) fragmentView.findViewById(R.id.bill_pay_automatic_payment_end_options);
		list.setAdapter(optionsAdapter);
		list.setOnItemClickListener((parent, view, position, id) -> choose(options.get(position)));
	}

	public final void choose(PickerItem option) {
		final BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
		optionsAdapter.setSelected(option);
		// The option's key must be one of the enum's names; valueOf throws
		// IllegalArgumentException for any other key.
		switch (RecurringRuleUntilEnum.valueOf(option.getKey())) {
			case AUTO_PAY_I_CANCEL:
				// Ends at once, with no dialog, after the end rule is cleared.
				recurring.clearEndRule();
				finishWithResult();
				break;
			case AUTO_PAY_NUMBER_OF_PAYMENT:
				// This branch and the next return only once the dialog confirms; until then the
				// option is only marked.
				askNumberOfPayments();
				break;
			case AUTO_PAY_END_DATE:
				askEndDate();
				break;
		}
	}

	/** A count of one or more ends the rule after that many payments; anything else asks again. */
	public final void askNumberOfPayments() {
		final String title = Utils.getStringOrNull(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.getStringResId());
		TextInputDialogFragment.TextInputDialogBuilder builder = new TextInputDialogFragment.TextInputDialogBuilder(title,
				new TextInputDialogFragment.TextInputDialogListener() {
					@Override
					public void onTextConfirmed(String text) {
						// Only one to three digits count: "12" gives 12, while "0", "", "-5" or
						// "1000" give 0 and ask again, so the count stays within 1 to 999 and
						// parseInt cannot overflow.
						int number = text.matches("\\d{1,3}") ? Integer.parseInt(text) : 0;
						if (number > 0) {
							paymentRuleViewModel.getRecurringRuleViewModel().clearEndRule();
							paymentRuleViewModel.getRecurringRuleViewModel().setNumberOfPayments(number);
							finishWithResult();
						} else {
							// Opens a fresh dialog rather than keeping the rejected text.
							askNumberOfPayments();
						}
					}

					@Override
					public void onCancelled() {
					}
				});
		// Prefills the rule's current count.
		builder.setDefaultValue(paymentRuleViewModel.getRecurringRuleViewModel().getNumberOfPaymentsText());
		builder.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setPositiveLabel(Utils.getStringOrNull(R.string.AlertButton_OK));
		builder.setNegativeLabel(Utils.getStringOrNull(R.string.bill_pay_date_picker_cancel_button));
		builder.setHint(title);
		builder.build().show(getActivity().getSupportFragmentManager(), BillPayAutomaticPaymentEndConfigurationsFragment.class.getSimpleName());
	}

	public final void askEndDate() {
		final BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
		Date start = recurring.getStartDate();
		Calendar shown = Calendar.getInstance();
		// Opens on the current end date, or on the start date when the rule has none.
		shown.setTime(recurring.getEndDate() != null ? recurring.getEndDate() : start);
		DatePickerDialog picker = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
			Calendar chosen = Calendar.getInstance();
			// clear() zeroes the time fields, so the chosen date is taken at the start of that
			// day.
			chosen.clear();
			chosen.set(year, month, day);
			recurring.clearEndRule();
			recurring.setEndDate(chosen.getTime());
			finishWithResult();
		}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		// The minimum is the start's full timestamp, not only its day.
		picker.getDatePicker().setMinDate(start.getTime());
		picker.show();
	}

	public final void finishWithResult() {
		Intent result = new Intent();
		// BillPayAutomaticPaymentFragment.onActivityResult reads the rule back under this same
		// key.
		result.putExtra("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
		getActivity().setResult(Activity.RESULT_OK, result);
		finishHost();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the key onActivityCreated looks for first.
		outState.putParcelable("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
	}
}
