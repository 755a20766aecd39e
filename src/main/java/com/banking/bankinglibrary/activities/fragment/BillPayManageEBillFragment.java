/*
 * Shows and manages the electronic bill of one payee inside a host screen. onActivityCreated reads
 * the payee id and an optional unpaid bill from the host intent, finds the cached payee and wraps
 * it in a PayeeOption, whose flags choose between the pending panel and the bill details. Bill
 * details come from the eBill field, then from the cached latest e-bill, then from a network
 * request. Menu items and buttons start enrollment, stop, file, view or pay actions; stop and file
 * first show a confirmation dialog whose confirm event arrives through the shared event bus, which
 * is registered only between onStart and onStop. Results come back through onNotificationPending,
 * which switches on the session's account type value to refresh the screen, open the bill image or
 * close the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.BillPayFileEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayFileEBillRejectEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillConfirmationEvent;
import com.banking.bankinglibrary.events.BillPayStopEBillRejectEvent;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayFileEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayStopEBillInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayViewEBillInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPayEBillViewModel;

import alerts.PayeeOption;

import app.data.AppSession;
import app.lookup.ServiceLocator;
import app.support.BillPayUtils;

import java.util.ArrayList;
import java.util.List;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

public class BillPayManageEBillFragment extends BaseBankingFragment {

    /**
     * Bill currently shown. It is set from the intent extra, from saved state, or from the cached
     * latest e-bill, and cleared when the payee is refreshed; onSaveInstanceState stores it so it
     * survives recreation.
     */
    public EBill eBill;
    /**
     * Read from the host intent with an empty-string default, so it is never null after
     * onActivityCreated.
     */
    public String payeeId;
    public Payee payee;
    public String payeeDisplayName;
    /**
     * Null until onActivityCreated builds it from the payee, and rebuilt after each payee refresh;
     * onPrepareOptionsMenu checks for null because the menu can be prepared before that.
     */
    public PayeeOption payeeState;
    /**
     * Set only by showEBillDetails for an unpaid bill; the pay and view listeners read it.
     */
    public String eBillId;

    /**
     * The view fields below are assigned in bindViews and stay null until onActivityCreated runs.
     */
    public View eBillContainer;
    public View pendingEBillContainer;
    public View activeEBillContainer;
    public TextView pendingStatusView;
    public TextView paymentStatusView;
    public LinearLayout minimumRow;
    public LinearLayout dueOnRow;
    public LinearLayout totalAmountRow;
    public Button payBillButton;
    public Button fileEBillButton;
    public Button viewBillButton;

    public BillPayManageEBillFragment ()
    {
    }
    
    /**
     * Sends the payee id and bill id back to the caller with result code 112, then closes the
     * host. The listener is attached only in showEBillDetails after eBillId is assigned, so the id
     * is always filled when this runs.
     */
    public final View.OnClickListener closeWithResultListener = new View.OnClickListener ()
    {

        @Override
        public void onClick(View view)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("payeeId", payeeId);
            returnIntent.putExtra("KEY_EBILL_ID", eBillId);
            getActivity().setResult(112, returnIntent);
            BillPayManageEBillFragment.this.finishHost();
        }
    };

    public final View.OnClickListener fileEBillClickListener = new View.OnClickListener ()
    {
        @Override
        public void onClick(View view)
        {
            confirmFileEBill();
        }
    };

    public final View.OnClickListener viewBillClickListener = new View.OnClickListener ()
    {
        @Override
        public void onClick(View view)
        {
            // Asks for the bill view keyed by the id captured in showEBillDetails; the response
            // arrives later through onNotificationPending rather than here.
            BillPayViewEBillInfoObj request = new BillPayViewEBillInfoObj();
            request.setBillId(eBillId);
            startLoadingRequest(request);
        }
    };

    /**
     * Each of the three rows reuses one inner layout with a ts_label and a ts_account_name view.
     * Labels are set once here and values are filled later in showEBillDetails. This must run
     * after the layout is inflated, which is why onActivityCreated calls it first.
     */
    public final void bindViews ()
    {
        eBillContainer = findViewFromAny(R.id.ebill_container);
        pendingEBillContainer = findViewFromAny(R.id.pending_ebill_container);
        activeEBillContainer = findViewFromAny(R.id.active_ebill_container);

        this.minimumRow = (LinearLayout) findViewFromAny(R.id.ebill_minimum_row);
        ((TextView) this.minimumRow.findViewById(R.id.ts_label)).setText(Utils
                .getStringOrNull(R.string.bill_pay_ebill_minimum));
        this.dueOnRow = (LinearLayout) findViewFromAny(R.id.ebill_due_on_row);
        ((TextView) this.dueOnRow.findViewById(R.id.ts_label)).setText(Utils
                .getStringOrNull(R.string.bill_pay_ebill_due_on));
        this.totalAmountRow = (LinearLayout) findViewFromAny(R.id.ebill_total_amount_row);
        ((TextView) this.totalAmountRow.findViewById(R.id.ts_label)).setText(Utils
                .getStringOrNull(R.string.bill_pay_ebill_total_amount));

        this.payBillButton = (Button) findViewFromAny(R.id.ebill_pay_bill_button);
        this.fileEBillButton = (Button) findViewFromAny(R.id.file_ebill_button);
        this.viewBillButton = (Button) findViewFromAny(R.id.ebill_view_bill_button);
        this.paymentStatusView = (TextView) findViewFromAny(R.id.ebill_payment_status);

        this.pendingStatusView = (TextView) findViewFromAny(R.id.pending_ebill_status);

    }

    /**
     * True only when the cached e-bill container exists, holds at least one bill, and its latest
     * bill belongs to this payee. The short-circuit order keeps getLatestEBill from running on an
     * empty container; payeeId cannot be null here because it defaults to an empty string.
     */
    public final boolean hasLatestEBill ()
    {
        EBillsDataContainer bills = BillPayUtils.getEBillsContainer();
        return bills != null && !bills.geteBills().isEmpty()
                && payeeId.equals(bills.getLatestEBill().getPayeeId());
    }

    /**
     * Tries three sources in order: the bill already held, the cached latest bill (which is also
     * stored in eBill), then a network request. The request is sent only when the payee id is set
     * and e-bill is active for the payee; otherwise nothing is shown. payeeState must already be
     * built, as both callers ensure.
     */
    public final void showEBillFromState ()
    {
        if (eBill != null)
        {
            BillPayEBillViewModel viewModel = new BillPayEBillViewModel(eBill);
            showEBillDetails(viewModel);
        }
        else if (hasLatestEBill())
        {
            this.eBill = BillPayUtils.getEBillsContainer().getLatestEBill();
            BillPayEBillViewModel viewModel = new BillPayEBillViewModel(eBill);
            showEBillDetails(viewModel);
        }
        else if (!TextUtils.isEmpty(payeeId))
        {
            if (payeeState.isEbillActive())
            {
                requestEBillInfo();
            }
        }
    }

    /**
     * Opens the image URL from the cached view-bill container in an external app. A value that is
     * not a web URL is ignored without any message; a web URL with no app able to open it produces
     * a short toast instead.
     */
    public final void viewEBillImage ()
    {
        final String eBillUrl = BillPayUtils.getViewEBillContainer().getImageUrl();

        if (Utils.isWebUrl(eBillUrl))
        {
            AnalyticsTracker.trackState(IfsAppState.TRACK_VIEW_EBILL);
            Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(eBillUrl));
            if (browser.resolveActivity(getPackageManagerInstance()) != null)
            {
                startActivity(browser);
            }
            else
            {
                Toast.makeText(context,
                        Utils.getStringOrNull(R.string.supported_applications_not_found),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Display the eBill details
     * 
     * @param eBill
     *            bill required to show details
     */
    public final void showEBillDetails (BillPayEBillViewModel eBill)
    {
        // A paid bill is not shown as active; the pending panel with the payee's e-bill messages
        // is shown instead.
        if (!eBill.isPaid())
        {
            this.eBillContainer.setVisibility(View.VISIBLE);
            TextView statusView = (TextView) findViewFromAny(R.id.ebill_payment_status);

            // Stored for the pay and view listeners attached at the end of this branch.
            eBillId = eBill.getBillId();
            // The error icon is toggled in both directions because the same view is reused when
            // the screen is refreshed with a different bill.
            if (eBill.isOverdue())
            {
                findViewFromAny(R.id.errorIcon).setVisibility(View.VISIBLE);
            }
            else
            {
                findViewFromAny(R.id.errorIcon).setVisibility(View.GONE);
            }
            statusView.setText(eBill.getStatusLabel());
            this.pendingEBillContainer.setVisibility(View.GONE);
            this.activeEBillContainer.setVisibility(View.VISIBLE);
            TextView min = (TextView) this.minimumRow.findViewById(R.id.ts_account_name);
            TextView dueOn = (TextView) this.dueOnRow.findViewById(R.id.ts_account_name);
            TextView total = (TextView) this.totalAmountRow
                    .findViewById(R.id.ts_account_name);

            min.setText(eBill.getFormattedMinDue());
            dueOn.setText(eBill.getDueDateSummary());
            total.setText(eBill.getFormattedDueAmount());
            findViewFromAny(R.id.ebill_active_actions_container).setVisibility(View.VISIBLE);
            // Buttons get their listeners only here, so they do nothing until an unpaid bill has
            // been displayed.
            payBillButton.setOnClickListener(this.closeWithResultListener);
            fileEBillButton.setOnClickListener(this.fileEBillClickListener);
            viewBillButton.setOnClickListener(this.viewBillClickListener);
        }
        else
        {
            showPendingEBill();
        }
    }

    /**
     * Hides the active panel and its actions and shows the payee's e-bill message and info text.
     * payeeState must be non-null here.
     */
    public final void showPendingEBill ()
    {
        this.eBillContainer.setVisibility(View.VISIBLE);
        findViewFromAny(R.id.errorIcon).setVisibility(View.GONE);
        findViewFromAny(R.id.ebill_active_actions_container).setVisibility(View.GONE);
        this.pendingEBillContainer.setVisibility(View.VISIBLE);
        this.activeEBillContainer.setVisibility(View.GONE);
        this.paymentStatusView.setText(payeeState.getEbillMessage());
        this.pendingStatusView.setText(payeeState.getEbillInfo());
    }

    /**
     * Builds a query filtered to this single payee; for payeeId "P1" the filter holds a
     * one-element id list containing Id("P1").
     */
    public final BillQuery buildEBillQuery ()
    {
        BillQuery query = new BillQuery();
        BillQuery.Filter billFilter = new BillQuery.Filter();
        List<BillQuery.Filter.Id> ids = new ArrayList<BillQuery.Filter.Id>();
        BillQuery.Filter.Id idx = new BillQuery.Filter.Id(payeeId);
        ids.add(idx);
        billFilter.setPayeeIds(ids);
        query.setFilter(billFilter);
        return query;
    }

    public final void requestEBillInfo ()
    {
        // The request is marked with priority 1 before being started with a loading indicator.
        BillPayBaseInfoObj eBill = new BillPayEBillInfoObj(1079, buildEBillQuery());
        eBill.setPriority(1);
        startLoadingRequest(eBill);
    }

    public final void requestPayeeInfo ()
    {
        // With no cached payee no request is sent, so the screen keeps its current state.
        if (payee != null)
        {
            BillPayPayeeInfoObj getPayee = new BillPayPayeeInfoObj(1083, 2,
                    payee.getPayeeId());
            startLoadingRequest(getPayee);
        }
    }

    /**
     * Opens the enrollment screen with request code 1, which onActivityResult matches to refresh
     * the payee afterwards.
     */
    public final void startEBillEnrollment ()
    {
        AnalyticsTracker.trackState(IfsAppState.TRACK_UPDATE_EBILL_INFO);
        Intent updateEBill = new Intent(getAppContext(), BillPayEBillEnrollmentActivity.class);
        updateEBill.putExtra("PAYEE_ID", payeeId);
        updateEBill.putExtra("PAYEE_DISPLAY_NAME", payeeDisplayName);
        startActivityForResult(updateEBill, 1);
    }

    /**
     * Confirm stop an eBill
     */
    public final void confirmStopEBill ()
    {
        // The confirm and reject events are posted when the dialog buttons are pressed; only the
        // confirm event has a subscriber in this class, which calls submitStopEBill.
        ConfirmationOptionsDialogFragment
                .newInstanceWithEvents(
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_title),
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_message),
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_confirm),
                        new BillPayStopEBillConfirmationEvent(),
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_cancel),
                        new BillPayStopEBillRejectEvent())
                .show(getFragmentManager(), getClass().getName());
    }

    /**
     * Confirm file eBill
     */
    public final void confirmFileEBill ()
    {
        // Same flow as confirmStopEBill; confirming ends in submitFileEBill through the bus
        // subscriber.
        ConfirmationOptionsDialogFragment
                .newInstanceWithEvents(
                        Utils.getStringOrNull(R.string.bill_pay_file_ebill_confirmation_title),
                        Utils.getStringOrNull(R.string.bill_pay_file_ebill_confirmation_message),
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_confirm),
                        new BillPayFileEBillConfirmationEvent(),
                        Utils.getStringOrNull(R.string.bill_pay_ebill_stop_confirmation_cancel),
                        new BillPayFileEBillRejectEvent())
                .show(getFragmentManager(), getClass().getName());
    }

    /**
     * Submit stop eBill
     */
    public final void submitStopEBill ()
    {
        // No request is sent when the payee id is empty.
        BillPayStopEBillInfoObj request = new BillPayStopEBillInfoObj();
        if (!TextUtils.isEmpty(payeeId))
        {
            request.setPayeeId(payeeId);
            startLoadingRequest(request);
        }
    }

    /**
     * Submit file eBill
     */
    public final void submitFileEBill ()
    {
        // pass the unpaid bill as a parameter
        BillPayFileEBillInfoObj request = new BillPayFileEBillInfoObj(eBill);
        // The request carries the bill held in eBill with its status set to filed and marked paid.
        request.setPaymentStatus(BillPayEBillViewModel.EBillStatus.FILED_MARKED_PAID.toString());
        startLoadingRequest(request);
    }

    @Override
    public boolean handleKeyEvent (int keyCode, KeyEvent event)
    {
        // Checks the event's own key code; back closes the host directly without setting a result,
        // unlike the pay button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Needed so the host calls onCreateOptionsMenu and onPrepareOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.bill_pay_manage_ebill_fragment, container, false);
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        AnalyticsTracker.trackState(IfsAppState.TRACK_MANAGE_EBILL);
        requestDialog(0);
        Intent intent = getHostIntent();
        // getExtras must be non-null here; missing keys fall back to an empty string.
        payeeId = intent.getExtras().getString("PAYEE_ID", "");
        payeeDisplayName = intent.getExtras().getString("PAYEE_DISPLAY_NAME", "");
        // copy the unpaid bill from extra.
        if (intent.hasExtra("UNPAID_BILL") && savedInstanceState == null)
        {
            // On first creation the bill comes from the intent extra; on recreation it is read
            // from saved state with the key used in onSaveInstanceState. Without the extra, eBill
            // stays null even if state was saved.
            this.eBill = intent.getParcelableExtra("UNPAID_BILL");
        }
        else if (intent.hasExtra("UNPAID_BILL") && savedInstanceState != null)
        {
            this.eBill = savedInstanceState.getParcelable("KEY_EBILL_ID");
        }
        if (!TextUtils.isEmpty(payeeDisplayName))
        {
            ((TextView) findViewFromAny(R.id.ebill_payee_name)).setText(payeeDisplayName);
        }

        // check for the payee in cache first.
        payee = BillPayUtils.findPayeeById(payeeId);
        payeeState = new PayeeOption(payee);
        // A pending enrollment always shows the pending panel; otherwise the normal bill lookup
        // order runs.
        if (payeeState.isEnrollmentPending())
        {
            this.showPendingEBill();
        }
        else
        {
            showEBillFromState();
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onActivityCreated reads on recreation.
        outState.putParcelable("KEY_EBILL_ID", eBill);
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater)
    {
        Utils.hideLogoutMenuItem(menu);
        inflater.inflate(R.menu.billpay_manage_ebill_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu (Menu menu)
    {
        // Hide it as default
        menu.findItem(R.id.ebill_update_info_item).setVisible(false);
        // Both items start hidden. They become visible only when payeeState exists and enrollment
        // is not pending, and update info additionally requires the e-bill to be editable.
        menu.findItem(R.id.ebill_stop_bill_item).setVisible(false);
        if (payeeState != null)
        {
            if (!payeeState.isEnrollmentPending())
            {
                if (payeeState.isEbillEditable())
                {
                    menu.findItem(R.id.ebill_update_info_item).setVisible(true);
                }
                else
                {
                    menu.findItem(R.id.ebill_update_info_item).setVisible(false);
                }

                menu.findItem(R.id.ebill_stop_bill_item).setVisible(true);
            }
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        // Items not handled here return false so other handlers can process them.
        int itemId = item.getItemId();
        if (itemId == R.id.ebill_update_info_item)
        {
            startEBillEnrollment();
            return true;
        }
        if (itemId == R.id.ebill_stop_bill_item)
        {
            confirmStopEBill();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult (int requestCode, int resultCode, Intent data)
    {
        // Only a successful return from enrollment triggers a payee reload; cancel or other
        // results leave the screen as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK)
        {
            requestPayeeInfo();
        }
    }

    @Override
    public void handleErrorMessage (Message msg)
    {
        // The loading dialog is dismissed first. arg2 selects the stored error response and arg1
        // the network status; a session timeout leads to handleBack(2), and anything else shows an
        // error dialog.
        dismissDialog();
        ErrorDataContainer errorResponse = AppSession.getInstance().getError(msg.arg2);
        NetworkEventListener.Status type = NetworkEventListener.Status.fromCode(msg.arg1);
        BaseErrorHandler handler = ServiceLocator.lookup(BaseErrorHandler.class);
        ErrorStatus status = handler.toErrorStatus(type, errorResponse);
        if (ErrorStatus.Action.SESSION_TIMEOUT.equals(status.getAction()))
        {
            handleBack(2);
        }
        else
        {
            ErrorDialogFragment.newInstance(status, null).show(getActivity().getSupportFragmentManager(),
                    ErrorDialogFragment.class.getSimpleName());

        }
    }

    @Override
    public void onNotificationPending ()
    {
        // The session's account type value selects which result handling runs below.
        int accountType = AppSession.getInstance().getAccountType();
        switch (accountType)
        {
        case 1083:
            // The refreshed payee replaces the current one only when the response holds one;
            // either way the cache is updated, unpaid bills are invalidated, and eBill is cleared
            // so showEBillFromState cannot reuse the old bill.
            BillPayPayeeDataContainer payeeData = BillPayUtils.getBillPayPayeeContainer();
            if (payeeData != null)
            {
                Payee payeeResult = payeeData.getPayee();
                if (payeeResult != null)
                {
                    payee = payeeResult;
                }
            }
            // now always cache the updated payee.
            BillPayUtils.replacePayee(payee);
            BillPayUtils.invalidateUnpaidBillsForPayee(payeeId);
            this.eBill = null;
            payeeState = new PayeeOption(payee);
            if (payeeState.isEnrollmentPending())
            {
                showPendingEBill();
            }
            else
            {
                // Clearing the e-bill cache makes hasLatestEBill false, so showEBillFromState
                // issues a fresh request when e-bill is active.
                BillPayUtils.invalidateEBills();
                showEBillFromState();
            }
            break;
        case 1079:
            // A matching latest bill is shown and kept in eBill; otherwise the pending panel is
            // shown.
            if (hasLatestEBill())
            {
                this.eBill = BillPayUtils.getEBillsContainer().getLatestEBill();
                showEBillDetails(new BillPayEBillViewModel(eBill));
            }
            else
            {
                showPendingEBill();
            }
            break;
        case 1080:
            viewEBillImage();
            break;
        case 1081:
            // Only a "COMPLETE" status, in any letter case, closes the screen; it invalidates this
            // payee's unpaid bills and payment rules and returns result code 107 with the payee
            // id. Any other status leaves the screen open.
            if ("COMPLETE".equalsIgnoreCase(BillPayUtils.getStopEBillContainer().getStatus()))
            {
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_EBILL_DELETE);
                BillPayUtils.invalidateUnpaidBillsForPayee(payeeId);
                BillPayUtils.invalidatePaymentRulesForPayee(payeeId);
                Intent billListIntent = new Intent(getAppContext(), BillPayActivity.class);
                billListIntent.putExtra("payeeId", payeeId);
                getActivity().setResult(107, billListIntent);
                finishHost();
            }
            break;
        case 1089:
            // A successful filing invalidates this payee's unpaid bills and the scheduled bills,
            // then closes the host without setting a result.
            AnalyticsTracker.trackEvent(IfsAppEvent.FILE_EBILL_SUCCESS);
            BillPayUtils.invalidateUnpaidBillsForPayee(payeeId);
            BillPayUtils.invalidateScheduledBills();
            finishHost();
            break;
        default:
            break;
        }
        // The base handler runs after every case, including unmatched ones.
        super.onNotificationPending();
    }

    @Override
    public void onStart ()
    {
        // Registration lets the @Subscribe methods receive confirmation events; onStop
        // unregisters, so confirmations are delivered only while the fragment is started.
        Utils.getSharedCache().register(this);
        super.onStart();
    }

    @Override
    public void onDestroy ()
    {
        // The e-bill cache is kept across configuration changes and cleared only when the activity
        // is really going away.
        if (!getActivity().isChangingConfigurations())
        {
            BillPayUtils.invalidateEBills();
        }
        super.onDestroy();
    }

    @Override
    public void onStop ()
    {
        Utils.getSharedCache().unregister(this);
        super.onStop();
    }

    @Subscribe
    public void onBillPayStopConfirmationClick (BillPayStopEBillConfirmationEvent event)
    {
        submitStopEBill();
    }
    
    @Subscribe
    public void onBillPayFileConfirmationClick (BillPayFileEBillConfirmationEvent event)
    {
        submitFileEBill();
    }
    
}
