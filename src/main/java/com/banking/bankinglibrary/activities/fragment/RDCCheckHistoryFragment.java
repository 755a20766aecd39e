/*
 * Shows the user's remote deposit history from the session's transaction container, fetching it
 * when missing unless the history feature is switched off. dataState records the screen's
 * condition: 3 while a request is in flight, 1 after a notification loads the data, 2 after an
 * error, and -1 before any of these. It is saved with the instance state so a recreated fragment
 * restores the same view without a new request. Tapping a row opens a detail activity for that
 * transaction, choosing between two detail screens by device support.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.EnsentaModernUIHistoryDetailActivity;
import com.banking.bankinglibrary.activities.RDCHistoryDetailActivity;
import com.banking.bankinglibrary.adapters.RemoteDepositHistoryAdapter;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.RDCConfiguration;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCTransactionDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RemoteDepositTransaction;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;

import app.support.RdcUtils;

import java.util.Collections;
import java.util.List;

import app.bridge.FeatureConfigLookup;

import app.data.AppSession;

public class RDCCheckHistoryFragment extends BaseBankingFragment implements
        AdapterView.OnItemClickListener
{
    // UI widgets
    public ListView historyList;

    // adapter for the list view
    public RemoteDepositHistoryAdapter adapter;
    /**
     * One text view serves both the unavailable and the no-transactions message. Only its text
     * differs.
     */
    public TextView unavailableMessage;

    // RDC history data container
    public List<RemoteDepositTransaction> transactions;

    /**
     * Holds one of -1, 1, 2 or 3; onActivityCreated restores the view from this value after
     * recreation.
     */
    public int dataState = -1;

    public ProgressBar progressBar;

    // =============================================================================================
    // Override methods
    // =============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        fragmentView = inflateWithFactory(inflater).inflate(
                R.layout.rdc_check_history_fragment, container, false);
        historyList = (ListView) fragmentView
                .findViewById(R.id.list_check_history);
        historyList.setOnItemClickListener(this);
        historyList.setNestedScrollingEnabled(true);
        unavailableMessage = (TextView) fragmentView
                .findViewById(R.id.history_unavailable_message);
        // Looked up through findViewFromAny rather than fragmentView, unlike the two views above.
        progressBar = (ProgressBar)findViewFromAny(R.id.transactionPBar);
        return fragmentView;
    }

    @Override
    public void retryRequest()
    {
        // do nothing, no refresh
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id)
    {
        // The list is the same one the adapter was built on or given, so the row position indexes
        // the sorted transactions. The size check drops any position past its end.
        if (transactions != null
                && position < transactions.size())
        {
            openTransactionDetail(transactions.get(position));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Saving dataState lets a recreated fragment restore its view without sending a new
        // request.
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_DATA_STATE", dataState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        if (isSessionActive())
        {
            requestDialog(0);
        }
        // The shutoff is checked before anything else, so while it is on neither a fresh start nor
        // a restore loads data.
        if (FeatureConfigLookup.getFeatureConfig(RDCConfiguration.class).getDepositHistory().isShutOffSwitch())
        {
            showHistoryUnavailable();
        }
        else if (savedInstanceState == null)
        {
            // On a fresh start, a request is sent only when the session has no transaction
            // container yet. Otherwise the cached container is shown.
            if (AppSession.getInstance().getDataContainer(
                    RDCTransactionDataContainer.class.getName()) == null)
            {
                requestHistory();
            }
            else
            {
                loadTransactions();
            }
        }
        else
        {
            dataState = savedInstanceState.getInt("KEY_DATA_STATE", -1);
            switch (dataState)
            {
                // State 2 restores the error view. State 3 restores only the spinner, without
                // resending the request. Any other value, including -1 and 1, reloads from the
                // session container.
                case 2:
                    showHistoryUnavailable();
                    break;
                case 3:
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    loadTransactions();
                    break;
            }
        }
    }

    @Override
    public boolean canShowErrorDialog()
    {
        // Shows the unavailable message and hides the spinner, then returns false so the failure
        // is shown inline. Records state 2.
        showHistoryUnavailable();
        progressBar.setVisibility(View.GONE);
        dataState = 2;
        return false;
    }

    @Override
    public void onNotificationPending()
    {
        progressBar.setVisibility(View.GONE);
        // Marks data as arrived (state 1) before reading the container, which the response is
        // expected to have filled.
        dataState = 1;
        loadTransactions();
    }

    // =============================================================================================
    // Network Utilities
    // =============================================================================================

    public void requestHistory()
    {
        // The shutoff is rechecked here so reloadHistory cannot send a request while history is
        // switched off.
        if (!FeatureConfigLookup.getFeatureConfig(RDCConfiguration.class).getDepositHistory().isShutOffSwitch())
        {
            RDCTransactionInfoObj baseObj = new RDCTransactionInfoObj();
            // The session username is sent as the deposit session id.
            baseObj.setRDCSessionId(AppSession.getInstance().getUsername());

            startLoadingRequest(baseObj);
            // State 3 is set together with the visible spinner, so a restore mid-request shows the
            // spinner again.
            dataState = 3;
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    // =============================================================================================
    // UI listeners
    // =============================================================================================

    public void openTransactionDetail(RemoteDepositTransaction remoteTransaction)
    {
        Intent intent;
        // Supported devices get the modern detail screen and others get the standard one. Both
        // receive the same transaction extra.
        if (RdcUtils.isDeviceSupported()) {
            intent = new Intent(this.getActivity(), EnsentaModernUIHistoryDetailActivity.class);
        } else {
            intent = new Intent(this.getActivity(), RDCHistoryDetailActivity.class);
        }
        intent.putExtra("RDC_SELECTED_TRANSACTION", remoteTransaction);
        startActivity(intent);
    }

    // =============================================================================================
    // View configuration methods
    // =============================================================================================

    public void reloadHistory()
    {
        requestHistory();
    }

    public void showHistoryUnavailable()
    {
        unavailableMessage.setText(R.string.history_unavailable);
        unavailableMessage.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }

    public void showNoTransactions()
    {
        unavailableMessage
                .setText(R.string.RDC_check_history_no_transaction);
        unavailableMessage.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
    }

    public void loadTransactions() {
        // A missing container leaves the current view unchanged.
        RDCTransactionDataContainer container = (RDCTransactionDataContainer)AppSession.getInstance()
                .getDataContainer(RDCTransactionDataContainer.class.getName());
        if (container != null)
        {
            transactions = container.getRemoteDepositTransactionsList();

            if (transactions != null && !transactions.isEmpty())
            {
                // Sorts the list returned by the container in place before display.
                Collections.sort(transactions, new RdcUtils.TransactionComparator());
                if (historyList.getAdapter() == null)
                {
                    // The adapter is created once, on the first non-empty load. Later loads
                    // replace its contents instead of building a new adapter.
                    adapter = new RemoteDepositHistoryAdapter(context, 0, transactions);
                    historyList.setAdapter(adapter);
                }
                else
                {
                    adapter.replaceAll(transactions);
                }
                unavailableMessage.setVisibility(View.GONE);
                historyList.setVisibility(View.VISIBLE);
            }
            else
            {
                // Reached when the container holds a null or empty list.
                showNoTransactions();
            }
        }
    }

}
