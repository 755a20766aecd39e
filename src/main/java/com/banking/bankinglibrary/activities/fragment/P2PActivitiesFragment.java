/*
 * Screen listing person-to-person payments in three groups: holds, transfers under way, and
 * completed ones. When created it binds its views and fonts. If there is no payments container, it
 * requests one (request 1036) through the parent P2PActivity; if one exists, it builds the list at
 * once. For 1036, the dialog result triggers the rebuild, while the data result only clears the
 * pending item and shows any stored error. waitingForPayments goes through the saved state so a
 * recreated screen does not ask again. The list's scroll position is kept in the fragment
 * arguments between detach and resume.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import tracking.AnalyticsTracker;

import app.data.AppSession;
import app.support.DateTimeUtils;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.adapters.DelegatingListAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import p2p.contacts.P2PHoldSummaryItem;
import p2p.contacts.P2PPaymentItem;

import listeners.ListItemRenderer;

public class P2PActivitiesFragment extends DataContainerActivity
{

    /**
     * Host activity, cast in bindViews; the lifecycle code below calls it, so bindViews must run
     * first.
     */
    public P2PActivity parentActivity;
    public DelegatingListAdapter paymentsAdapter;
    public ListView paymentsList;
    public View emptyView;
    public Typeface titleTypeface;
    public Typeface detailTypeface;
    /**
     * Rows in display order: mobile holds, an optional hold summary, transfers, then completed
     * payments.
     */
    public List<ListItemRenderer> paymentItems = null;
    /**
     * Set when a request is sent and cleared by the 1036 dialog result; stops a recreated screen
     * from sending a second request.
     */
    public boolean waitingForPayments = false;

    @Override
    public void onDataResult(int dataRequestId, Bundle dataResult, int dataStatus)
    {
        super.onDataResult(dataRequestId, dataResult, dataStatus);
        // Only the payments request is handled here; other ids are left to the superclass.
        if (1036 == dataRequestId) {
            this.parentActivity.removeItem(dataRequestId);

            // Any error for this request is kept in the session under the same id.
            ErrorDataContainer error = AppSession.getInstance().getError(dataRequestId);
            if (error != null)
                this.parentActivity.showError(error);
        }
    }

    @Override
    public void onDialogResult(int dialogRequestId, Bundle dialogResult, boolean dialogCanceled)
    {
        super.onDialogResult(dialogRequestId, dialogResult, dialogCanceled);
        if (1036 == dialogRequestId) {
            this.parentActivity.removeItem(dialogRequestId);

            // With no container the existing list is left as it is.
            if (getPaymentsDataContainer() != null) {
                refreshPaymentsView();
            }
            // Cleared even when no data came, so a later creation may ask again.
            waitingForPayments = false;
        }
    }

    public final AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // The footer row sits at the position equal to the item count, so this bound skips
                // it.
                if (position < P2PActivitiesFragment.this.paymentItems.size()) {
                    ListItemRenderer item = P2PActivitiesFragment.this.paymentItems.get(position);
                    if (item != null) {
                        item.handleClick(P2PActivitiesFragment.this.parentActivity);
                        // The host is redrawn after the row has acted on it.
                        P2PActivitiesFragment.this.parentActivity.refreshFragmentView();
                    }
                }
            }
        };
    }

    public final void addFooterIfNeeded()
    {
        // Stops a second footer being added when the list is built again.
        if (this.paymentsList.getFooterViewsCount() > 0) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)getSystemServiceByName("layout_inflater");
        View view = inflater.inflate(R.layout.p2p_activities_footer, null);
        // Called before setAdapter in refreshPaymentsView; the false flag makes the footer
        // unselectable.
        this.paymentsList.addFooterView(view, null, false);
    }

    public final void requestPayments()
    {
        // The answer arrives through onDataResult and onDialogResult under the same id 1036.
        this.parentActivity.refreshItem(1036, null, true);
    }

    /**
     * Synchronized on the fragment so two rebuilds can't interleave their assignment to
     * paymentItems.
     */
    public final synchronized void buildPaymentItems()
    {
        // Both callers check that this container is not null before calling.
        P2PPaymentsDataContainer payments = getPaymentsDataContainer();
        List items = new ArrayList();
        List<ListItemRenderer> holdItems = new ArrayList<>();
        List transferItems = new ArrayList();
        List completedItems = new ArrayList();
        int hiddenHoldCount = 0;
        for (P2PPaymentDataContainer payment : payments.getPayments()) {
            // Gift card payments, whether sent or received, are never listed.
            if ((payment.getPaymentType() == P2PPaymentTypeEnum.SENDER_GIFT_CARD) || (payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER_GIFT_CARD)) {
                continue;
            }

            switch (payment.getStatus()) {
                case ON_HOLD:
                    // Only holds handled on the mobile channel get their own row; other holds are
                    // only counted for the summary.
                    if (P2PMitigationChannelEnum.MOBILE == payment.getMitigationChannel())
                        holdItems.add(new P2PPaymentItem(payment));
                    else
                        hiddenHoldCount++;
                    break;
                case PENDING:
                case IN_PROGRESS:
                    // A sender's pending payment is always shown; a receiver's only once it has a
                    // deposit account, otherwise it is dropped.
                    if ((payment.getPaymentType() == P2PPaymentTypeEnum.SENDER)
                            || (((payment.getPaymentType() == P2PPaymentTypeEnum.RECEIVER))
                            && (payment.getDepositAccount() != null))) {
                        transferItems.add(new P2PPaymentItem(payment));
                    }
                    break;
                default:
                    // Every other status is treated as completed.
                    completedItems.add(new P2PPaymentItem(payment));
            }

        }

        items.addAll(addHoldSummary(holdItems, hiddenHoldCount));
        items.addAll(transferItems);
        items.addAll(completedItems);
        this.paymentItems = items;
    }

    public final List<ListItemRenderer> addHoldSummary(List<ListItemRenderer> holdItems, int hiddenHoldCount) {
        // getTodoCount comes from the superclass; at zero or below, no summary row is added.
        int todoCount = getTodoCount();

        if (todoCount > 0) {
            P2PHoldSummaryItem summary = new P2PHoldSummaryItem(todoCount);
            summary.setHiddenHoldCount(hiddenHoldCount);
            // The list passed in is changed and returned, not copied.
            holdItems.add(summary);
        }
        return holdItems;
    }

    public final void restoreWaitingState(Bundle savedInstanceState) {
        // Without a saved bundle the flag keeps its current value.
        if (savedInstanceState != null)
            this.waitingForPayments = savedInstanceState.getBoolean("IsWaitingForPayments");
    }

    public final void saveListState()
    {
        if (this.paymentsList != null) {
            Bundle args = getArguments();
            if (args != null) {
                // Kept in the arguments rather than outState, so it lasts while this fragment
                // instance does; onResume reads it back.
                args.putParcelable("ListViewSaveState", this.paymentsList.onSaveInstanceState());
            }
        }
    }

    public final void showLastUpdated()
    {
        String lastUpdatedDateStr = getPaymentsDataContainer().getLastUpdatedDate();
        if (!TextUtils.isEmpty(lastUpdatedDateStr)) {
            TextView lastUpdatedDate = (TextView)findViewFromAny(R.id.activities_last_update);
            // A string in any other pattern parses to null, and the label is left hidden or
            // unchanged.
            Date lastUpdated = DateTimeUtils.parseDate(lastUpdatedDateStr, "MM-dd-yyyy HH:mm:ss Z");
            if (lastUpdated != null) {
                // Formatted for the device locale with a medium date and long time, which includes
                // the time zone.
                DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
                String formattedDate = dateFormat.format(lastUpdated);
                lastUpdatedDate.setText(Utils.getFormattedString(R.string.p2p_activities_last_update_label, formattedDate));
                lastUpdatedDate.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showDefaultPage()
    {
        // Not final, so a subclass can choose another page.
        requestDialog(0);
    }

    public final void refreshPaymentsView()
    {
        buildPaymentItems();

        // paymentItems is never null after a build, so the empty case is a list with no rows, for
        // instance when every payment was a gift card.
        if ((this.paymentItems == null) || (this.paymentItems.isEmpty())) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.paymentsList.setVisibility(View.GONE);
        } else {
            this.paymentsList.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            // A new listener each time; it reads paymentItems when clicked, so it sees the latest
            // list.
            this.paymentsList.setOnItemClickListener(createItemClickListener());

            // The adapter is created once over the first items list. Later rebuilds assign a new
            // list to paymentItems, whose items replace those of the existing adapter.
            if (this.paymentsList.getAdapter() == null) {
                addFooterIfNeeded();
                this.paymentsAdapter = new DelegatingListAdapter(getAppContext(), 0, this.paymentItems);
                this.paymentsList.setAdapter(this.paymentsAdapter);
            } else {
                this.paymentsAdapter.clear();
                this.paymentsAdapter.addAll(this.paymentItems);
            }
            this.paymentsAdapter.notifyDataSetChanged();

            showLastUpdated();
        }

        // Tracked on every refresh, whether or not the list is empty.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Must come first, since the steps below use parentActivity and paymentsList.
        bindViews();

        showDefaultPage();

        applyTypefaces();

        // Restored before the check below, so a recreation while a request is pending doesn't send
        // another.
        restoreWaitingState(savedInstanceState);

        if ((getPaymentsDataContainer() == null) && (!this.waitingForPayments)) {
            requestPayments();
            this.waitingForPayments = true;
        } else if (getPaymentsDataContainer() != null) {
            refreshPaymentsView();
        }
        // Runs in every branch, including while the request is still pending.
        this.parentActivity.updateFragmentView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Counted each time the view is created, including recreations.
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_ENTRY);
        LayoutInflater factoryInflater = inflateWithFactory(inflater);
        // Inflated without a parent, so layout attributes on the root element are not applied
        // here.
        this.fragmentView = factoryInflater.inflate(R.layout.p2p_activities_layout, null);

        // The list itself is looked up later in bindViews.
        this.emptyView = this.fragmentView.findViewById(R.id.activities_unavailable_message);

        return this.fragmentView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Saves the scroll state as the fragment leaves its host, for onResume to restore.
        saveListState();
    }

    @Override
    public void onResume() {
        super.onResume();
        Bundle savedInstanceState = getArguments();
        if (savedInstanceState != null) {
            // Absent on a first visit, in which case the list keeps its default position.
            Parcelable listViewState = savedInstanceState.getParcelable("ListViewSaveState");

            if (listViewState != null)
                this.paymentsList.onRestoreInstanceState(listViewState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list position is not saved here; it lives in the arguments.
        outState.putBoolean("IsWaitingForPayments", this.waitingForPayments);
    }

    public void bindViews()
    {
        // The host must be a P2PActivity, or this cast throws.
        this.parentActivity = ((P2PActivity)getActivity());
        this.paymentsList = ((ListView)findViewFromAny(R.id.payment_history_list));
    }

    public final void applyTypefaces() {
        // Typefaces are fetched by index; the title one goes to the last-update and lower lock
        // texts, the detail one to the upper lock text.
        this.titleTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);
        this.detailTypeface = FontAttributeHelper.getTypefaceByIndex(this.context, 11);

        TextView lastUpdateDate = (TextView)findViewFromAny(R.id.activities_last_update);
        TextView lockedTopMessageText = (TextView)findViewFromAny(R.id.locked_top_message);
        TextView lockedBottomMessageText = (TextView)findViewFromAny(R.id.locked_bottom_message);

        lastUpdateDate.setTypeface(this.titleTypeface);
        lockedTopMessageText.setTypeface(this.detailTypeface);
        lockedBottomMessageText.setTypeface(this.titleTypeface);
    }
}
