/*
 * Shows the details of one Payment, taken from the saved bundle or else from the host intent's
 * PAYMENT extra, through a BillPaymentViewModel that supplies each row's text. Each label/value
 * row is hidden when its value is empty. When the payment has a bill id, an eBill section is
 * filled from BillPayUtils' shared container if the bill ids match; otherwise it is fetched, and
 * handleNetworkMessage picks up the reply. Cancelling goes through a confirmation dialog whose
 * DialogConfirmationEvent arrives over the Otto bus and sends a cancel request. A successful
 * cancel reply invalidates cached bill lists and closes the host. Editing opens
 * BillPayEditPaymentActivity, and its result replaces the payment and rebinds every row.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.BusinessDates;
import app.support.BillPayUtils;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEditPaymentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BillPayEBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayGetEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.CancelPaymentInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import com.squareup.otto.Subscribe;

/**
 * Payment Detail Fragment
 */
public class BillPayPaymentDetailsFragment extends BaseBankingFragment {


    /**
     * Restored from and written back to the saved bundle under IS_ERROR_STATE.
     */
    private boolean errorState;
    /**
     * True while an eBill request is outstanding; any network reply clears it, and requestEBill
     * checks it to avoid sending twice.
     */
    private boolean ongoingRequest;
    /**
     * The payment being shown and the value saved in the bundle; paymentViewModel is rebuilt from
     * it whenever it is replaced.
     */
    private Payment payment;
    private BillPaymentViewModel paymentViewModel;
    /**
     * These three views are the eBill section's error, loading and content panels.
     */
    private View errorView;
    private View loadingView;
    private View displayLayout;

