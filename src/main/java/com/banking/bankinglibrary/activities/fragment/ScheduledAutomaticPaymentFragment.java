/*
 * Lists the automatic payment rules for one payee and lets the user add, edit or turn off a rule.
 * On start it takes the payee from saved state or the host intent, shows a cached rules container
 * if it matches that payee, and otherwise requests the rules. Add and edit open
 * BillPayAutomaticPaymentActivity; any RESULT_OK that comes back triggers a reload. Turning off a
 * rule stores its index, shows a confirmation dialog, and deletes the rule when the accept event
 * arrives on the shared bus. That bus is subscribed only between onStart and onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import tracking.AnalyticsTracker;
import app.billpay.PaymentRuleListener;
import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.BillPayUtils;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.adapters.PaymentRuleAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DeletePaymentRuleAcceptEvent;
import com.banking.bankinglibrary.events.DeletePaymentRuleDeclinedEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayDeletePaymentRuleInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

import com.squareup.otto.Subscribe;

public class ScheduledAutomaticPaymentFragment extends BaseBankingFragment implements PaymentRuleListener, AdapterView.OnItemClickListener {

	public Payee selectedPayee;
	public ListView paymentListView;
	public List<PaymentRule> paymentRules;
	/**
	 * Position reported by the adapter's turn-off callback. deleteSelectedRule later reads it to
	 * find the rule to delete.
	 */
	public int selectedIndex;

	public final View.OnClickListener newPaymentClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getAppContext(), BillPayAutomaticPaymentActivity.class);
			intent.putExtra("selected_payee", selectedPayee);
			// Request code 100 is shared with the edit path. onActivityResult ignores the code and
			// reloads on any RESULT_OK.
			startActivityForResult(intent, 100);
		}
	};

	@Override
	public void onTurnOffPaymentRule(int pos) {
		this.selectedIndex = pos;
		showTurnOffDialog();
	}

	/**
	 * A null container does nothing. An empty rule list ends the screen with RESULT_OK, so the
	 * caller is not left on an empty list. Otherwise the list view is looked up once, made visible
	 * and given a fresh adapter that reports turn-off taps back to this fragment.
	 */
	public final void showPaymentRules(PaymentRulesDataContainer container) {
		if(container != null) {
			paymentRules = container.getPaymentRules();
			if (!paymentRules.isEmpty()) {
				if (paymentListView == null) {
					paymentListView = (ListView) findViewFromAny(R.id.automatic_payment_list);
				}
				paymentListView.setVisibility(View.VISIBLE);
				paymentListView.setAdapter(new PaymentRuleAdapter(context, paymentRules, this));
				paymentListView.setOnItemClickListener(this);
			} else {
				getActivity().setResult(Activity.RESULT_OK);
				finishHost();
			}
		}
	}

	/**
	 * Also invalidates the scheduled-bills cache, because rule changes can change which bills are
	 * scheduled.
	 */
	public final void requestPaymentRules() {
		startLoadingRequest(new BillPayPaymentRulesInfoObj(selectedPayee.getPayeeId()));
		BillPayUtils.invalidateScheduledBills();
	}

	/**
	 * Depends on paymentRules still holding the list that was shown when onTurnOffPaymentRule set
	 * selectedIndex.
	 */
	public final void deleteSelectedRule() {
		final PaymentRule selectedRule = paymentRules.get(selectedIndex);
		startLoadingRequest(new BillPayDeletePaymentRuleInfoObj(selectedRule.getPayeeId(), selectedRule.getPaymentRuleId()));
	}

	public final void setupViews() {
		FloatingActionButton fab = (FloatingActionButton) findViewFromAny( R.id.new_automatic_payment_btn);
		fab.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
		fab.setOnClickListener(newPaymentClickListener);
		((TextView)findViewFromAny( R.id.bill_pay_payee_header_text)).setText(selectedPayee.getPayeeName());
	}

	public final void showTurnOffDialog() {
		ConfirmationOptionsDialogFragment.newInstanceWithEvents(Utils.getStringOrNull(R.string.automatic_payment_turn_off_dialog_title),
				Utils.getStringOrNull(R.string.automatic_payment_turn_off_dialog_message), Utils.getStringOrNull(R.string.automatic_payment_turn_off_confirm_label), new DeletePaymentRuleAcceptEvent()
				, Utils.getStringOrNull(R.string.automatic_payment_turn_off_cancel_label), new DeletePaymentRuleDeclinedEvent()).show(getFragmentManager(), getClass().getName());
	}

	@Override
	public void handleErrorMessage(Message msg) {
		dismissDialog();
		// arg2 selects the stored error details and arg1 carries the network status code; both are
		// mapped to one ErrorStatus.
		final ErrorDataContainer container = AppSession.getInstance().getError(msg.arg2);
		final BaseErrorHandler fault = ServiceLocator.lookup(BaseErrorHandler.class);
		final ErrorStatus status = fault.toErrorStatus(NetworkEventListener.Status.fromCode(msg.arg1), container);
		// A session timeout navigates back instead of showing a dialog. Every other action is
		// shown in an ErrorDialogFragment.
		if (ErrorStatus.Action.SESSION_TIMEOUT == status.getAction()) {
			handleBack(2);
		} else {
			ErrorDialogFragment.newInstance(status, null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
		}
	}

	@Override
	public void onNotificationPending() {
		// Branches on the session's account-type value. 1082 shows the cached rules container.
		// 1087 records a delete event and fetches the rules again. Any other value only reaches
		// the base handler.
		switch (AppSession.getInstance().getAccountType()) {
			case 1082:
				showPaymentRules(BillPayUtils.getPaymentRulesContainer());
				break;
			case 1087: {
				AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_AUTOMATIC_PAYMENT_DELETE);
				requestPaymentRules();
			}
			break;
		}
		super.onNotificationPending();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		requestDialog(0);
		AnalyticsTracker.trackState(IfsAppState.TRACK_MULTIPLE_PAYMENT_RULES);
		// Saved state takes priority, so the payee survives recreation even if the intent is gone.
		// onSaveInstanceState writes it under the same key.
		if (savedInstanceState != null) {
			this.selectedPayee = savedInstanceState.getParcelable("selected_payee");
		} else {
			this.selectedPayee = getHostIntent().getParcelableExtra("selected_payee");
		}
		setupViews();
		PaymentRulesDataContainer container = BillPayUtils.getPaymentRulesContainer();
		// The cache is reused only when it belongs to this payee and is not empty. An empty cached
		// list would otherwise close the screen at once through showPaymentRules.
		if (container != null && container.getPayeeId().equals(selectedPayee.getPayeeId()) && !container.getPaymentRules().isEmpty()) {
			showPaymentRules(container);
		} else {
			requestPaymentRules();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (Activity.RESULT_OK == resultCode) {
			requestPaymentRules();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.bill_pay_scheduled_automatic_payment_fragment, container, false);
	}

	/**
	 * Delivered through the shared bus registered in onStart, so a confirmation that arrives after
	 * onStop is not received.
	 */
	@Subscribe
	public void onDeletePaymentRuleConfirmationClick(DeletePaymentRuleAcceptEvent event) {
		deleteSelectedRule();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Guards against positions beyond the rule list, such as extra rows the adapter may add.
		// The rule is passed along so the activity opens in edit mode for it.
		if (position < paymentRules.size()) {
			final PaymentRule rule = paymentRules.get(position);
			final Intent intent = new Intent(getAppContext(), BillPayAutomaticPaymentActivity.class);
			intent.putExtra("selected_payee", selectedPayee);
			intent.putExtra("KEY_PAYMENT_RULE", rule);
			startActivityForResult(intent, 100);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("selected_payee", selectedPayee);
	}

	@Override
	public void onStart() {
		Utils.getSharedCache().register(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		Utils.getSharedCache().unregister(this);
		super.onStop();
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Back always returns RESULT_OK and finishes, letting the caller refresh. Note that the
		// key code is taken from the event, not from the keyCode argument.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			getActivity().setResult(Activity.RESULT_OK);
			finishHost();
			return true;
		}
		return super.handleKeyEvent(keyCode, event);
	}
}
