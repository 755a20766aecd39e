/*
 * Drives the waiting screen of an out-of-band MFA check, sent by SMS or voice, while a background
 * PollStatusService polls for the result. onActivityCreated reads the phone, channel and id type
 * from the host intent, registers the fragment as the session listener and may start the service.
 * Results reach handlePollStatus either from the service callback or from onResume, which inspects
 * session containers stored under s_pendingRequestType. Static fields keep the pending request
 * type, the resend timer and the invalid-code flag across fragment recreation. Final outcomes move
 * to MFAOOBStatusActivity, and the resend and timeout dialogs restart or redirect the flow.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialSuccessDC;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.services.PollStatusService;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ContextUtils;

import listeners.PollingCallback;

import java.util.Timer;
import java.util.TimerTask;

import app.data.AppSession;

import tracking.AnalyticsTracker;

public class MFAPollStatusFragment extends BankingBaseFragment
    implements PollingCallback
{
    
    /**
     * Request type whose session error or success result is being waited for; -1 means nothing is
     * pending, so onResume and isPollingFinished do nothing.
     */
    public static int s_pendingRequestType = -1;
    
    public String countryCode;

    public String phoneNumber;
    
    /**
     * True for the SMS channel, false for VOICE; it picks the request channel, the texts and the
     * dialog messages.
     */
    public boolean useSms;
    
    /**
     * When set, the request targets an existing destination by id; when null, a new contact
     * destination is built from phoneNumber and countryCode.
     */
    public String idType;
    
    public static String s_dialogMessage;
    
    /**
     * Shared across instances so that a recreated fragment can tell a resend is still in progress
     * and restore the loading dialog.
     */
    public static Timer s_resendTimer;
    
    public static boolean s_invalidCodeEntered;
    
    /**
     * Key for the session listener registration. It is static and final, so it is fixed once per
     * class load and the same for every instance, which lets register and unregister calls line
     * up.
     */
    public static final long s_startTimeMillis = System.currentTimeMillis();
    
    /**
     * The service is stopped before the new request is sent, so polling of the old request does
     * not run alongside the new one; startResendTimer then shows the sending or calling dialog.
     */
    public final void restartPolling() {
        Intent stopPollIntent = new Intent(context, PollStatusService.class);
        stopBackgroundService(stopPollIntent);
        
        sendInitRequest();
        startResendTimer();
    }
    
    public final void readPollArguments()
    {
        if (getHostIntent().hasExtra("keyIdType"))
        {
            idType = getHostIntent().getStringExtra("keyIdType");
        }
        
        if (getHostIntent().hasExtra("phoneNumber"))
        {
            phoneNumber = getHostIntent().getStringExtra("phoneNumber");
        }
        
        if (getHostIntent().hasExtra("countryCode"))
        {
            countryCode = getHostIntent().getStringExtra("countryCode");
        }
        
        // useSms is read only when a phoneNumber extra exists, and it defaults to true when
        // "keyProtocalStatus" is absent.
        if (getHostIntent().hasExtra("phoneNumber"))
        {
            useSms = getHostIntent().getBooleanExtra("keyProtocalStatus", true);
        }
        // The views are filled right after the arguments are read, because showSentMessageState
        // depends on phoneNumber, countryCode and useSms.
        showSentMessageState();
        dismissProgressDialog();
        setNavigationEnabled(false);
    }
    
    public final boolean hasDisplayNumbers() {
        final MFADataContainer mfaDataContainer = (MFADataContainer)AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        // True when the session's MFA container holds at least one display number; it decides
        // where "try again" leads after a timeout.
        return mfaDataContainer.getDisplayNumberList().size() >= 1;
    }
    
    /**
     * Always consumes the back key. The base class back handling runs only while isPollingFinished
     * is false, and once a result exists back does nothing.
     */
    public boolean onBackKeyPressed() {
        if (!isPollingFinished()) {
            super.handleBackPress();
        }
        return true;
    }
    
    public final void unregisterPollListener() {
        // Registering null under the same key detaches this fragment from poll callbacks before it
        // leaves the screen.
        AppSession.getInstance().registerListener(s_startTimeMillis, null);
    }
    
    public final void sendInitRequest()
    {
        if (idType != null)
        {
            final InitOOBwithDestInfoObj stepupObj = new InitOOBwithDestInfoObj();
            stepupObj.setIdType(idType);
            if (useSms)
            {
                stepupObj.setChannelType("SMS");
            }
            else
            {
                stepupObj.setChannelType("VOICE");
            }
            
            stepupObj.setContactInfo(phoneNumber);
            // Recording the request type ties later session lookups in onResume and
            // isPollingFinished to this particular request.
            s_pendingRequestType = stepupObj.getRequestType();
            startRequest(stepupObj, true);
        }
        else
        {
            final ContactInfo contactInfo = new ContactInfo();
            contactInfo.setDefault(false);
            contactInfo.setActivated(false);
            contactInfo.setNickname(Utils.getStringOrNull(R.string.cellphone));
            if (useSms)
            {
                contactInfo.setProtocol("SMS");
            }
            else
            {
                contactInfo.setProtocol("VOICE");
            }
            
            contactInfo.setContactInfo(phoneNumber);
            if (!TextUtils.isEmpty(countryCode)) {
                // The country code is sent without its plus sign, so "+44" becomes "44", and an
                // empty code is left unset.
                final String countryCodeValue = countryCode.replace("+", "");
                contactInfo.setCountryCode(countryCodeValue);
            }
            final InitOOBwithNewDestInfoObj stepupObj = new InitOOBwithNewDestInfoObj();
            stepupObj.addContactInfo(contactInfo);
            s_pendingRequestType = stepupObj.getRequestType();
            startRequest(stepupObj, true);
        }
        // A new send clears the invalid-code flag, so the next resend dialog shows the normal
        // message instead of the invalid-code one.
        s_invalidCodeEntered = false;
        showSentMessageState();
    }
    
    public void setAttentionVisibility(final int attentionVisibility) {
        final ImageView imgAttention = (ImageView)findViewFromAny(R.id.img_attention);
        imgAttention.setVisibility(attentionVisibility);
    }
    
    public void setResendButtonText(final Button sendAgain) {
        final int resendButtonTextId = R.string.mfa_text_again;
        sendAgain.setText(Utils.getStringOrNull(resendButtonTextId));
        sendAgain.setContentDescription(Utils.getStringOrNull(resendButtonTextId));
    }
    
    /**
     * Sets the invalid-code flag for every channel, but changes the screen only for SMS, where the
     * user's reply can be an invalid code.
     */
    public void showInvalidCodeState()
    {
        final Button sendAgain = (Button)findViewFromAny(R.id.btn_sendAgain);
        sendAgain.setOnClickListener(this);
        final TextView headerText = (TextView)findViewFromAny(R.id.txt_header_text);
        final TextView messageHeader = (TextView)findViewFromAny(R.id.txt_messageHeader);
        final TextView messageBody = (TextView)findViewFromAny(R.id.txt_messageText);
        final RelativeLayout descriptionparentLayout = (RelativeLayout)findViewFromAny(R.id.descriptionParent);
        s_invalidCodeEntered = true;
        if (useSms) {
            descriptionparentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
            headerText.setText(Utils.getStringOrNull(R.string.mfa_alert_title_wrong_code));
            setResendButtonText(sendAgain);
            messageHeader.setText(R.string.mfa_try_again_escalation);
            messageBody.setText(R.string.mfa_text_message_invalid_response);
            setAttentionVisibility(View.VISIBLE);
        }
    }
    
    public void showSentMessageState()
    {
        final Button sendAgain = (Button)findViewFromAny(R.id.btn_sendAgain);
        sendAgain.setOnClickListener(this);
        final TextView headerText = (TextView)findViewFromAny(R.id.txt_header_text);
        final TextView messageHeader = (TextView)findViewFromAny(R.id.txt_messageHeader);
        final TextView messageBody = (TextView)findViewFromAny(R.id.txt_messageText);
        final TextView awhileText = (TextView)findViewFromAny(R.id.txt_awhileText);
        final RelativeLayout descriptionparentLayout = (RelativeLayout)findViewFromAny(R.id.descriptionParent);
        setAttentionVisibility(View.GONE);
        // Display only: with countryCode "+1" and phoneNumber "5550100", the text before
        // formatting is "+1 5550100"; the request itself sends the parts separately.
        String phoneNumberToDisplay = phoneNumber;
        if (!TextUtils.isEmpty(countryCode)) {
            phoneNumberToDisplay = countryCode + " " + phoneNumber;
        }
        
        phoneNumberToDisplay = Utils.formatPhoneNumber(phoneNumberToDisplay);
        
        final int sendAgainStringId;
        if (useSms) {
            headerText.setText(Utils.getFormattedString(R.string.mfa_text_you_at,
                    phoneNumberToDisplay));
            sendAgainStringId = R.string.mfa_text_again;
            sendAgain.setText(Utils.getStringOrNull(sendAgainStringId));
            sendAgain.setContentDescription(Utils.getStringOrNull(sendAgainStringId));
            awhileText.setText(Utils.getStringOrNull(R.string.mfa_been_awhile_text));
            messageHeader.setText(Utils.getStringOrNull(R.string.mfa_text_us_back));
            messageBody.setText(Utils.getStringOrNull(R.string.mfa_text_message));
            // The analytics state follows the channel: SMS reports MFA_TEXTED_YOU and voice
            // reports MFA_CALLED_YOU.
            AnalyticsTracker.trackState(IfsAppState.MFA_TEXTED_YOU);
        }
        else {
            headerText.setText(Utils.getFormattedString(R.string.mfa_calling_you_at,
                    phoneNumberToDisplay));
            sendAgainStringId = R.string.mfa_call_again;
            sendAgain.setText(Utils.getStringOrNull(sendAgainStringId));
            sendAgain.setContentDescription(Utils.getStringOrNull(sendAgainStringId));
            awhileText.setText(Utils.getStringOrNull(R.string.mfa_been_awhile_call));
            messageHeader.setText(Utils.getStringOrNull(R.string.mfa_call_coming));
            messageBody.setText(Utils.getStringOrNull(R.string.mfa_call_message));
            AnalyticsTracker.trackState(IfsAppState.MFA_CALLED_YOU);
        }
    }
    
    
    @Override
    public void handlePollStatus(final String pollStatus, final Message msg)
    {
        // A null status is ignored completely and leaves s_pendingRequestType as it was.
        if (pollStatus != null)
        {
            if (pollStatus.equalsIgnoreCase("ACCEPTED"))
            {
                final MFADataContainer mfaDataContainer = (MFADataContainer)AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
                // First-time OOB users go to the status screen, which carries the phone number;
                // returning users go straight to login behind a loading dialog.
                if (mfaDataContainer.isFirstTimeOOBUser())
                {
                    unregisterPollListener();
                    final Intent intent = new Intent(context, MFAOOBStatusActivity.class);
                    intent.putExtra("mfaKeySuccess", pollStatus);
                    intent.putExtra("phoneNumber", phoneNumber);
                    launchActivityAndFinish(intent);
                }
                else
                {
                    setCurrentRequestId(R.string.Please_wait);
                    showDialogWithCaller(LOADING_DIALOG_ID);
                    launchLoginService();
                }
            }
            else if (pollStatus.equalsIgnoreCase("DENIED"))
            {
                // Denied and exceeded results unregister the listener and leave for the status
                // screen, which shows the right message from the extra.
                unregisterPollListener();
                final Intent intent = new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", pollStatus);
                launchActivityAndFinish(intent);
            }
            else if (pollStatus.equalsIgnoreCase("EXCEEDED"))
            {
                unregisterPollListener();
                final Intent intent = new Intent(context, MFAOOBStatusActivity.class);
                intent.putExtra("mfaKeySuccess", pollStatus);
                launchActivityAndFinish(intent);
            }
            else if (pollStatus.equalsIgnoreCase("TIMEDOUT"))
            {
                // A timeout keeps the user on this screen and shows dialog 1001, built by
                // createTimeoutDialog.
                showDialogWithCaller(1001);
            }
            else if (pollStatus.equalsIgnoreCase("INVALID"))
            {
                showInvalidCodeState();
            }
            else if (msg != null)
            {
                super.handleErrorMessage(msg);
            }
            // Resetting to -1 makes sure onResume does not handle the same stored result a second
            // time.
            s_pendingRequestType = -1;
        }
    }
    
    public final Dialog createResendDialog()
    {
        final int sendAgainStringId;
        if (useSms)
        {
            // The SMS message depends on whether the last reply was an invalid code; voice always
            // uses one message.
            if (s_invalidCodeEntered)
            {
                s_dialogMessage = Utils.getStringOrNull(R.string.mfa_invalid_text_msg);
            }
            else
            {
                s_dialogMessage = Utils.getStringOrNull(R.string.mfa_allow_text_msg);
            }
            sendAgainStringId = R.string.mfa_text_me_again;
        }
        else
        {
            sendAgainStringId = R.string.mfa_call_again;
            s_dialogMessage = Utils.getStringOrNull(R.string.mfa_allow_call_msg);
        }
        
        final AlertDialog.Builder resendDialog = new AlertDialog.Builder(
                ContextUtils.getThemedContext(getActivity()));
        resendDialog
        .setMessage(s_dialogMessage)
        .setPositiveButton(sendAgainStringId,
                new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        // The dialog is dismissed before restartPolling, which shows its own
                        // loading dialog.
                        dismissDialog();
                        restartPolling();
                    }
                })
                .setNegativeButton(R.string.ActionSheetButton_Cancel,
                        new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        dismissDialog();
                    }
                });
        return resendDialog.create();
    }
    
    public final void startResendTimer() {
        if (useSms)
        {
            setCurrentRequestId(R.string.mfa_sending_again);
        }
        else
        {
            setCurrentRequestId(R.string.mfa_calling_again);
        }
        showDialogWithCaller(LOADING_DIALOG_ID);
        // Only one timer exists at a time. The loading dialog shows at once, and the timer
        // dismisses it after the configured duration and then clears itself, so the next resend
        // can create a new timer.
        if (s_resendTimer == null)
        {
            s_resendTimer = new Timer();
            s_resendTimer.schedule(new TimerTask() {
                
                @Override
                public void run()
                {
                    dismissDialog();
                    cancelResendTimer();
                    
                }
            }, Utils.getIntResource(R.integer.mfa_dialog_duration));
        }
        
    }
    
    /**
     * The dialog cannot be cancelled, so its only way out is "try again", which restarts the flow
     * in another activity.
     */
    public final Dialog createTimeoutDialog()
    {
        
        final AlertDialog.Builder timeoutAlertBuilder = new AlertDialog.Builder(
                ContextUtils.getThemedContext(getActivity()));
        timeoutAlertBuilder.setTitle(R.string.mfa_alert_title_sorry);
        timeoutAlertBuilder.setIcon(Utils.getTabDrawable(ContextUtils.getAlertIconId()));
        timeoutAlertBuilder.setMessage(R.string.mfa_didnt_get_respose_in_time);
        timeoutAlertBuilder
                .setCancelable(false)
                .setPositiveButton(Utils.getStringOrNull(R.string.mfa_try_again),
                        new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(final DialogInterface dialog, final int id)
                    {
                        dismissDialog();
                        // Users with display numbers confirm an existing destination, and users
                        // without any are sent to add a new channel.
                        if (hasDisplayNumbers()) {
                            Intent intent = new Intent(context, MFAConfirmIdActivity.class);
                            intent.putExtra("keyTryAgain", true);
                            launchActivityWithOptions(intent, true, true);
                        }
                        else
                        {
                            Intent intent = new Intent(context, MFAAddChannelActivity.class);
                            intent.putExtra("keyTryAgain", true);
                            intent.putExtra("keyTryAgain", 3);
                            launchActivityWithOptions(intent, true, true);
                        }
                    }
                });
        return timeoutAlertBuilder.create();
    }
    
    public final void startPollService() {
        Intent stopPollIntent = new Intent(context, PollStatusService.class);
        startBackgroundService(stopPollIntent);
    }
    
    @Override
    public void clearSessionData() {
        
        // onInitData detaches the listener and onPostLoginHook drops the stored success container
        // and the error under request type 1028, before the base class clears the rest.
        onInitData();
        onPostLoginHook();
        super.clearSessionData();
    }
    
    @Override
    public boolean handleBackPress()
    {
        showDialogWithCaller(113);
        return true;
    }
    
    @Override
    public void onPostLoginHook() {
        AppSession.getInstance().removeDataContainer(ClientCredentialSuccessDC.class.getName());
        // Clears the error stored under 1028, the request type set on a fresh start in
        // onActivityCreated.
        AppSession.getInstance().setError(1028, null);
        s_invalidCodeEntered = false;
        super.onPostLoginHook();
    }
    
    @Override
    public void onInitData() {
        AppSession.getInstance().registerListener(s_startTimeMillis, null);
        super.onInitData();
        
    }
    
    @Override
    public void setRequestType( final int requestType ) {
        s_pendingRequestType = requestType;
        
    }
    
    @Override
    public boolean canShowErrorDialog() {
        // Clears the pending type before an error dialog may show, so the same result is not
        // handled again on resume.
        s_pendingRequestType = -1;
        return super.canShowErrorDialog();
    }
    
    @Override
    public void clearSessionAndRestart() {
        
        // The timer and the polling service are stopped and the pending type cleared before the
        // base restart, so nothing keeps running into the new session.
        cancelResendTimer();
        Intent stopPollIntent = new Intent(context, PollStatusService.class);
        stopBackgroundService(stopPollIntent);
        s_pendingRequestType = -1;
        super.clearSessionAndRestart();
    }
    
    @Override
    public void onNotificationPending() {
        super.onNotificationPending();
        Intent startPollIntent = new Intent(context, PollStatusService.class);
        startBackgroundService(startPollIntent);
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        readPollArguments();
        
        AppSession session = AppSession.getInstance();
        // Registers before the service might start, so the fragment is listening before any
        // polling begins.
        session.registerListener(s_startTimeMillis, this);
        if (savedInstanceState == null)
        {
            if (getHostIntent().hasExtra("START_POLL_SERVICE"))
            {
                startPollService();
                // Removing the extra stops the service from being started again if this intent is
                // read later.
                getHostIntent().removeExtra("START_POLL_SERVICE");
            }
            // A fresh screen waits on request type 1028 and resets the static dialog state, which
            // would otherwise carry over from an earlier run.
            s_pendingRequestType = 1028;
            s_dialogMessage = null;
            s_invalidCodeEntered = false;
        }
        else if (s_resendTimer != null)
        {
            setDialogId(LOADING_DIALOG_ID);
        }
    }
    
    @Override
    public void onClick(final View view)
    {
        if (view.getId() == R.id.btn_sendAgain)
        {
            // The send-again button opens dialog 1002, the resend confirmation from
            // createResendDialog, and does not resend straight away.
            showDialogWithCaller(1002);
        }
        else {
            super.onClick(view);
        }
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater)
                .inflate(R.layout.mfa_poll_status_layout, null);
        return fragmentView;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        AppSession session = AppSession.getInstance();
        ClientCredentialDataContainer ccDC = null;
        // Results that arrived while the fragment was paused are read back from the session. A
        // success container counts as ACCEPTED, and an error container with attempts counts as an
        // invalid code.
        if (session.getError(s_pendingRequestType) instanceof ClientCredentialDataContainer) {
            ccDC = (ClientCredentialDataContainer) session.getError(s_pendingRequestType);
        }
        ClientCredentialSuccessDC ccSuccess = (ClientCredentialSuccessDC) session.getDataContainer(ClientCredentialSuccessDC.class.getName());
        
        if (s_pendingRequestType != -1)
        {
            if (ccSuccess != null)
            {
                handlePollStatus("ACCEPTED", null);
            }
            else if (ccDC != null)
            {
                //Report invalid code to analytics
                if (ccDC.getAttemptCount() > 0) {
                    handlePollStatus("INVALID", null);
                    AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_RESPONSE);
                }
                else
                {
                    // With no failed attempts, the container's own MFA status is passed on, such
                    // as DENIED, EXCEEDED or TIMEDOUT.
                    handlePollStatus(ccDC.getMFAStatus(), null);
                }
            }
        }
    }
    
    @Override
    public Dialog createDialogFor(final int dialogId)
    {
        // Any dialog already open is dismissed before another is created, so only one shows at a
        // time.
        dismissDialog();
        if (dialogId == 1001)
        {
            return createTimeoutDialog();
        }
        if (dialogId == 1002)
        {
            return createResendDialog();
        }
        
        return super.createDialogFor(dialogId);
    }
    
    public final void cancelResendTimer() {
        if (s_resendTimer != null) {
            s_resendTimer.cancel();
            s_resendTimer = null;
        }
    }
    
    @Override
    public void onActionClicked(final int action)
    {
        // Only action 101 reaches the base class; every other action is ignored on this screen.
        if (action == 101) {
            super.onActionClicked(action);
        }
    }
    
    public final boolean isPollingFinished()
    {
        AppSession session = AppSession.getInstance();
        ClientCredentialDataContainer errorDC = null;
        if (session.getError(s_pendingRequestType) instanceof ClientCredentialDataContainer) {
            errorDC = (ClientCredentialDataContainer) session.getError(s_pendingRequestType);
        }
        ClientCredentialSuccessDC successDC = (ClientCredentialSuccessDC) session.getDataContainer(ClientCredentialSuccessDC.class.getName());
        
        if (s_pendingRequestType != -1)
        {
            if (successDC != null)
            {
                return true;
            }
            if (errorDC != null)
            {
                // An error container still at "INITIATED" means polling goes on; any other status,
                // or a success container, counts as finished.
                if (!"INITIATED".equalsIgnoreCase(errorDC.getMFAStatus()))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
