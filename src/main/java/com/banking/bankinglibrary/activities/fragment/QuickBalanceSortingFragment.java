package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceSortingAdapter;
import com.banking.bankinglibrary.components.SwipeDragCallback;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.WearBalance;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import events.AccountsChangedEvent;

/**
 * Fragment to handle dynamic sorting of widget related to the user's balance in their accounts.
 */
public class QuickBalanceSortingFragment extends BaseBankingFragment {
    public RecyclerView sortingList;
    public QuickBalanceSortingAdapter adapter;
    public ItemTouchHelper itemTouchHelper;
    public View noAccountsLabel;
    public TextView noAccountsText;

    //Instance variables
    public int loadState = 0;
    public boolean editMode = false;
    public boolean dataChanged = false;
    public boolean waitingForSave = false;
    public boolean sortingDisabled = false;
    /**
     * Holds the fragment weakly so a request outliving the fragment does not keep it alive;
     * results for a collected fragment are dropped.
     */
    public static class WeakFragmentCallback
            implements QuickBalanceHelper.BalanceListener, QuickBalanceHelper.ErrorListener {
        public WeakReference<QuickBalanceSortingFragment> fragmentRef;

        public WeakFragmentCallback(QuickBalanceSortingFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onResult(ApigeeConnection.ErrorType error, List<WearBalance> list) {
            QuickBalanceSortingFragment frag = fragmentRef.get();
            if (frag != null) {
                frag.handleBalancesResult(error, list);
            }
        }

        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            QuickBalanceSortingFragment frag = fragmentRef.get();
            if (frag != null) {
                // Errors from the helper are treated as save results, clearing waitingForSave.
                frag.handleSaveResult(error);
            }
        }
    }

    /**
     * Handles the result of our account fetch call to apigee.
     *
     * @param error Error from call
     * @param list List of accounts
     */
    public final void handleBalancesResult(ApigeeConnection.ErrorType error, List<WearBalance> list){
        // loadState: 0 not loaded, 1 loading, 2 done; done is set on both success and failure so a
        // restore does not refetch.
        loadState = 2;
        dismissAndContinue();
        if (ApigeeConnection.ErrorType.SUCCESS == error) {
            populateList(list);
        } else {
            // NO_ACCOUNTS is an expected outcome and shows the empty view without an error dialog.
            if (error != ApigeeConnection.ErrorType.NO_ACCOUNTS) {
                showErrorDialog(Utils.getStringOrNull(R.string.Network_Error),
                        R.string.AlertTitle_Sorry);
            }
            populateList(new ArrayList<WearBalance>());
        }
    }

