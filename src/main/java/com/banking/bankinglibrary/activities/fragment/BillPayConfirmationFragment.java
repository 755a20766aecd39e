/*
 * Shows the confirmation screen after a bill payment. On activity creation, setupView first reads
 * the host intent extras into the string fields. It then fetches the
 * SchedulePaymentConfirmationDataContainer from AppSession and plays or replaces the success tick.
 * Only when that container holds a payment does it look up the views, wrap the payment in a
 * BillPaymentViewModel, fill each row and attach the button listeners, in that order. The buttons
 * either leave the screen, set result 103, or open dialog 104, whose Yes sends a
 * CancelPaymentInfoObj request; its reply comes back through handleNetworkMessage or
 * handleErrorMessage. App-rating hooks are set up in setupView and torn down in onDestroy, both
 * gated by the FI-specific configuration.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.components.AppRater;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.SchedulePaymentConfirmationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import app.support.AccessibilityHelper;
import app.support.BusinessDates;
import app.support.ContextUtils;
import app.lookup.ServiceLocator;
import androidx.core.content.ContextCompat;
import app.bridge.ConfigReader;
import listeners.RatingListener;
import app.data.AppSession;

/**
 * Implements RatingListener so AppRater can hand back a dialog id through onRatingDialogReady;
 * createDialogFor then maps id 1 to the AppRater dialog.
 */
public class BillPayConfirmationFragment extends BaseBankingFragment implements RatingListener {

    /**
     * Created anew in each setupView, and only when the session container holds a payment;
     * otherwise it stays null.
     */
    public BillPaymentViewModel viewModel;
    /**
     * These view fields stay null until bindViews runs, so bindViewModel and bindViewListeners
     * must only be called after it, as setupView does.
     */
    public LinearLayout toRow;
    public LinearLayout payeeCheckAddressRow;
    public LinearLayout fromRow;
    public LinearLayout amountRow;
    public LinearLayout feeRow;
    public LinearLayout sendOnRow;
    public LinearLayout deliverByRow;
    public LinearLayout paymentTypeRow;
    public LinearLayout paymentStatusRow;
    public LinearLayout memoRow;
    public View afterMemoSeparator;
    public LinearLayout confirmationRow;
    public LinearLayout makeAnotherPaymentRow;
    public LinearLayout viewScheduledPaymentsRow;
    public LinearLayout cancelPaymentRow;
    public LinearLayout confirmationMessageRow;
    public TextView toLabel;
    public TextView fromLabel;
    public TextView amountLabel;
    public TextView feesLabel;
    public TextView sendOnLabel;
    public TextView deliverByLabel;
    public TextView paymentTypeLabel;
    public TextView paymentStatusLabel;
    public TextView confirmationLabel;
    public TextView toAccountName;
    public TextView toAccountNumber;
    public TextView fromAccountName;
    public TextView fromAccountNumber;
    public TextView amountValue;
    public TextView feesValue;
    public TextView sendOnValue;
    public TextView deliverByValue;
    public TextView paymentTypeValue;
    public TextView paymentStatusValue;
    public TextView memoText;
    public TextView confirmationValue;
    public TextView messageText;
    public ImageView messageIcon;
    public IFSButton makeAnotherPaymentButton;
    public IFSButton viewScheduledPaymentsButton;
    public IFSButton cancelPaymentButton;

    /**
     * Set by loadAppRatingsSetting during setupView and false before that, so an onDestroy that
     * comes before setupView skips cancelling the prompt.
     */
    public boolean appRatingsEnabled;

    /**
     * Filled by readIntentExtras and left null when the host intent or its extras are missing;
     * bindViewModel treats null the same as empty because TextUtils.isEmpty returns true for both.
     */
    public String fromAccount;
    public String expeditedCheckAddress;
    public String displayFromAccNumber;
    public String billAmount;
    public String billFeeAmount;

