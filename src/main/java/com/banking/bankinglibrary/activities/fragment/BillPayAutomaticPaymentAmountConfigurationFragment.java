/*
 * Lets the user pick how an automatic bill payment's amount is chosen, with inline editors for a
 * fixed amount and for a threshold amount. onActivityCreated builds the rule view model from saved
 * state or the host intent, then loadViewModel and bindViews fill the option list. List clicks go
 * to showAmountEditor, selectThresholdAction or finishWithResult. The editors write into
 * automaticRule when the user presses done, dismisses the keyboard or moves focus away.
 * finishWithResult only returns the rule to the caller once both amounts are present, and
 * editorActive lets an open editor reopen after a pause or a state save.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.CheckableOptionAdapter;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.bankinglibrary.components.PickerItem;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel.EBillAutomaticPayActionEnum;
import com.banking.bankinglibrary.viewmodel.BillPayAutomaticRuleViewModel.PaymentActionHolder;
import com.banking.bankinglibrary.viewmodel.BillPayPaymentRuleViewModel;

import app.support.AmountFormatter;
import app.support.BillPayUtils;

import listeners.ViewTouchListener;
import listeners.KeyboardDismissListener;

import java.util.List;

public class BillPayAutomaticPaymentAmountConfigurationFragment extends BaseBankingFragment
		implements OnItemClickListener {

	/**
	 * Holds the options from automaticRule; the adapter, findAction and onItemClick all index this
	 * same list, so list positions match.
	 */
	public List<PickerItem> actions;
	public PaymentActionHolder automaticRule;
	public BillPayPaymentRuleViewModel paymentRuleViewModel;
	public CheckableOptionAdapter actionAdapter;

	public LinearLayout thresholdParent;
	public TextView thresholdValue;
	public Switch thresholdAmountSwitch;
	public MoneyControl thresholdAmount;

	public LinearLayout amountEditorLayout;
	public MoneyControl amountMoneyControl;
	public TextView amountValue;

	/**
	 * Set by hideEditors when an editor was open at pause, then read by restoreSelectedAction on
	 * resume and kept in the saved state.
	 */
	public boolean editorActive;

	public final void finishWithResult() {
		// Hiding first saves any typed value into the rule, so the checks below see what the user
		// entered.
		hideEditors();
		// With no rule amount, the fixed-amount editor opens again instead of closing; if
		// PAY_FIXED is not an option, nothing further happens.
		if (!automaticRule.hasRuleAmount()) {
			final PickerItem pickerItem = findAction(EBillAutomaticPayActionEnum.PAY_FIXED);
			if (pickerItem != null) {
				showAmountEditor(pickerItem);
			}
		} else if (!automaticRule.hasLessAmount()) {
			// Next, a missing threshold amount reselects the amount-due option and opens its
			// editor, so the screen stays until that value exists too.
			final PickerItem pickerItem = findAction(EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE);
			if (pickerItem != null) {
				selectThresholdAction(pickerItem, EBillAutomaticPayActionEnum.valueOf(pickerItem.getKey()));
				showThresholdEditor();
			}
		} else {
			final Intent resultIntent = new Intent();
			// The rule goes back under the same key used for the host intent and the saved state.
			resultIntent.putExtra("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			finishHost();
		}
	}

	public final PickerItem findAction(EBillAutomaticPayActionEnum action) {
		PickerItem pickerItem = null;
		// Matches the enum's name against each item key and returns the first hit, or null when no
		// option has that key.
		for (PickerItem item : actions) {
			if (action.name().equals(item.getKey())) {
				pickerItem = item;
				break;
			}
		}
		return pickerItem;
	}

	public final PaymentRule getRuleFromBundle(Bundle bundle) {
		return bundle.getParcelable("KEY_PAYMENT_RULE");
	}

	public final PaymentRule getRuleFromIntent(Intent intent) {
		return intent.getParcelableExtra("KEY_PAYMENT_RULE");
	}

	public final void saveAndHideThresholdEditor() {
		// Detach the listeners before calling 'setVisibility', or the focus
		// loss from hiding the control would trigger this again
		thresholdAmount.setOnEditorActionListener(null);
		thresholdAmount.setKeyBoardDismissListener(null);
		thresholdAmount.setOnFocusChangeListener(null);
		thresholdAmount.setOnTouchListener(null);
		thresholdAmount.setVisibility(View.GONE);
		// The threshold amount is stored only while the switch is on; otherwise the rule's current
		// value is left unchanged.
		if (thresholdAmountSwitch.isChecked()) {
			String value = thresholdAmount.getAmountString();
			automaticRule.setLessAmount(value);
		}
		updateThresholdDisplay();
		// The window token of the now hidden control is still used to close the soft keyboard.
		InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(thresholdAmount.getWindowToken(), 0);
	}

	public final void loadViewModel() {
		// Must run before bindViews, which builds the adapter from actions.
		this.automaticRule = paymentRuleViewModel.getAutomaticRuleViewModel().getPaymentActionHolder();
		actions = automaticRule.getOptions();
	}

	public final void bindViews(View v) {
		final ListView actionList = (ListView) v.findViewById(R.id.amount_actions);
		this.actionAdapter = new CheckableOptionAdapter(getActivity(), actions);
		actionList.setAdapter(this.actionAdapter);
		actionList.setOnItemClickListener(this);

		final View separator = findViewFromAny(R.id.editor_separator);
		// The separator is shown only when at least one option is PAY_AMOUNT_DUE or PAY_FIXED.
		if (hasAmountActions()) {
			separator.setVisibility(View.VISIBLE);
		} else {
			separator.setVisibility(View.GONE);
		}
		this.thresholdParent = (LinearLayout) v.findViewById(R.id.threshold_parent);
		// The threshold views are found with findViewFromAny, while the amount views below come
		// from the passed view.
		this.thresholdValue = (TextView) findViewFromAny(R.id.threshold_value);
		this.thresholdAmountSwitch = (Switch) findViewFromAny(R.id.threshold_amount_switch);
		this.thresholdAmount = (MoneyControl) findViewFromAny(R.id.threshold_amount);

		amountEditorLayout = (LinearLayout) v.findViewById(R.id.amount_editor_layout);
		amountMoneyControl = (MoneyControl) v.findViewById(R.id.amount_money_control);
		this.amountValue = (TextView) v.findViewById(R.id.amount_value);

	}

	public final void hideEditors() {
		// Save and close whichever editor is open, remembering that one was open
		if (thresholdAmount.getVisibility() == View.VISIBLE) {
			saveAndHideThresholdEditor();
			// The flag marks that an editor was open so onResume can open it again.
			editorActive = true;
		}
		if (amountMoneyControl.getVisibility() == View.VISIBLE) {
			saveAndHideAmountEditor();
			editorActive = true;
		}
	}

	public final void restoreSelectedAction() {
		for (PickerItem item : actions) {
			// Only the option whose key equals the rule's current action is restored.
			if (item.getKey().equals(automaticRule.getAction())) {
				actionAdapter.setSelected(item);
				EBillAutomaticPayActionEnum action = EBillAutomaticPayActionEnum.valueOf(item.getKey());
				switch (action) {
				case PAY_FIXED:
					actionAdapter.setSelected(item);
					if (!editorActive) {
						// With no editor open, this just shows the saved amount as formatted text
						// under the option.
						saveAndHideAmountEditor();
					} else {
						showAmountEditor(item);
					}
					break;
				case PAY_AMOUNT_DUE:
					if (!editorActive) {
						// With no editor open, this reselects the option and sets the switch from
						// the stored threshold; the case then falls into default, which only
						// breaks.
						selectThresholdAction(item, action);
					} else {
						showThresholdEditor();
					}
				default:
					break;
				}
			}
		}
		// Cleared after restoring so a later pause starts from a clean state.
		editorActive = false;
	}

	/**
	 * Returns whether a threshold amount exists, which selectThresholdAction uses as the switch
	 * state. For example, an amount of "25" is shown formatted, the row becomes clickable and true
	 * is returned; an empty or null amount hides both views, removes the row's click listener and
	 * returns false.
	 */
	public final boolean updateThresholdDisplay() {
		amountEditorLayout.setVisibility(View.GONE);

		final String amount = automaticRule.getLessAmountText();
		boolean canToggle = false;
		if (!TextUtils.isEmpty(amount)) {
			thresholdValue.setText(AmountFormatter.formatCurrency(amount));
			thresholdValue.setVisibility(View.VISIBLE);
			thresholdAmount.setVisibility(View.GONE);
			thresholdParent.setOnClickListener(thresholdClickListener);
			canToggle = true;
		} else {
			thresholdValue.setVisibility(View.GONE);
			thresholdAmount.setVisibility(View.GONE);
			thresholdParent.setOnClickListener(null);
			canToggle = false;
		}
		return canToggle;
	}

	public final void showAmountEditor(final PickerItem item) {
		thresholdParent.setVisibility(View.GONE);
		actionAdapter.setSelected(item);

		// The selected key is applied to the rule before the editor shows that rule's amount.
		automaticRule.applyActionName(item.getKey());

		amountEditorLayout.setVisibility(View.VISIBLE);
		thresholdParent.setVisibility(View.GONE);

		String ruleAmountText = this.automaticRule.getRuleAmountText();

		// An empty rule amount is shown as "0" in the editor.
		if (TextUtils.isEmpty(ruleAmountText)) {
			ruleAmountText = "0";
		}
		// Input is limited to the range from 0 to the maximum payment amount.
		this.amountMoneyControl.setMinMaxFilter("0", BillPayUtils.getMaximumPaymentAmount());
		this.amountMoneyControl.setAmount(ruleAmountText);
		this.amountMoneyControl.setVisibility(View.VISIBLE);
		this.amountValue.setVisibility(View.GONE);
		amountMoneyControl.requestFocus();
		// One listener handles done, keyboard dismissal, focus loss, touch and layout clicks, so
		// each way of leaving the editor saves the value.
		final AmountEditorListener listener = new AmountEditorListener();
		amountMoneyControl.setOnEditorActionListener(listener);
		amountMoneyControl.setKeyBoardDismissListener(listener);
		amountMoneyControl.setOnFocusChangeListener(listener);

		final InputMethodManager im = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		im.showSoftInput(amountMoneyControl, 0);
		amountMoneyControl.setViewTouchListener(listener);
		amountEditorLayout.setOnClickListener(listener);
	}

	public final void saveAndHideAmountEditor() {
		thresholdParent.setVisibility(View.GONE);
		amountEditorLayout.setVisibility(View.VISIBLE);

		// The value is read before the control is hidden and its listeners removed.
		final String value = amountMoneyControl.getAmountString();
		// Detach the listeners before calling 'setVisibility', or the focus
		// loss from hiding the control would trigger this again
		amountMoneyControl.setOnEditorActionListener(null);
		amountMoneyControl.setKeyBoardDismissListener(null);
		amountMoneyControl.setOnFocusChangeListener(null);
		amountMoneyControl.setOnTouchListener(null);
		amountMoneyControl.setVisibility(View.GONE);
		automaticRule.setRuleAmount(value);

		// The display text is read back from the rule after the store, and an empty result is
		// shown as "0".
		String ruleAmountText = this.automaticRule.getRuleAmountText();
		if (TextUtils.isEmpty(ruleAmountText)) {
			ruleAmountText = "0";
		}
		this.amountValue.setText(AmountFormatter.formatCurrency(ruleAmountText));
		this.amountValue.setVisibility(View.VISIBLE);
		// Clicking the summary row afterwards reopens the editor for the current action.
		amountEditorLayout.setOnClickListener(new ReselectActionListener());
	}

	public final void showThresholdEditor() {
		amountEditorLayout.setVisibility(View.GONE);
		thresholdParent.setVisibility(View.VISIBLE);

		String lessAmount = automaticRule.getLessAmountText();
		// An empty threshold is written back to the rule as "0" before editing starts.
		if (TextUtils.isEmpty(lessAmount)) {
			lessAmount = "0";
			automaticRule.setLessAmount(lessAmount);
		}

		this.thresholdValue.setVisibility(View.GONE);
		this.thresholdAmount.setVisibility(View.VISIBLE);
		// Uses the same 0 to maximum payment amount range as the fixed-amount editor.
		this.thresholdAmount.setMinMaxFilter("0", BillPayUtils.getMaximumPaymentAmount());
		this.thresholdAmount.setAmount(lessAmount);
		this.thresholdAmount.requestFocus();

		final ThresholdEditorListener listener = new ThresholdEditorListener();
		this.thresholdAmount.setOnEditorActionListener(listener);
		this.thresholdAmount.setKeyBoardDismissListener(listener);
		this.thresholdAmount.setOnFocusChangeListener(listener);

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(thresholdAmount, 0);
		this.thresholdAmount.setViewTouchListener(listener);
		this.thresholdParent.setOnClickListener(listener);
	}

	public final void selectThresholdAction(PickerItem item, EBillAutomaticPayActionEnum action) {
		amountEditorLayout.setVisibility(View.GONE);
		thresholdParent.setVisibility(View.VISIBLE);
		actionAdapter.setSelected(item);
		this.automaticRule.applyAction(action);
		// setChecked runs before the listener is set, so on the first call this change does not
		// open the editor or clear the amount; on later calls the listener set earlier is still
		// attached.
		this.thresholdAmountSwitch.setChecked(updateThresholdDisplay());
		this.thresholdAmountSwitch.setOnCheckedChangeListener(thresholdSwitchListener);
		final EBillAutomaticPayActionEnum fixedAmountEnum = EBillAutomaticPayActionEnum.PAY_FIXED;
		final PickerItem amountItem = findAction(fixedAmountEnum);
		if (amountItem != null) {
			// The fixed-amount option's label is reset to the enum's string resource.
			final String stringOrNull = Utils.getStringOrNull(fixedAmountEnum.getStringResId());
			amountItem.setLabel(stringOrNull);
		}
	}

	public final boolean hasAmountActions() {
		boolean hasActions = false;
		for (final PickerItem item : actions) {
			// valueOf throws IllegalArgumentException for any key that is not a constant name of
			// the enum.
			final EBillAutomaticPayActionEnum valueOf = EBillAutomaticPayActionEnum.valueOf(item.getKey());
			if (EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE == valueOf
					|| EBillAutomaticPayActionEnum.PAY_FIXED == valueOf) {
				hasActions = true;
				break;
			}
		}
		return hasActions;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.editorActive = false;
		// Saved state comes first, and the host intent is used only on a fresh start; if neither
		// holds a rule, the view model stays null and the views are not bound.
		if (savedInstanceState != null) {
			final PaymentRule ruleFromBundle = getRuleFromBundle(savedInstanceState);
			if (ruleFromBundle != null) {
				paymentRuleViewModel = new BillPayPaymentRuleViewModel(ruleFromBundle);
			}
			this.editorActive = savedInstanceState.getBoolean("EDITOR_ACTIVE_ON_RESET", false);
		} else {
			final Intent hostIntent = getHostIntent();
			final PaymentRule paymentRule = getRuleFromIntent(hostIntent);
			if (paymentRule != null) {
				paymentRuleViewModel = new BillPayPaymentRuleViewModel(paymentRule);
			}
		}
		if (paymentRuleViewModel != null) {
			loadViewModel();
			bindViews(fragmentView);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept in fragmentView so onActivityCreated can bind it later.
		this.fragmentView = inflateWithFactory(inflater).inflate(
				R.layout.automatic_payment_amount_fragment_layout, container, false);
		return fragmentView;
	}

	public class ReselectActionListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			for (final PickerItem item : actions) {
				// Reopens the amount editor for the option that matches the rule's current action.
				if (item.getKey().equals(automaticRule.getAction())) {
					showAmountEditor(item);
					break;
				}
			}
		}

	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int index, long arg) {
		// Positions match because the adapter was built from this same actions list.
		final PickerItem item = actions.get(index);
		final EBillAutomaticPayActionEnum action = EBillAutomaticPayActionEnum.valueOf(item.getKey());
		switch (action) {
		case PAY_FIXED:
			showAmountEditor(item);
			break;
		case PAY_AMOUNT_DUE:
			selectThresholdAction(item, action);
			break;
		// These options need no amount, so they are applied at once and closing is attempted.
		case PAY_MINIMUM:
		case PAY_FULL:
			actionAdapter.setSelected(item);
			automaticRule.applyAction(action);
			finishWithResult();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving open editors here keeps typed values and records editorActive for onResume.
		hideEditors();
	}

	@Override
	public void onResume() {
		super.onResume();
		restoreSelectedAction();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are the ones onActivityCreated reads back.
		outState.putParcelable("KEY_PAYMENT_RULE", paymentRuleViewModel.getPaymentRule());
		outState.putBoolean("EDITOR_ACTIVE_ON_RESET", editorActive);
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Back is consumed and routed through finishWithResult, so the screen stays open while an
		// amount is missing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.handleKeyEvent(keyCode, event);
	}

	public class ThresholdEditorListener implements OnEditorActionListener, KeyboardDismissListener,
			OnFocusChangeListener, OnClickListener, ViewTouchListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			boolean consumed = false;
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
				// Saving first hides the control, so the hideEditors call inside finishWithResult
				// skips this editor instead of saving it twice.
				saveAndHideThresholdEditor();
				finishWithResult();
				consumed = true;
			}
			return consumed;
		}

		@Override
		public boolean onKeyboardDismissed() {
			saveAndHideThresholdEditor();
			return false;
		}

		@Override
		public void onViewTouched() {
			Activity activity = getActivity();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(thresholdAmount, 0);
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus saves the value; gaining focus does nothing.
			if (!hasFocus) {
				saveAndHideThresholdEditor();
			}
		}

		@Override
		public void onClick(View v) {
			Activity activity = getActivity();
			final InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			im.showSoftInput(thresholdAmount, 0);
		}
	}

	public class AmountEditorListener implements OnEditorActionListener, KeyboardDismissListener,
			OnFocusChangeListener, OnClickListener, ViewTouchListener {

		@Override
		public void onClick(View v) {
			Activity activity = getActivity();
			final InputMethodManager im = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			im.showSoftInput(amountMoneyControl, 0);
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			boolean consumed = false;
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
				// Saving first hides the control, so finishWithResult does not save it again
				// through hideEditors.
				saveAndHideAmountEditor();
				finishWithResult();
				consumed = true;
			}
			return consumed;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus saves the fixed amount; gaining focus does nothing.
			if (!hasFocus) {
				saveAndHideAmountEditor();
			}
		}

		@Override
		public boolean onKeyboardDismissed() {
			saveAndHideAmountEditor();
			return false;
		}

		@Override
		public void onViewTouched() {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(amountMoneyControl, 0);
		}
	}

	public CompoundButton.OnCheckedChangeListener thresholdSwitchListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Turning on opens the threshold editor; turning off clears the threshold amount,
			// which hides the value and makes the row unclickable.
			if (isChecked) {
				showThresholdEditor();
			} else {
				automaticRule.setLessAmount(null);
				updateThresholdDisplay();
			}
		}
	};

	/**
	 * Attached by updateThresholdDisplay only while a threshold amount exists, so clicking the
	 * shown value opens the editor.
	 */
	public OnClickListener thresholdClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showThresholdEditor();
		}
	};
}
