/*
 * Drives the options screen for one bill-pay payee: a header with the name and masked account,
 * e-bill and automatic-payment status buttons, the address and phone, and the latest payments.
 * onActivityCreated takes the payee from saved state or the host intent, wraps it in a PayeeOption
 * summary and binds the views. It then shows the automatic-payment status or fetches payment
 * rules, and reuses cached history or requests it. Server replies arrive in handleNetworkMessage
 * and handleErrorMessage, keyed by arg2 (1075 history, 1083 payee refresh, 1082 rules, 1078
 * delete), and results from launched screens return through onActivityResult. selectedPayee and
 * payeeSummary are always replaced together, and bus events reach this fragment only between
 * onStart and onStop.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.BillPayEditPayeeDetailsActivity;
import com.banking.bankinglibrary.activities.BillPayManageEBillActivity;
import com.banking.bankinglibrary.activities.BillPayPayeeHistoryActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.activities.ScheduledAutomaticPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.adapters.BillPaymentHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.PaymentRulesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPaymentRulesInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.List;

import app.support.BillPayUtils;
import app.theme.BrandingColors;
import com.squareup.otto.Subscribe;
import events.PaymentDetailsRequestEvent;
import app.lookup.ServiceLocator;
import alerts.PayeeOption;
import app.data.AppSession;
import tracking.AnalyticsTracker;

public class BillPayPayeeOptionsFragment extends BaseBankingFragment {

    /**
     * "View all" row under the history list; it is shown only when more than three payments exist.
     */
    public LinearLayout paymentViewAllLayout;
    public LinearLayout addressLayout;
    public LinearLayout phoneLayout;
    public TextView payeeNameTitle;
    public TextView payeeAccountValue;
    public TextView ebillStatusLabel;
    public TextView automaticStatusLabel;
    public ImageButton ebillButton;
    public ImageButton automaticButton;
    /**
     * The loading view, the empty layout, the error layout, the list and the view-all row below
     * are the history area's states; showPaymentHistoryState hides all of them before showing one.
     */
    public View noPaymentHistoryLayout;
    public View detailsSeparator;
    public View paymentHistoryLoadingView;
    public View paymentHistoryErrorLayout;
    public RecyclerView paymentHistoryList;
    /**
     * loadPaymentHistory sends a request only while this is false; it is set to false when cached
     * history for the same payee is reused.
     */
    public boolean paymentHistoryRequested;

    /**
     * The payee shown on screen. It comes from saved state, the host intent or server and result
     * updates. A null value makes onActivityCreated and onStart return early, so no views are
     * bound or filled.
     */
    public Payee selectedPayee;
    /**
     * Derived view of selectedPayee that supplies labels and statuses; it is rebuilt whenever
     * selectedPayee is replaced so the two never describe different payees.
     */
    public PayeeOption payeeSummary;

    /**
     * Guards requestPaymentRules against sending a second rules request while one is pending; it
     * is saved across recreation and cleared when a 1082 reply or error arrives.
     */
    public boolean hasInFlightRulesRequest;
    /**
     * Set after a failed rules request (1082 error). The next showAutomaticStatus call then clears
     * it and opens the automatic-payment flow. It also keeps repeated rules errors from clearing
     * the rules cache again. It is reset in onStop and is not saved in instance state.
     */
    public boolean awaitingRulesAfterError = false;

    public ImageView addressIcon;
    public TextView addressValue;

    public ImageView phoneIcon;
    public TextView phoneValue;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reset first so a fresh launch never inherits a pending-request flag; on recreation it is
        // overwritten from the saved bundle.
        hasInFlightRulesRequest = false;
        if (savedInstanceState != null) {
            hasInFlightRulesRequest = savedInstanceState.getBoolean("HAS_IN_FLIGHT_RULES_REQUEST", false);
            selectedPayee = savedInstanceState.getParcelable("selected_payee");
        } else {
            // On a fresh launch the payee comes from the host intent; if the intent lacks it the
            // host is finished and selectedPayee stays null.
            readPayeeFromIntent();
            AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_OPTIONS_LAUNCH);
        }
        if (null == selectedPayee) {
            return;
        }
        payeeSummary = new PayeeOption(selectedPayee);
        // Views must be bound before any show* call below, because those methods write to the
        // bound fields directly.
        bindViews();

        // Rules are fetched only on a fresh launch, when the multiple-rules feature is on and the
        // summary does not already match its rules. After recreation the last status label is
        // shown as is.
        if (payeeSummary.isPaymentRulesMatched() || !BillPayUtils.isMultiplePaymentRulesSupported()
                || savedInstanceState != null) {
            showAutomaticStatus(payeeSummary.getStatusLabel());
        } else {
            requestPaymentRules();
        }

        // Cached history is reused only if it belongs to this payee. For example, a cache holding
        // payee "A" while "B" is shown falls through to a network request.
        BillPayPayeeHistoryDataContainer billPayPayeeHistoryDataContainer = BillPayUtils.getBillPayPayeeHistoryContainer();
        if (billPayPayeeHistoryDataContainer != null && payeeSummary.getPayeeId().equals(billPayPayeeHistoryDataContainer.getPayeeId())) {
            paymentHistoryRequested = false;
            showPaymentHistory(BillPayUtils.toPaymentViewModels(billPayPayeeHistoryDataContainer));
        } else {
            loadPaymentHistory();
        }
    }

    /**
     * Picks the automatic-payment screen. With multiple rules supported, it uses the cached rules
     * container. A missing container triggers a rules fetch and opens nothing yet. An empty rule
     * list opens the setup screen (request 100), and any existing rules open the scheduled list
     * (request 102).
     */
    public final void openAutomaticPayment() {
        if(BillPayUtils.isMultiplePaymentRulesSupported()) {
            PaymentRulesDataContainer paymentRulesDataContainer = BillPayUtils.getPaymentRulesContainer();
            boolean isRulesAvailable = (paymentRulesDataContainer != null && !paymentRulesDataContainer.getPaymentRules().isEmpty());
            if (!isRulesAvailable) {
                if (paymentRulesDataContainer != null) {
                    Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentActivity.class);
                    intent.putExtra("selected_payee", selectedPayee);
                    startActivityForResult(intent, 100);
                } else {
                    requestPaymentRules();
                }
            } else {
                Intent intent = new Intent(getAppContext(), ScheduledAutomaticPaymentActivity.class);
                intent.putExtra("selected_payee", selectedPayee);
                startActivityForResult(intent, 102);
            }
        }else{
            // Without multiple-rules support, a single rule is built from the payee's own data and
            // passed along only when one exists, so the setup screen can prefill it.
            final PaymentRule existingPaymentRule = BillPayUtils.createRuleFromPayee(selectedPayee);
            Intent intent = new Intent(getActivity(), BillPayAutomaticPaymentActivity.class);
            intent.putExtra("selected_payee", selectedPayee);
            if (null != existingPaymentRule) {
                intent.putExtra("KEY_PAYMENT_RULE", existingPaymentRule);
            }
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Error-dialog callback that closes the host screen for any action when the failure was the
     * 1083 payee refresh; for any other request code it does nothing.
     */
    public class PayeeErrorActionListener implements ErrorDialogFragment.ErrorActionListener {
        public final int requestCode;

        public PayeeErrorActionListener(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onAction(ErrorStatus.Action action) {
            if (requestCode == 1083) {
                finishHost();
            }
        }
    }

    @Override
    public void handleNetworkMessage(Message message) {
        // Any progress dialog is dismissed first, for every message, including those passed on to
        // the superclass.
        dismissDialog();
        switch (message.arg1) {
            case 2002:
                // Only replies whose arg1 is 2002 are handled here, and the inner switch picks the
                // behavior by arg2. Any other arg1 goes to the superclass.
                switch (message.arg2) {
                    // payment history
                    case 1075:
                        BillPayPayeeHistoryDataContainer billPayPayeeHistoryDataContainer = BillPayUtils.getBillPayPayeeHistoryContainer();
                        // The shared history container may belong to another payee, for example
                        // after a request for a different payee finished late, so the list is
                        // drawn only when the ids match.
                        if (billPayPayeeHistoryDataContainer != null && selectedPayee.getPayeeId().equals(billPayPayeeHistoryDataContainer.getPayeeId())) {
                            showPaymentHistory(BillPayUtils.toPaymentViewModels(billPayPayeeHistoryDataContainer));
                        }
                        break;

                    // payee summary
                    case 1083:
                        // The refreshed payee is read from the shared payee container and both
                        // fields are rebuilt before any status is redrawn.
                        selectedPayee = BillPayUtils.getBillPayPayeeContainer().getPayee();
                        payeeSummary = new PayeeOption(selectedPayee);
                        showEBillStatus();
                        if (!BillPayUtils.isMultiplePaymentRulesSupported() || payeeSummary.isPaymentRulesMatched()) {
                            showAutomaticStatus(payeeSummary.getStatusLabel());
                        } else {
                            requestPaymentRules();
                        }
                        // Writes the refreshed payee back into the shared BillPayUtils data so
                        // other bill-pay screens see the same values.
                        BillPayUtils.replacePayee(selectedPayee);
                        break;

                    // payment rules
                    case 1082:
                        // Clearing the flag first lets the requestPaymentRules call below send a
                        // new request. payeeSummary is not rebuilt here, so the match check uses
                        // the summary from the last payee load.
                        hasInFlightRulesRequest = false;
                        if (!BillPayUtils.isMultiplePaymentRulesSupported() || payeeSummary.isPaymentRulesMatched()) {
                            showAutomaticStatus(payeeSummary.getStatusLabel());
                        } else {
                            requestPaymentRules();
                        }
                        break;

                    // payee deleted
                    case 1078:
                        AnalyticsTracker.trackEvent(IfsAppEvent.DELETE_PAYEE);
                        // The deleted payee's id is read from the shared payee container before
                        // that container is removed below; reversing the order would lose the id.
                        final BillPayPayeeDataContainer payeeDataContainer = BillPayUtils.getBillPayPayeeContainer();
                        final Payee payee = payeeDataContainer.getPayee();
                        String payeeId = payee.getPayeeId();

                        // Unpaid and scheduled bills involving the payee are invalidated so the
                        // bill-pay list reloads them after returning.
                        BillPayUtils.invalidateUnpaidBillsForPayee(payeeId);
                        BillPayUtils.invalidateScheduledBills();
                        AppSession.getInstance().removeDataContainer(BillPayPayeeDataContainer.class.getName());

                        Intent intent = getHostIntent();
                        if (null != intent) {
                            Intent backToBillPayActivityIntent = new Intent(getAppContext(), BillPayActivity.class);
                            // The from_add_payee marker is carried over so BillPayActivity knows
                            // the flow began in add-payee. FLAG_ACTIVITY_CLEAR_TOP returns to an
                            // existing BillPayActivity instead of stacking a new one.
                            if (intent.getBooleanExtra("from_add_payee", false)) {
                                backToBillPayActivityIntent.putExtra("from_add_payee", true);
                            }
                            backToBillPayActivityIntent.putExtra("payeeId", payeeId);
                            backToBillPayActivityIntent.putExtra("DELETE_PAYEE_KEY", true);
                            backToBillPayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(backToBillPayActivityIntent);
                            finishHost();
                        }
                        break;
                }
                break;

            default:

                super.handleNetworkMessage(message);
                break;
        }
    }

    /**
     * Sets the icon, tints it with the branding color in SRC_ATOP mode and sets its accessibility
     * description. showAddressAndPhone then replaces this filter with the button color.
     */
    public final void applyIconTint(ImageView imageView, int imageId, String contentDescription) {
        imageView.setImageResource(imageId);
        imageView.setColorFilter(BrandingColors.getFiColor(), PorterDuff.Mode.SRC_ATOP);
        imageView.setContentDescription(contentDescription);
    }

    @Override
    public void handleErrorMessage(Message message) {
        dismissDialog();
        // The stored error details are looked up by arg2, while arg1 is mapped to a network
        // status; both feed the error handler, which yields the action and dialog content.
        final ErrorDataContainer map = AppSession.getInstance().getError(message.arg2);
        BaseErrorHandler handler = ServiceLocator.lookup(BaseErrorHandler.class);
        final ErrorStatus parsed = handler.toErrorStatus(NetworkEventListener.Status.fromCode(message.arg1), map);

        // A session timeout skips every per-request branch and goes straight to handleBack(2).
        if (ErrorStatus.Action.SESSION_TIMEOUT == parsed.getAction()) {
            handleBack(2);
        } else {
            switch (message.arg2) {
                // A failed payee refresh shows an error dialog whose listener closes the host
                // screen once the user responds.
                case 1083:
                    ErrorDialogFragment.newInstance(parsed, new PayeeErrorActionListener(1083))
                            .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
                    break;
                case 1075:
                    // A history failure stays inline: only the history area switches to its error
                    // layout with a retry icon, with no dialog.
                    showPaymentHistoryState(paymentHistoryErrorLayout);
                    break;
                case 1082:
                    this.hasInFlightRulesRequest = false;
                    // On the first rules failure the cached rules are dropped and the status is
                    // shown as not available, with the button disabled. The flag is set after that
                    // showAutomaticStatus call, so the automatic-payment flow opens on the next
                    // status redraw, not this one.
                    if (!this.awaitingRulesAfterError) {
                        AppSession.getInstance().removeDataContainer(PaymentRulesDataContainer.class.getName());
                        showAutomaticStatus("");
                        this.awaitingRulesAfterError = true;
                    }
                    break;
                default:
                    ErrorDialogFragment.newInstance(parsed, null).show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
                    break;
            }
        }
    }

    public void requestDeletePayee() {
        if (null != selectedPayee) {
            // The first argument 1078 is the value handleNetworkMessage and handleErrorMessage
            // later see in arg2 for this delete.
            startLoadingRequest(new BillPayPayeeInfoObj(1078, 3, selectedPayee.getPayeeId()));
        }
    }

    /**
     * Hides all five history views and then shows the given one; passing null leaves every view
     * hidden, as showPaymentHistory does before revealing the list itself.
     */
    public final void showPaymentHistoryState(View optionalVisibleLayout) {
        paymentHistoryLoadingView.setVisibility(View.GONE);
        noPaymentHistoryLayout.setVisibility(View.GONE);
        paymentHistoryErrorLayout.setVisibility(View.GONE);
        paymentHistoryList.setVisibility(View.GONE);
        paymentViewAllLayout.setVisibility(View.GONE);
        if (optionalVisibleLayout != null) {
            optionalVisibleLayout.setVisibility(View.VISIBLE);
        }
        if (paymentHistoryErrorLayout != null) {
            // The retry icon is tinted and wired on every call, so it works whether or not the
            // error layout is the one being shown.
            ImageView errorTryAgainIcon = (ImageView) paymentHistoryErrorLayout.findViewById(R.id.payment_try_again_icon);
            errorTryAgainIcon.setColorFilter(getContext().getResources().getColor(R.color.button_color));
            errorTryAgainIcon.setOnClickListener(retryClickListener);
        }
    }

    public final void bindViews() {
        // The e-bill and automatic containers reuse the same child ids (status_label,
        // image_button, button_label), so each lookup is scoped to its own container to get the
        // right instance.
        LinearLayout payeeDetailsHeaderLayout = fragmentView.findViewById(R.id.payee_details_header_layout);
        payeeNameTitle = payeeDetailsHeaderLayout.findViewById(R.id.payee_name_title);
        payeeAccountValue = payeeDetailsHeaderLayout.findViewById(R.id.payee_account_value);
        ConstraintLayout billPayEBillContainer = fragmentView.findViewById(R.id.payee_details_ebill_status_container);
        ebillStatusLabel = billPayEBillContainer.findViewById(R.id.status_label);
        ebillButton = billPayEBillContainer.findViewById(R.id.image_button);
        ebillButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
        TextView ebillButtonLabel = billPayEBillContainer.findViewById(R.id.button_label);
        ebillButtonLabel.setText(R.string.bill_pay_payee_options_e_bill);
        ConstraintLayout automaticPaymentContainer = fragmentView.findViewById(R.id.payee_details_automatic_status_container);
        automaticStatusLabel = automaticPaymentContainer.findViewById(R.id.status_label);
        automaticButton = (ImageButton) automaticPaymentContainer.findViewById(R.id.image_button);
        automaticButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
        TextView automaticButtonLabel = automaticPaymentContainer.findViewById(R.id.button_label);
        automaticButtonLabel.setText(R.string.bill_pay_payee_options_automatic_payment);
        // These history views are found through findViewFromAny, whereas the other views are
        // looked up under fragmentView or a container.
        noPaymentHistoryLayout = findViewFromAny(R.id.no_payment_history_layout);
        paymentHistoryLoadingView = findViewFromAny(R.id.payment_history_loading);
        paymentHistoryErrorLayout = findViewFromAny(R.id.payment_history_error_layout);
        paymentHistoryList = (RecyclerView) findViewFromAny(R.id.payment_history_list);
        paymentViewAllLayout = fragmentView.findViewById(R.id.payment_view_all);
        detailsSeparator = fragmentView.findViewById(R.id.payee_details_layout_separator);
        addressLayout = fragmentView.findViewById(R.id.payee_details_address_layout);
        addressIcon = addressLayout.findViewById(R.id.address_image_icon);
        addressValue = addressLayout.findViewById(R.id.address_value);
        phoneLayout = fragmentView.findViewById(R.id.payee_details_phone_layout);
        phoneIcon = phoneLayout.findViewById(R.id.phone_image_icon);
        phoneValue = phoneLayout.findViewById(R.id.phone_value);
    }

    public final void loadPaymentHistory() {
        // Skips the request when history is flagged as already requested. Otherwise it shows the
        // loading state, then sends a priority-1 history request for the current payee.
        if(!paymentHistoryRequested) {
            BillPayPayeePaymentHistoryInfoObj request = new BillPayPayeePaymentHistoryInfoObj();
            request.setPriority(1);
            request.setPayeeId(selectedPayee.getPayeeId());
            showPaymentHistoryState(paymentHistoryLoadingView);
            startRequest(request, true);
        }
    }

    public final void requestPaymentRules() {
        // Only one rules request is outstanding at a time; the flag is cleared by the 1082 reply
        // or error handlers.
        if (!hasInFlightRulesRequest) {
            hasInFlightRulesRequest = true;
            startLoadingRequest(new BillPayPaymentRulesInfoObj(selectedPayee.getPayeeId()));
        }
    }

    public final void requestPayeeRefresh() {
        if (null != selectedPayee) {
            // The first argument 1083 is the value the reply and error handlers match in arg2 for
            // this refresh.
            startLoadingRequest(new BillPayPayeeInfoObj(1083, 2, selectedPayee.getPayeeId()));
        }
    }

    /**
     * Must run after bindViews, because the buttons and the view-all row are the fields it sets.
     */
    public final void setClickListeners() {
        ebillButton.setOnClickListener(ebillClickListener);
        automaticButton.setOnClickListener(automaticPaymentClickListener);
        paymentViewAllLayout.setOnClickListener(paymentHistoryClickListener);
        Button makePaymentButton = fragmentView.findViewById(R.id.Btn_Make_Payment);
        makePaymentButton.setOnClickListener(makePaymentClickListener);
    }

    public final void readPayeeFromIntent() {
        Intent intent = getHostIntent();
        // A host intent without the payee extra finishes the host and leaves selectedPayee null,
        // which stops onActivityCreated before any views are bound.
        if (intent.hasExtra("selected_payee")) {
            selectedPayee = intent.getParcelableExtra("selected_payee");
            payeeSummary = new PayeeOption(selectedPayee);
        } else {
            finishHost();
        }
    }

    /**
     * An empty or null status disables the automatic button at half opacity and shows the
     * not-available text. A non-empty status only sets the text and leaves the enabled state and
     * alpha unchanged.
     */
    public final void showAutomaticStatus(String status) {
        automaticButton.setImageResource(R.drawable.auto_pay);
        if(!TextUtils.isEmpty(status)) {
            automaticStatusLabel.setText(status);
        } else {
            automaticButton.setEnabled(false);
            automaticButton.setAlpha(0.5F);
            automaticStatusLabel.setText(getString(R.string.bill_pay_payee_status_not_available_text));
        }
        // Completes the retry started by a rules error: the flag is cleared before
        // openAutomaticPayment, and the rules cache was removed, so that call requests the rules
        // again.
        if(awaitingRulesAfterError) {
            awaitingRulesAfterError = false;
            openAutomaticPayment();
        }
    }

    public void showDeleteConfirmation() {
        // Yes and No post DialogConfirmationEvent and DialogRejectionEvent; only the confirmation
        // is handled, in onConfirmationEvent, which starts the delete request.
        final DialogFragment dialog = ConfirmationOptionsDialogFragment.newInstanceWithEvents(
                Utils.getStringOrNull(R.string.bill_payee_delete_confirmation),
                Utils.getStringOrNull(R.string.bill_payee_delete_info),
                Utils.getStringOrNull(R.string.AlertButton_Yes), new DialogConfirmationEvent(),
                Utils.getStringOrNull(R.string.AlertButton_No), new DialogRejectionEvent());
        dialog.setCancelable(true);
        dialog.show(getFragmentManager(), this.getClass().getName());
    }

    /**
     * Only the NOT_AVAILABLE status disables the button; other statuses set the label and icon and
     * leave the enabled state as it was.
     */
    public final void showEBillStatus() {
        ebillStatusLabel.setText(payeeSummary.getEbillStatusLabel());
        ebillButton.setImageResource(R.drawable.ebills);
        if (Payee.EBillStatus.NOT_AVAILABLE == payeeSummary.getEBillStatus()) {
            ebillButton.setEnabled(false);
            ebillButton.setAlpha(0.5F);
        }
    }

    public final void openEditPayee() {
        final Intent editPayeeIntent = new Intent(getAppContext(), BillPayEditPayeeDetailsActivity.class);
        editPayeeIntent.putExtra("editing_payee", selectedPayee);
        // The result comes back under code 113 with the edited payee in the "editing_payee" extra.
        startActivityForResult(editPayeeIntent, 113);
    }

    public final View.OnClickListener ebillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Active or pending e-bills open the manage screen (request 108). Available bills or a
            // failed enrollment open enrollment (request 1). Any other status does nothing. The
            // check reads selectedPayee directly, not payeeSummary.
            if (Payee.EBillStatus.ACTIVE == selectedPayee.getEBillStatus()
                    || Payee.EBillStatus.ENROLLMENT_PENDING == selectedPayee.getEBillStatus()) {
                Intent eBillsManageActivity = new Intent(getAppContext(), BillPayManageEBillActivity.class);
                eBillsManageActivity.putExtra("PAYEE_ID", selectedPayee.getPayeeId());
                eBillsManageActivity.putExtra("PAYEE_DISPLAY_NAME", selectedPayee.getPayeeName());
                startActivityForResult(eBillsManageActivity, 108);
            } else if (Payee.EBillStatus.BILLS_AVAILABLE == selectedPayee.getEBillStatus() ||
                    Payee.EBillStatus.ENROLLMENT_FAILED == selectedPayee.getEBillStatus()) {
                Intent enrollActivity = new Intent(getAppContext(), BillPayEBillEnrollmentActivity.class);
                enrollActivity.putExtra("PAYEE_ID", selectedPayee.getPayeeId());
                enrollActivity.putExtra("PAYEE_DISPLAY_NAME", selectedPayee.getPayeeName());
                startActivityForResult(enrollActivity, 1);
            }
        }
    };

    public final View.OnClickListener automaticPaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openAutomaticPayment();
        }
    };

    public final View.OnClickListener paymentHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full history without waiting for a result, so nothing here updates when
            // that screen closes.
            Intent intent = new Intent(getActivity(), BillPayPayeeHistoryActivity.class);
            intent.putExtra("PAYEE_DISPLAY_NAME", selectedPayee.getPayeeName());
            intent.putExtra("PAYEE_ID", selectedPayee.getPayeeId());
            startActivity(intent);
        }
    };

    public final View.OnClickListener makePaymentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = getHostIntent();
            // Goes back to BillPayActivity with this payee and the make-a-payment flag, keeping
            // the from_add_payee marker, then closes this screen. With no host intent the click
            // does nothing.
            if (null != intent) {
                Intent backToBillPayActivityIntent = new Intent(getAppContext(), BillPayActivity.class);
                if (intent.getBooleanExtra("from_add_payee", false)) {
                    backToBillPayActivityIntent.putExtra("from_add_payee", true);
                }
                backToBillPayActivityIntent.putExtra("payeeId", selectedPayee.getPayeeId());
                backToBillPayActivityIntent.putExtra("MAKE_A_PAYMENT_KEY", true);
                backToBillPayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backToBillPayActivityIntent);
                finishHost();
            }
        }
    };

    public View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A payee with an empty id gets no retry, so no request is built with an empty id.
            if (!TextUtils.isEmpty(selectedPayee.getPayeeId())) {
                showPaymentHistoryState(paymentHistoryLoadingView);
                loadPaymentHistory();
            }
        }
    };

    public final void showAddressAndPhone(Address address, String phone) {

        // All three views start hidden; each section below reappears only when it has data, and
        // the separator shows if either one does.
        addressLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        detailsSeparator.setVisibility(View.GONE);

        String formattedAddress = Utils.formatAddress(address);
        // The address is shown only when it formats to non-empty text and the payee type equals
        // UNMANAGED, ignoring case; other payee types never show it.
        if (!TextUtils.isEmpty(formattedAddress) && Payee.PayeeType.UNMANAGED.toString().equalsIgnoreCase(selectedPayee.getPayeeType())) {
            applyIconTint(addressIcon, R.drawable.location_icon, Utils.getStringOrNull(R.string.bill_pay_payee_details_payee_address));
            TextView addressLabel = addressLayout.findViewById(R.id.address_label);
            addressLabel.setText(R.string.bill_pay_payee_details_payee_address);
            addressValue.setText(formattedAddress);
            LinearLayout billPayPayeeDetailsAddressLayout = addressLayout.findViewById(R.id.payee_details_address_layout);
            billPayPayeeDetailsAddressLayout.setOnClickListener(addressClickListener);
            addressIcon.setColorFilter(BrandingColors.getButtonColor());
            addressLayout.setVisibility(View.VISIBLE);
            detailsSeparator.setVisibility(View.VISIBLE);
        }

        phoneValue = phoneLayout.findViewById(R.id.phone_value);
        // Visibility depends on the phone argument, while the displayed number is formatted from
        // selectedPayee's phone number.
        if(!TextUtils.isEmpty(phone)) {
            applyIconTint(phoneIcon, R.drawable.call_icon, Utils.getStringOrNull(R.string.bill_pay_payee_details_payee_phone_number));
            TextView phoneLabel = phoneLayout.findViewById(R.id.phone_label);
            phoneLabel.setText(R.string.bill_pay_payee_details_payee_phone_number);
            phoneValue.setText(Utils.formatPhoneNumber(selectedPayee.getPhoneNumber()));
            phoneIcon.setColorFilter(BrandingColors.getButtonColor());
            detailsSeparator.setVisibility(View.VISIBLE);
            phoneLayout.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener addressClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Builds a geo URI with 0,0 coordinates and the encoded address as the query, so a map
            // app searches for the text; spaces, for example, become %20.
            if (!TextUtils.isEmpty(addressValue.getText())) {
                String address = "geo:0,0?q=" + Uri.encode(addressValue.getText().toString());
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(address));
                startActivity(intent);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // e-bill enrollment
            case 1:
                // After a successful enrollment the unpaid bills are invalidated and the payee is
                // reloaded so the e-bill status updates.
                if (Activity.RESULT_OK == resultCode) {
                    BillPayUtils.invalidateUnpaidBills();
                    requestPayeeRefresh();
                }
                break;
            // manage e-bill
            case 108:
                // Result 112 passes the payee id and the chosen e-bill id up to the parent with
                // the same code and closes this screen. Result 107 reloads the payee. Any other
                // result adopts the shared container's payee when its id matches, ignoring case.
                if (112 == resultCode) {
                    Intent intent = new Intent();
                    intent.putExtra("payeeId", selectedPayee.getPayeeId());
                    intent.putExtra("KEY_EBILL_ID", data.getStringExtra("KEY_EBILL_ID"));
                    getActivity().setResult(112, intent);
                    finishHost();
                } else if (107 == resultCode) {
                    requestPayeeRefresh();
                } else {
                    final BillPayPayeeDataContainer container = BillPayUtils.getBillPayPayeeContainer();
                    if (null != container) {
                        final Payee payee = container.getPayee();
                        if (null != payee && selectedPayee.getPayeeId().equalsIgnoreCase(payee.getPayeeId())) {
                            selectedPayee = payee;
                            payeeSummary = new PayeeOption(selectedPayee);
                        }
                    }
                }
                break;

            // edit payee
            case 113:
                if (Activity.RESULT_OK == resultCode) {
                    // The edited payee is taken from the result when present; otherwise the
                    // current one is kept. Either way the confirmation, redraw and server refresh
                    // below run.
                    if(data.hasExtra("editing_payee")) {
                        selectedPayee = data.getParcelableExtra("editing_payee");
                        payeeSummary = new PayeeOption(selectedPayee);
                    }
                    // The confirmation text joins the name and masked account number, for example
                    // a name plus the masked account digits, inside the formatted message.
                    String message = Utils.getFormattedString(R.string.bill_pay_payee_updated,
                            selectedPayee.getPayeeName()+ " " + Utils.maskAccountNumber(selectedPayee.getPayeeAccNumber()));
                    Snackbar.make(fragmentView, message, Snackbar.LENGTH_LONG).show();
                    showPayeeName(selectedPayee.getPayeeName(), selectedPayee.getPayeeAccNumber());
                    showAddressAndPhone(selectedPayee.getAddress(), selectedPayee.getPhoneNumber());
                    requestPayeeRefresh();
                }
                break;

            // automatic payment
            case 100:
                if (Activity.RESULT_OK == resultCode) {
                    // When the result carries no updated payee the screen reloads it from the
                    // server. Otherwise the payee is swapped in locally, written back to the
                    // shared data, and the status is redrawn right away.
                    Payee updatedPayee = data.getParcelableExtra("KEY_UPDATED_PAYEE");
                    if (null == updatedPayee) {
                        requestPayeeRefresh();
                    } else {
                        selectedPayee = updatedPayee;
                        payeeSummary = new PayeeOption(updatedPayee);
                        BillPayUtils.replacePayee(selectedPayee);
                        showAutomaticStatus(payeeSummary.getStatusLabel());
                    }
                    // Scheduled and unpaid bills are invalidated for any successful
                    // automatic-payment result, whether or not an updated payee came back.
                    BillPayUtils.invalidateScheduledBills();
                    BillPayUtils.invalidateUnpaidBills();
                }
                break;
            // scheduled automatic payments
            case 102:
                if (Activity.RESULT_OK == resultCode) {
                    BillPayUtils.invalidateUnpaidBills();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reached through the shared bus, so it fires only while registered between onStart and
     * onStop.
     */
    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        dismissDialog();
        requestDeletePayee();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The logout item is hidden before the payee menu, with edit and delete, is inflated into
        // the same menu.
        Utils.hideLogoutMenuItem(menu);
        inflater.inflate(R.menu.billpay_payee_options_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // fragmentView is kept because bindViews, setClickListeners and the Snackbar all look up
        // views from it.
        return fragmentView = inflater.inflate(R.layout.bill_pay_payee_options_fragment, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.payee_options_edit_item) {
            openEditPayee();
            return true;
        }
        if (id == R.id.payee_options_delete_item) {
            showDeleteConfirmation();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onPaymentDetailsRequest(PaymentDetailsRequestEvent event) {
        // An empty payment id is ignored. Otherwise the payment is looked up in the cached history
        // and passed to the details screen. The slide animation runs even when no history is
        // cached.
        String id = event.getPaymentId();
        if (!TextUtils.isEmpty(id)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY_DETAILS);
            BillPayPayeeHistoryDataContainer history = BillPayUtils.getBillPayPayeeHistoryContainer();
            if (null != history) {
                final Payment selectedPayment = history.findPaymentById(id);
                Intent paymentNextIntent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                paymentNextIntent.putExtra("PAYMENT", selectedPayment);
                startActivity(paymentNextIntent);
            }
            getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the flag keeps a pending rules request from being sent again after recreation;
        // the payee is saved so the screen rebuilds without the host intent.
        outState.putBoolean("HAS_IN_FLIGHT_RULES_REQUEST", hasInFlightRulesRequest);
        outState.putParcelable("selected_payee", selectedPayee);
    }

    @Override
    public void onStart() {
        // Registering before the null check means the bus is subscribed even when no payee exists,
        // matching the unconditional unregister in onStop.
        Utils.getSharedCache().register(this);
        super.onStart();
        if (null == selectedPayee) {
            return;
        }
        // Every start redraws all sections from payeeSummary, so changes made while stopped appear
        // when the screen returns.
        showPayeeName(payeeSummary.getName(), payeeSummary.getNumber());
        showEBillStatus();
        showAutomaticStatus(payeeSummary.getStatusLabel());
        showAddressAndPhone(payeeSummary.getAddress(), payeeSummary.getPhoneNumber());
        setClickListeners();
    }

    @Override
    public void onStop() {
        Utils.getSharedCache().unregister(this);
        // Dropping the flag on stop means a pending auto-open after a rules error never fires once
        // the user has left the screen.
        awaitingRulesAfterError = false;
        super.onStop();
    }

    public final void showPayeeName(String name, String number) {
        payeeNameTitle.setText(name);
        // Null or whitespace-only numbers hide the account line; for example "   " trims to empty
        // and is hidden, while other numbers are masked before display.
        if (null != number && !TextUtils.isEmpty(number.trim())) {
            payeeAccountValue.setText(Utils.maskAccountNumber(number));
            payeeAccountValue.setVisibility(View.VISIBLE);
        } else {
            payeeAccountValue.setVisibility(View.GONE);
        }
    }

    public final void showPaymentHistory(List<BillPaymentViewModel> paymentViewModels) {
        // An empty list shows the empty-history layout. With more than three payments, only the
        // first three are shown and the view-all row appears. For example, five payments show
        // items 0 to 2, while exactly three show all of them without the row.
        if (paymentViewModels.isEmpty()) {
            showPaymentHistoryState(noPaymentHistoryLayout);
        } else {
            showPaymentHistoryState(null);
            paymentHistoryList.setVisibility(View.VISIBLE);
            if (paymentViewModels.size() > 3) {
                paymentViewModels = paymentViewModels.subList(0, 3);
                paymentViewAllLayout.setVisibility(View.VISIBLE);
            }
            BillPaymentHistoryAdapter paymentHistoryAdapter = new BillPaymentHistoryAdapter(
                    getActivity(),
                    paymentViewModels);
            paymentHistoryList.setAdapter(paymentHistoryAdapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            paymentHistoryList.setLayoutManager(layoutManager);
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back and Home both close the host. When the flow began in add-payee, BillPayActivity is
        // relaunched with CLEAR_TOP. Returning false leaves the event to other handlers, while all
        // other keys go to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_HOME:
                finishHost();
                Intent intent = getHostIntent();
                if ((null != intent) && intent.getBooleanExtra("from_add_payee", false)) {
                    Intent backToBillPayActivityIntent = new Intent(getAppContext(), BillPayActivity.class);
                    backToBillPayActivityIntent.putExtra("from_add_payee", true);
                    backToBillPayActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(backToBillPayActivityIntent);
                }
                return false;
            default:
                return super.handleKeyEvent(keyCode, event);
        }
    }
}
