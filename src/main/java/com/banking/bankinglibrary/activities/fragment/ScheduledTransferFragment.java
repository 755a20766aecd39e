/*
 * Lists scheduled recurring transfers and lets the user open, add or remove them. The list is
 * drawn from a subscription cache in TransferUtils; refreshes clear that cache and then either run
 * a GetScheduledTransfersCommand when Utils.isEpoxyEnabled or send a ScheduledTransferInfoObj
 * request, with results coming back through onSubscriptionsLoaded or onNotificationPending.
 * onNotificationPending chooses its work from the session's account type code: 1067 for the list
 * load and 1069 for a delete. Removal takes two steps: the row is put in its "show remove" state
 * and becomes selectedTransfer, a confirmation dialog (100 for active items, 101 otherwise) is
 * shown, and only the positive button sends the delete. requestPending and the id of the item
 * pending deletion are kept across recreation through the saved state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.FaqItemClickListener;
import com.banking.bankinglibrary.components.SwipeDragCallback;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.DeleteScheduledTransfersCommand;
import com.banking.core.commands.GetScheduledTransfersCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionModel;
import com.banking.core.models.response.SubscriptionsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.support.AccessibilityHelper;
import app.support.ContextUtils;
import app.theme.BrandingColors;
import app.data.AppSession;
import app.transfer.ui.ScheduleTransferAdapter;
import app.transfer.ui.TransferRowListener;
import alerts.ScheduleTransferItem;
import tracking.AnalyticsTracker;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class ScheduledTransferFragment extends BaseBankingFragment implements
        GetScheduledTransfersCommand.GetScheduledTransfersCommandListener, DeleteScheduledTransfersCommand.DeleteScheduledTransfersCommandListener,
        SwipeDragCallback.ChildDrawListener, TransferRowListener {
    public RecyclerView recyclerView;
    public ScheduleTransferAdapter adapter;
    public FloatingActionButton addButton;

    /**
     * The list handed to the adapter; showSubscriptions replaces it with a new list, while
     * removeItem changes it in place and notifies the adapter by index.
     */
    public List<ScheduleTransferItem> transfers = new ArrayList<>();
    /**
     * The row currently in remove state and the target of any delete; its id is saved under
     * "DELETE_TARGET_KEY".
     */
    public ScheduleTransferItem selectedTransfer;

    /**
     * Set by refreshSubscriptions and cleared when the list notification or an error arrives;
     * while it is true showEmptyState does nothing, so the empty message is not shown before data
     * arrives.
     */
    public boolean requestPending;

    /**
     * Kept from onCreateView so onResume and setUserVisibleHint can choose cached data over a
     * reload and restore the delete target.
     */
    public Bundle savedState;

    /**
     * Request code 102 is shared with opening a row; onActivityResult refreshes the list for
     * result codes 103, 104 and 105.
     */
    public final View.OnClickListener addClickListener = v -> {
        Intent editIntent = new Intent(requireActivity(), SRTEditSubscriptionActivity.class);
        startActivityForResult(editIntent, 102);
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final LayoutInflater customInflater = inflateWithFactory(inflater);
        fragmentView = customInflater.inflate(R.layout.fragment_schedule_transfer, container, false);

        recyclerView = fragmentView.findViewById(R.id.schedule_transfer_list);

        adapter = new ScheduleTransferAdapter(requireContext(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new FaqItemClickListener(recyclerView, adapter));
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(),
                new LinearLayoutManager(getContext()).getOrientation()));

        // Swipe gestures are attached only when accessibility is off; with it on, rows are made
        // long-clickable and onRowLongClick is the way to reveal the remove action.
        if (!AccessibilityHelper.isAccessibilityEnabled(getAppContext())) {
            SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter, this);
            swipeDragCallback.setSwipeEnabled(true);
            swipeDragCallback.setLongPressDragEnabled(false);
            ItemTouchHelper touchHelper = new ItemTouchHelper(swipeDragCallback);
            touchHelper.attachToRecyclerView(recyclerView);
        } else {
            recyclerView.setLongClickable(true);
        }

        addButton = fragmentView.findViewById(R.id.schedule_transfer_btn);
        addButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));

        savedState = savedInstanceState;

        if (savedState != null) {
            // Restores whether a list request was outstanding, defaulting to false when the key is
            // absent.
            requestPending = savedState.getBoolean("REQUEST_STATE_KEY", false);
        }

        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requestDialog(0);

        // The click listener is attached here rather than in onCreateView, once the host activity
        // exists.
        addButton.setOnClickListener(addClickListener);

        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_LIST_PAGE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Cached data is shown when state was saved, the cache has subscriptions or the fragment
        // is not visible, except that with Epoxy on and an empty cache a refresh is made. For a
        // first, visible launch with no saved state and an empty cache, the else branch refreshes.
        if (savedState != null || !TransferUtils.hasNoSubscriptions() || !getUserVisibleHint()) {
            /*
             * Reload only when Epoxy is enabled and no subscriptions are cached.
             */
            if (!Utils.isEpoxyEnabled() || !TransferUtils.hasNoSubscriptions()) {
                // With Epoxy off and an empty cache this passes the empty cache on, which leads to
                // the empty message unless a request is pending.
                showSubscriptions(TransferUtils.getCachedSubscriptions(), null);
            } else {
                refreshSubscriptions();
            }
        } else {
            /*
             * User is visible and no state was saved,
             * so the first update is a refresh.
             */
            refreshSubscriptions();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for request code 102 are never passed to super; codes other than 103, 104 and
        // 105 are simply ignored.
        if (102 == requestCode) {
            if (103 == resultCode ||
                    104 == resultCode ||
                    105 == resultCode) {
                refreshSubscriptions();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);

        // setUserVisibleHint can run before onCreateView, so nothing is done here until the views
        // exist.
        if (!TransferUtils.isSrtEnabled() || !isUserVisible || recyclerView == null) {
            return;
        }

        // Reusing the saved delete target puts that row back into its remove state once the list
        // is rebuilt.
        if (savedState != null || TransferUtils.getCachedSubscriptions() != null) {
            String deleteTargetId = savedState != null ? savedState.getString("DELETE_TARGET_KEY") : null;
            showSubscriptions(TransferUtils.getCachedSubscriptions(), deleteTargetId);
        } else {
            refreshSubscriptions();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save the id of the item pending deletion
        if (selectedTransfer != null) {
            // Nothing is written without a selection, so a restore then reads a null delete
            // target.
            outState.putString("DELETE_TARGET_KEY", selectedTransfer.getId());
        }

        outState.putBoolean("REQUEST_STATE_KEY", requestPending);
    }

    @Override
    public Dialog createDialogFor(int dialogId) {
        // Ids 100 and 101 get the local confirmation dialog; every other id goes to the base
        // class.
        setDialogId(dialogId);

        switch (dialogId) {
            case 100:
            case 101:
                return createConfirmDialog(dialogId);
            default:
                return super.createDialogFor(dialogId);
        }
    }

    public final Dialog createConfirmDialog(int dialogId) {
        Context ctx = ContextUtils.getDialogContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // Id 101 uses the remove wording and 100 the cancel wording; both share the same two
        // buttons.
        builder.setTitle(101 == dialogId ?
                R.string.srt_remove_title :
                R.string.srt_cancel_title);

        builder.setMessage(Utils.getStringOrNull(101 == dialogId ?
                R.string.srt_remove_message :
                R.string.srt_cancel_message));
        // Making the dialog non-cancelable forces a button choice, so either confirmDelete or
        // cancelRemove always runs and the selection is settled.
        builder.setCancelable(false)
                .setPositiveButton(Utils.getStringOrNull(R.string.srt_cancel_positive_button),
                        (dialog, which) -> onPositiveClicked(dialog, which))
                .setNegativeButton(Utils.getStringOrNull(R.string.srt_cancel_negative_button),
                        (dialog, which) -> onNegativeClicked(dialog, which));

        return builder.create();
    }

    private void onPositiveClicked(DialogInterface dialog, int which) {
        dismissDialog();
        confirmDelete();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        dismissDialog();
        cancelRemove();
    }

    private void removeItem(ScheduleTransferItem item) {
        // The position is looked up before removal so the adapter is told which row disappeared.
        int index = transfers.indexOf(item);
        transfers.remove(index);
        adapter.notifyItemRemoved(index);
    }


    @Override
    public void onRemoveClick(ScheduleTransferItem item) {
        requestRemove(item);
    }

    @Override
    public boolean onRowLongClick(ScheduleTransferItem item) {
        // A first long press reveals the remove action, a second one on the same row goes straight
        // to the confirmation dialog; returning true consumes the gesture.
        if (item.isShowingRemove()) {
            requestRemove(item);
        } else {
            showRemoveAndSelect(item, transfers.indexOf(item));
        }
        return true;
    }

    @Override
    public void onItemTapped(ScheduleTransferItem item, int position) {
        showRemoveAndSelect(item, position);
    }

    @Override
    public void onRowClick(ScheduleTransferItem item) {
        // Tapping a row that shows its remove action only hides it instead of opening details.
        if (item.isShowingRemove()) {
            clearSelection();
            return;
        }

        // ACTIVE items open in DETAILS mode and every other type in EXPIRED mode; the cast below
        // holds because loadSubscriptions only creates ScheduledTransferViewModel items.
        AppConstants.SRTScreenMode type = TransferUtils.ScheduleTransferType.ACTIVE.ordinal() == item.getType() ?
                AppConstants.SRTScreenMode.DETAILS :
                AppConstants.SRTScreenMode.EXPIRED;

        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_DETAILS_PAGE);

        Intent editIntent = new Intent(getAppContext(), SRTViewActivity.class);
        editIntent.putExtra("EDIT_SUBSCRIPTION_MODE_KEY", type.toString());
        editIntent.putExtra("EDIT_SUBSCRIPTION_KEY", (ScheduledTransferViewModel) item);
        startActivityForResult(editIntent, 102);

        // Clearing afterwards hides the remove action on every row, so the list is reset when the
        // user returns.
        clearSelection();
    }

    /**
     * Showing remove on this row and then selecting it hides the remove action on all other rows.
     */
    public final void showRemoveAndSelect(ScheduleTransferItem item, int index) {
        setRemoveState(item, true, index);
        setSelectedItem(item);
    }

    public final void requestRemove(ScheduleTransferItem item) {
        setRemoveState(item, true, transfers.indexOf(item));
        // Active transfers get dialog 100 (cancel wording) and other types get 101 (remove
        // wording).
        int id = item.getType() == TransferUtils.ScheduleTransferType.ACTIVE.ordinal() ?
                100 :
                101;
        showDialogWithCaller(id);
        setSelectedItem(item);
    }

    public final void clearSelection() {
        setSelectedItem(null);
    }

    /**
     * The given item is the one kept: every other row showing its remove action is reset, and
     * passing null resets them all before selectedTransfer is set to the argument.
     */
    public final void setSelectedItem(ScheduleTransferItem ignoredItem) {
        for (ScheduleTransferItem item : transfers) {
            if (item.isShowingRemove() && !item.equals(ignoredItem)) {
                setRemoveState(item, false, transfers.indexOf(item));
            }
        }

        selectedTransfer = ignoredItem;
    }

    public final void setRemoveState(ScheduleTransferItem item, boolean isRemoving, int index) {
        // The adapter is notified only when the state actually changes, so repeated calls do not
        // rebind rows.
        if (item.isShowingRemove() != isRemoving) {
            item.setShowRemove(isRemoving);
            adapter.notifyItemChanged(index);
        }
    }

    public final void refreshSubscriptions() {
        // Nothing is fetched when SRT is off or the session's account type already equals 1067,
        // the code this fragment uses for the list request; requestPending is set before fetching
        // so the empty message stays hidden until a reply.
        if (TransferUtils.isSrtEnabled() && AppSession.getInstance().getAccountType() != 1067) {
            requestPending = true;
            fetchSubscriptions();
        }
    }

    public final void fetchSubscriptions() {
        if (Utils.isEpoxyEnabled()) {
            GetScheduledTransfersCommand command = new GetScheduledTransfersCommand(requireContext(), this);
            // Both paths clear the cached subscriptions before requesting, so until the reply
            // arrives the cache reads as empty.
            TransferUtils.clearSubscriptions();
            executeCommand(command, R.string.loading_get_srt_message, 1067);
        } else {
            ScheduledTransferInfoObj infoObj = new ScheduledTransferInfoObj(1067);
            infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
            infoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());

            TransferUtils.clearSubscriptions();
            startRequest(infoObj, false);
        }
    }

    public final void deleteSubscription(String subscriptionId) {
        // A null or empty id sends no request.
        if (!TextUtils.isEmpty(subscriptionId)) {
            if (Utils.isEpoxyEnabled()) {
                deleteSubscriptionRemote(subscriptionId);
            } else {
                requestCancelSubscription(subscriptionId);
            }
        }
    }

    public final void deleteSubscriptionRemote(String id) {
        DeleteScheduledTransfersCommand command = new DeleteScheduledTransfersCommand(requireContext(), true, id, this);
        // Code 1069 marks this as a delete, which onNotificationPending uses to remove the item
        // once the request completes.
        executeCommand(command, R.string.loading_delete_srt_message, 1069);
    }

    public final void requestCancelSubscription(String id) {
        ScheduledTransferInfoObj infoObj = new ScheduledTransferInfoObj(1069);
        infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        infoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        infoObj.setSubscriptionId(id);

        startRequest(infoObj, false);
    }

    public final void showSubscriptions(Subscriptions subscriptions, String deleteTarget) {
        // A null container, a null list and an empty list all lead to showEmptyState.
        if (subscriptions != null) {
            List<Subscription> subData = subscriptions.getSubscriptions();
            if (subData != null && !subData.isEmpty()) {
                fragmentView.findViewById(R.id.no_transfer_txt).setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                // The list returned by getSubscriptions is sorted in place by date before rows are
                // built.
                subData.sort(new TransferUtils.SubscriptionDateComparator());
                transfers = new ArrayList<>(subData.size());

                loadSubscriptions(transfers, subData, deleteTarget);

                adapter.submitList(transfers);
            } else {
                showEmptyState();
            }
        } else {
            showEmptyState();
        }

    }

    public final void loadSubscriptions(List<ScheduleTransferItem> destination, List<Subscription> subData, String deleteTarget) {
        for (Subscription subscription : subData) {
            // Subscriptions with no actions are left out of the list.
            if (subscription.getSubscriptionActions().size() > 0) {
                ScheduledTransferViewModel item = new ScheduledTransferViewModel(subscription);
                destination.add(item);

                // The id match ignores case, and a null delete target never matches, so no row is
                // preselected then.
                if (item.getId().equalsIgnoreCase(deleteTarget)) {
                    setRemoveState(item, true, transfers.indexOf(item));
                    selectedTransfer = item;
                }
            }
        }

    }

    public final void showEmptyState() {
        // While a list request is outstanding the empty message is held back, because the cache
        // was just cleared.
        if (requestPending) {
            return;
        }
        ((TextView) fragmentView.findViewById(R.id.no_transfer_txt)).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onNotificationPending() {
        // Account type 1069 means a delete finished: the row is removed from cache and list and
        // the empty state is checked. 1067 means the list arrived, so the pending flag is cleared
        // and the cache is shown. Other codes are ignored.
        switch (AppSession.getInstance().getAccountType()) {
            case 1069: {
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);
                removeDeletedItem();
                showEmptyIfNone();
                break;
            }
            case 1067: {
                requestPending = false;
                showSubscriptions(TransferUtils.getCachedSubscriptions(), null);
                break;
            }
        }
    }

    public final void removeDeletedItem() {
        if (selectedTransfer != null) {
            final String selectedId = selectedTransfer.getId();
            // The subscription is dropped from the cache first, then the first row with the same
            // id is removed from the list.
            TransferUtils.removeSubscription(selectedId);
            transfers.stream()
                    .filter(item -> hasId(selectedId, item))
                    .findFirst()
                    .ifPresent(item -> removeItem(item));
        }
    }

    public final void deleteSelected() {
        if (selectedTransfer != null) {
            String subscriptionId = selectedTransfer.getId();
            if (!TextUtils.isEmpty(subscriptionId)) {
                deleteSubscription(subscriptionId);
            }
        }
    }

    public final void confirmDelete() {
        // The adapter check covers a dialog callback arriving before the views were created.
        if (adapter != null && selectedTransfer != null) {
            deleteSelected();
        }
    }

    public final void cancelRemove() {
        //If an item is currently selected for deletion, cancel the deletion
        if (selectedTransfer != null && selectedTransfer.isShowingRemove()) {
            setRemoveState(selectedTransfer, false, transfers.indexOf(selectedTransfer));
            clearSelection();
        }
    }

    public final void showEmptyIfNone() {
        if (TransferUtils.hasNoSubscriptions()) {
            showEmptyState();
        }
    }

    public static boolean hasId(String id, ScheduleTransferItem item) {
        // An exact, case-sensitive match, unlike the case-insensitive check used when restoring
        // the delete target.
        return item.getId().equals(id);
    }

    @Override
    public void onError(ErrorResponse error) {
        // Each error path passes its own tag to handleErrorResponse so list and delete failures
        // can be told apart.
        handleErrorResponse(error, "Epoxy ScheduledTransfers Error");
    }

    @Override
    public void onDeleteError(ErrorResponse error) {
        handleErrorResponse(error, "Epoxy delete ScheduledTransfers Error");
    }

    @Override
    public void onDeleteSuccess(Unit unit) {
        // A successful Epoxy delete continues through dismissAndContinue, the same call used after
        // a list load.
        dismissAndContinue();
    }


    @Override
    public void handleErrorMessage(Message msg) {
        super.handleErrorMessage(msg);
        // Clearing the flag after a failed request lets the empty message appear again.
        requestPending = false;
    }

    @Override
    public boolean onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        return true;
    }

    @Override
    public void onItemAction(ScheduleTransferItem model, int positionIndex) {
        // After a swipe action the row's remove state is cleared at the position the swipe
        // reported.
        setRemoveState(model, false, positionIndex);
    }

    @Override
    public void onSubscriptionsLoaded(SubscriptionsModel subscriptionsModel) {
        // A null model does nothing; a null list skips storing data but still calls
        // dismissAndContinue. Otherwise the models are converted to Subscriptions and added to the
        // session's data containers.
        if (subscriptionsModel != null) {
            List<SubscriptionModel> subscriptionModel = subscriptionsModel.getSubscriptions();
            if (subscriptionModel != null) {
                int size = subscriptionModel.size();

                Subscriptions subscriptions = TransferUtils.toSubscriptions(subscriptionModel);

                AppSession.getInstance().addDataContainer(subscriptions);
            }
            dismissAndContinue();
        }
    }
}