    /**
     * Sets the same string as both text and content description, so a screen reader announces
     * exactly what is shown; a null view is skipped instead of throwing.
     */
    public static void setTextAndDescription(final TextView textView, final String str) {
        if (textView != null) {
            textView.setText(str);
            textView.setContentDescription(str);
        }
    }

    public View.OnClickListener makeAnotherPaymentListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            onInitData();
            finishHost();
        }

    };
    /**
     * The result data is an Intent aimed at BillPayActivity, built with the application context,
     * and the result is set before finishHost runs.
     */
    public View.OnClickListener viewScheduledPaymentsListener = new View.OnClickListener() {

        @Override
        public void onClick(final View view) {

            onInitData();
            Intent i = new Intent(getFragmentContext(BillPayConfirmationFragment.this), BillPayActivity.class);
            // Result code 103: show the scheduled payments
            getActivity().setResult(103, i);
            finishHost();
        }

    };

    /**
     * Does not cancel anything directly: it opens dialog 104, which createDialogFor builds with
     * createCancelDialog, and only that dialog's Yes button calls cancelPayment.
     */
    public View.OnClickListener cancelPaymentListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Dialog id 104: cancel payment confirmation
            showDialogWithCaller(104);
        }
    };

    /**
     * Reads the container from the session again rather than using viewModel. When the container
     * is absent, no request is started. The button that leads here is wired only when setupView
     * found a payment in this container.
     */
    public void cancelPayment() {

        final CancelPaymentInfoObj paymentObj = new CancelPaymentInfoObj();

        final SchedulePaymentConfirmationDataContainer scheduledPaymentData = getScheduledPaymentContainer();

        if (scheduledPaymentData != null) {
            paymentObj.setPayment(scheduledPaymentData.getPayment().getPaymentId());
            startLoadingRequest(paymentObj);
        }
    }

    /**
     * Reads the flag from the FISpecificConfiguration held by ConfigReader; it must run before
     * startAppRatingsFlow and registerAppRatings, which both check the flag.
     */
    public final void loadAppRatingsSetting() {

        appRatingsEnabled = ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled();

    }

    /**
     * Picks the date rows from the payment model that BusinessDates reports. For any model other
     * than DELIVER_BY or SEND_ON, both rows keep whatever visibility the layout gave them.
     */
    public final void updateDeliveryRows(final String paymentDate, final String displayPaymentDate) {

        switch (BusinessDates.getPaymentModel()) {
            case DELIVER_BY:
                showDeliverByRow(paymentDate);
                break;
            case SEND_ON:
                showSendOnRow(paymentDate, displayPaymentDate);
                break;
            default:
                break;
        }
    }

    /**
     * An empty date changes nothing: both rows keep their current state. Otherwise, only the
     * deliver-by row is shown.
     */
    public final void showDeliverByRow(final String paymentDate) {
        if (!TextUtils.isEmpty(paymentDate)) {
            setTextAndDescription(deliverByValue, paymentDate);
            deliverByRow.setVisibility(View.VISIBLE);
            sendOnRow.setVisibility(View.GONE);
        }
    }

    /**
     * Each row is handled on its own: paymentDateForSendOn fills the send-on row and
     * paymentDateForDeliverBy fills the deliver-by row. Each row is hidden when its own string is
     * empty, so both, either or neither may end up visible.
     */
    public final void showSendOnRow(final String paymentDateForSendOn, final String paymentDateForDeliverBy) {
        if (!TextUtils.isEmpty(paymentDateForSendOn)) {
            setTextAndDescription(sendOnValue, paymentDateForSendOn);
            sendOnRow.setVisibility(View.VISIBLE);
        } else {
            sendOnRow.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(paymentDateForDeliverBy)) {
            deliverByRow.setVisibility(View.VISIBLE);
            setTextAndDescription(deliverByValue, paymentDateForDeliverBy);
        } else {
            deliverByRow.setVisibility(View.GONE);
        }
    }


    /**
     * Every message first dismisses the current dialog. Only arg1 2002 is handled here, and it
     * acts only when arg2 is 1011; 2002 with any other arg2 ends without reaching super, and every
     * other arg1 goes to super.
     */
    @Override
    public void handleNetworkMessage(final Message msg) {
        dismissDialog();
        switch (msg.arg1) {
            case 2002:
                if (msg.arg2 == 1011) {
                    dismissDialog();
                    onInitData();
                    // The cached ScheduledBillDataContainer is removed from the session before
                    // BillPayActivity is started, so the new screen does not read the old
                    // container from the session.
                    AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
                    Intent intent = new Intent(getAppContext(), BillPayActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                super.handleNetworkMessage(msg);
        }
    }

    /**
     * Fixed order: extras are read first because bindViewModel reads billAmount, billFeeAmount,
     * fromAccount, displayFromAccNumber and expeditedCheckAddress. The tick animation runs even
     * without a payment.
     */
    public void setupView(final Bundle savedInstanceState) {

        requestDialog(0);

        readIntentExtras();

        final SchedulePaymentConfirmationDataContainer paymentContainer = getScheduledPaymentContainer();

        setupSuccessAnimation(savedInstanceState);

        // Without a payment, no views are bound and no listeners attached, so the rows keep their
        // layout defaults and the buttons do nothing.
        if (paymentContainer != null && paymentContainer.getPayment() != null) {

            bindViews();

            viewModel = new BillPaymentViewModel(paymentContainer.getPayment());

            bindViewModel(viewModel);

            bindViewListeners();
        }

        loadAppRatingsSetting();
        if (savedInstanceState == null) {
            // Set the AppRate action once : To prevent fragment recreation/backstack
            startAppRatingsFlow();
        }
        // Runs on every setup, unlike the flow above, so after recreation the AppRater listener
        // and activity context point at the current fragment and activity.
        registerAppRatings();
    }

    /**
     * Each missing key yields an empty string through getBundleString. If a key is present but
     * holds a non-string or null value, Bundle.getString returns null for it.
     */
    public final void readIntentExtras() {

        if (getHostIntent() != null && getHostIntent().getExtras() != null) {
            final Bundle extras = getHostIntent().getExtras();
            fromAccount = getBundleString(extras, "from Account", "");
            displayFromAccNumber = getBundleString(extras, "displayFromAccNumber", "");
            billAmount = getBundleString(extras, "bill amount", "");
            billFeeAmount = getBundleString(extras, "bill fee amount", "");

            if (getHostIntent().hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS")) {

                // Set only when the parcelable extra exists, so expeditedCheckAddress stays null
                // otherwise and the address row is not shown.
                expeditedCheckAddress = ((ExpeditedCheckPaymentAddress) getHostIntent().getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS"))
                        .getFormattedAddress();
            }
        }
    }

    /**
     * The session stores containers by class name; this returns null when no confirmation
     * container has been stored.
     */
    public final SchedulePaymentConfirmationDataContainer getScheduledPaymentContainer() {

        return (SchedulePaymentConfirmationDataContainer) AppSession.getInstance().getDataContainer(SchedulePaymentConfirmationDataContainer.class.getName());
    }

    /**
     * Returns the stored string when the key exists, else the default, or an empty string when the
     * default is null or empty. Example: with no "bill amount" key and default "", the result is
     * "".
     */
    public final String getBundleString(final Bundle extras, final String key, final String defaultValue) {

        if (extras != null && extras.containsKey(key)) {
            return extras.getString(key);
        }
        return TextUtils.isEmpty(defaultValue) ? "" : defaultValue;
    }

    /**
     * On first creation, this starts the tick frame animation. When restoring state, or when the
     * background is null, it swaps in the static success_animation_layer_22 drawable so the
     * animation is not replayed.
     */
    public final void setupSuccessAnimation(final Bundle savedInstanceState) {

        final LinearLayout successHeaderContainer = (LinearLayout) fragmentView.findViewById(R.id.ts_success_animation_header);
        final ImageView image = (ImageView) successHeaderContainer.findViewById(R.id.success_payment_tick_imageview);
        final AnimationDrawable animation = (AnimationDrawable) image.getBackground();

        if (savedInstanceState == null && animation != null) {
            animation.start();

        } else {
            image.setBackground(ContextCompat.getDrawable(getAppContext(), R.drawable.success_animation_layer_22));
        }

    }

    /**
     * Looks up the error details by arg2 and the network status by arg1, then lets the
     * BaseErrorHandler from ServiceLocator turn them into an ErrorStatus. Only a SESSION_TIMEOUT
     * action avoids the dialog; every other action shows an ErrorDialogFragment tagged with its
     * class simple name.
     */
    @Override
    public void handleErrorMessage(final Message msg) {
        final ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
        BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
        NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(msg.arg1);
        ErrorStatus resolvedStatus = errorHandler.toErrorStatus(status, errorDataContainer);

        if (ErrorStatus.Action.SESSION_TIMEOUT == resolvedStatus.getAction()) {
            // 2: end the session after a timeout
            handleBack(2);
        } else {
            // Display Alert Dialog
            ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(resolvedStatus, null);

            dialog.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Labels are always set. Each value is written only when non-empty, and most rows are hidden
     * when their value is empty. The amount and fee come from the intent extras, not from the view
     * model.
     */
    public final void bindViewModel(final BillPaymentViewModel billPaymentViewModel) {

        final String toAccountNumberText = billPaymentViewModel.getMaskedPayeeAccount();
        final String toAccountNameText = billPaymentViewModel.getPayeeName();
        final String amountText = billAmount;
        final String feeText = billFeeAmount;
        final String deliverByText = billPaymentViewModel.getPaymentDateShort();
        final String sendOnText = billPaymentViewModel.getSendOnText();
        final String paymentTypeText = billPaymentViewModel.getDeliveryMethodText();
        final String statusText = billPaymentViewModel.getStatusText();
        final String transactionNumberText = billPaymentViewModel.getConfirmationNumber();
        final String memoText = billPaymentViewModel.getMemo();
        final String successMessageText = billPaymentViewModel.getSuccessMessage2();

        toLabel.setText(R.string.generic_to);
        fromLabel.setText(R.string.generic_from);
        amountLabel.setText(R.string.generic_amount);
        feesLabel.setText(R.string.bill_pay_payment_details_fees_label);
        sendOnLabel.setText(R.string.Send_on);
        deliverByLabel.setText(R.string.Deliver_by);
        paymentTypeLabel.setText(R.string.bill_pay_payment_details_type_label);
        paymentStatusLabel.setText(R.string.bill_pay_payment_details_status_label);
        confirmationLabel.setText(R.string.Conf_screen);

        if (!TextUtils.isEmpty(displayFromAccNumber)) {
            setTextAndDescription(fromAccountNumber, displayFromAccNumber);
        }

        if (!TextUtils.isEmpty(expeditedCheckAddress)) {

            TextView payeeAddressTextView = (TextView) payeeCheckAddressRow.findViewById(R.id.bill_pay_payee_formatted_check_address);
            payeeCheckAddressRow.setVisibility(View.VISIBLE);
            payeeAddressTextView.setText(expeditedCheckAddress);
            payeeAddressTextView.setContentDescription(expeditedCheckAddress);
        }

        if (!TextUtils.isEmpty(fromAccount)) {
            setTextAndDescription(fromAccountName, fromAccount);
        }

        // The from row is hidden only when both strings are empty. Example: displayFromAccNumber
        // "" and fromAccount "Checking" keeps the row and shows just the name.
        if (TextUtils.isEmpty(displayFromAccNumber) && TextUtils.isEmpty(fromAccount)) { // No from Account Set
            fromRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(toAccountNumberText)) {
            setTextAndDescription(toAccountNumber, toAccountNumberText);
        }

        if (!TextUtils.isEmpty(toAccountNameText)) {
            setTextAndDescription(toAccountName, toAccountNameText);
        }

        // The to row is hidden for an unidentified payee even when a name or number was written
        // into it above.
        if (billPaymentViewModel.isPayeeUnidentified()) {
            toRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(amountText)) {
            amountValue.setText(amountText);
            // The amount's content description comes from AccessibilityHelper.formatBalance, so it
            // can differ from the visible text; every other row uses the same string for both.
            amountValue.setContentDescription(AccessibilityHelper.formatBalance(amountText));
        } else {
            amountRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(feeText)) {
            setTextAndDescription(feesValue, feeText);
        } else {
            feeRow.setVisibility(View.GONE);
        }

        // An empty memo also hides the separator below it. The success-message step further down
        // shows that separator again, so an empty memo with a success message still ends with the
        // separator visible.
        if (!TextUtils.isEmpty(memoText)) {
            setTextAndDescription(this.memoText, memoText);
        } else {
            memoRow.setVisibility(View.GONE);
            afterMemoSeparator.setVisibility(View.GONE);
        }

        // The short payment date is passed as the first argument and the send-on text as the
        // second, and updateDeliveryRows hands them on according to the payment model.
        updateDeliveryRows(deliverByText, sendOnText);

        if (!TextUtils.isEmpty(paymentTypeText)) {
            setTextAndDescription(paymentTypeValue, paymentTypeText);
        } else {
            paymentTypeRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(statusText)) {
            setTextAndDescription(paymentStatusValue, statusText);
        } else {
            paymentStatusRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(transactionNumberText)) {
            confirmationValue.setText(billPaymentViewModel.getConfirmationNumber());
            setTextAndDescription(confirmationValue, billPaymentViewModel.getConfirmationNumber());
        } else {
            confirmationRow.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(successMessageText)) {
            if (afterMemoSeparator.getVisibility() == View.GONE) {
                afterMemoSeparator.setVisibility(View.VISIBLE);
            }
            // Multi-line is turned on so a long success message wraps instead of being cut off.
            // The icon gets the same description so it is announced with the message.
            messageText.setSingleLine(false);
            messageIcon.setContentDescription(successMessageText);
            setTextAndDescription(messageText, successMessageText);
        } else {
            confirmationMessageRow.setVisibility(View.GONE);
        }

        makeAnotherPaymentButton.setText(R.string.bill_pay_confirmation_screen_make_another_payment);

        // The view-scheduled button is hidden for a completed or sent payment; otherwise it gets
        // its text and the secondary style.
        if (billPaymentViewModel.isCompletedOrSent()) {
            viewScheduledPaymentsButton.setVisibility(View.GONE);
        } else {
            viewScheduledPaymentsButton.setText(R.string.bill_pay_view_scheduled_payments);
            viewScheduledPaymentsButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
        }

        // The cancel button is hidden when the view model reports the payment as active, and shown
        // with secondary style in every other case.
        if (billPaymentViewModel.isActive()) {
            cancelPaymentButton.setVisibility(View.GONE);
        } else {
            cancelPaymentButton.setVisibility(View.VISIBLE);
            cancelPaymentButton.setText(R.string.bill_pay_confirmation_screen_cancel_payment);
            cancelPaymentButton.setButtonStyle(IFSButton.ButtonStyle.SECONDARY);
        }
    }

    public final void bindViewListeners() {
        makeAnotherPaymentButton.setOnClickListener(makeAnotherPaymentListener);
        cancelPaymentButton.setOnClickListener(cancelPaymentListener);
        viewScheduledPaymentsButton.setOnClickListener(viewScheduledPaymentsListener);
    }

    /**
     * Rows are found in fragmentView first, and each label, value and button is then found inside
     * its own row. Several rows reuse the ids ts_label, ts_value and terminal_button, and
     * findViewById on the whole view would return only the first match.
     */
    public final void bindViews() {

        toRow = (LinearLayout) fragmentView.findViewById(R.id.ts_to_row);
        payeeCheckAddressRow = (LinearLayout) fragmentView.findViewById(R.id.bill_pay_dialog_payee_check_address);
        fromRow = (LinearLayout) fragmentView.findViewById(R.id.ts_from_row);
        amountRow = (LinearLayout) fragmentView.findViewById(R.id.ts_amount_row);
        feeRow = (LinearLayout) fragmentView.findViewById(R.id.ts_fee_row);
        sendOnRow = (LinearLayout) fragmentView.findViewById(R.id.ts_send_on_row);
        deliverByRow = (LinearLayout) fragmentView.findViewById(R.id.ts_deliver_by_row);
        paymentTypeRow = (LinearLayout) fragmentView.findViewById(R.id.ts_payment_type_row);
        paymentStatusRow = (LinearLayout) fragmentView.findViewById(R.id.ts_payment_status_row);
        memoRow = (LinearLayout) fragmentView.findViewById(R.id.ts_confirmation_memo_row);
        afterMemoSeparator = fragmentView.findViewById(R.id.after_memo_separator);
        confirmationRow = (LinearLayout) fragmentView.findViewById(R.id.ts_confirmation_row);
        makeAnotherPaymentRow = (LinearLayout) fragmentView.findViewById(R.id.bill_pay_confirmation_screen_btn_make_another_payment);
        viewScheduledPaymentsRow = (LinearLayout) fragmentView.findViewById(R.id.bill_pay_confirmation_screen_view_scheduled_payments_btn);
        cancelPaymentRow = (LinearLayout) fragmentView.findViewById(R.id.bill_pay_confirmation_screen_btn_cancel_payment);
        confirmationMessageRow = (LinearLayout) fragmentView.findViewById(R.id.ts_confirmation_message_row);

        toLabel = (TextView) toRow.findViewById(R.id.ts_label);
        fromLabel = (TextView) fromRow.findViewById(R.id.ts_label);
        amountLabel = (TextView) amountRow.findViewById(R.id.ts_label);
        feesLabel = (TextView) feeRow.findViewById(R.id.ts_label);
        sendOnLabel = (TextView) sendOnRow.findViewById(R.id.ts_label);
        deliverByLabel = (TextView) deliverByRow.findViewById(R.id.ts_label);
        paymentTypeLabel = (TextView) paymentTypeRow.findViewById(R.id.ts_label);
        paymentStatusLabel = (TextView) paymentStatusRow.findViewById(R.id.ts_label);
        confirmationLabel = (TextView) confirmationRow.findViewById(R.id.ts_label);
        toAccountName = (TextView) toRow.findViewById(R.id.ts_account_name);
        toAccountNumber = (TextView) toRow.findViewById(R.id.ts_account_number);
        fromAccountName = (TextView) fromRow.findViewById(R.id.ts_account_name);
        fromAccountNumber = (TextView) fromRow.findViewById(R.id.ts_account_number);
        amountValue = (TextView) amountRow.findViewById(R.id.ts_value);
        feesValue = (TextView) feeRow.findViewById(R.id.ts_value);
        sendOnValue = (TextView) sendOnRow.findViewById(R.id.ts_value);
        deliverByValue = (TextView) deliverByRow.findViewById(R.id.ts_value);
        paymentTypeValue = (TextView) paymentTypeRow.findViewById(R.id.ts_value);
        paymentStatusValue = (TextView) paymentStatusRow.findViewById(R.id.ts_value);
        memoText = (TextView) memoRow.findViewById(R.id.confirmation_screen_memo_text);
        confirmationValue = (TextView) confirmationRow.findViewById(R.id.ts_value);
        messageText = (TextView) confirmationMessageRow.findViewById(R.id.message_text);
        messageIcon = (ImageView) confirmationMessageRow.findViewById(R.id.message_icon);
        makeAnotherPaymentButton = (IFSButton) makeAnotherPaymentRow.findViewById(R.id.terminal_button);
        viewScheduledPaymentsButton = (IFSButton) viewScheduledPaymentsRow.findViewById(R.id.terminal_button);
        cancelPaymentButton = (IFSButton) cancelPaymentRow.findViewById(R.id.terminal_button);
    }

    /**
     * setupView runs here rather than in onCreateView: super has been called first, and
     * fragmentView has already been set by onCreateView.
     */
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated with attachToRoot false, since the fragment manager adds the returned view to
        // the container itself; fragmentView is kept for the lookups in bindViews and
        // setupSuccessAnimation.
        fragmentView = inflater.inflate(R.layout.bill_pay_confirmation_fragment_layout, container, false);

        return fragmentView;
    }

    /**
     * Cancels any pending rating prompt on the shared AppRater, only when ratings are enabled,
     * before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (appRatingsEnabled) {
            AppRater.getInstance(context).cancelPendingPrompt();
        }
        super.onDestroy();
    }


    /**
     * Wires the listener and activity, then registers and records the EVENT_BILLPAY event.
     * setupView calls this only when there is no saved state, so a recreated fragment does not
     * record the payment twice.
     */
    public void startAppRatingsFlow() {
        if (appRatingsEnabled) {
            AppRater.getInstance(context).setListener(this);
            AppRater.getInstance(context).setActivityContext(getActivity());
            AppRater.getInstance(context).registerEvent("EVENT_BILLPAY");
            AppRater.getInstance(context).recordEvent("EVENT_BILLPAY");
        }
    }

    public final void registerAppRatings() {
        if (appRatingsEnabled) {
            AppRater.getInstance(context).setListener(this);
            AppRater.getInstance(context).setActivityContext(getActivity());
        }
    }

    /**
     * AppRater reports the id of a ready prompt, and showing it by id routes the build through
     * createDialogFor.
     */
    @Override
    public void onRatingDialogReady(int dialogId) {
        showDialogWithCaller(dialogId);}

    /**
     * Static helper that returns the fragment's application context; the view-scheduled listener
     * uses it to build its Intent.
     */
    public static Context getFragmentContext(final BillPayConfirmationFragment billPayConfirmationFragment) {

        return billPayConfirmationFragment.getAppContext();
    }

    /**
     * Id 1 returns the dialog held by AppRater and id 104 the cancel confirmation; every other id
     * is built by the base class.
     */
    @Override
    public Dialog createDialogFor(final int id) {
        Dialog dialog;

        switch (id) {
            case 1:
                // App ratings prompt
                dialog = AppRater.getInstance(context).getDialog();
                break;
            case 104:
                dialog = createCancelDialog();
                break;
            default:
                dialog = super.createDialogFor(id);
                break;
        }
        return dialog;
    }

    /**
     * Built on the activity context from ContextUtils and not cancelable, so only Yes or No closes
     * it. Yes dismisses the dialog before cancelPayment starts the request; No only dismisses.
     */
    public AlertDialog createCancelDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getActivityContext(getActivity()));

        builder.setMessage(Utils.getFormattedString(R.string.bill_cancel_confirmation, Utils.getStringOrNull(R.string.logout_keyword)))
                .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation))
                .setCancelable(false)
                .setPositiveButton(R.string.AlertButton_Yes,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {

                                dismissDialog();
                                cancelPayment();
                            }
                        }).setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                dismissDialog();
            }
        });
        return builder.create();
    }

    /**
     * The back key calls finishHost and still passes the event on to super; every other key goes
     * only to super.
     */
    @Override
    public boolean handleKeyEvent(int dialogId, KeyEvent keyEvent) {
        switch (keyEvent.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                finishHost();
                break;
        }
        return super.handleKeyEvent(dialogId, keyEvent);
    }
}
