/*
 * Shows the details of one person-to-person payment, or a to-do summary of on-hold items, inside a
 * hosting P2PActivity. onActivityCreated reads the fragment arguments, then refreshView either
 * shows the summary or finds the payment in the session's payments container and fills in the
 * sender, receiver, mitigation and status rows. The cancel, resolve and call buttons send requests
 * through the activity. Their outcomes come back with the same request ids (1041 for cancel, 1053
 * and 1054 for continue and fail after out-of-band verification) through onDataResult and
 * onDialogResult. The payment and isReloading fields are shared across these paths. isReloading
 * stops a lookup that finds nothing from asking for another refresh while a reload is already
 * running.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCommonObj;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBErrorNotificationEnum;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import p2p.contacts.ImageUtils;
import p2p.contacts.P2PHoldSummaryItem;

import app.data.AppSession;

import tracking.AnalyticsTracker;

import java.math.BigDecimal;

public class P2PPaymentDetailFragment extends DataContainerActivity {
    /**
     * Set only by loadPaymentById, to the first payment whose id matches. Cancel, dialog and
     * out-of-band paths read it without a null check, so they rely on a payment having been loaded
     * first.
     */
    public P2PPaymentDataContainer payment = null;
    public String paymentId;
    public P2PActivity activity;
    /**
     * True from the moment this fragment starts a data reload until onRefreshRequested clears it.
     * It is saved in the instance state, so it survives recreation.
     */
    public boolean isReloading;
    /**
     * Filled by handleOOBErrorNotification and used by the next onResume, which opens the error
     * screen with it and then clears it.
     */
    public Bundle oobErrorBundle;
    /**
     * Read from the arguments only for the hold-summary id; it picks which to-do body text is
     * shown.
     */
    public int onHoldCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view; onActivityCreated then restores the saved value, if there is
        // one.
        isReloading = false;
        LayoutInflater noThemeInflater = inflateWithFactory(inflater);

        fragmentView = noThemeInflater.inflate(R.layout.p2p_activities_detail_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            isReloading = savedInstanceState.getBoolean("p2p_is_reloading_key");
        }

        // Must run before refreshView, which needs activity and paymentId to be set.
        initFromArguments();

        refreshView();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("p2p_is_reloading_key", isReloading);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (oobErrorBundle != null) {
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                    P2PErrorFragment.class, oobErrorBundle, false);

            // Cleared so that later resumes do not open the same error screen again.
            oobErrorBundle = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 5 is the request code callSupport uses when it asks for the CALL_PHONE permission.
            case 5:
                // Clears the pending flag so that callSupport can ask for the permission again
                // later.
                PermissionHelper.setRequestPending(false);

                if (PermissionHelper.isGranted(grantResults)) {
                    P2PFIDataContainer fiDataContainer = getFiDataContainer();
                    if (fiDataContainer != null) {
                        // Places the call that was held back while the permission request was
                        // open.
                        Utils.callPhone(fiDataContainer.getPhoneNumber());
                    }
                } else {
                    PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onRefreshRequested() {
        // Lets the next failed payment lookup ask for a refresh again.
        isReloading = false;
        activity.isFragmentActive();
    }

    @Override
    public void onDataResult(int request, Bundle data, int responseCode) {
        super.onDataResult(request, data, responseCode);

        // 1041 is the cancel request sent by sendCancelPaymentRequest; any error the session
        // stored under that request id is shown here.
        if (1041 == request) {

            activity.removeItem(request);

            ErrorDataContainer error = AppSession.getInstance().getError(request);

            if (error != null) {
                activity.showError(error);
            }

        } else if (1053 == request) {
            activity.removeItem(request);
            activity.stopDataManager();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_CONTINUE);
            Bundle errorData = new Bundle();
            errorData.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);

            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                    P2PErrorFragment.class, errorData, false);
        } else if (1054 == request) {
            activity.removeItem(request);
            activity.stopDataManager();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_ERROR_AFTER_FAIL);
            Bundle errorData = new Bundle();
            errorData.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_SERVICE_ERROR);

            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                    P2PErrorFragment.class, errorData, false);
        }
    }

    @Override
    public void onDialogResult(int requestId, Bundle data, boolean isPositive) {
        super.onDialogResult(requestId, data, isPositive);
        // For a cancel, a payment that is not on hold is removed from the local list. An on-hold
        // payment is reloaded instead, and setting isReloading first keeps loadPaymentById from
        // asking for a second refresh.
        if (1041 == requestId) {

            activity.removeItem(requestId);

            if (P2PPaymentStatusEnum.ON_HOLD != payment.getStatus()) {
                //remove the cancelled payment if it is not on hold
                getPaymentsDataContainer().removePayment(payment.getId());
                //refresh the main activity
                activity.isFragmentActive();
            } else {
                //refresh payments data
                isReloading = true;
                activity.activateDataManager();
            }
        } else if (1053 == requestId) {
            activity.removeItem(requestId);
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_CONTINUED_SUCCEEDED);
            openPaymentScreen();

        } else if (1054 == requestId) {
            activity.removeItem(requestId);
            activity.stopDataManager();
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_PAYMENT_FAILED);
            Bundle errorData = new Bundle();
            errorData.putSerializable("p2p_error_type_key", P2POOBErrorNotificationEnum.OOB_ERROR_NONE);

            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                    P2PErrorFragment.class, errorData, false);
        }
    }

    @Override
    public boolean handleOOBErrorNotification(P2POOBErrorNotificationEnum oobErrorType, Intent intent) {
        Utils.logDebug("onOOBErrorNotification", "is called");
        // Navigation waits for onResume. The error type copied here comes from the intent extra,
        // not from the oobErrorType parameter.
        oobErrorBundle = new Bundle();
        oobErrorBundle.putSerializable("p2p_error_type_key", intent.getSerializableExtra("oob_error_type_key"));
        return true;
    }

    @Override
    public boolean handleOOBNotification(P2POOBNotificationEnum oobNotificationType, Intent intent) {
        String extraTransactionId = intent.getStringExtra("trnxid_key");
        String extraOOBPaymentId = intent.getStringExtra("oob_payment_id_key");
        String extraStateHandle = intent.getStringExtra("state_handle_key");
        Utils.logDebug("P2P OOB handling notification", extraTransactionId);
        // Returns false for notification types other than continue and fail, since
        // continuePaymentAfterOob sends nothing for them.
        return continuePaymentAfterOob(oobNotificationType, extraOOBPaymentId, extraTransactionId, extraStateHandle);
    }

    public final void refreshView() {
        activity.refreshFragmentView();
        // An empty or missing id leaves every detail row unbound.
        if (!TextUtils.isEmpty(paymentId)) {
            // the hold summary id shows the to-do details instead of a single payment
            if (paymentId.equalsIgnoreCase(P2PHoldSummaryItem.class.getName())) {
                showTodoDetails();
            } else {
                loadPaymentById(paymentId);
            }
        }
    }

    public final void initFromArguments() {
        // The host must be a P2PActivity, or this cast throws ClassCastException.
        activity = (P2PActivity)getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {
            paymentId = bundle.getString("P2P_PAYMENT_ID");

            // The match ignores case, as in refreshView. For other ids onHoldCount keeps its
            // current value.
            if (P2PHoldSummaryItem.class.getName().equalsIgnoreCase(paymentId)) {
                onHoldCount = bundle.getInt("P2P_WEB_ON_HOLD_COUNT");
            }
        }

        activity.getActionBarWrapper().setDisplayEnabled(true);
    }

    /**
     * Scans the session's payments in order and keeps the first one whose id equals paymentId. The
     * payment field is not cleared first, so if nothing matches it keeps whatever it already held.
     */
    public final void loadPaymentById(String paymentId) {
        P2PPaymentsDataContainer paymentsData = getPaymentsDataContainer();
        if (paymentsData != null) {
            for (P2PPaymentDataContainer p : paymentsData.getPayments()) {
                if (p.getId().equals(paymentId)) {
                    payment = p;
                    break;
                }
            }
        }

        // With no match, a refresh is requested unless a reload is already running; without this
        // check each reload could trigger another.
        if (payment == null) {
            //request PaymentsDataContainer refresh
            if (!isReloading) {
                activity.isFragmentActive();
            }
        } else {
            // Sent payments get the full set of rows. Received payments get only the sender name
            // and the amount. Any other type returns before the status rows are bound.
            switch (payment.getPaymentType()) {
                case SENDER:
                    bindSenderDetails(payment);

                    // The mitigation section applies only to a sent payment that is on hold.
                    if (payment.getStatus() == P2PPaymentStatusEnum.ON_HOLD) {
                        bindMitigation(payment.getMitigationChannel());
                    }
                    break;
                case RECEIVER:
                    bindReceiverDetails(payment);
                    break;
                default:
                    return;
            }

            bindStatusRows(payment);

        }
    }

    /**
     * Each row is made visible only when its value is present; nothing here hides a row.
     */
    public final void bindSenderDetails(P2PPaymentDataContainer payment) {

        String sentToName = payment.getSentToContact();
        if (!TextUtils.isEmpty(sentToName)) {
            TextView toName = (TextView) findViewFromAny(R.id.ts_to_account);
            toName.setText(sentToName);
            findViewFromAny(R.id.ts_to_row).setVisibility(View.VISIBLE);
        }

        String amount = payment.getAmount().getAmount().toString();
        if (!TextUtils.isEmpty(amount)) {
            TextView amountView = (TextView) findViewFromAny(R.id.ts_amount);
            amountView.setText(AmountFormatter.formatAmount(amount));
            findViewFromAny(R.id.ts_amount_row).setVisibility(View.VISIBLE);
        }

        String fromAccount = formatAccountLabel(payment.getFromAccount().getNickname(), payment.getFromAccount().getDisplayAccountNumber());
        if (!TextUtils.isEmpty(fromAccount)) {
            TextView fromAccountView = (TextView) findViewFromAny(R.id.ts_from_account);
            fromAccountView.setText(fromAccount);
            findViewFromAny(R.id.ts_from_row).setVisibility(View.VISIBLE);
        }
        String deliverBy = "";
        P2PTransferSpeedEnum deliverBySpeed = payment.getTransferSpeed();
        // A positive fee is added to the speed text. For example, speed text S with a fee of 1.50
        // gives "S ($1.50)", while a fee of zero gives plain S.
        if (deliverBySpeed != null) {
            deliverBy = deliverBySpeed.transferSpeed;
            BigDecimal fee = payment.getPaymentFee().getAmount();

            if (BigDecimal.ZERO.compareTo(fee) < 0) {
                deliverBy = String.format("%s ($%s)",deliverBy, fee.toString());
            }

            TextView deliverByView = (TextView) findViewFromAny(R.id.ts_deliver_by);
            deliverByView.setText(deliverBy);
            findViewFromAny(R.id.ts_deliver_by_row).setVisibility(View.VISIBLE);
        }

        // The token order here is email, then phone, then account, checked for non-null. The
        // resolve listener and getSentToToken check phone first, and skip empty strings.
        int resTokenNameId = 0;
        String resToken = "";
        if (payment.getSentToEmailToken() != null) {
            resToken = payment.getSentToEmailToken();
            resTokenNameId = R.string.p2p_token_name_email;
        } else if (payment.getSentToPhoneToken() != null) {
            resToken = ImageUtils.formatTokenInfo(payment.getSentToPhoneToken(), P2PContactTokenTypeEnum.PHONE_TOKEN);
            resTokenNameId = R.string.p2p_token_name_phone;
        } else if (payment.getSentToAccountToken() != null) {
            resToken = payment.getSentToAccountToken();
            resTokenNameId = R.string.p2p_token_name_account;
        }

        // A name id above zero means a token was found; an empty token still leaves the row
        // unchanged.
        if (resTokenNameId > 0 && !TextUtils.isEmpty(resToken)) {
            TextView tokenNameView = (TextView) findViewFromAny(R.id.ts_token_text);
            tokenNameView.setText(resTokenNameId);

            TextView tokenView = (TextView) findViewFromAny(R.id.ts_token);
            tokenView.setText(resToken);
            findViewFromAny(R.id.ts_token_row).setVisibility(View.VISIBLE);
        }

        // The cancel button is shown only when the payment says it can be cancelled; its click
        // goes through sendCancelPaymentRequest.
        if (payment.isCancelable()) {
            Button cancelButton = (Button) findViewFromAny(R.id.Btn_CancelPayment);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(createCancelClickListener());
        }
    }

    /**
     * For a received payment, the sender's name goes in the from row, the same row a sent payment
     * uses for the source account.
     */
    public final void bindReceiverDetails(P2PPaymentDataContainer payment) {

        String fromName = payment.getSenderName();
        if (!TextUtils.isEmpty(fromName)) {
            TextView fromAccountView = (TextView) findViewFromAny(R.id.ts_from_account);
            fromAccountView.setText(fromName);
            findViewFromAny(R.id.ts_from_row).setVisibility(View.VISIBLE);
        }

        String amount = payment.getAmount().getAmount().toString();
        if (!TextUtils.isEmpty(amount)) {
            TextView amountView = (TextView) findViewFromAny(R.id.ts_amount);
            amountView.setText(AmountFormatter.formatAmount(amount));
            findViewFromAny(R.id.ts_amount_row).setVisibility(View.VISIBLE);
        }
    }

    public final void bindMitigation(P2PMitigationChannelEnum mitigationChannel) {
        // This is the same view bindStatusRows fills with the payment message.
        findViewFromAny(R.id.ts_additional_info).setVisibility(View.VISIBLE);

        boolean p2pAvailable = Utils.isP2pAvailable();
        P2PUserDataContainer userDataContainer =
                (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
        // Resolving in the app needs three things: P2P must be available, the mitigation channel
        // must be MOBILE, and ImageUtils must accept the current user data. In every other case
        // the same button becomes a call-support button.
        if (p2pAvailable && P2PMitigationChannelEnum.MOBILE == mitigationChannel
                && ImageUtils.canResolveOnMobile(userDataContainer)) {

            findViewFromAny(R.id.Btn_resolve).setVisibility(View.VISIBLE);
            findViewFromAny(R.id.Btn_resolve).setOnClickListener(createResolveClickListener());

            P2PFIDataContainer fiDataContainer = getFiDataContainer();

            if (fiDataContainer != null) {
                String phoneNumber = fiDataContainer.getPhoneNumber();

                // The contact-us row is shown only when the institution data has a non-empty phone
                // number.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    findViewFromAny(R.id.ts_contact_us_row).setVisibility(View.VISIBLE);
                    TextView mobilePhone = (TextView) findViewFromAny(R.id.ts_contact_us);
                    mobilePhone.setText(phoneNumber);
                    mobilePhone.setOnClickListener(createCallClickListener());
                }
            }
        } else {
            TextView callSupportButton = (TextView) findViewFromAny(R.id.Btn_resolve);
            callSupportButton.setVisibility(View.VISIBLE);
            callSupportButton.setText(R.string.p2p_payment_detail_button_call);
            callSupportButton.setOnClickListener(createCallClickListener());
        }
    }

    public final void bindStatusRows(P2PPaymentDataContainer payment) {

        // Uses the status's description text, so status must not be null.
        String status = payment.getStatus().description;
        if (!TextUtils.isEmpty(status)) {
            TextView statusView = (TextView) findViewFromAny(R.id.ts_payment_status);
            statusView.setText(status);
            findViewFromAny(R.id.ts_status_row).setVisibility(View.VISIBLE);
        }

        // The provider id is shown as the confirmation number.
        String confirmation_number = payment.getProviderId();
        if (!TextUtils.isEmpty(confirmation_number)) {
            TextView confirmationNumberView = (TextView) findViewFromAny(R.id.ts_confirmation_number);
            confirmationNumberView.setText(confirmation_number);
            findViewFromAny(R.id.ts_confirmation_number_row).setVisibility(View.VISIBLE);
        }

        String additionalInfo = payment.getMessageText();
        if (!TextUtils.isEmpty(additionalInfo)) {
            TextView additionalView = (TextView) findViewFromAny(R.id.ts_additional_info);
            additionalView.setText(additionalInfo);
            additionalView.setVisibility(View.VISIBLE);
        }
    }

    public final void showTodoDetails() {
        LinearLayout todoRoot = (LinearLayout) findViewFromAny(R.id.todoDetails);
        todoRoot.setVisibility(View.VISIBLE);

        // getTodoCount is passed twice: once to pick the plural form and once as the format
        // argument.
        String subheader = Utils.getQuantityFormattedString(R.plurals.p2p_todo_detail_subheader, getTodoCount(), getTodoCount());
        TextView subheaderView = (TextView) findViewFromAny(R.id.p2p_payment_subheader);
        subheaderView.setText(subheader);
        findViewFromAny(R.id.required_attention_row).setVisibility(View.VISIBLE);

        TextView toName = (TextView) findViewFromAny(R.id.ts_todo_info);
        TextView additionalView = (TextView) findViewFromAny(R.id.ts_todo_detail);

        String todoSubHeader;

        // With no on-hold count, the fixed single message is used. For example, a count of 2 picks
        // the plural form for 2 and formats 2 into it.
        if (onHoldCount <= 0) {
            todoSubHeader = Utils.getStringOrNull(R.string.p2p_todo_detail_1);
        } else {
            todoSubHeader = Utils.getQuantityFormattedString(R.plurals.p2p_todo_onhold_detail_body, onHoldCount, onHoldCount);
        }

        toName.setText(todoSubHeader);
        additionalView.setText(ImageUtils.getTodoDetailText());
    }

    /**
     * Puts the nickname in front of the account number when there is one. For example, "Savings"
     * and "...1234" give "Savings ...1234", and an empty nickname gives "...1234" alone.
     */
    public final String formatAccountLabel(String nickName, String displayAccountNumber) {

        String accountLabel = displayAccountNumber;
        if (!TextUtils.isEmpty(nickName)) {
            accountLabel = String.format("%s %s", nickName, displayAccountNumber);
        }
        return accountLabel;
    }

    /**
     * Static entry points that the click listeners below use to reach the fragment's instance
     * methods.
     */
    public static void requestCallSupport(P2PPaymentDetailFragment fragment) {
        fragment.callSupport();
    }

    public static void requestCancelPayment (P2PPaymentDetailFragment fragment) {
        fragment.sendCancelPaymentRequest();
    }

    /**
     * Each listener keeps a reference to this fragment and calls it when clicked.
     */
    public final View.OnClickListener createCallClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCallSupport(P2PPaymentDetailFragment.this);
            }
        };
    }

    public final View.OnClickListener createCancelClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCancelPayment(P2PPaymentDetailFragment.this);
            }
        };
    }

    public final View.OnClickListener createResolveClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing until a payment is loaded.
                if (payment != null) {
                    P2PUserDataContainer userDataContainer =
                            (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
                    // The out-of-band transaction id comes from the session user data when that
                    // exists, and otherwise falls back to the payment id.
                    String oobTransactionId = userDataContainer != null ? userDataContainer.getOOBTrnxId() : payment.getId();
                    String tokenId = null;
                    P2PContactTokenTypeEnum tokenType = null;
                    // The first non-empty token wins, in the order phone, email, account.
                    if (!TextUtils.isEmpty(payment.getSentToPhoneToken())) {
                        tokenId = payment.getSentToPhoneToken();
                        tokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
                    } else if (!TextUtils.isEmpty(payment.getSentToEmailToken())) {
                        tokenId = payment.getSentToEmailToken();
                        tokenType = P2PContactTokenTypeEnum.EMAIL_TOKEN;
                    } else if (!TextUtils.isEmpty(payment.getSentToAccountToken())) {
                        tokenId = payment.getSentToAccountToken();
                        tokenType = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
                    }

                    // With no usable token, no out-of-band activity is launched.
                    if (tokenId != null) {
                        AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESOLVE_PAYMENT_INIT);
                        activity.launchOobActivity(payment.getSentToContact(),
                                tokenId,
                                tokenType,
                                payment.getAmount(),
                                payment.getId(), oobTransactionId);
                    }
                }
            }
        };
    }

    public final void sendCancelPaymentRequest() {
        Bundle data = new Bundle();
        // The payment id goes under the contact-id key; the outcome comes back as request 1041 in
        // onDataResult or onDialogResult.
        data.putString("p2p_key_contact_id", payment.getId());
        activity.refreshItem(1041, data, true);
    }

    public final void callSupport() {
        try {
            Utils.logDebug("P2PFragment", "Call Support");
            P2PFIDataContainer fiDataContainer = getFiDataContainer();

            if (fiDataContainer != null) {
                String contactNumber = fiDataContainer.getPhoneNumber();

                // Nothing happens without a non-empty number, or when the device cannot place
                // calls.
                if (!TextUtils.isEmpty(contactNumber) && ContextUtils.canPlaceCalls()) {
                    // When the CALL_PHONE permission is needed and no request is open, it is
                    // requested with code 5, and onRequestPermissionsResult places the call once
                    // it is granted.
                    if (!PermissionHelper.isRequestPending() && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionHelper.requestPermission(this, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.callPhone(contactNumber);
                    }
                }
            }
        } catch (ActivityNotFoundException e) {
            Utils.logDebug("debug", "Call failed" + e.getMessage());
        }
    }

    /**
     * Returns the first contact whose contact info has an entry for the payment's sent-to token.
     * It returns null when there is no contacts container or no match. The break at the top of the
     * loop stops the scan once a result is set.
     */
    public final P2PContactDataContainer findSentToContact(P2PPaymentDataContainer payment) {
        P2PContactsDataContainer contactsData =
                (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        P2PContactDataContainer result = null;
        if (contactsData != null) {
            String sentToToken = getSentToToken(payment);

            for (P2PContactDataContainer contact : contactsData.getContacts()) {
                if (result != null) {
                    break;
                }
                if (contact.getContactTokenFromContactInfo(sentToToken) != null) {
                    result = contact;
                }
            }
        }
        return result;
    }


    /**
     * Uses the same search as findSentToContact, but returns the id of the matching token entry;
     * continuePaymentAfterOob sends this as the token id.
     */
    public final String findSentToContactTokenId(P2PPaymentDataContainer payment) {
        P2PContactsDataContainer contactsData =
                (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
        String result = null;
        if (contactsData != null) {
            String sentToToken = getSentToToken(payment);

            for (P2PContactDataContainer contact : contactsData.getContacts()) {
                if (result != null) {
                    break;
                }
                P2PCommonObj contactToken = contact.getContactTokenFromContactInfo(sentToToken);
                if (contactToken != null) {
                    result = contactToken.getId();
                }
            }
        }
        return result;
    }

    /**
     * Returns the first non-empty token in the order phone, email, account, or null if all are
     * empty.
     */
    public final String getSentToToken(P2PPaymentDataContainer payment) {
        String result = null;

        if (!TextUtils.isEmpty(payment.getSentToPhoneToken())) {
            result = payment.getSentToPhoneToken();
        } else if (!TextUtils.isEmpty(payment.getSentToEmailToken())) {
            result = payment.getSentToEmailToken();
        } else if (!TextUtils.isEmpty(payment.getSentToAccountToken())) {
            result = payment.getSentToAccountToken();
        }

        return result;
    }

    public final void openPaymentScreen() {
        // Uses the payment stored in the session under the container class name, not the payment
        // field; this local variable hides the field.
        P2PPaymentDataContainer payment =
                (P2PPaymentDataContainer) AppSession.getInstance().getDataContainer(P2PPaymentDataContainer.class.getName());
        if (payment == null) {
            return;
        }
        String paymentId = payment.getId();

        P2PPaymentStatusEnum status = payment.getStatus();
        String confirmationNumber = payment.getProviderId();
        // The names stay empty strings when no contact matches the sent-to token.
        String firstName = "";
        String lastName = "";

        P2PContactDataContainer sentToContactData = findSentToContact(payment);
        if (sentToContactData != null) {
            firstName = sentToContactData.getFirstName();
            lastName = sentToContactData.getLastName();
        }

        String fromAccountNickName = payment.getFromAccount().getNickname();

        String deliverySpeed = payment.getTransferSpeed().transferSpeed;
        String amount = payment.getAmount().getAmount().toString();
        String fromAccountNumber = payment.getFromAccount().getDisplayAccountNumber();
        String sentToToken = getSentToToken(payment);

        // A reload is started before navigating, and isReloading is set so that lookups in the
        // meantime do not ask for more refreshes.
        isReloading = true;
        activity.activateDataManager();

        Bundle data = new Bundle();
        data.putString("P2P_PAYMENT_ID", paymentId);
        data.putString("P2P_TO_LASTNAME", lastName);
        data.putString("P2P_TO_FIRSTNAME", firstName);
        data.putString("P2P_CONFIRMATION", confirmationNumber);
        data.putSerializable("P2P_PAYMENT_STATUS", status);
        data.putString("P2P_FROM_ACCOUNT", fromAccountNickName);
        data.putString("P2P_DELIVERY_SPEED", deliverySpeed);
        data.putString("P2P_SENDMONEY_AMOUNT", amount);
        data.putString("P2P_DISPLAY_ACCOUNT_NUMBER", fromAccountNumber);
        data.putString("P2P_SENT_TO_TOKEN", sentToToken);

        // An on-hold payment goes to the pending screen on the pay tab. Any other status goes to
        // the send-money details on the activities tab, flagged as shared-secret when it has a
        // second-factor token.
        if (status ==  P2PPaymentStatusEnum.ON_HOLD) {
            Utils.logDebug("P2P Continue Payment status", status.value());
            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_pay_tab_tag),
                    P2PPendingFragment.class, data, false);
        } else {
            if (payment.getSecondFactorToken() != null) {
                data.putBoolean("P2P_PAYMENT_IS_SHARED_SECRET", true);
            }

            activity.openScreenWithFlag(Utils.getStringOrNull(R.string.p2p_activities_tab_tag),
                    P2PSendMoneyDetailsFragment.class, data, false);
        }
    }

    /**
     * Builds the request from the loaded payment field and the out-of-band extras.
     * CONTINUE_PAYMENT sends request 1053 and FAIL_PAYMENT sends 1054; both return true. Any other
     * type sends nothing and returns false.
     */
    public final boolean continuePaymentAfterOob(P2POOBNotificationEnum opType, String extraOOBPaymentId, String extraTransactionId, String extraStateHandle) {
        Utils.logDebug("makePaymentCallAfterOOB", opType.toString());
        boolean result = true;

        // Token type uses the same phone, email, account order as getSentToToken, and stays null
        // when all three are empty.
        P2PContactTokenTypeEnum tokenType = null;

        if (!TextUtils.isEmpty(payment.getSentToPhoneToken())) {
            tokenType = P2PContactTokenTypeEnum.PHONE_TOKEN;
        } else if (!TextUtils.isEmpty(payment.getSentToEmailToken())) {
            tokenType = P2PContactTokenTypeEnum.EMAIL_TOKEN;
        } else if (!TextUtils.isEmpty(payment.getSentToAccountToken())) {
            tokenType = P2PContactTokenTypeEnum.ACCOUNT_TOKEN;
        }

        Bundle inputData = new Bundle();
        inputData.putString("p2p_key_payment_fromaccountid", payment.getFromAccount().getId());
        inputData.putString("p2p_key_payment_amount", payment.getAmount().getAmount().toString());
        inputData.putString("p2p_key_payment_message", payment.getMessageText());
        inputData.putSerializable("p2p_key_payment_tokentype", tokenType);
        // May be null when no saved contact holds the sent-to token.
        inputData.putString("p2p_key_payment_tokenid", findSentToContactTokenId(payment));
        inputData.putSerializable("p2p_key_payment_transferspeed", payment.getTransferSpeed());
        inputData.putString("p2p_key_payment_secondfactortoken", payment.getSecondFactorToken());
        inputData.putString("p2p_key_oob_trnx_id", extraTransactionId);
        inputData.putString("p2p_key_oob_handle_id", extraStateHandle);
        inputData.putString("p2p_key_oob_payment_id", extraOOBPaymentId);

        if (P2POOBNotificationEnum.CONTINUE_PAYMENT == opType) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_POPMONEY_OOB_RESEND_PAYMENT_INIT);
            activity.refreshItem(1053, inputData, true);
        } else if (P2POOBNotificationEnum.FAIL_PAYMENT == opType) {
            activity.refreshItem(1054, inputData, true);
        } else {
            result = false;
        }
        return result;
    }
}
