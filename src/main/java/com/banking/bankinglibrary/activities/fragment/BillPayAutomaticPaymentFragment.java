/*
 * Edits one payment rule of a payee and submits it. onActivityCreated restores or creates the
 * rule, gives it a default funding account when it has none, then bindViews shows the rows that
 * fit the rule's type and wires them, and showRule fills their values. The account, frequency and
 * start date are chosen in dialogs here; the amount, date, end and e-mail rows open other screens
 * whose returned rule replaces the view model. readInput copies the typed amount and memo into the
 * rule before each hand-off, save and state save, so typed values are not lost. A successful save
 * either asks again for the payee's rules or finishes with the updated payee.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentAmountConfigurationActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentDateActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEmailActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentEndConfigurationsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FundingAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPaySubmitPaymentRuleInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayRecurringRuleViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.BillPayUtils;
import app.support.DateTimeUtils;
import tracking.AnalyticsTracker;

/**
 * Makes or changes one payment rule of a payee: an automatic rule (paying each e-bill) for a payee
 * whose e-bills may be paid automatically, otherwise a recurring one. The amount, date, end and
 * e-mail choices are made on their own screens, which hand the rule back under "KEY_PAYMENT_RULE";
 * Save sends the rule to the bank (1086).
 */
public class BillPayAutomaticPaymentFragment extends BaseBankingFragment {

