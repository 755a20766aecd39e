/*
 * Shows one account's transaction history in a RecyclerView with a search filter, and pages in
 * further results as the user scrolls to the end of the list. History state lives in the shared
 * TransactionHistoryHandler and in data containers held by AppSession, not in this fragment.
 * setAccount binds that state, and init and updateHistoryView then choose between the list, an
 * empty message or error text. loadNextPage requests a page either through
 * GetTransactionHistoryCommand (epoxy-enabled data) or through startRequest. onNotificationPending
 * runs refreshHistoryResults, which passes the stored container to onNextSetOfData. Search text
 * reaches applyFilter directly from the SearchView listener, or later through QueryHandler when it
 * arrives before the search view exists.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.AppSession;
import app.support.AccountHelper;
import app.support.AccountsLauncher;
import app.support.DateTimeUtils;
import app.support.FdicHelper;
import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.AccountHistoryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.TransactionHistoryContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.epoxy.EpoxyTransactionHistoryResponse;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.bankinglibrary.model.datacontainer.history.TransactionHistoryHandler;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GetTransactionHistoryCommand;
import com.banking.core.models.response.AccountTransactionsModel;
import com.banking.core.models.response.ErrorResponse;
import com.google.android.material.appbar.AppBarLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import views.TransactionHistoryView;

import tracking.AnalyticsTracker;

public class TransactionHistoryFragment extends BaseBankingFragment implements TransactionHistoryView, 
GetTransactionHistoryCommand.GetTransactionHistoryCommandListener{
    /**
     * Bundle keys shared by onSaveInstanceState and onCreate, so the saved state and the restored
     * state stay matched.
     */
    private static final String DETAILS_SHOW_KEY = "DETAILS_SHOW_KEY";
    private static final String ACCOUNT_KEY = "ACCOUNT_KEY";
    private static final String ERROR_CODE_KEY = "ERROR_CODE_KEY";
    private static final String ERROR_TEXT_KEY = "ERROR_TEXT_KEY";

    /**
     * Restored from saved state first, otherwise taken from the fragment arguments under
     * ACCOUNT_KEY.
     */
    public Account account;
    public boolean detailsShown;
    /**
     * Assigned only in onCreateView, so scroll events that arrive before the view is built cannot
     * trigger loadNextPage.
     */
    public TransactionHistoryFragment self;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;
    public AccountHistoryAdapter historyAdapter;
    /**
     * Starts false, so scroll paging is gated until refreshHistoryResults, handleErrorStatus or
     * onTransactionHistoryError sets it.
     */
    public boolean loadingMore = false;
    public AccountSelectListener accountSelectListener;
    /**
     * Any nonzero value makes updateHistoryView show error text instead of the empty-history
     * messages.
     */
    public int errorCode;
    public String errorText;
    public View noResultLayout;
    public TextView noResultView;
    public View noResultSeparator;
    public boolean isSmallScreen = true;
    public TextView toolbarTitle;
    public ImageView logoutIcon;
    public SearchView searchView;
    public boolean searchVisible;
    /**
     * Holds a query that setSearchQuery received while searchView was still null; setupSearchView
     * replays it and a later setSearchQuery clears it.
     */
    public String pendingQuery;
    public QueryHandler queryHandler;
    public TransactionHistoryFragment() {
    }

    @Override
    public void onTransactionHistoryError(ErrorResponse errorResponse) {
        // Re-enables paging, so the next scroll to the end retries the request after an error.
        loadingMore = true;
        handleErrorResponse(errorResponse, "Transaction History Error");
    }

    @Override
    public void handleErrorMessage(Message msg) {
        // Only when the session account type is 1003 is the message's arg1 kept as errorCode.
        if (AppSession.getInstance().getAccountType() == 1003) {
            errorCode = msg.arg1;
        }

        super.handleErrorMessage(msg);
    }

    public final SearchView.OnCloseListener searchCloseListener = new SearchView
            .OnCloseListener() {
        @Override
        public boolean onClose() {
            // Passing null to applyFilter drops the filter, and on small screens the title and
            // logout icon that onSearchClick hid become visible again.
            applyFilter(null);
            if (isSmallScreen) {
                logoutIcon.setVisibility(View.VISIBLE);
                toolbarTitle.setVisibility(View.VISIBLE);
            }
            // Returns false on small screens, which leaves SearchView's default collapse in place;
            // on larger screens it returns true, which per the listener contract overrides that
            // collapse and keeps the field open.
            return !isSmallScreen;
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Despite its name, this holds the number of attached child views, not a position. For
            // example, with 10 children, last visible position 40 and 50 items, 10 + 40 >= 50 and
            // the next page is requested.
            int firstVisibleItem = layoutManager.getChildCount();
            int itemCount = layoutManager.getItemCount();
            int lastVisiblePos = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();

            // Paging fires only while loadingMore is true and the visible range has reached the
            // end of the list. The flag is cleared first so that repeated scroll callbacks during
            // the same fling do not start a second page request; it is set again once the page
            // response or an error arrives.
            if (loadingMore && ((firstVisibleItem + lastVisiblePos) >= itemCount)) {
                loadingMore = false;
                if (self != null) {
                    self.loadNextPage();
                }
            }
        }
    };

    /**
     * Dismisses fragments only when the host activity implements IFSActivityController; otherwise
     * it only records the analytics event.
     */
    private void onLogoutClick(View view) {
        AnalyticsTracker.trackEvent(IfsAppEvent.LOGOUT_FROM_ACTIONBAR);
        FragmentActivity activity = getActivity();
        if (activity instanceof IFSActivityController) {
            ((IFSActivityController)activity).dismissFragments();
        }
    }

    private void onBackClick(View view) {
        requireActivity().onBackPressed();
    }

    @SuppressWarnings("UnusedParameters")
    private void onSearchClick(View view) {
        // logoutIcon and toolbarTitle are assigned only in the small-screen toolbar setup, which
        // is why this and the close listener check isSmallScreen first.
        if (isSmallScreen) {
            logoutIcon.setVisibility(View.GONE);
            toolbarTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchQuery(String searchQuery, boolean shouldExpand) {
        // Before the view exists, the query is only remembered; the expand request is dropped and
        // setupSearchView later replays the query with shouldExpand true.
        if (searchView == null) {
            pendingQuery = searchQuery;
            return;
        }

        if (!TextUtils.isEmpty(searchQuery)){
            searchView.setIconified(false);
        }

        if (shouldExpand) {
            // On small screens enableSearch sets iconified to the negation of its argument, so a
            // non-empty query leaves the field expanded and an empty one collapses it.
            enableSearch(!TextUtils.isEmpty(searchQuery));
        } else {
            searchView.clearFocus();
        }

        searchView.setQuery(searchQuery, false);
        pendingQuery = null;
    }

    @Override
    public void dismissAndContinue() {
        super.continueAfterDismiss(false);
    }

    @Override
    public void onQueryChanged(String query) {
        applyFilter(query);
    }

    @Override
    public void onQuerySubmitted(String query) {
        // Drops any queued deferred query (what 1) so that it cannot later overwrite the query the
        // user has just submitted.
        queryHandler.removeMessages(1);
        applyFilter(query);
    }

    /**
     * Runs on the main looper, and the weak reference does not keep the view from being collected
     * while a message waits; messages other than what 1 are ignored.
     */
    public static class QueryHandler extends Handler {
        public final WeakReference<TransactionHistoryView> viewRef;

        public QueryHandler(TransactionHistoryView view){
            super(Looper.getMainLooper());
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message message) {
            TransactionHistoryView view = viewRef.get();
            if (view != null && 1 == message.what){
                view.setSearchQuery(message.getData().getString("TRANSACTION_SEARCH_QUERY"), true);
            }
        }
    }

    /**
     * Both callbacks return false, which leaves SearchView's default handling in place after
     * forwarding the text.
     */
    public static class SearchQueryListener implements SearchView.OnQueryTextListener {
        public final WeakReference<TransactionHistoryView> viewRef;

        public SearchQueryListener(TransactionHistoryView view){
            viewRef = new WeakReference<>(view);
        }
        @Override
        public boolean onQueryTextSubmit(String query) {
            TransactionHistoryView view = viewRef.get();
            if (view != null){
                view.onQuerySubmitted(query);
            }
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            TransactionHistoryView view = viewRef.get();
            if (view != null){
                view.onQueryChanged(newText);
            }
            return false;
        }
    };

    public final void bindAccountHistory(Account account) {
        // Needs a non-null account. If the shared handler already holds this account's data, its
        // saved filter is restored, and search is expanded only when there is history or more can
        // be fetched; otherwise the handler is rebound to the new account and search is reset.
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();
        if (historyData != null
                && historyData.matchAccountId(account.getAcctIdentifier())) {
            boolean shouldExpand = historyData.hasHistory()
                    || historyData.areMoreTransactionsAvailable();
            setSearchQuery(historyData.getFilterQuery(), shouldExpand);
        } else {
            TransactionHistoryHandler.setAccountHistoryData(account);
            resetSearchState();
        }
    }

    public final void clearSearchIfEmpty() {
        // Collapses and unfocuses the search view only when its text is empty, so a typed filter
        // survives onResume.
        if(searchView != null && searchView.getQuery().length() == 0) {
            searchView.setIconified(true);
            searchView.clearFocus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSearchIfEmpty();
    }

    @Override
    public boolean canShowErrorDialog(){
        boolean canShow = true;
        if (AppSession.getInstance().getAccountType() == 1003) {
            TransactionHistoryContainer lastRequest = (TransactionHistoryContainer)
                    AppSession.getInstance().getDataContainer(
                            TransactionHistoryContainer.class.getName());

            if (lastRequest != null) {
                TransactionHistoryHandler historyData = TransactionHistoryHandler.getAccountHistoryData();

                // The state is rolled back only when the last TransactionHistoryContainer request
                // was for the account the handler holds, and the stored error is then cleared.
                if (historyData != null
                        && historyData.matchAccountId(lastRequest.getAccountId())) {
                    historyData.rollback();
                    errorCode = 0;
                    errorText = null;
                }
            }

            setAdapterLoading(true);

            if (historyAdapter != null) {
                historyAdapter.refresh();
            }

            updateHistoryView();
        }

        return !canShow;
    }

    public void disableSearch() {
        // Does nothing when searchView is null, since clearSearchQuery then returns false. Larger
        // screens hide the view, while small screens keep it visible but disabled.
        if (clearSearchQuery()) {
            searchVisible = false;
            if (!isSmallScreen) {
                searchView.setEnabled(false);
                searchView.setVisibility(View.GONE);
            } else {
                searchView.setEnabled(false);
            }
        }
    }

    /**
     * Expects searchView to be non-null; both callers reach it only after confirming that.
     */
    public final void enableSearch(boolean iconified) {
        searchVisible = true;
        if (!isSmallScreen) {
            searchView.setIconified(false);
            searchView.setVisibility(View.VISIBLE);
        } else {
            searchView.setIconified(!iconified);
        }

        searchView.setEnabled(true);
        searchView.clearFocus();
    }

    public final boolean clearSearchQuery() {
        if (searchView != null) {
            // Clear the search query
            searchView.setQuery(null, false);
            return true;
        }

        return false;
    }

    @Override
    public void handleErrorStatus(String msg, int retryTag) {
        // The message is kept only when a nonzero errorCode was already recorded, so that
        // getErrorMessage otherwise falls back to the No_History string.
        if (errorCode > 0) {
            errorText = msg;
        }
        loadingMore = true;
        super.handleErrorStatus(msg, retryTag);
    }

    public final String getHistoryAccountId(){
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();
        return (historyData != null) ? historyData.getAccountId() : null;
    }

    public final String getErrorMessage(){
        return !TextUtils.isEmpty(errorText)
                ? errorText : context.getResources().getString(R.string.No_History);
    }

    /**
     * A page is requested only for accounts with history enabled and no TPV reference. When
     * getNextSetOfData returns null, the footer stays shown and loadingMore is left as it is,
     * but nothing is fetched.
     */
    public final void loadNextPage() {
        if (account != null) {
            if (!AccountHelper.hasTpvReference(account)
                    && account.isHistoryEnabled()) {
                TransactionHistoryHandler historyData = TransactionHistoryHandler
                        .getAccountHistoryData();
                if (historyData != null) {
                    if (historyAdapter != null) {
                        historyAdapter.setShowFooter(true);
                    }

                    // The footer is shown before this call, so when no next page is available it
                    // stays visible and nothing is requested.
                    TransactionHistoryInfoObj nextPage = historyData.getNextSetOfData();

                    if (nextPage != null) {
                        // Paging stays off until the page response or an error arrives.
                        loadingMore = false;
                        // Epoxy-enabled data is fetched as string parameters through the command,
                        // whose result arrives in onTransactionHistoryLoaded; other data goes
                        // through startRequest with the info object itself.
                        if (historyData.isEpoxyEnabled()) {
                            fetchHistory(buildHistoryParams(nextPage));
                        } else {
                            startRequest(nextPage, true);
                        }
                    }
                }
            }
        }
    }
    public final void init() {
        // The adapter is built only once per history state; resetHistoryState nulls it so that a
        // new account gets a fresh one.
        if (historyAdapter == null) {
            setupAdapter();
        }

        if (noResultView != null) {
            Typeface baseFont = FontAttributeHelper.getTypefaceByIndex(context, 13);
            noResultView.setTypeface(baseFont);
        }

        if (noResultSeparator != null) {
            noResultSeparator.setVisibility(View.VISIBLE);
        }
        // Runs after the adapter and the no-result views are prepared, because updateHistoryView
        // reads both.
        requestDialog(0);
        updateHistoryView();
    }

    /**
     * Dates arrive as yyyy-MM-dd and are re-sent as yyyy-MM-dd HH:mm:ss at midnight. For example,
     * 2020-03-05 becomes 2020-03-05 00:00:00. Absent dates are
     * omitted, while accountId and locationId are always put, even when null.
     */
    public final Map<String, String> buildHistoryParams(TransactionHistoryInfoObj infoObj) {
        Map<String, String> transactionRequestParams = new HashMap<>();
        if (infoObj.getStartDate() != null) {
            transactionRequestParams.put("dateRangeStart",
                    DateTimeUtils.formatDate(DateTimeUtils.parseDate(infoObj.getStartDate(), "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
        }
        if (infoObj.getEndDate() != null) {
            transactionRequestParams.put("dateRangeEnd",
                    DateTimeUtils.formatDate(DateTimeUtils.parseDate(infoObj.getEndDate(), "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
        }

        // locationId is filled from getFiCustomerId.
        transactionRequestParams.put("accountId", infoObj.getAccountId());
        transactionRequestParams
                .put("locationId", infoObj.getFiCustomerId());

        return transactionRequestParams;
    }
    public final void setAdapterLoading(boolean loadingState) {
        if (historyAdapter != null) {
            historyAdapter.setShowFooter(loadingState);
        }
    }
    public final void setAdapterEmptyState(boolean searchActive) {
        if (historyAdapter != null) {
            // The summary header is hidden while a search query is active and shown again once the
            // query is empty.
            historyAdapter.setShowSummaryHeader(!searchActive);
        }
    }

    @Override
    public void onNotificationPending() {
        // Re-reads whatever history container is now stored in AppSession and redraws or pages
        // from it.
        refreshHistoryResults();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        errorCode = 0;
        errorText = null;

        final Configuration configuration = getResources().getConfiguration();
        final int swDp = configuration.smallestScreenWidthDp;
        // Worked cases: smallest width 600 in portrait is small; 600 in landscape is not small;
        // 480 in landscape is small; 720 or more is never small.
        isSmallScreen =
                swDp < 720 && (swDp < 600 || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE);

        // Saved state takes precedence over the arguments, and the feature event is logged only on
        // a fresh creation where IS_ACCOUNT_CLICKED is set.
        if (savedInstanceState != null) {
            detailsShown = savedInstanceState.getBoolean(DETAILS_SHOW_KEY);
            errorCode = savedInstanceState.getInt(ERROR_CODE_KEY);
            errorText = savedInstanceState.getString(ERROR_TEXT_KEY);
            account = savedInstanceState.getParcelable(ACCOUNT_KEY);
        } else {
            Bundle args = getArguments();

            if (args != null) {
                account = args.getParcelable(ACCOUNT_KEY);
                if (args.getBoolean("IS_ACCOUNT_CLICKED",false)) {
                    AccountHelper.logFeatureEvent("history", "history");
                }
            }
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.base_transaction_history_layout, container, false);
        int root = R.id.base_transaction_frame;
        final FrameLayout mainLayout = fragmentView.findViewById(root);

        noResultView = (TextView) findViewFromAny(R.id.no_result_view);

        // The toolbar, its title and the logout icon are set up only on small screens, so those
        // fields stay null on larger layouts.
        if (isSmallScreen) {
            final AppBarLayout toolbarLayout = fragmentView.findViewById(R.id.transaction_history_toolbar);
            if (toolbarLayout != null) {
                final Toolbar toolbar = toolbarLayout.findViewById(R.id.account_history_toolbar);
                if (toolbar != null) {

                    toolbar.setBackgroundColor(BrandingColors.getActionBarColor());

                    toolbarTitle = toolbarLayout.findViewById(R.id.toolbar_title);
                    toolbarTitle.setVisibility(View.VISIBLE);
                    toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor());
                    toolbarTitle.setText(R.string.Account_DetailScreen_Title);

                    logoutIcon = toolbarLayout.findViewById(R.id.logout_icon);
                    logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor());
                    logoutIcon.setOnClickListener(this::onLogoutClick);

                    toolbar.setNavigationContentDescription(R.string.action_bar_up_description);

                    toolbar.setNavigationIcon(ColorConfig.tintUpIndicator(BrandingColors.getActionBarTextColor()));

                    toolbar.setNavigationOnClickListener(this::onBackClick);

                    if (Utils.isAccountsEnabled()) {
                        int statusBarHeight = Utils.getStatusBarHeight(getAppContext());
                        // Adds a top padding of half the status bar height, so a 48 px status bar
                        // gives 24 px.
                        toolbar.setPadding(0, statusBarHeight / 2, 0, 0);
                    }
                }
            }
        }

        noResultLayout = findViewFromAny(R.id.no_result_view_layout);
        if (noResultLayout == null) {
            // Without a dedicated layout, the text view itself is toggled, so updateHistoryView
            // can always set visibility on noResultLayout.
            noResultLayout = noResultView;
        }

        noResultSeparator = findViewFromAny(R.id.no_result_separator);
        // Created before setupSearchView, because that method may post a pending query to it.
        queryHandler = new QueryHandler(this);

        View view = inflateWithFactory(inflater).inflate(R.layout.transaction_details_layout, container, false);
        mainLayout.addView(view);

        if (AccountsLauncher.isAccountsHomePageActive() || AppSession.getInstance().isTinEnabled()) {
            // Needs account to be non-null here, because its type picks the FDIC UI.
            FdicHelper.applyFdicUiForAccount(view,
                    FdicPages.TRANSACTION_HISTORY, account.getAccountType());
        }

        recyclerView = (RecyclerView) findViewFromAny(R.id.transaction_recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        self = this;
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), RecyclerView.VERTICAL));
        searchView = (SearchView) findViewFromAny(R.id.transaction_search_view);
        if (searchView != null) {
            setupSearchView(searchView);
        }
        // Runs last, because binding the account calls init and updateHistoryView, which use the
        // recycler, the adapter and the search view built above.
        setAccount(account);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(queryHandler != null){
            // Removes queued search messages so that none is delivered after the fragment is
            // destroyed.
            queryHandler.removeMessages(1);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the current state
        outState.putBoolean(DETAILS_SHOW_KEY, detailsShown);
        outState.putParcelable(ACCOUNT_KEY, account);
        outState.putInt(ERROR_CODE_KEY, errorCode);
        outState.putString(ERROR_TEXT_KEY, errorText);
    }

    @Override
    public void onTransactionHistoryLoaded(AccountTransactionsModel responseModel) {
        // A null response is ignored and loadingMore is left false; otherwise the converted
        // response is stored in AppSession, where refreshHistoryResults looks it up by class name.
        if (responseModel != null) {
            EpoxyTransactionHistoryResponse historyResponse =
                    TransactionHistoryHandler.getEpoxyTransactionHistoryResponse(responseModel);
            AppSession.getInstance().addDataContainer(historyResponse);
            dismissAndContinue();
        }
    }
    public final void refreshHistoryResults() {
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();

        boolean loadMore = false;
        boolean moreResults = false;

        // Each data flavor reads its own container type. A result is merged only when its account
        // id matches the handler, but areMoreTransactionsAvailable is read whenever a container
        // exists.
        if (historyData != null) {
            if (historyData.isEpoxyEnabled()) {
                EpoxyTransactionHistoryResponse historyContainer =
                        (EpoxyTransactionHistoryResponse) AppSession.getInstance()
                                .getDataContainer(EpoxyTransactionHistoryResponse.class.getName());

                if (historyContainer != null) {
                    if (historyData.matchAccountId(historyContainer.getAccountId())) {
                        loadMore = historyData.onNextSetOfData(historyContainer);
                    }
                    moreResults = historyData.areMoreTransactionsAvailable();
                }
            } else {
                TransactionHistoryContainer historyContainer = (TransactionHistoryContainer)
                        AppSession.getInstance().getDataContainer(
                                TransactionHistoryContainer.class.getName());

                if (historyContainer != null) {
                    if (historyData.matchAccountId(historyContainer.getAccountId())) {
                        loadMore = historyData.onNextSetOfData(historyContainer);
                    }
                    moreResults = historyData.areMoreTransactionsAvailable();
                }
            }
        }

        // Paging is re-enabled before the branches; if loadNextPage then sends a request, it
        // clears the flag again.
        loadingMore = true;
        setAdapterLoading(true);

        // A successful merge redraws the list. Otherwise, if more results exist, the next page is
        // fetched at once; if not, the view is redrawn and the loading footer hidden.
        if (loadMore) {
            updateHistoryView();
        } else if (moreResults) {
            loadNextPage();
        } else {
            updateHistoryView();
            if (historyAdapter != null) {
                historyAdapter.setShowFooter(false);
            }
        }
    }

    public void resetSearchState() {
        if (clearSearchQuery()) {
            enableSearch(false);
        }
    }

    public final void resetHistoryState() {
        // Nulling the adapter makes the next setupAdapter call build and attach a new one for the
        // new account.
        historyAdapter = null;
        detailsShown = false;
        errorCode = 0;
        errorText = null;
    }

    public void sendSearchMessage(String searchQuery) {
        Message message = new Message();
        // The what value 1 and the bundle key must match what QueryHandler.handleMessage checks;
        // the message runs on a later main-looper turn.
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("TRANSACTION_SEARCH_QUERY", searchQuery);
        message.setData(bundle);
        queryHandler.sendMessage(message);
    }

    public final void fetchHistory(Map<String, String> transactionRequestParams) {
        // Shows the loading message while the command runs; the command reports back to this
        // fragment through the two listener callbacks.
        executeCommand(new GetTransactionHistoryCommand(requireContext(), transactionRequestParams, this), 
            R.string.Loading_Transaction_Message, 1003);
    }

    public void setAccount(Account account) {
        this.account = account;
        if (account != null){
            // A different account, or an empty handler, whose id is null, first clears the adapter
            // and error state; a null account is only stored.
            if (!account.getAcctIdentifier().equals(getHistoryAccountId())){
                resetHistoryState();
            }
            bindAccountHistory(account);
            init();
        }
    }

    public void setAccountSelectListener(AccountSelectListener accountSelectListener) {
        this.accountSelectListener = accountSelectListener;
    }

    public interface AccountSelectListener {
        void onAccountSelected(Account account);
    }

    public final void updateHistoryView() {
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();

        String errorMessage = null;

        // With no history, a message is chosen in this order: recorded error, TPV-reference broker
        // text, history disabled, then no transactions. The last is used only when nothing more
        // can be fetched; otherwise the next page is requested and no message is shown.
        if (historyData == null || !historyData.hasHistory()) {
            if (errorCode != 0) {
                errorMessage = getErrorMessage();
            } else if (AccountHelper.hasTpvReference(account)) {
                errorMessage = context.getResources().getString(R.string.external_broker_account_message);
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = context.getResources().getString(R.string.external_broker_account_message_default);
                }
            } else if (!account.isHistoryEnabled()) {
                errorMessage = Utils.getStringOrNull(R.string.No_History);
            }

            if (errorMessage == null) {
                if(historyData != null && historyData.areMoreTransactionsAvailable()) {
                    loadNextPage();
                } else {
                    errorMessage = context.getResources().getString(R.string.No_transaction_found);
                }
            }

            recyclerView.setVisibility(View.VISIBLE);

            if (errorMessage != null) {
                setAdapterLoading(false);
                // Relies on historyAdapter having been built earlier by init's setupAdapter call.
                historyAdapter.refresh();
                noResultView.setText(errorMessage);
                noResultLayout.setVisibility(View.VISIBLE);
                disableSearch();

                if (noResultSeparator != null) {
                    noResultSeparator.setVisibility(View.GONE);
                }
            } else {
                noResultLayout.setVisibility(View.GONE);
            }
        } else if (!historyData.areMoreTransactionsAvailable() &&
                historyData.getHistoryDisplayList().isEmpty()) {
            noResultView.setText(Utils.getStringOrNull(R.string.no_transactions_found));
            noResultLayout.setVisibility(View.VISIBLE);

            if (noResultSeparator != null) {
                noResultSeparator.setVisibility(View.VISIBLE);
            }
            recyclerView.setVisibility(View.GONE);

        } else {
            // Re-syncs the adapter with the current display list before showing it.
            setupAdapter();
            recyclerView.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.GONE);
            if ((AccountsLauncher.isAccountsHomePageActive() || AppSession.getInstance().isTinEnabled())
                    && FdicHelper.isPageFdicEnabled(FdicPages.TRANSACTION_HISTORY.toString())
                    && (AccountsLauncher.isAccountsHomePageActive() || AppSession.getInstance().isTinEnabled())) {

                FdicHelper.applyFdicUiForAccount(fragmentView, FdicPages.TRANSACTION_HISTORY,
                        account.getAccountType());
            }

        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setupAdapter() {
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();

        if (historyData != null) {
            List<HistoryItem> txnLst = historyData.getHistoryDisplayList();
            // The first call attaches a new adapter; later calls swap its items, hide the footer
            // and refresh it in place.
            if (historyAdapter == null) {
                historyAdapter = new AccountHistoryAdapter(txnLst, account,
                        accountSelectListener);
                recyclerView.setAdapter(historyAdapter);
                recyclerView.setContentDescription("\u00a0");
            } else {
                historyAdapter.setItems(txnLst);
                historyAdapter.setShowFooter(false);
                historyAdapter.refresh();
            }

            // Lists that are not descending are scrolled back to the first row after each rebuild.
            if (!historyData.isDescending()) {
                recyclerView.scrollToPosition(0);
            }
        }
    }
    public void setupSearchView(SearchView searchView) {
        this.searchView = searchView;

        if (this.searchView != null) {
            SearchManager searchManager =
                    (SearchManager) getSystemServiceByName(Context.SEARCH_SERVICE);
            // Takes its searchable configuration from the host activity's component.
            this.searchView.setSearchableInfo(searchManager
                    .getSearchableInfo(requireActivity().getComponentName()));

            this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
            this.searchView.setOnSearchClickListener(this::onSearchClick);
            this.searchView.setOnCloseListener(searchCloseListener);

            int searchImeOptions = EditorInfo.IME_ACTION_SEARCH;
            searchImeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;

            // Adds the search action and the no-extract flag to the existing IME options without
            // clearing them.
            this.searchView.setImeOptions(this.searchView.getImeOptions() | searchImeOptions);

            if (!isSmallScreen) {
                // On larger screens the field is always expanded, and searchVisible alone decides
                // whether it is shown.
                this.searchView.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
                this.searchView.setIconified(false);
                this.searchView.clearFocus();
            }

            if (!TextUtils.isEmpty(pendingQuery)){
                // Replays a query that arrived before the view existed, through the handler
                // instead of directly.
                sendSearchMessage(pendingQuery);
            }
        }
    }

    public void applyFilter(String searchQuery) {
        TransactionHistoryHandler historyData = TransactionHistoryHandler
                .getAccountHistoryData();

        // The list is redrawn only when updateFilter reports a change, and analytics are recorded
        // only for non-empty queries.
        if (historyData != null && historyData.updateFilter(searchQuery)){
            updateHistoryView();

            if (!TextUtils.isEmpty(searchQuery)){
                // When applying a new filter, mark the search as known
                // and record analytics of the success
                Utils.markFeatureKnown("transactions_search_feature");
                AnalyticsTracker.trackEvent(
                        IfsAppEvent.TRANSACTION_FILTER_SUCCESS);
            }
        }

        // Runs on every call, even when the filter did not change, so the summary header always
        // follows the current query.
        setAdapterEmptyState(!TextUtils.isEmpty(searchQuery));
    }
}
