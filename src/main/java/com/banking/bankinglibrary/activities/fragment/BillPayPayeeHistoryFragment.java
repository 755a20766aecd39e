/*
 * Shows the bill-payment history for one payee, named by the PAYEE_ID extra of the host intent.
 * When the fragment is created, it reuses the history container held by BillPayUtils if that
 * container belongs to the same payee. Otherwise it sends a request, and handleNetworkMessage
 * later reads the same container once the reply arrives. Four panels (loading, empty, list, error)
 * are switched by requestHistory, showHistory and showErrorState. The errorState and
 * ongoingRequestId flags are kept across recreation through the saved bundle. Between onStart and
 * onStop the fragment is registered on the shared Otto bus, so a PaymentDetailsRequestEvent opens
 * the detail screen for that payment.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.BillPayUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.adapters.BillPaymentHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeHistoryDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeePaymentHistoryInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.ArrayList;
import java.util.List;

import com.squareup.otto.Subscribe;

import events.PaymentDetailsRequestEvent;

import tracking.AnalyticsTracker;

/**
 * Fragment showing the BillPayment history with the payee.
 */
public class BillPayPayeeHistoryFragment extends BaseBankingFragment {

    private RecyclerView historyList;
    private View loadingPanel;
    private View noPayeeLayout;
    private View historyLayout;
    private View errorLayout;
    private String payeeId;
    /**
     * Set when the error panel is shown or PAYEE_ID is missing, and cleared on retry; it is saved
     * and restored under IS_ERROR_STATE.
     */
    private boolean errorState;
    /**
     * True from sending a history request until any network reply reaches handleNetworkMessage;
     * requestHistory checks it, so a restored fragment that still has this flag set sends no
     * second request.
     */
    private boolean ongoingRequestId;


    /**
     * Wraps each Payment in a BillPaymentViewModel in list order, sizing the list to the payment
     * count; a null container gives an empty list, which showHistory turns into the empty panel.
     */
    private List<BillPaymentViewModel> toViewModels(final BillPayPayeeHistoryDataContainer payeeHistoryDataContainer) {
        List<BillPaymentViewModel> viewModels;
        if (payeeHistoryDataContainer != null) {
            viewModels = new ArrayList<>(payeeHistoryDataContainer.getPaymentList().size());
            for (final Payment payment : payeeHistoryDataContainer.getPaymentList()) {
                viewModels.add(new BillPaymentViewModel(payment));
            }
        } else {
            viewModels = new ArrayList<>();
        }
        return viewModels;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.bill_pay_payee_history_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // views
        bindViews();

        //analytics
        AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY);

        final Intent intent = getHostIntent();
        // header text
        setHeaderText(intent.getExtras().getString("PAYEE_DISPLAY_NAME", ""));
        // A missing or empty payee id goes straight to the error state, and the saved flags are
        // then not read.
        payeeId =  intent.getExtras().getString("PAYEE_ID", "");
        if (TextUtils.isEmpty(payeeId)) {
            errorState = true;
        } else {
            errorState = false;
            ongoingRequestId = false;
            // Flags from a previous instance override the fresh defaults only when there is a
            // valid payee id.
            if (savedInstanceState != null) {
                errorState = savedInstanceState.getBoolean("IS_ERROR_STATE", false);
                ongoingRequestId = savedInstanceState.getBoolean("ON_GOING_REQUEST_ID", false);
            }
        }

