/*
 * Shows a quick balance screen: on creation it opens a connection, and once the activity exists it
 * finds its views and, if the feature config is enabled, requests balances with a stored token.
 * getBalanceCallback turns each returned balance into a list container, opens one extra connection
 * per balance and binds the list adapter. expandTransactions later fetches one account's
 * transactions over the connection at the same index. Transaction results and failures are kept in
 * transactionsByBalanceId by balance id, and bindAdapter copies them onto the containers each time
 * it runs. rebuildLayout re-inflates the views on a configuration change and restores the screen
 * from dataLoaded, requestFailed, lastError and the existing adapter.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AppIdentity;
import app.support.SharedPrefsHelper;
import network.apigee.ApigeeConnectionProvider;
import request.RequestContext;
import tracking.AnalyticsTracker;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickBalanceFragment extends Fragment {

    public ApigeeConnection apigeeConnection;
    /**
     * Tag passed to Utils.logDebug for the debug lines written by fetchBalances and
     * fetchTransactions.
     */
    public final String logTag = "QUICK_BALANCE";

    /**
     * Built once in onCreate from the local IP address and two generated UUIDs, then shared by the
     * balance request and every transaction request.
     */
    public RequestContext requestConfig;

    /**
     * Filled in onBalances with one connection per balance, in the same order as wearBalances, so
     * index i in expandTransactions picks the connection for balance i.
     */
    public ArrayList<ApigeeConnection> connections = new ArrayList<>();
    /**
     * Three states per balance id: no key means not fetched yet, a null value means the fetch
     * failed, and a list (possibly empty) means transactions arrived.
     */
    public HashMap<String, ArrayList<Transaction>> transactionsByBalanceId = new HashMap<>();
    /**
     * Set by bindAdapter, by a balance error or by a failed request. rebuildLayout reads it to
     * choose between showing the spinner and restoring the adapter or error.
     */
    public boolean dataLoaded = false;
    public boolean requestFailed = false;
    public boolean loadFinished = false;
    /**
     * Kept so rebuildLayout can show the same error text again after the views are re-inflated.
     */
    public ApigeeConnection.ErrorType lastError;
    public ImageView closeButton;
    public ProgressBar progressBar;
    public RelativeLayout errorContainer;
    /**
     * Stays null until onBalances runs, which is why rebuildLayout checks it before updating the
     * legal text.
     */
    public ArrayList<WearBalance> wearBalances;
    /**
     * Created empty in onCreate and handed to the adapter, so changes made to these containers are
     * what the list shows.
     */
    public ArrayList<QuickBalanceDataContainer> balanceContainers;
    public TextView errorMessageOne;
    public TextView errorMessageTwo;
    public ListView quickBalanceList;
    public QuickBalanceAdapter balanceAdapter;
    public TextView legalText;

    /**
     * Inner (non-static) so it can write into the fragment's map and rebind the list.
     * fetchTransactions creates a new one per request and sets the balance id on it, so each
     * result is filed under the account it was asked for.
     */
    public class TransactionCallback implements com.banking.apigeeconnectionmodule.api.TransactionCallback {
        public String balanceId = "";

        public String getBalanceId() {
            return balanceId;
        }

        public void setBalanceId(String id) {
            balanceId = id;
        }
        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            // A null entry marks a failed fetch; an empty list means there are no transactions.
            transactionsByBalanceId.put(balanceId, null);

            // For NO_TRANSACTIONS the null stored above is replaced by an empty list, so the
            // account shows no transactions instead of an error. A null error and the other listed
            // types keep the null.
            if (error != null) {
                switch (error) {
                    case DELAYED_RESPONSE:
                    case UNAUTHORIZED_ACCESS:
                    case SERVER_DOWN:
                    case FORBIDDEN_ACCESS:
                    case NO_ACCOUNTS:
                    case GENERIC_ERROR:
                        break;
                    case NO_TRANSACTIONS:
                        transactionsByBalanceId.put(balanceId, new ArrayList<Transaction>());
                        break;
                    default:
                }
            }

            bindAdapter(balanceContainers);
        }
        /**
         * Replaces any earlier entry for this id, then rebinds so the list shows the new
         * transactions.
         */
        @Override
        public void onTransactions(ArrayList<Transaction> transactions) {
            String balanceId = getBalanceId();
            transactionsByBalanceId.put(balanceId, transactions);

            bindAdapter(balanceContainers);
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_balance_fragment, container, false);
    }

    /**
     * Runs before onActivityCreated, so apigeeConnection and requestConfig exist before
     * fetchBalances uses them. The helper's user mode selects the connection.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        balanceContainers = new ArrayList<>();
        requestConfig = new RequestContext(Utils.getLocalIpAddress(), Utils.generateUuid(), Utils.generateUuid());
        apigeeConnection = ApigeeConnectionProvider.getConnection(QuickBalanceHelper.getInstance().getUserMode(),Utils.getAppContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is available here because onCreateView has already returned the inflated
        // layout. The footer is added before bindAdapter sets any adapter.
        quickBalanceList = getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflater.inflate(R.layout.quick_balance_listview_footer, null, false);
        quickBalanceList.addFooterView(footer);
        closeButton = getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                getActivity().finish();
            }
        });

        progressBar = getView().findViewById(R.id.quick_balance_progress);
        errorContainer = getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = getView().findViewById(R.id.error_message_one);
        errorMessageTwo = getView().findViewById(R.id.error_message_two);
        legalText = footer.findViewById(R.id.qb_legal_text);

        // With the feature disabled no request is made and the spinner stays hidden, so only the
        // disabled message is shown.
        if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            // The request runs asynchronously. requestFailed is set only when the call returns
            // FAILURE straight away or throws, which is why the check below runs right after it.
            fetchBalances(SharedPrefsHelper.getString("qb_oauth_token"));
        }

        // The error container keeps the layout's own text here. Setting dataLoaded stops
        // rebuildLayout from showing the spinner again.
        if (requestFailed) {
            errorContainer.setVisibility(View.VISIBLE);
            dataLoaded = true;
            progressBar.setVisibility(View.GONE);
        }

        // Tracked on every launch, whether the feature is disabled, the request failed or the
        // request started.
        AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_LAUNCH);
    }

    /**
     * Reached when the host activity handles the change itself instead of being recreated. The
     * fragment's root view is reused as the container for the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        rebuildLayout(LayoutInflater.from(getActivity()), (ViewGroup) getView());
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Clears the old children and inflates straight into the container, then looks up every view
     * again, because the old references point at views that were removed. The existing adapter is
     * reattached, so loaded balances and transactions come back without new requests.
     */
    public final void rebuildLayout(LayoutInflater inflater, ViewGroup container) {
        container.removeAllViewsInLayout();
        inflater.inflate(R.layout.quick_balance_fragment, container);

        quickBalanceList = getView().findViewById(R.id.quick_balance_list_view);
        LayoutInflater inflte = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footer = inflte.inflate(R.layout.quick_balance_listview_footer, null, false);
        quickBalanceList.addFooterView(footer);
        closeButton = getView().findViewById(R.id.closeButtonImage);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                getActivity().finish();
            }
        });

        progressBar = getView().findViewById(R.id.quick_balance_progress);
        errorContainer = getView().findViewById(R.id.quick_balance_error_container);
        errorMessageOne = getView().findViewById(R.id.error_message_one);
        errorMessageTwo = getView().findViewById(R.id.error_message_two);
        legalText = footer.findViewById(R.id.qb_legal_text);

        // The new footer starts with the layout's default text, so the legal text is recomputed
        // from the stored balances.
        if (wearBalances != null) {
            updateLegalText(wearBalances);
        }
        if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
            errorContainer.setVisibility(View.VISIBLE);
            errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
        }
        else {
            // The spinner is shown only while balances are still pending, that is, nothing has
            // loaded and no error has been recorded.
            if (progressBar.getVisibility() != View.VISIBLE && !dataLoaded)
                progressBar.setVisibility(View.VISIBLE);
        }
        if (requestFailed) {
            errorContainer.setVisibility(View.VISIBLE);
            dataLoaded = true;
            progressBar.setVisibility(View.GONE);
        }
        // dataLoaded with no adapter means the balance fetch ended in error. showErrorMessage
        // applies that error's text again, and with a null lastError it only shows the container.
        if (dataLoaded) {
            if (balanceAdapter != null) {
                quickBalanceList.setAdapter(balanceAdapter);
            } else {
                showErrorMessage(lastError);
            }
        }
    }


    /**
     * Hides the spinner and error views, then shuts down every connection opened by this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        progressBar.setVisibility(View.GONE);
        errorContainer.setVisibility(View.GONE);

        // The per-account connections in connections are shut down here along with the main
        // connection.
        for (ApigeeConnection connection : connections) {
            connection.shutdown(getActivity());
        }
        apigeeConnection.shutdown(getActivity());
    }

    /**
     * Builds the accounts URL from a formatted string resource with the fiid resource and the
     * stored enabled id. The result arrives later through getBalanceCallback, and the returned
     * ReturnType is only logged and checked for FAILURE.
     */
    public final void fetchBalances(String token) {
        Utils.logDebug(logTag, "getBalance Called");

        try {
            String url = Utils.getQuickBalanceUrl(Utils.getFormattedString(R.string.get_accounts_url, Utils.getStringOrNull(R.string.fiid), SharedPrefsHelper.getString("qb_enabled_id")));

            // An exception thrown here is logged and sets requestFailed, so the error is shown.
            ApigeeConnection.ReturnType result = apigeeConnection.requestWearBalances(getActivity(),requestConfig, AppIdentity.getBankingAppIdentifier(), token, url,
                    Utils.getStringOrNull(R.string.fiid), SharedPrefsHelper.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.MOBILE), getBalanceCallback);

            Utils.logDebug(logTag, "getBalance ReturnType" + result);

            if (result == ApigeeConnection.ReturnType.FAILURE) {
                requestFailed = true;
            }
        } catch (Exception e) {
            Utils.logDebug(logTag, "getBalance " + e.getMessage());
            requestFailed = true;
        }
    }

    /**
     * onBalances appends one container per balance to balanceContainers and one connection per
     * balance to connections. For example, three balances give three containers and three
     * connections at indexes 0 to 2, which expandTransactions relies on.
     */
    public WearBalanceCallback getBalanceCallback = new WearBalanceCallback() {
        @Override
        public void onBalances(ArrayList<WearBalance> wearBalances1) {
            updateLegalText(wearBalances1);
            wearBalances = wearBalances1;
            for (WearBalance item : wearBalances) {
                QuickBalanceDataContainer container = new QuickBalanceDataContainer();
                container.setmQuickBalanceData(item);
                balanceContainers.add(container);
            }
            for (int i = 0; i < wearBalances.size(); i++) {
                String userMode = QuickBalanceHelper.getInstance().getUserMode();
                connections.add(ApigeeConnectionProvider.getConnection(userMode,Utils.getAppContext()));
            }
            // The first call to bindAdapter creates and sets the adapter. The spinner is hidden
            // only after the list has been bound.
            bindAdapter(balanceContainers);
            progressBar.setVisibility(View.GONE);
        }
        // Marks the load as done so rebuildLayout shows this error instead of the spinner, and
        // keeps the error in lastError so it can be shown again.
        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            dataLoaded = true;
            loadFinished = true;
            lastError = error;
            progressBar.setVisibility(View.GONE);
            showErrorMessage(error);
        }
    };

    /**
     * The container is made visible in every case. Only FORBIDDEN_ACCESS and NO_ACCOUNTS replace
     * the first message, set it as the content description for accessibility and hide the second
     * message. Every other type, and null, keeps the layout's default text.
     */
    public final void showErrorMessage(ApigeeConnection.ErrorType error) {
        errorContainer.setVisibility(View.VISIBLE);
        if (error == null) {
            return;
        }
        switch (error) {
            case UNAUTHORIZED_ACCESS:
            case SERVER_DOWN:
                break;
            case FORBIDDEN_ACCESS:
                errorMessageOne.setText(getString(R.string.qb_oauth_token_expired_message));
                errorMessageOne.setContentDescription(getString(R.string.qb_oauth_token_expired_message));
                errorMessageTwo.setVisibility(View.GONE);
                break;
            case NO_ACCOUNTS:
                errorMessageOne.setText(getString(R.string.qb_no_accounts_message));
                errorMessageOne.setContentDescription(getString(R.string.qb_no_accounts_message));
                errorMessageTwo.setVisibility(View.GONE);
                break;
            case DELAYED_RESPONSE:
            default:
                break;
        }
    }

    /**
     * index is a position in balanceContainers, which onBalances fills from wearBalances in order,
     * matching wearBalances and connections. The container is marked and rebound before the
     * request so the list reflects it at once. For example, index 1 requests
     * wearBalances.get(1).getId() over connections.get(1).
     */
    public void expandTransactions(int index) {

        balanceContainers.get(index).setShowTransactions(true);
        balanceContainers.get(index).setHideTransactionsLink(true);
        bindAdapter(balanceContainers);
        fetchTransactions(wearBalances.get(index).getId(), connections.get(index));
    }

    /**
     * Tracks the transaction view first, then builds a URL that includes the balance id and reads
     * the stored OAuth token for the request.
     */
    public final void fetchTransactions(String balanceId, ApigeeConnection connection) {

        try {
            AnalyticsTracker.trackState(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION);

            TransactionCallback transactionCallback = new TransactionCallback();
            transactionCallback.setBalanceId(balanceId);

            String url = Utils.getQuickBalanceUrl(Utils.getFormattedString(R.string.oauth2_base_get_transaction_details_url, Utils.getStringOrNull(R.string.fiid), SharedPrefsHelper.getString("qb_enabled_id"), balanceId));

            ApigeeConnection.ReturnType result = connection.requestTransactions(getActivity(),requestConfig, AppIdentity.getBankingAppIdentifier(), SharedPrefsHelper.getString("qb_oauth_token")
                    , url, Utils.getStringOrNull(R.string.fiid), SharedPrefsHelper.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.MOBILE), transactionCallback);
            Utils.logDebug(logTag, "getTransactions ReturnType" + result);

            // FAILURE goes through the callback's onError with GENERIC_ERROR, which stores null
            // for this id, so the account shows its transaction error.
            if (result == ApigeeConnection.ReturnType.FAILURE) {
                transactionCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }
        } catch (Exception e) {
            Utils.logDebug(logTag, "getTransactions " + e.getMessage());
            // An exception is handled like a failure but directly: null is stored for the id and
            // the list is rebound.
            transactionsByBalanceId.put(balanceId, null);
            bindAdapter(balanceContainers);

        }
    }

    /**
     * Only containers whose balance id has a map entry change: showTransactions is cleared and the
     * stored list is copied. A null entry also turns on the transaction error flag. For example,
     * with entries {A: list, B: null}, A shows its list, B shows an error and any other account is
     * left as it was.
     */
    public final void bindAdapter(ArrayList<QuickBalanceDataContainer> balances) {
        for (int i = 0; i < balances.size(); i++) {
            String balanceId = balances.get(i).getmQuickBalanceData().getId();

            if (transactionsByBalanceId.containsKey(balanceId)) {
                balances.get(i).setShowTransactions(false);
                if (transactionsByBalanceId.get(balanceId) != null) {
                    balances.get(i).setmTransactionList(transactionsByBalanceId.get(balanceId));
                } else {
                    balances.get(i).setmTransactionList(transactionsByBalanceId.get(balanceId));
                    balances.get(i).setShowTransactionError(true);
                }
            }
        }

        // The adapter is created only on the first bind. Later calls give the same
        // balanceContainers list to the existing adapter through setBalances.
        if (quickBalanceList.getAdapter() == null) {
            balanceAdapter = new QuickBalanceAdapter(getActivity(), balanceContainers, QuickBalanceFragment.this);
            quickBalanceList.setAdapter(balanceAdapter);
        } else {
            balanceAdapter.setBalances(balanceContainers);
        }

        dataLoaded = true;
    }

    /**
     * The double asterisk and the stored text are shown only when the stored flag is true and at
     * least one balance has category DEPOSIT, compared ignoring case. For example, categories
     * [CREDIT, deposit] with the flag set show the text, and in every other case the footer text
     * is hidden.
     */
    public final void updateLegalText(ArrayList<WearBalance> balances) {
        boolean isCriteria1Met = false;

        for (WearBalance item: balances) {
            if (item.getCategory().equalsIgnoreCase("DEPOSIT"))
                isCriteria1Met = true;
        }

        if (SharedPrefsHelper.getBoolean("qb_reg_dd_enabled") && isCriteria1Met) {
            legalText.setText(getString(R.string.double_asterisk) + SharedPrefsHelper.getString("reg_dd_text"));
        }
        else
            legalText.setVisibility(View.GONE);
    }
}