    /**
     * Cancel Payment
     */
    private final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Nothing is sent yet; the cancel request only starts when the dialog's confirmation
            // event arrives.
            showCancelConfirmation();
        }
    };

    private final View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Passes the payment currently shown, so repeated edits start from the latest values.
            final Intent intent = new Intent(requireActivity(), BillPayEditPaymentActivity.class);
            intent.putExtra("PAYMENT", payment);
            startActivityForResult(intent, 205);
        }
    };


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.bill_pay_payment_details_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved bundle takes priority over the intent, so a payment replaced by an edit
        // survives recreation instead of reverting to the intent's copy.
        if (savedInstanceState != null) {
            payment = savedInstanceState.getParcelable("PAYMENT");
        } else {
            payment = getHostIntent().getParcelableExtra("PAYMENT");
        }

        // These eBill panels are bound before bindPaymentDetails, because showEBillInfo may toggle
        // them right away.
        loadingView = findViewFromAny(R.id.ebill_loading_spinner);
        displayLayout = findViewFromAny(R.id.ebill_display_layout);
        errorView = findViewFromAny(R.id.ebill_error);

        // With no payment, the layout is left unbound.
        if (payment != null) {
            errorState = false;
            ongoingRequest = false;
            if (savedInstanceState != null) {
                errorState = savedInstanceState.getBoolean("IS_ERROR_STATE", false);
                ongoingRequest = savedInstanceState.getBoolean("ON_GOING_REQUEST_ID", false);
            }
            paymentViewModel = new BillPaymentViewModel(payment);
            bindPaymentDetails(savedInstanceState);
        }
    }

    /**
     * Fills every section from paymentViewModel. The bundle is passed only so showEBillInfo can
     * tell first creation from restoration; a rebind after an edit passes null, which allows a
     * fresh eBill fetch.
     */
    private void bindPaymentDetails(final Bundle savedInstanceState) {
        final String payeeAccountInfo = buildTopLine();
        // The same id is used as the text view and as the layout, so the view itself hides when
        // the value is empty.
        setOptionalLabeledText(R.id.payee_name, R.id.payee_name, payeeAccountInfo);
        // When the delivery method is unknown, the header and the type row are not touched here
        // and keep whatever state the layout already has.
        if (!paymentViewModel.isDeliveryMethodUnknown()) {
            setOptionalLabeledText(R.id.payment_delivery_method_header, R.id.payment_delivery_method_header,
                    paymentViewModel.getPaymentTypeText());
        }

        showToAccount();
        setRowValue(R.id.payment_from_layout, R.string.bill_pay_payment_details_from_label,
                paymentViewModel.getAccountNickName());
        showDeliveryDate();
        setRowValue(R.id.payment_amount_layout, R.string.bill_pay_payment_details_amount_label,
                paymentViewModel.getAmountDisplay());
        setRowValue(R.id.payment_confirmation_number_layout, R.string.bill_pay_payment_details_confirmation_number_label,
                paymentViewModel.getConfirmationNumber());
        setRowValue(R.id.payment_status_layout, R.string.bill_pay_payment_details_status_label,
                paymentViewModel.getStatusText());
        if (!paymentViewModel.isDeliveryMethodUnknown()) {
            setRowValue(R.id.payment_type_layout, R.string.bill_pay_payment_details_type_label,
                    paymentViewModel.getDeliveryMethodText());
        }
        showCheckAddress();
        showMemo();
        showEBillInfo(savedInstanceState);
        showCancelButton();
        showEditButton();
    }

    private void showEditButton() {
        // Shown only for isScheduledState, and tinted with the branding button color.
        if (paymentViewModel.isScheduledState()) {
            final View editButton = findViewFromAny(R.id.edit_payment_btn);
            // style the icon and text
            editButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(editClickListener);
        }
    }

    /**
     * There are three cases once a bill id exists. A cached eBill with the same bill id is shown
     * at once. On first creation (null bundle) the eBill is fetched. On restoration without a
     * matching cache, the error panel is shown instead of refetching. For example, with a payment
     * bill id of B1, a cache holding B2 and a null bundle, a request for B1 is sent.
     */
    private void showEBillInfo(final Bundle savedInstanceState) {
        if (paymentViewModel.hasBillId()) {
            // show bill data
            final View eBillLayout = findViewFromAny(R.id.ebill_information_layout);
            eBillLayout.setVisibility(View.VISIBLE);
            final BillPayEBillDataContainer eBillDataContainer = BillPayUtils.getBillPayEBillContainer();
            if (eBillDataContainer != null && eBillDataContainer.getEBill() != null &&
                    eBillDataContainer.getEBill().getBillId().equals(payment.getBillId())) {
                showEBill(eBillDataContainer.getEBill());
            } else if (savedInstanceState == null) {
                requestEBill(paymentViewModel.getBillId());
            } else {
                showErrorState();
            }
        }
    }

    /**
     * The loading panel is shown even when a request is already outstanding; the flag is set
     * before startRequest, so a second call sends nothing.
     */
    private void requestEBill(final String billId) {
        // show loading state
        loadingView.setVisibility(View.VISIBLE);
        displayLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (!ongoingRequest) {
            final BillPayGetEBillInfoObj eBillInfoObj = new BillPayGetEBillInfoObj(billId);
            eBillInfoObj.setPriority(1);
            ongoingRequest = true;
            startRequest(eBillInfoObj, true);
        }
    }

    private void showCheckAddress() {
        // The address block appears only for overnight-check payments that have an address; each
        // address line then hides on its own when empty.
        if (BillPayUtils.isOvernightCheck(payment)) {
            if (paymentViewModel.hasAddress()) {
                final View checkAddressLayout = findViewFromAny(R.id.payment_check_address_layout);
                // check address to display
                checkAddressLayout.setVisibility(View.VISIBLE);

                setOptionalText(R.id.payment_check_address_row_one, paymentViewModel.getAddress1());
                setOptionalText(R.id.payment_check_address_row_two, paymentViewModel.getAddress2());
                setOptionalText(R.id.payment_check_address_row_location, paymentViewModel.getAddressLocation());
                setOptionalText(R.id.payment_check_address_row_country, paymentViewModel.getCountry());
            }
        }
    }

    /**
     * The default label is "delivered on". With a date under the SEND_ON model, the label becomes
     * "sent on" for COMPLETED and "send on" otherwise. Under any other model, non-COMPLETED
     * becomes "deliver on" and COMPLETED keeps the default. For example, a SEND_ON, non-completed
     * payment shows the "send on" label. An empty date hides the row in setRowValue anyway.
     */
    private void showDeliveryDate() {
        // delivered on label based on config
        int deliveredOnLabel = R.string.bill_pay_payment_details_delivered_on_label;
        final String deliveredDate = paymentViewModel.getPaymentDateText();
        if (!TextUtils.isEmpty(deliveredDate)) {
            // has date show delivery date
            final BillPaymentViewModel.PaymentStatus paymentStatus = BillPayUtils.getPaymentStatus(payment);
            if (BillPayConfiguration.BillPayPaymentModel.SEND_ON == BusinessDates.getPaymentModel()) {
                deliveredOnLabel = BillPaymentViewModel.PaymentStatus.COMPLETED == paymentStatus ?
                        R.string.bill_pay_payment_details_sent_on_label : R.string.bill_pay_payment_details_send_on_label;
            } else if (BillPaymentViewModel.PaymentStatus.COMPLETED != paymentStatus) {
                deliveredOnLabel = R.string.bill_pay_payment_details_deliver_on_label;
            }
        }
        setRowValue(R.id.payment_deliver_on_layout, deliveredOnLabel, paymentViewModel.getPaymentDateText());
    }

    private void showCancelButton() {
        // Uses isScheduled, a different check from the edit button's isScheduledState. The button
        // is null-checked because the layout may not contain it.
        if (paymentViewModel.isScheduled()) {
            // show cancel button;
            final View cancelButton = findViewFromAny(R.id.bill_pay_details_cancel_button);
            if (cancelButton != null) {
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setOnClickListener(cancelClickListener);
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only result code 205 is handled; its PAYMENT extra replaces the shown payment, and a
        // non-null one rebuilds the view model and rebinds with a null bundle.
        switch (resultCode) {
            case 205:
                final Payment payment1 = data.getParcelableExtra("PAYMENT");
                this.payment = payment1;
                if (payment1 != null) {
                    paymentViewModel = new BillPaymentViewModel(payment1);
                    bindPaymentDetails(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the payee name alone, or the formatted top line combining the name with the masked
     * account when that account is non-empty.
     */
    private String buildTopLine() {
        String payeeAccountInfo = paymentViewModel.getPayeeName();
        if (!TextUtils.isEmpty(paymentViewModel.getMaskedPayeeAccount())) {
            payeeAccountInfo = Utils.getFormattedString(R.string.bill_pay_payment_details_top_line,
                    paymentViewModel.getPayeeName(), paymentViewModel.getMaskedPayeeAccount());
        }
        return payeeAccountInfo;
    }

    private void showMemo() {
        final View memoLayout = findViewFromAny(R.id.payment_memo_layout);
        // The memo layout is hidden explicitly when there is no memo, so a rebind after an edit
        // clears a memo that was removed.
        if (paymentViewModel.hasMemo()) {
            // show memo text
            memoLayout.setVisibility(View.VISIBLE);
            setTextAndDescription((TextView) findViewFromAny(R.id.payment_memo_text), paymentViewModel.getMemo());
        } else {
            memoLayout.setVisibility(View.GONE);
        }
    }

    private void showToAccount() {
        setRowValue(R.id.payment_to_layout, R.string.bill_pay_payment_details_to_label, paymentViewModel.getPayeeName());
        setOptionalLabeledText(R.id.payment_account_number, R.id.payment_account_number, paymentViewModel.getMaskedPayeeAccount());
    }

    /**
     * Show the EBill Information on the display.
     *
     * @param ebill {@link EBill}
     */
    private void showEBill(final EBill ebill) {
        final BillPayEBillViewModel eBillViewModel = new BillPayEBillViewModel(ebill);
        loadingView.setVisibility(View.GONE);
        displayLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        setRowValue(R.id.ebill_total_layout, R.string.bill_pay_payment_details_total_label, eBillViewModel.getFormattedDueAmount());
        setRowValue(R.id.ebil_min_due_layout, R.string.bill_pay_payment_details_min_due_label, eBillViewModel.getFormattedMinDue());
        setRowValue(R.id.ebill_due_date_layout, R.string.bill_pay_payment_details_due_date_label, eBillViewModel.getFormattedDueDate());
        setRowValue(R.id.ebill_date_received_layout, R.string.bill_pay_payment_details_date_received_label, eBillViewModel.getFormattedReceivedDate());
    }

    /**
     * Hides the text view itself when the value is empty, leaving its old text in place.
     */
    private void setOptionalText(final int viewId, final String value) {
        final TextView textView = (TextView) findViewFromAny(viewId);
        if (!TextUtils.isEmpty(value)) {
            setTextAndDescription(textView, value);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Text is written only for a non-empty value; otherwise the whole layout is hidden.
     */
    private void setOptionalLabeledText(final int textViewId, final int layoutId, final String value) {
        final TextView textView = (TextView) findViewFromAny(textViewId);
        final View couponLayout = findViewFromAny(layoutId);
        if (!TextUtils.isEmpty(value)) {
            setTextAndDescription(textView, value);
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a label/value row, or hides it when the value is empty.
     */
    private void setRowValue(final int viewId, final int labelId, final String valueText) {
        final View rowLayout = findViewFromAny(viewId);
        if (rowLayout != null) {
            if (!TextUtils.isEmpty(valueText)) {
                rowLayout.setVisibility(View.VISIBLE);
                final TextView labelTextView = rowLayout.findViewById(R.id.bpd_row_label);
                final TextView valueTextView = rowLayout.findViewById(R.id.bpd_row_value);
                setTextAndDescription(labelTextView, Utils.getStringOrNull(labelId));
                setTextAndDescription(valueTextView, valueText);
            } else {
                rowLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The content description mirrors the text, so screen readers read the same value.
     */
    private void setTextAndDescription(final TextView textView, final String value) {
        textView.setText(value);
        textView.setContentDescription(value);
    }

    @Override
    public void handleNetworkMessage(final Message msg) {
        // Cleared for every reply, so a later eBill request can be sent.
        ongoingRequest = false;
        // Within arg1 2002, arg2 selects the reply: 1076 for the eBill, 1011 for the cancel; any
        // other arg2 is ignored.
        if (msg.arg1 == 2002) {
            switch (msg.arg2) {
                case 1076:
                    final BillPayEBillDataContainer eBillDataContainer = BillPayUtils.getBillPayEBillContainer();
                    if (eBillDataContainer != null && eBillDataContainer.getEBill() != null &&
                            TextUtils.equals(payment.getBillId(), eBillDataContainer.getEBill().getBillId())) {
                        showEBill(eBillDataContainer.getEBill());
                    } else {
                        handleErrorMessage(msg);
                    }
                    break;
                case 1011:
                    // The loading dialog from startLoadingRequest is closed, cached scheduled
                    // bills are invalidated, and unpaid bills are invalidated too when the payment
                    // has a bill id, before the host is finished.
                    dismissDialog();
                    onInitData();
                    BillPayUtils.invalidateScheduledBills();
                    if (paymentViewModel.hasBillId()) {
                        BillPayUtils.invalidateUnpaidBills();
                    }
                    finishHost();
                    break;
                default:
                    break;
            }
        } else {
            super.handleNetworkMessage(msg);
        }
    }

    @Override
    public void handleErrorMessage(final Message msg) {
        // The dialog is dismissed first, so no loading dialog stays open behind an error. A
        // session timeout calls handleBack(2). An eBill error (arg2 1076) shows only the inline
        // error panel. Any other error opens an error dialog.
        dismissDialog();
        final ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
        final NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(msg.arg1);
        final BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
        final ErrorStatus errorStatus = errorHandler.resolveErrorStatus(status, errorDataContainer);

        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
            handleBack(2);
        } else if (1076 == msg.arg2) {
            showErrorState();
        } else {
            final ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(errorStatus, null);
            fragment.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Shows only the error panel of the eBill section; the payment rows above it stay visible.
     */
    private void showErrorState() {
        loadingView.setVisibility(View.GONE);
        displayLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishHost() {
        super.finishHost();
        getActivity().overridePendingTransition(R.anim.activity_left_slide_out, R.anim.activity_left_slide_in);
    }

    private void showCancelConfirmation() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // The DialogConfirmationEvent is paired with the Yes button, and No has no event.
        DialogFragment confirmationDialog = ConfirmationOptionsDialogFragment.newInstanceWithEvents(
                Utils.getStringOrNull(R.string.bill_pay_cancel_confirmation_title),
                Utils.getStringOrNull(R.string.bill_pay_cancel_confirmation),
                Utils.getStringOrNull(R.string.AlertButton_Yes),
                new DialogConfirmationEvent(),
                Utils.getStringOrNull(R.string.AlertButton_No), null);
        confirmationDialog.show(fragmentManager, getClass().getName());
    }

    @Subscribe
    public void onConfirmationEvent(final DialogConfirmationEvent event) {
        cancelPayment();
    }

    private void cancelPayment() {
        // Sends the payment id through startLoadingRequest; the reply handlers call dismissDialog
        // to close its loading dialog.
        final CancelPaymentInfoObj cancelPaymentInfoObj = new CancelPaymentInfoObj();
        cancelPaymentInfoObj.setPayment(paymentViewModel.getPaymentId());
        startLoadingRequest(cancelPaymentInfoObj);
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The payment is saved along with the flags, so an edited payment is the one restored.
        outState.putParcelable("PAYMENT", payment);
        outState.putBoolean("IS_ERROR_STATE", errorState);
        outState.putBoolean("ON_GOING_REQUEST_ID", ongoingRequest);
    }

    @Override
    public void onStart() {
        // The bus subscription for the confirmation event exists only between onStart and onStop.
        Utils.getSharedCache().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Utils.getSharedCache().unregister(this);
        super.onStop();
    }

    @Override
    public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
        // Back goes through finishHost so the slide transition applies, and returns false; other
        // keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return false;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