        // A restored error state shows the error panel again rather than retrying; the user
        // retries with the try-again icon.
        if (!errorState) {
            final BillPayPayeeHistoryDataContainer historyDataContainer = BillPayUtils.getBillPayPayeeHistoryContainer();
            // The container is shared, so it may hold another payee's history; only a matching
            // payee id is shown directly, and the in-flight flag is cleared because no reply is
            // awaited.
            if (historyDataContainer != null && payeeId.equals(historyDataContainer.getPayeeId())) {
                ongoingRequestId = false;
                showHistory(toViewModels(historyDataContainer));
            } else {
                requestHistory(payeeId);
            }
        } else {
            showErrorState();
        }
    }

    /**
     * Sends the request only when none is outstanding, setting the flag first, and then shows the
     * loading panel alone.
     */
    private void requestHistory(final String payeeId) {
        if (!ongoingRequestId) {
            // sending request
            final BillPayPayeePaymentHistoryInfoObj payeeHistoryRequestInfoObj = new BillPayPayeePaymentHistoryInfoObj();
            payeeHistoryRequestInfoObj.setPriority(1);
            payeeHistoryRequestInfoObj.setPayeeId(payeeId);
            ongoingRequestId = true;
            startRequest(payeeHistoryRequestInfoObj, true);
        }
        if (ongoingRequestId) {
            loadingPanel.setVisibility(View.VISIBLE);
            noPayeeLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
        }

    }

    /**
     * An empty display name hides the header rather than showing a blank line.
     */
    private void setHeaderText(final String headerText) {
        final TextView textView = (TextView) findViewFromAny(R.id.bill_pay_payee_header_text);
        if (!TextUtils.isEmpty(headerText)) {
            textView.setText(headerText);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all four panels first, then shows exactly one: the empty panel for an empty list,
     * otherwise the list panel with a new adapter and layout manager.
     */
    private void showHistory(final List<BillPaymentViewModel> historyList) {
        loadingPanel.setVisibility(View.GONE);
        noPayeeLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        if (historyList.isEmpty()) {
            noPayeeLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.VISIBLE);

            final BillPaymentHistoryAdapter adapter = new BillPaymentHistoryAdapter(getActivity(), historyList);
            this.historyList.setAdapter(adapter);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            this.historyList.setLayoutManager(linearLayoutManager);
            final DividerItemDecoration dividerItemDecoration =
                    new DividerItemDecoration(this.historyList.getContext(),
                    linearLayoutManager.getOrientation());
            this.historyList.addItemDecoration(dividerItemDecoration);
        }

    }

    /**
     * Must run before any of the panel methods, because they use the fields set here;
     * onActivityCreated calls it first.
     */
    private void bindViews() {
        historyLayout = findViewFromAny(R.id.history_layout);
        noPayeeLayout = findViewFromAny(R.id.no_payee_history_layout);
        loadingPanel = findViewFromAny(R.id.payee_history_loading_panel);
        errorLayout = findViewFromAny(R.id.payee_history_error_layout);
        historyList = (RecyclerView) findViewFromAny(R.id.history_list);
        final TextView noPaymentHistory = (TextView) findViewFromAny(R.id.bill_pay_zero_state_text);
        noPaymentHistory.setText(Utils.getStringOrNull(R.string.bill_pay_no_payment_history));
        final TextView payeeHistoryErrorText = (TextView) findViewFromAny(R.id.bill_pay_error_state_text);
        payeeHistoryErrorText.setText(Utils.getStringOrNull(R.string.bill_pay_payment_history_load_error));
        findViewFromAny(R.id.bill_pay_try_again_icon).setOnClickListener(retryClickListener);
    }

    /**
     * Retries loading the history when "try again" is clicked.
     */
    private final View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            // Taps are ignored without a payee id; requestHistory still sends nothing if a request
            // is already outstanding.
            if (!TextUtils.isEmpty(payeeId)) {
                errorState = false;
                requestHistory(payeeId);
            }
        }
    };

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IS_ERROR_STATE", errorState);
        outState.putBoolean("ON_GOING_REQUEST_ID", ongoingRequestId);
    }

    @Override
    public void handleNetworkMessage(final Message msg) {
        // Cleared on every reply, success or not, so a later retry can send again.
        ongoingRequestId = false;
        if (msg.arg1 == 2002) {
            final BillPayPayeeHistoryDataContainer historyDataContainer = BillPayUtils.getBillPayPayeeHistoryContainer();
            // Arg1 2002 only counts as data if the shared container now holds this payee;
            // otherwise the same message goes through handleErrorMessage.
            if (historyDataContainer != null && payeeId.equals(historyDataContainer.getPayeeId())) {
                // populate data to the fragment
                showHistory(toViewModels(historyDataContainer));
            } else {
                handleErrorMessage(msg);
            }
        } else {
            super.handleNetworkMessage(msg);
        }
    }

    @Override
    public void handleErrorMessage(final Message msg) {
        final ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);
        final NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(msg.arg1);
        final BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
        final ErrorStatus errorStatus = errorHandler.resolveErrorStatus(status, errorDataContainer);

        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
            handleBack(2);
        } else {
            // show error state
            showErrorState();
            if (errorDataContainer != null
                    && 1075 == msg.arg2) {
                return;
            }
            final ErrorDialogFragment fragment = ErrorDialogFragment.newInstance(errorStatus, null);
            fragment.show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Display Error state
     */
    private void showErrorState() {
        loadingPanel.setVisibility(View.GONE);
        noPayeeLayout.setVisibility(View.GONE);
        historyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        // Recorded so that onSaveInstanceState keeps the error panel across recreation.
        errorState = true;
    }

    @Override
    public void onStart() {
        // Registration spans onStart to onStop, so bus events are only received while the fragment
        // is started.
        Utils.getSharedCache().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        Utils.getSharedCache().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onPaymentDetailsRequest(final PaymentDetailsRequestEvent event) {
        final String paymentId = event.getPaymentId();
        // Events without a payment id are ignored. The payment is looked up in the shared
        // container rather than in the adapter's list, and is passed under PAYMENT, the key
        // BillPayPaymentDetailsFragment reads.
        if (!TextUtils.isEmpty(paymentId)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_PAYEE_PAYMENT_HISTORY_DETAILS);

            //payment details
            final BillPayPayeeHistoryDataContainer historyDataContainer = BillPayUtils.getBillPayPayeeHistoryContainer();
            if (historyDataContainer != null) {
                final Payment payment = historyDataContainer.findPaymentById(paymentId);
                final Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                intent.putExtra("PAYMENT", payment);
                startActivity(intent);
            }
            this.getActivity().overridePendingTransition(R.anim.activity_right_slide_in,
                    R.anim.activity_right_slide_out);
        }
    }

    @Override
    public boolean handleKeyEvent(final int keyCode, final KeyEvent event) {
        // Back finishes the host directly and returns false; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return false;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
