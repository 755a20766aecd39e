/*
 * Shows the email alert choices for an automatic bill payment rule as one check box per option,
 * under the bill pay user's email address from the app session. bindRule wraps the rule from the
 * host intent or the saved state in a BillPayPaymentRuleViewModel. Each box's OptionClickListener
 * writes its checked state into that view model as soon as it is tapped. Pressing back returns the
 * edited rule to the host with RESULT_OK.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AppSession;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.BillPayUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import java.util.ArrayList;

public class BillPayAutomaticPaymentEmailFragment extends BaseBankingFragment {

	/**
	 * Null until bindRule runs; the back handler and onSaveInstanceState read it without a check.
	 */
	public BillPayPaymentRuleViewModel viewModel;
	/**
	 * Kept across bindRule calls while non-empty; otherwise taken from the view model.
	 */
	public ArrayList<BillPayPaymentRuleViewModel.SendEmailOption> emailOptions;

	public final void addOptionCheckBox(final BillPayPaymentRuleViewModel.SendEmailOption option, final ViewGroup parent) {
		final CheckBox checkBox = (CheckBox) LayoutInflater.from(context).inflate(R.layout.bill_pay_automatic_payment_check_box_template, parent, false);

		// The id is the hash of the option's label text, so the same label gets the same id
		// whenever the view is rebuilt.
		checkBox.setId(Utils.getStringOrNull(option.getResourceId()).hashCode());
		checkBox.setText(Utils.getStringOrNull(option.getResourceId()));
		checkBox.setOnClickListener(new OptionClickListener(option));
		checkBox.setTag(option);
		// The starting check state comes from the rule, not from the template's default.
		checkBox.setChecked(viewModel.isEmailOptionEnabled(option));

		parent.addView(checkBox);
	}

	public class OptionClickListener implements View.OnClickListener {

		public BillPayPaymentRuleViewModel.SendEmailOption option;

		public OptionClickListener(final BillPayPaymentRuleViewModel.SendEmailOption option) {
			super();

			this.option = option;
		}

		@Override
		public void onClick(final View view) {
			final boolean checked = ((CheckBox) view).isChecked();

			// Each tap writes the box's new state straight into the view model; nothing is sent
			// back until back is pressed.
			switch (this.option) {
				case WHEN_PAYMENT_SCHEDULED: {
					viewModel.setPaymentScheduledAlert(checked);
					break;
				}
				case WHEN_PAYMENT_SENT: {
					viewModel.setPaymentSentAlert(checked);
					break;
				}
				case BEFORE_LAST_PAYMENT: {
					// The before-last-payment alert is stored only on recurring rules; for other
					// rule types the box toggles but the rule is unchanged.
					if (PaymentRule.RuleType.RECURRING == viewModel.getRuleType()) {
						viewModel.getRecurringRuleViewModel().setBeforeLastPaymentAlert(checked);
					}
					break;
				}
			}
		}
	}

	public final void showEmailAddress(final View headerView) {
		// The header shows the bill pay user's email address and is left as laid out when the
		// session holds no bill pay user or that value is empty.
		final BillPayUserDataContainer user = (BillPayUserDataContainer) AppSession.getInstance().getDataContainer(BillPayUserDataContainer.class.getName());
		final String email = user != null ? user.getEmailAddress() : null;

		if (!TextUtils.isEmpty(email)) {
			final TextView textView = (TextView) headerView.findViewById(R.id.bill_pay_automatic_payment_email);

			textView.setText(email);
			textView.setContentDescription(email);
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Overridden base fragment methods
	// ////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_automatic_payment_email_fragment, container, false);
		return fragmentView;
	}

	/**
	 * Expects a non-null rule and an existing view, since it looks up the header and the options
	 * container. Each call appends a full set of boxes to that container.
	 */
	public final void bindRule(final PaymentRule paymentRule) {
		viewModel = new BillPayPaymentRuleViewModel(paymentRule);

		final View headerView = findViewFromAny(R.id.bill_pay_automatic_payment_email_header);
		final LinearLayout optionsView = (LinearLayout) findViewFromAny(R.id.bill_pay_automatic_payment_email_options);

		showEmailAddress(headerView);

		if (emailOptions == null || emailOptions.isEmpty()) {
			emailOptions = viewModel.getEmailOptions();
		}

		for (final BillPayPaymentRuleViewModel.SendEmailOption option : emailOptions) {
			addOptionCheckBox(option, optionsView);
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState == null) {
			final Intent hostIntent = getHostIntent();

			if (hostIntent != null) {
				if (hostIntent.hasExtra("KEY_PAYMENT_RULE")) {
					bindRule((PaymentRule) hostIntent.getParcelableExtra("KEY_PAYMENT_RULE"));
				}
			}
		} else {
			// Rebuilds from the saved rule; a recreated fragment starts with no emailOptions, so
			// they are taken from the view model again.
			restoreState3(savedInstanceState);
		}
	}

	@Override
	public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
		boolean handled = false;
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: {
				final Intent result = new Intent();

				// Back is the only way to save: it always returns the edited rule with RESULT_OK,
				// never as a cancel.
				result.putExtra("KEY_PAYMENT_RULE", viewModel.getPaymentRule());
				getActivity().setResult(Activity.RESULT_OK, result);

				finishHost();
				handled = true;
				break;
			}
		}

		return handled || super.handleKeyEvent(keyCode, event);
	}

	public final void restoreState3(final Bundle savedInstanceState) {
		bindRule((PaymentRule) savedInstanceState.getParcelable("extra_payment_rule"));
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);

		// Only the rule is saved; check states are rebuilt from it on restore.
		bundle.putParcelable("extra_payment_rule", viewModel.getPaymentRule());
	}
}
