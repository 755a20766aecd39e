/*
 * Lets the user pick when an automatic bill payment is made. It shows a list of date options built
 * from a PaymentRule; the option whose label matches the current prior-days value opens a numeric
 * dialog for the number of days. The rule comes from the host intent or the saved state, and
 * initFromRule wraps it in a BillPayPaymentRuleViewModel that every later step reads and writes.
 * applyDaysInput keeps selectedDays and the option labels in step. Both the list click and the
 * dialog callback call it before selecting the option and handing the edited rule back through
 * finishWithResult.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment;
import com.banking.bankinglibrary.adapters.CheckableOptionAdapter;
import com.banking.bankinglibrary.components.PickerItem;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.ArrayList;

public class BillPayAutomaticPaymentDateFragment extends BaseBankingFragment {

	/**
	 * Null until initFromRule gets a non-null rule; the click, dialog, finish and save paths all
	 * read it.
	 */
	public BillPayPaymentRuleViewModel paymentRuleViewModel;

	/**
	 * Days before the due date, held as text. Its formatted label is how the prior-days option is
	 * recognised, so it must change together with that option's label.
	 */
	public String selectedDays;

	public CheckableOptionAdapter optionsAdapter;
	/**
	 * Filled once from the rule's payment date options; applyDaysInput can later rewrite labels in
	 * it.
	 */
	public ArrayList<PickerItem> options = new ArrayList<>();

	public final AdapterView.OnItemClickListener createItemClickListener() {
		return new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
				if (position >= 0 && position < BillPayAutomaticPaymentDateFragment.this.options.size()) {
					final PickerItem item = BillPayAutomaticPaymentDateFragment.this.options.get(position);
					// The prior-days option only finishes after the dialog confirms a number.
					if (matchesSelectedDays(item)) {
						showDialog(Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_title), position);
					} else {
						// For any other option this relabels the prior-days option with the
						// empty-input label. Since "" does not parse, the day count and
						// selectedDays stay as they were and the false result is ignored.
						applyDaysInput("");
						selectOption(position);
						finishWithResult(position);
					}
				}
			}
		};
	}

	/**
	 * The bill-arrival option is recognised by its label text, not by its position.
	 */
	public final boolean isDefaultOption(final PickerItem item) {
		return paymentRuleViewModel.getAutomaticRuleViewModel().getBillArrivalLabel().equals(item.getLabel());
	}

	/**
	 * Positions outside the list, such as a negative index, are ignored and the current check
	 * state is kept.
	 */
	public final void selectOption(final int position) {
		if (position >= 0 && position < options.size()) {
			final PickerItem item = optionsAdapter.getItem(position);
			optionsAdapter.setSelected(item);
		}
	}

	public final boolean matchesSelectedDays(final PickerItem item) {
		return paymentRuleViewModel.getAutomaticRuleViewModel().formatPriorDays(selectedDays).equals(item.getLabel());
	}

	// Accepts a single digit from 1 to 5
	public final InputFilter createDaysFilter() {
		return new InputFilter() {
			@Override
			public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest, final int dstart, final int dend) {
				// Text is let through only while the field is empty and the typed text occurs in
				// "12345"; anything else is replaced by nothing.
				if (source != null && dest.length() < 1 && "12345".contains(source)) {
					return source;
				}

				return "";
			}
		};
	}

	/**
	 * Finds options whose label equals formatPriorDays(selectedDays), computed once before the
	 * loop, and relabels them for the new input. Example: with selectedDays "3" and input "5",
	 * that option becomes formatPriorDays("5"), the day count becomes 5, selectedDays becomes "5"
	 * and the result is true. Unparsable input such as "" still changes the label but not the day
	 * count or selectedDays, and returns false. If no option matches, nothing changes and the
	 * result is true.
	 */
	public final boolean applyDaysInput(final String daysInput) {
		boolean result = true;
		final BillPayAutomaticRuleViewModel automaticRuleViewModel = paymentRuleViewModel.getAutomaticRuleViewModel();
		final String selectedOptionLabel = automaticRuleViewModel.formatPriorDays(selectedDays);

		for (final PickerItem const_item : options) {
			if (selectedOptionLabel.equals(const_item.getLabel())) {
				const_item.setLabel(automaticRuleViewModel.formatPriorDays(daysInput));

				int daysValue;
				try {
					daysValue = Integer.parseInt(daysInput);
				} catch (NumberFormatException ex) {
					result = false;
					continue;
				}

				automaticRuleViewModel.setDaysBeforeDueDate(daysValue);
				selectedDays = daysInput;
			}
		}
		return result;
	}

	public final TextInputDialogFragment.TextInputDialogListener createDialogCallback(final int position) {
		return new TextInputDialogFragment.TextInputDialogListener() {
			@Override
			public void onTextConfirmed(final String text) {
				// A false result, for example from empty text, reopens the same dialog, so the
				// user leaves it only with a parsable number or by cancelling.
				if (applyDaysInput(text)) {
					selectOption(position);
					finishWithResult(position);
				} else {
					showDialog(Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_title), position);
				}
			}

			@Override
			public void onCancelled() {
			}
		};
	}

	public final void showDialog(final String title, final int position) {
		final TextInputDialogFragment.TextInputDialogBuilder builder = new TextInputDialogFragment.TextInputDialogBuilder(title, createDialogCallback(position));

		// Prefilled with the current day count, so confirming without typing keeps it.
		builder.setDefaultValue(selectedDays);
		builder.setFilters(new InputFilter[]{createDaysFilter()});
		builder.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		builder.setPositiveLabel(Utils.getStringOrNull(R.string.AlertButton_Yes));
		builder.setNegativeLabel(Utils.getStringOrNull(R.string.AlertButton_No));
		builder.setHint(Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_hint));
		builder.setCancelable(false);

		builder.build().show(getActivity().getSupportFragmentManager(), BillPayAutomaticPaymentDateFragment.class.getSimpleName());
	}

	/**
	 * A null rule is ignored. fragmentView must already be inflated, so this runs from
	 * onActivityCreated or later. selectedDays is reset here from the rule's day count.
	 */
	public final void initFromRule(final PaymentRule paymentRule) {
		if (paymentRule != null) {
			paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
			selectedDays = Integer.toString(paymentRuleViewModel.getAutomaticRuleViewModel().getDaysBeforeDueDate());

			// Options are added only when the list is empty, so a repeat call keeps existing,
			// possibly relabelled items rather than duplicating them.
			if (options.isEmpty()) {
				for (final String const_label : paymentRuleViewModel.getAutomaticRuleViewModel().getPaymentDateOptions()) {
					options.add(new PickerItem(const_label));
				}
			}

			final ListView listView = (ListView) fragmentView.findViewById(R.id.bill_pay_automatic_payment_date_options);

			// A new adapter is made on each call, so any earlier check state is dropped.
			optionsAdapter = new CheckableOptionAdapter(getActivity(), options);
			listView.setAdapter(optionsAdapter);
			listView.setOnItemClickListener(createItemClickListener());
		}
	}

	/**
	 * The bill-arrival option turns on pay-when-bill-arrives. The prior-days option keeps the day
	 * count set by applyDaysInput. Any other option sets the day count to 0. The whole rule, not
	 * the position, goes back to the host.
	 */
	public final void finishWithResult(final int position) {
		final PickerItem selectedItem = options.get(position);
		final BillPayAutomaticRuleViewModel automaticRuleViewModel = paymentRuleViewModel.getAutomaticRuleViewModel();

		if (isDefaultOption(selectedItem)) {
			automaticRuleViewModel.setPayWhenBillArrives(true);
		} else {
			if (!matchesSelectedDays(selectedItem)) {
				automaticRuleViewModel.setDaysBeforeDueDate(0);
			}
		}

		final Intent result = new Intent();

		result.putExtra("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());

		// The host reads RESULT_OK together with the KEY_PAYMENT_RULE extra.
		getActivity().setResult(Activity.RESULT_OK, result);
		finishHost();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Overridden base fragment methods
	// ////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_automatic_payment_date_fragment, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState == null) {
			final Intent hostIntent = getHostIntent();

			if (hostIntent != null) {
				if (hostIntent.hasExtra("KEY_PAYMENT_RULE")) {
					initFromRule((PaymentRule) hostIntent.getParcelableExtra("KEY_PAYMENT_RULE"));
				}
			}

			// Without a host rule paymentRuleViewModel is still null, so nothing is selected.
			if (paymentRuleViewModel != null) {
				selectOption(paymentRuleViewModel.getAutomaticRuleViewModel().findPaymentDateIndex(options));
			}
		} else {
			restoreState2(savedInstanceState);
		}
	}

	@Override
	public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				// Back closes the host without setting a result on this path, so no edited rule is
				// sent back.
				finishHost();
				handled = true;
				break;
			}
		}

		return handled || super.handleKeyEvent(keyCode, event);
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// Requires a bound rule, since paymentRuleViewModel and optionsAdapter are read without a
		// null check.
		bundle.putString("extra_selected_days", selectedDays);
		bundle.putParcelable("extra_payment_rule", paymentRuleViewModel.getPaymentRule());
		bundle.putInt("extra_selected_position", optionsAdapter.getSelectedPosition());
	}

	/**
	 * Order matters. initFromRule rebuilds the adapter and resets selectedDays from the saved
	 * rule's day count. The saved position is then checked. Last, applyDaysInput relabels the
	 * option matching the rule's day count with the saved text. A missing saved text gives "",
	 * which relabels but returns false.
	 */
	public final void restoreState2(final Bundle savedInstanceState) {
		initFromRule((PaymentRule) savedInstanceState.getParcelable("extra_payment_rule"));
		selectOption(savedInstanceState.getInt("extra_selected_position"));
		applyDaysInput(savedInstanceState.getString("extra_selected_days", ""));
	}
}