	/**
	 * The payee whose rule is edited; its id goes into new rules and into each request.
	 */
	public Payee selectedPayee;
	/**
	 * Replaced whole whenever a choice screen returns a rule.
	 */
	public BillPayPaymentRuleViewModel paymentRuleViewModel;
	/**
	 * Set once from the incoming rule and sent with the save request.
	 */
	public boolean isNewRule;
	/**
	 * Stays empty when the session holds no funding account container.
	 */
	public List<FundingAccount> fundingAccounts = new ArrayList<>();
	public MoneyControl amountControl;
	public EditText memoEntry;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflateWithFactory(inflater).inflate(R.layout.bill_pay_automatic_payment_fragment, container, false);
		return fragmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A recreated fragment takes the rule and payee it saved over the host's extras.
		Bundle state = savedInstanceState != null ? savedInstanceState : getHostIntent().getExtras();
		selectedPayee = state.getParcelable("selected_payee");
		PaymentRule rule = state.getParcelable("KEY_PAYMENT_RULE");
		// A rule with no id counts as new, as does no rule at all: a rule whose id is "" is new,
		// one with any other id is an edit.
		isNewRule = rule == null || TextUtils.isEmpty(rule.getPaymentRuleId());
		if (rule == null) {
			// A payee's e-bills are paid by one automatic rule; its other rules are recurring.
			rule = BillPayUtils.isEBillDisabledForPayee(selectedPayee) ? BillPayUtils.createDefaultAutomaticRule()
					: BillPayUtils.createDefaultRecurringRule();
			// A rule made here starts tied to the selected payee.
			rule.setPayeeId(selectedPayee.getPayeeId());
		}
		paymentRuleViewModel = new BillPayPaymentRuleViewModel(rule);
		// The session stores the container under its class name.
		FundingAccountDataContainer accounts = (FundingAccountDataContainer) AppSession.getInstance()
				.getDataContainer(FundingAccountDataContainer.class.getName());
		if (accounts != null) {
			fundingAccounts = accounts.getList();
		}
		// An existing account is kept; when the list is empty defaultAccount gives null.
		if (!paymentRuleViewModel.hasAccountId()) {
			paymentRuleViewModel.setFundingAccount(defaultAccount());
		}
		// Tracks the launch only on first creation, not when recreated.
		if (savedInstanceState == null) {
			AnalyticsTracker.trackState(IfsAppState.TRACK_AUTOMATIC_PAYMENT_ENROLLMENT_LAUNCH);
		}
		bindViews();
		showRule();
	}

	/** The account marked default, else the first one. */
	public final FundingAccount defaultAccount() {
		// With accounts [A, B (default)] the result is B; with [A, B] and none default it is A;
		// with none it is null.
		for (FundingAccount account : fundingAccounts) {
			if (account.isDefault()) {
				return account;
			}
		}
		return fundingAccounts.isEmpty() ? null : fundingAccounts.get(0);
	}

	public final boolean isAutomatic() {
		return PaymentRule.RuleType.AUTOMATIC == paymentRuleViewModel.getRuleType();
	}

	public final void bindViews() {
		amountControl = (MoneyControl) findViewFromAny(R.id.automatic_payment_amount_entry);
		memoEntry = (EditText) findViewFromAny(R.id.automatic_payment_memo);
		((TextView) findViewFromAny(R.id.automatic_payment_payee_name)).setText(selectedPayee.getPayeeName());
		memoEntry.setText(paymentRuleViewModel.getPaymentMemo());
		// An automatic rule shows its date row and a fixed amount label; a recurring one shows
		// frequency, start and end rows and an editable amount.
		boolean automatic = isAutomatic();
		setRowShown(R.id.automatic_payment_date_row, automatic);
		setRowShown(R.id.automatic_payment_frequency_row, !automatic);
		setRowShown(R.id.automatic_payment_start_date_row, !automatic);
		setRowShown(R.id.automatic_payment_end_row, !automatic);
		// The e-mail row shows only where editable e-mail is supported, whatever the rule type.
		setRowShown(R.id.automatic_payment_email_row, BillPayUtils.isEditablePaymentRuleEmailSupported());
		amountControl.setVisibility(automatic ? View.GONE : View.VISIBLE);
		findViewFromAny(R.id.automatic_payment_amount_value).setVisibility(automatic ? View.VISIBLE : View.GONE);
		if (!automatic) {
			// Typed amounts are held between "0" and the bank's maximum.
			amountControl.setMinMaxFilter("0", BillPayUtils.getMaximumPaymentAmount());
			Money amount = paymentRuleViewModel.getRecurringRuleViewModel().recurringRule.getPaymentAmount();
			// A rule with no amount shows "0".
			amountControl.setAmount(amount == null ? "0" : amount.getAmount());
		}
		findViewFromAny(R.id.automatic_payment_from_row).setOnClickListener(v -> showAccountPicker());
		findViewFromAny(R.id.automatic_payment_frequency_row).setOnClickListener(v -> showFrequencyPicker());
		findViewFromAny(R.id.automatic_payment_start_date_row).setOnClickListener(v -> showStartDatePicker());
		// Request codes 1 to 4 mark the four screens, but onActivityResult takes a returned rule
		// from any of them alike.
		findViewFromAny(R.id.automatic_payment_amount_row).setOnClickListener(
				v -> openRuleScreen(BillPayAutomaticPaymentAmountConfigurationActivity.class, 1));
		findViewFromAny(R.id.automatic_payment_date_row).setOnClickListener(
				v -> openRuleScreen(BillPayAutomaticPaymentDateActivity.class, 2));
		findViewFromAny(R.id.automatic_payment_end_row).setOnClickListener(
				v -> openRuleScreen(BillPayAutomaticPaymentEndConfigurationsActivity.class, 3));
		findViewFromAny(R.id.automatic_payment_email_row).setOnClickListener(
				v -> openRuleScreen(BillPayAutomaticPaymentEmailActivity.class, 4));
		findViewFromAny(R.id.automatic_payment_save_button).setOnClickListener(v -> saveRule());
	}

	public final void setRowShown(int rowId, boolean shown) {
		findViewFromAny(rowId).setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	public final void setValue(int valueId, String text) {
		TextView value = (TextView) findViewFromAny(valueId);
		value.setText(text);
		// The value is also read aloud as the row's content description.
		value.setContentDescription(text);
	}

	/** Shows the rule's choices in their rows. */
	public final void showRule() {
		PaymentRule rule = paymentRuleViewModel.getPaymentRule();
		// Shows the account nickname, or the account name when the nickname is empty.
		setValue(R.id.automatic_payment_from_value, TextUtils.isEmpty(rule.getAccountNickname()) ? rule.getAccountName() : rule.getAccountNickname());
		if (isAutomatic()) {
			setValue(R.id.automatic_payment_amount_value, paymentRuleViewModel.getAutomaticRuleViewModel().getActionLabel());
			setValue(R.id.automatic_payment_date_value, paymentRuleViewModel.getAutomaticRuleViewModel().getPaymentDateLabel());
		} else {
			BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
			setValue(R.id.automatic_payment_frequency_value, recurring.getFrequencyText());
			setValue(R.id.automatic_payment_start_date_value, recurring.getStartDateText());
			setValue(R.id.automatic_payment_end_value, recurring.getEndRuleSummary());
		}
		// Lists the labels of the enabled e-mail options joined by ", "; with none enabled the row
		// is empty.
		List<String> emails = new ArrayList<>();
		for (BillPayPaymentRuleViewModel.SendEmailOption option : paymentRuleViewModel.getEmailOptions()) {
			if (paymentRuleViewModel.isEmailOptionEnabled(option)) {
				emails.add(Utils.getStringOrNull(option.getResourceId()));
			}
		}
		setValue(R.id.automatic_payment_email_value, TextUtils.join(", ", emails));
	}

	/** Puts the typed amount and memo into the rule. */
	public final void readInput() {
		String memo = memoEntry.getText().toString().trim();
		// Blank memos, including all spaces, are stored as null.
		paymentRuleViewModel.setMemo(TextUtils.isEmpty(memo) ? null : memo);
		if (!isAutomatic()) {
			// Only a recurring rule takes its amount from the field; an automatic rule's amount
			// comes from its own screen.
			paymentRuleViewModel.getRecurringRuleViewModel().setPaymentAmount(amountControl.getAmountString());
		}
	}

	/** Opens one of the rule's choice screens with the rule as it stands. */
	public final void openRuleScreen(Class<? extends Activity> screen, int requestCode) {
		// Runs first so the screen receives, and later returns, the typed amount and memo.
		readInput();
		Intent intent = new Intent(getAppContext(), screen);
		intent.putExtra("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Needs RESULT_OK and a rule in the result; a cancelled screen leaves the rule unchanged.
		if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra("KEY_PAYMENT_RULE")) {
			paymentRuleViewModel = new BillPayPaymentRuleViewModel((PaymentRule) data.getParcelableExtra("KEY_PAYMENT_RULE"));
			showRule();
		}
	}

	public final void showAccountPicker() {
		// Names follow fundingAccounts order, so the tapped index picks the same account back.
		String[] names = new String[fundingAccounts.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = fundingAccounts.get(i).getNickName();
		}
		new AlertDialog.Builder(getActivity()).setTitle(R.string.bill_pay_from).setItems(names, (dialog, which) -> {
			paymentRuleViewModel.setFundingAccount(fundingAccounts.get(which));
			showRule();
		}).show();
	}

	public final void showFrequencyPicker() {
		final BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
		// The tapped index is passed straight to selectFrequency, so it must follow the order of
		// getFrequencyOptions.
		String[] options = recurring.getFrequencyOptions().toArray(new String[0]);
		new AlertDialog.Builder(getActivity()).setTitle(R.string.automatic_payment_frequency_label).setItems(options, (dialog, which) -> {
			recurring.selectFrequency(which);
			showRule();
		}).show();
	}

	/** The first payment's date, today or later. */
	public final void showStartDatePicker() {
		final BillPayRecurringRuleViewModel recurring = paymentRuleViewModel.getRecurringRuleViewModel();
		// Opens on the rule's current start date.
		Calendar start = Calendar.getInstance();
		start.setTime(recurring.getStartDate());
		DatePickerDialog picker = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
			Calendar chosen = Calendar.getInstance();
			chosen.clear();
			// clear() zeroes the time fields, so the start is the chosen day's first moment.
			chosen.set(year, month, day);
			recurring.setStartDate(chosen.getTime());
			showRule();
		}, start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
		picker.getDatePicker().setMinDate(DateTimeUtils.getTodayStart().getTime());
		picker.show();
	}

	/** Sends the rule to the bank once it has an account and, if recurring, an amount within the bank's limits. */
	public final void saveRule() {
		readInput();
		// The amount is checked first and only for recurring rules; the message shows the
		// formatted minimum amount.
		if (!isAutomatic() && !paymentRuleViewModel.getRecurringRuleViewModel().isPaymentAmountValid()) {
			showErrorDialog(Utils.getFormattedString(R.string.Invalid_ammount_filled,
					Utils.formatCurrency(BillPayUtils.getMinimumPaymentAmount())), R.string.Dialog_Information_Title);
		} else if (!paymentRuleViewModel.hasAccountId()) {
			// With no account, the picker opens instead of sending; Save must be tapped again.
			showAccountPicker();
		} else {
			// isNewRule is sent so the request can add a rule or change the existing one.
			startLoadingRequest(new BillPaySubmitPaymentRuleInfoObj(selectedPayee.getPayeeId(), paymentRuleViewModel.getPaymentRule(), isNewRule));
		}
	}

	@Override
	public void handleNetworkMessage(Message message) {
		// The reply to the save request; the loading dialog closes before anything else.
		if (message.arg1 == 2002 && message.arg2 == 1086) {
			dismissDialog();
			AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_ENROLL);
			// With one rule per payee, the saved rule from the rule container is applied to the
			// payee and returned at once.
			if (BillPayUtils.isMultiplePaymentRulesSupported()) {
				// The payee's rules as the bank now holds them, for the screens this one returns to.
				startLoadingRequest(new BillPayPaymentRulesInfoObj(selectedPayee.getPayeeId()));
			} else {
				finishWithPayee(BillPayUtils.applyRuleToPayee(selectedPayee, BillPayUtils.getPaymentRuleContainer().getPaymentRule()));
			}
		} else if (message.arg1 == 2002 && message.arg2 == 1082) {
			// A 2002 reply with 1082 finishes with the payee as held here.
			dismissDialog();
			finishWithPayee(selectedPayee);
		} else {
			super.handleNetworkMessage(message);
		}
	}

	public final void finishWithPayee(Payee payee) {
		Intent result = new Intent();
		// The host reads the updated payee under "KEY_UPDATED_PAYEE".
		result.putExtra("KEY_UPDATED_PAYEE", payee);
		getActivity().setResult(Activity.RESULT_OK, result);
		finishHost();
	}

	@Override
	public void handleErrorMessage(Message msg) {
		// Every failed request closes the loading dialog before its error is shown.
		dismissDialog();
		ErrorStatus status = ServiceLocator.lookup(BaseErrorHandler.class).toErrorStatus(
				NetworkEventListener.Status.fromCode(msg.arg1), AppSession.getInstance().getError(msg.arg2));
		// A timed-out session goes back through handleBack(2) rather than showing an error dialog.
		if (ErrorStatus.Action.SESSION_TIMEOUT == status.getAction()) {
			handleBack(2);
		} else {
			ErrorDialogFragment.newInstance(status, null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// readInput puts the typed amount and memo into the rule before it is saved, so a
		// recreated screen shows them.
		readInput();
		outState.putParcelable("selected_payee", selectedPayee);
		outState.putParcelable("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
	}
}
