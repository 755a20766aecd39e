/*
 * Shows the user's scheduled bill payments as a list with a footer total, driven by a small state
 * machine. setDataState switches the visible views according to ScheduledPaymentsDataState.
 * LOADING and REFRESH either reuse the cached paymentsData or send a single ScheduleInfoObj
 * request, guarded by requestPending. handleNetworkMessage reloads paymentsData from the session's
 * scheduled-bill container and moves to NO_DATA or DATA_AVAILABLE, while handleErrorMessage moves
 * to ERROR. requestPending and dataState survive recreation through the saved instance state, and
 * an invalidated paymentsData triggers REFRESH on start or when the page becomes current.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.adapters.BillPayListAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import alerts.ScheduledBillPayments;

import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.AccessibilityHelper;
import app.support.BillPayUtils;

import java.util.List;

import tracking.AnalyticsTracker;

/**
 * Fragment for the bill pay scheduled payments view
 *
 */

public class BillPayScheduledPaymentsFragment extends BaseBankingFragment implements BillPayActivity.PageVisibilityListener,
        AdapterView.OnItemClickListener {

    public View loadingView;
    public View errorView;
    public View noDataView;
    public ImageView tryAgainIcon;
    public ListView listView;
    public View footerView;
    public TextView footerTotalText;

    public final String requestStateKey = "SCHEDULED_PAYMENTS_REQUEST_STATE";
    /**
     * Keeps a request from being sent twice. It is set once a request starts and cleared by both
     * the success and the error handler.
     */
    public boolean requestPending = false;
    public final String dataStateKey = "SCHEDULED_PAYMENTS_DATA_STATE";
    /**
     * The current screen state; setDataState always writes it before switching views, so
     * onSaveInstanceState stores the last state applied.
     */
    public ScheduledPaymentsDataState dataState = ScheduledPaymentsDataState.LOADING;

    /**
     * Built from the session's scheduled-bill container when the fragment is created and refreshed
     * from it after each successful response.
     */
    public final ScheduledBillPayments paymentsData = new ScheduledBillPayments(BillPayUtils.getScheduledBillContainer());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LayoutInflater localInflater = inflateWithFactory(inflater);
        fragmentView = localInflater.inflate(R.layout.bill_pay_scheduled_payments_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // A restored true flag means requestData sends nothing until a response or error
            // clears it.
            requestPending = savedInstanceState.getBoolean(requestStateKey, false);
            dataState = (ScheduledPaymentsDataState) savedInstanceState.getSerializable(dataStateKey);
        }
        findViews();

        // Re-applies the current or restored state, so a restored LOADING state goes through
        // showDataOrRequest again.
        setDataState(dataState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(requestStateKey, requestPending);
        outState.putSerializable(dataStateKey, dataState);
    }

    public final void findViews() {
        loadingView = findViewFromAny(R.id.scheduled_payments_loading_view);
        errorView = findViewFromAny(R.id.scheduled_payments_error_view);
        noDataView = findViewFromAny(R.id.scheduled_payments_no_data_view);
        listView = (ListView) findViewFromAny(R.id.scheduled_payments_list_view);

        listView.setNestedScrollingEnabled(true);
        tryAgainIcon = (ImageView) findViewFromAny(R.id.bill_pay_try_again_icon);
        // The retry icon inside the error view restarts loading through retryClickListener.
        tryAgainIcon.setOnClickListener(retryClickListener);
    }

    @Override
    public void onPageBecameCurrent() {

        // Invalidated data is reloaded when the page is shown again, not only on onStart.
        if (paymentsData.isInvalidated()) {
            setDataState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (paymentsData.isInvalidated()) {
            setDataState(ScheduledPaymentsDataState.REFRESH);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        List<BillPaymentViewModel> data = paymentsData.getPayments();
        // Footer rows come after the adapter items, so with three payments the footer sits at
        // position 3 and this check skips it.
        if (position < data.size()) {
            BillPaymentViewModel billPaymentViewModel = data.get(position);

            // Null entries in the list are ignored, so tapping them does nothing.
            if (billPaymentViewModel != null) {
                Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
                intent.putExtra("PAYMENT", billPaymentViewModel.getPayment());

                startActivity(intent);
                AnalyticsTracker.trackState(IfsAppState.TRACK_SCHEDULE_PAYMENT_HISTORY_DETAILS);

                getActivity().overridePendingTransition(R.anim.activity_right_slide_in, R.anim.activity_right_slide_out);
            }
        }
    }

    public final void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * NO_DATA and ERROR only show their own view. They rely on the LOADING or REFRESH branch, or
     * the caller, to have hidden the others and the loading view already.
     */
    public final void setDataState(ScheduledPaymentsDataState state) {
        dataState = state;
        switch (dataState) {
            case LOADING:
            case REFRESH:
                hideView(noDataView);
                hideView(listView);
                hideView(errorView);
                showView(loadingView);
                // May call setDataState again with DATA_AVAILABLE when cached payments can be
                // shown without a request.
                showDataOrRequest();
                break;
            case DATA_AVAILABLE:
                showView(listView);
                hideView(loadingView);
                showDataList();
                break;
            case NO_DATA:
                showView(noDataView);
                break;
            case ERROR:
                showView(errorView);
                break;
        }
    }

    public final void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * Runs on every entry to DATA_AVAILABLE and rebuilds the adapter from the current paymentsData
     * each time.
     */
    public final void showDataList() {
        listView.setAdapter(new BillPayListAdapter(context, paymentsData.getPayments()));
        listView.setOnItemClickListener(this);
        addFooterIfNeeded(listView);
        setFooterTotal(paymentsData.getFormattedTotal());
    }

    public final void addFooterIfNeeded(ListView listView) {

        // showDataList can run many times, so the footer is inflated and added only once and
        // reused afterwards.
        if (listView.getFooterViewsCount() == 0) {
            LayoutInflater inflater = (LayoutInflater) getSystemServiceByName(Context.LAYOUT_INFLATER_SERVICE);
            footerView = inflater.inflate(R.layout.bill_pay_scheduled_payments_list_footer, listView, false);
            footerTotalText = (TextView) footerView.findViewById(R.id.bill_pay_scheduled_payments_total_value);
            listView.addFooterView(footerView);
        }
    }

    public final void setFooterTotal(String total) {
        // Guards against a call made before any footer exists.
        if (footerTotalText != null) {
            footerTotalText.setText(total);
            footerTotalText.setContentDescription(AccessibilityHelper.formatAmount(total));
        }
    }

    public final void showDataOrRequest() {

        // A request is sent when there are no cached payments or the cache was invalidated;
        // otherwise the cached list is shown straight away.
        if (paymentsData.hasNoPayments() || paymentsData.isInvalidated()) {
            requestData();
        } else {
            setDataState(ScheduledPaymentsDataState.DATA_AVAILABLE);
        }
    }

    public final void requestData() {

        if (requestPending == false) {
            ScheduleInfoObj requestor = new ScheduleInfoObj();
            this.startRequest(requestor, true);
            requestPending = true;
        }
    }

    @Override
    public void handleNetworkMessage(Message msg) {

        // Messages with arg1 2002 are handled here only when arg2 is 1009; other messages with
        // that arg1 are dropped, and every other arg1 goes to the base class.
        if (msg.arg1 != 2002) {
            super.handleNetworkMessage(msg);
        } else if (msg.arg2 == 1009) {
            hideView(loadingView);
            requestPending = false;
            paymentsData.updateScheduledBill(BillPayUtils.getScheduledBillContainer());
            // An empty result shows the no-data view instead of an empty list with a footer.
            if (paymentsData.hasNoPayments()) {
                setDataState(ScheduledPaymentsDataState.NO_DATA);
            } else {
                setDataState(ScheduledPaymentsDataState.DATA_AVAILABLE);
            }
        }
    }

    @Override
    public void handleErrorMessage(Message msg) {
        hideView(loadingView);
        requestPending = false;
        // The state moves to ERROR before the dialog appears, so the retry icon is visible behind
        // it.
        setDataState(ScheduledPaymentsDataState.ERROR);
        ErrorDataContainer container = AppSession.getInstance().getError(msg.arg2);
        BaseErrorHandler errorHandler = ServiceLocator.lookup(BaseErrorHandler.class);
        ErrorStatus errorStatus = errorHandler.toErrorStatus(NetworkEventListener.Status.fromCode(msg.arg1), container);
        // A session timeout returns to the home activity instead of showing a dialog.
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
            startHomeActivityAndFinishHost(2);
        } else {
            ErrorDialogFragment.newInstance(errorStatus, null).showDialog(this.getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Hides the error view and returns to LOADING. This sends a request only when paymentsData is
     * empty or invalidated; otherwise the cached list is shown again.
     */
    public View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            hideView(errorView);
            setDataState(ScheduledPaymentsDataState.LOADING);
        }
    };

    /**
     * REFRESH is handled the same way as LOADING; it differs only in name, and the name is what
     * gets saved.
     */
    public enum ScheduledPaymentsDataState {
        LOADING,
        DATA_AVAILABLE,
        NO_DATA,
        REFRESH,
        ERROR
    }
}
