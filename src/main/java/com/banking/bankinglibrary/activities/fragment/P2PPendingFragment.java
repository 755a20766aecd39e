/*
 * Shows the details of one pending person-to-person payment, all taken from the fragment
 * arguments, and works through the host P2P activity. With no timeout, the user can cancel the
 * payment or call the institution. Cancel hands the payment id to the host under message id 1041.
 * When a dialog result for that id returns, the payment is removed from the payments container and
 * the host clears the fragment. Calling checks the call-phone permission first, and request code 5
 * links the permission result back to the call. When the arguments report a timeout, only a
 * view-activity button remains, and it clears the fragment through the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import tracking.AnalyticsTracker;

public class P2PPendingFragment extends DataContainerActivity
{

    // P2P Activity
    public P2PActivity p2pActivity;

    // fragment UI widgets
    public TextView fromAccountText;
    /**
     * Every widget field is filled by initViews, which bindArguments calls before any of them is
     * used.
     */
    public TextView deliveryInfoText;
    public TextView toText;
    public TextView amountText;
    public TextView infoText;
    public TextView queryText;
    public Button cancelButton;
    public Button callButton;
    public Button viewActivityButton;
    
    /**
     * Read from the arguments in bindArguments. Later used both to build the cancel request and to
     * remove the payment from the container.
     */
    public String paymentId;

    // =============================================================================================
    // Override methods
    // =============================================================================================

    @Override
    public boolean isPaymentFlowActive()
    {
        // Refreshes the host's view as a side effect on every check. This relies on p2pActivity
        // having been set in onActivityCreated.
        p2pActivity.updateFragmentView();
        return super.isPaymentFlowActive();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_pending_fragment_layout,
                null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host must be a P2PActivity because the fragment calls its P2P-specific methods
        // throughout.
        p2pActivity = (P2PActivity)getActivity();
        p2pActivity.refreshFragmentView();
        bindArguments();
    }

    @Override
    public void onDialogResult(int messageId, Bundle args, boolean isSuccess)
    {
        super.onDialogResult(messageId, args, isSuccess);
        // 1041 is the id that cancelPayment passes to the host. Any result with that id removes
        // the payment, whatever isSuccess holds.
        if (1041 == messageId)
        {
            p2pActivity.removeItem(messageId);
            P2PPaymentsDataContainer paymentsDataContainer = getPaymentsDataContainer();
            if (paymentsDataContainer != null)
            {
                // Removal is skipped when no payments container exists, but the host clean-up
                // below still runs.
                paymentsDataContainer.removePayment(paymentId);
            }
            p2pActivity.updateFragmentView();
            // Its return value is not used; only the call itself is made here.
            p2pActivity.isFragmentActive();
            p2pActivity.clearFragmentState();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 5 matches the permission request made in CallClickListener. The pending flag is
        // cleared first so a later tap can ask again.
        if (requestCode == 5) {
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                P2PFIDataContainer paymentDataContainer = getFiDataContainer();
                if (paymentDataContainer != null) {
                    // The user granted the call permission, so place the call.
                    Utils.callPhone(paymentDataContainer.getPhoneNumber());
                }
            } else {
                // The user denied the call permission, so explain why it is needed.
                PermissionHelper.showPermissionDeniedDialog(getActivity(),
                        R.string.phonecall_permission_explanation_title,
                        R.string.error_phonecall_permission_denied);
            }

        }
    }

    // =============================================================================================
    // Payment Management
    // =============================================================================================

    public final void cancelPayment()
    {
        Bundle args = new Bundle();
        // The payment id travels under the contact-id key, together with message id 1041, to the
        // host's refreshItem.
        args.putString("p2p_key_contact_id", paymentId);
        p2pActivity.refreshItem(1041, args, true);
        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_CANCELLED_PAYMENT);
    }

    // =============================================================================================
    // UI updating
    // =============================================================================================

    public final void bindArguments()
    {
        // A dialog is requested with id 0 before any views are looked up or filled.
        requestDialog(0);
        initViews();
        // Get arguments
        String toFirstName = getArguments().getString("P2P_TO_FIRSTNAME");
        String toLastName = getArguments().getString("P2P_TO_LASTNAME");
        P2PPaymentStatusEnum paymentStatus = (P2PPaymentStatusEnum)getArguments().getSerializable(
                "P2P_PAYMENT_STATUS");
        String fromAccount = getArguments().getString("P2P_FROM_ACCOUNT");
        String deliverySpeed = getArguments().getString("P2P_DELIVERY_SPEED");
        String accountNumber = getArguments().getString("P2P_DISPLAY_ACCOUNT_NUMBER");
        String amount = getArguments().getString("P2P_SENDMONEY_AMOUNT");
        String recipientToken = getArguments().getString("P2P_SENT_TO_TOKEN");
        paymentId = getArguments().getString("P2P_PAYMENT_ID");
        boolean requestTimedOut = getArguments().getBoolean("P2P_PAYMENT_TIMEOUT_ERROR");
        // Check the 'to' contact name
        String contactName = "";
        if (!TextUtils.isEmpty(toFirstName))
        {
            contactName += toFirstName;
        }
        if (!TextUtils.isEmpty(toLastName))
        {
            contactName += " " + toLastName;
        }
        // Worked example: first name Ann, last name Lee and token ann@x give "Ann Lee ann@x". With
        // an empty first name the result is " Lee ann@x", and with both names empty it is "
        // ann@x".
        contactName += " " + recipientToken;
        // The view-activity listener is attached in both branches, but it only matters in the
        // timeout branch, where the button stays visible.
        viewActivityButton.setOnClickListener(createCancelClickListener());
        if (requestTimedOut) {
            // After a timeout, only the info text and the view-activity button remain. The query,
            // cancel and call widgets are hidden.
            infoText.setText(Utils.getStringOrNull(R.string.p2p_pending_screen_info_CE_timeout_error));
            queryText.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        }
        else
        {
            // Without a timeout the user gets the cancel and call actions, plus risk-mitigation
            // text, and the view-activity button is hidden.
            cancelButton.setOnClickListener(new CancelClickListener());
            callButton.setOnClickListener(new CallClickListener());
            infoText.setText(Utils.getStringOrNull(R.string.p2p_pending_screen_info_risk_mitigation));
            queryText.setText(Utils.getStringOrNull(R.string.p2p_pending_screen_query_risk_mitigation));
            viewActivityButton.setVisibility(View.GONE);
        }

        // Set Data
        amountText.setText(Utils.getFormattedString(R.string.p2p_payment_detail_amount,
                AmountFormatter.formatCurrency(amount)));
        toText.setText(Utils.getFormattedString(R.string.p2p_payment_detail_to, contactName));

        deliveryInfoText.setText(Utils.getFormattedString(R.string.p2p_payment_detail_deliver_in,
                deliverySpeed));

        fromAccountText.setText(Utils.getFormattedString(R.string.p2p_payment_detail_from,
                fromAccount + " " + accountNumber));

        // Setup fragment message in activity
        p2pActivity.showFragmentMessage(Utils.getStringOrNull(R.string.p2p_pay_tab_tag));
    }

    public final void initViews()
    {
        fromAccountText = (TextView) findViewFromAny(R.id.p2p_pending_from_account);
        deliveryInfoText = (TextView) findViewFromAny(R.id.p2p_pending_delivery_info);
        infoText = (TextView) findViewFromAny(R.id.p2p_pending_info);
        toText = (TextView) findViewFromAny(R.id.p2p_pending_to);
        amountText = (TextView) findViewFromAny(R.id.p2p_pending_amount);
        queryText = (TextView) findViewFromAny(R.id.p2p_pending_query);
        cancelButton = (Button) findViewFromAny(R.id.p2p_pending_cancel_button);
        callButton = (Button) findViewFromAny(R.id.p2p_pending_call_button);
        viewActivityButton = (Button) findViewFromAny(R.id.p2p_pending_view_activity_button);
    }

    // =============================================================================================
    // Inner classes
    // =============================================================================================

    /**
     * A listener class to trigger the call intent
     */
    public final class CallClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            try
            {
                P2PFIDataContainer paymentDataContainer = getFiDataContainer();
                if (paymentDataContainer != null)
                {
                    // A call is attempted only when a container exists, the phone number is
                    // non-empty and the device can make calls. Otherwise the tap does nothing.
                    String phoneNumber = paymentDataContainer.getPhoneNumber();
                    if (!TextUtils.isEmpty(phoneNumber) && ContextUtils.canMakePhoneCalls())
                    {
                        // Ask for the call permission first if it is still needed
                        if (!PermissionHelper.isRequestPending() && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE))
                        {
                            // When the permission is still needed and no request is pending, the
                            // call is deferred to onRequestPermissionsResult with code 5. In every
                            // other case the number is dialled directly.
                            PermissionHelper.requestPermission(P2PPendingFragment.this, Manifest.permission.CALL_PHONE,
                                    5);
                        }
                        else
                        {
                            Utils.callPhone(phoneNumber);
                        }
                    }
                }
            }
            catch (ActivityNotFoundException activityException)
            {
                // If no activity can handle the call, the failure is only logged and nothing is
                // shown to the user.
                Utils.logDebug("debug", "Call failed" + activityException.getMessage());
            }
        }
    }

    /**
     * A listener class to use as callback for the cancel payment button click event.
     *
     */
    public final class CancelClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Cancel the P2P payment
            cancelPayment();
        }

    }
    /**
     * Attached to the view-activity button. It runs the same three host calls that end the 1041
     * dialog handling, but leaves the payments container untouched.
     */
    public final View.OnClickListener createCancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                p2pActivity.updateFragmentView();
                p2pActivity.isFragmentActive();
                p2pActivity.clearFragmentState();
            }
        };
    }

}