    /**
     * Handles storing new account order.
     *
     * @param error Error returned, or SUCCESS.
     */
    public final void handleSaveResult(ApigeeConnection.ErrorType error) {
        waitingForSave = false;
        dismissAndContinue();
        if (ApigeeConnection.ErrorType.SUCCESS == error) {
            // dataChanged stays true on failure so the next save or restore still knows the order
            // is unsaved.
            dataChanged = false;
        } else {
            Utils.logDebug("QuickBalanceSortingFragment","Error setting account order: "
                    + error.toString());
            showErrorDialog(Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable),
                    R.string.AlertTitle_Sorry);
        }
    }

    /**
     * Loads the accounts, or hooks up to a load already in progress.
     */
    public final void loadAccounts() {
        // A restore during loading reattaches to the running request instead of starting a second
        // one.
        if (1 == loadState) {
            // Already loading. Hook up to previous call making sure to deliver any errors.
            QuickBalanceHelper.getInstance()
                    .deliverPendingBalances(new WeakFragmentCallback(this));
        } else {
            retryRequest();

            // Mark as loading and fetch accounts
            loadState = 1;
            if (ApigeeConnection.ReturnType.FAILURE ==
                    QuickBalanceHelper.getInstance().fetchAccounts(getActivity(),
                            new WeakFragmentCallback(this))) {
                showErrorDialog(Utils.getStringOrNull(R.string.Network_Error),
                        R.string.AlertTitle_Sorry);
                // A synchronous failure gets no callback, so the state is set to done here to stop
                // it looking stuck in loading.
                loadState = 2;
            }
        }
    }

    /**
     * Exits edit mode.
     **/
    //CHECKSTYLE:OFF
    public final void exitEditMode(){
        editMode = false;
        // adapter and touch helper exist only after a non-empty list was populated; before that
        // only the flag changes.
        if (itemTouchHelper != null && adapter != null) {
            itemTouchHelper.attachToRecyclerView(null);

            //if viewable list is 0 show no accounts message
            if(adapter.exitEditMode() == 0){
                sortingList.setVisibility(View.GONE);
                noAccountsText.setText(Utils.getStringOrNull(R.string.qb_all_accounts_disabled));
                noAccountsLabel.setVisibility(View.VISIBLE);
            }
        }
    }
    //CHECKSTYLE:ON

    /**
     * Enters edit mode.
     */
    public final void enterEditMode(){
        editMode = true;
        if (itemTouchHelper != null && adapter != null) {
            // The list is shown again in edit mode so disabled accounts can be re-enabled.
            sortingList.setVisibility(View.VISIBLE);
            noAccountsLabel.setVisibility(View.GONE);
            itemTouchHelper.attachToRecyclerView(sortingList);

            adapter.enterEditMode();
        }
    }

    /**
     * Save the order of the objects in the view.
     * @param accounts Accounts who are being saved
     */
    public final void saveAccountOrder(List<WearBalance> accounts) {
        retryRequest();

        // Update order here
        waitingForSave = true;
        if (ApigeeConnection.ReturnType.FAILURE ==
                QuickBalanceHelper.getInstance().fetchWearBalances(getActivity(), accounts,
                        new WeakFragmentCallback(this))) {
            showErrorDialog(Utils.getStringOrNull(R.string.Network_Error),
                    R.string.AlertTitle_Sorry);
            // A synchronous failure gets no callback, so the pending-save flag is cleared here.
            waitingForSave = false;
        }
    }

    public final void restoreEditMode(){
        if(editMode){
            exitEditMode();
        }
    }

    public void handleEditToggle(boolean isEditModeSwitch, boolean saveCurrentAccountOrder) {
        //If the view is calling to edit then  do so
        //or depending on the value passed in we will exit edit mode.
        if(isEditModeSwitch) {
            enterEditModeIfNeeded();
        } else {
            restoreEditMode();
            if(saveCurrentAccountOrder) {
                if(null != adapter) {
                    // Changes are ORed in so ones consumed earlier, such as in
                    // onSaveInstanceState, still trigger a save.
                    dataChanged |= adapter.consumeChanged();
                    if (dataChanged) {
                        List<WearBalance> newOrder = adapter.getAllAccounts();
                        saveAccountOrder(newOrder);
                    }
                }
            }
        }
    }

    /**
     * Sets the screens components and inflate data.
     *
     * @param theAccounts List of Accounts passed in currently active user
     */
    public final void populateList(List<WearBalance> theAccounts) {
        // Views are looked up on each call because this can run from onActivityCreated before any
        // other setup.
        sortingList = (RecyclerView)findViewFromAny(R.id.sorting_list);
        noAccountsLabel = findViewFromAny(R.id.sorting_no_accounts_label);
        Typeface mTypeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
        noAccountsText = (TextView)findViewFromAny(R.id.sorting_no_accounts_text);
        noAccountsText.setTypeface(mTypeface);

        // An empty list disables sorting and posts AccountsChangedEvent, which onResume repeats
        // while sorting stays disabled.
        if(theAccounts.isEmpty()){
            // Setup view to show no accounts message
            sortingDisabled = true;
            sortingList.setVisibility(View.GONE);
            noAccountsLabel.setVisibility(View.VISIBLE);
            Utils.getSharedCache().post(new AccountsChangedEvent());
        } else{
            sortingDisabled = false;

            noAccountsLabel.setVisibility(View.GONE);
            // Each populate builds a new adapter and touch helper, replacing the old ones.
            adapter = new QuickBalanceSortingAdapter(getActivity(), theAccounts, editMode);
            sortingList.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            sortingList.setLayoutManager(linearLayoutManager);

            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(sortingList.getContext(),
                    linearLayoutManager.getOrientation());
            // A divider is added on each call, so populating the same list again stacks
            // decorations.
            sortingList.addItemDecoration(dividerItemDecoration);

            SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter);
            // enable drag of item
            swipeDragCallback.setSwipeEnabled(false);
            swipeDragCallback.setLongPressDragEnabled(true);

            // touch helper for the swipe drag callback, attached in edit mode
            itemTouchHelper = new ItemTouchHelper(swipeDragCallback);

            //On initial load, edit mode has already been entered or left.
            if(editMode) {
                // Reapplies the edit mode restored from state so the touch helper matches it.
                enterEditMode();
            } else{
                exitEditMode();
            }
        }
    }

    public final void enterEditModeIfNeeded(){
        //Enter edit mode unless already in it
        if(!editMode){
            enterEditMode();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Set our persisted state variables
            loadState = savedInstanceState.getInt("QB_DATA_LOAD_STATE", 0);
            editMode = savedInstanceState.getBoolean("QB_DATA_EDIT", false);
            dataChanged = savedInstanceState.getBoolean("QB_DATA_CHANGED", false);
            waitingForSave = savedInstanceState.getBoolean("QB_WAITING_SAVE", false);
            sortingDisabled = savedInstanceState.getBoolean("QB_SORTING_DISABLED", false);
            // Only the done state carries a list; 0 and 1 fall through to loadAccounts below.
            switch (loadState) {
                case 2:
                    // If we have an account list, repopulate list.
                    Object[] accountList =
                            (Object[]) savedInstanceState.getSerializable("QB_DATA");
                    List<WearBalance> accounts = new ArrayList<WearBalance>();
                    if (accountList != null) {
                        for (Object item : accountList) {
                            // The list is saved as Object[] via toArray, so each entry is cast
                            // back one by one.
                            accounts.add((WearBalance) item);
                        }
                    }
                    populateList(accounts);
                    break;
            }
        }

        // A save pending across a restore gets any error it raised delivered now.
        if (2 != loadState) {
            // We don't have data - repopulate
            loadAccounts();
        } else if (waitingForSave) {
            // We have data, check if we have a pending save with errors
            QuickBalanceHelper.getInstance().deliverPendingError(new WeakFragmentCallback(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup theContainer, Bundle savedInstanceState) {
        super.onCreateView(inflater, theContainer, savedInstanceState);
        fragmentView = inflater.inflate(R.layout.quick_balance_sorting_layout, theContainer, false);
        fragmentView.setVisibility(View.VISIBLE);
        return fragmentView;
    }

    @Override
    public void onPause() {
        // Helper listeners are dropped while paused; results arriving before resume are picked up
        // through the deliverPending calls.
        QuickBalanceHelper.getInstance().clearListeners();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reattach to any request still pending, as listeners were dropped in onPause.
        if (1 == loadState) {
            QuickBalanceHelper.getInstance()
                    .deliverPendingBalances(new WeakFragmentCallback(this));
        } else if (waitingForSave) {
            QuickBalanceHelper.getInstance().deliverPendingError(new WeakFragmentCallback(this));
        }
        if(sortingDisabled){
            Utils.getSharedCache().post(new AccountsChangedEvent());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        List<WearBalance> currentList = null;
        if(adapter != null) {
            currentList = adapter.getAllAccounts();
            // Pending adapter changes are folded into dataChanged now so they survive recreation.
            dataChanged |= adapter.consumeChanged();
        }
        outState.putInt("QB_DATA_LOAD_STATE", loadState);
        outState.putSerializable("QB_DATA",
                currentList != null ? currentList.toArray() : null);
        outState.putBoolean("QB_DATA_CHANGED", dataChanged);
        outState.putBoolean("QB_DATA_EDIT",editMode);
        outState.putBoolean("QB_WAITING_SAVE", waitingForSave);
        outState.putBoolean("QB_SORTING_DISABLED", sortingDisabled);
    }

    /**
     * Handles the back key
     * @return true if handled otherwise false
     */
    @Override
    public boolean handleKeyEvent(int viewCode, KeyEvent event){
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(viewCode, event);
    }

}
