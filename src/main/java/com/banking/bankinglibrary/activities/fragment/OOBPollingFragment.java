/*
 * Runs an out-of-band verification screen. It reads the contact and channel details from the host
 * intent or from saved state, and starts a background polling service once polling info is
 * available. Each status string the service reports through handlePollStatus becomes an analytics
 * call and a bus event. Every event goes through dispatchEvent, which keeps at most one event in a
 * static field while the fragment is paused and posts it on the next resume. Resending stops
 * polling, reissues the initiate request and shows a loading dialog that a one-shot timer
 * dismisses. onNotificationPending then restarts polling only when the session's account type
 * equals the recorded request type.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.OOBCompleteEvent;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRequestErrorEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.events.OOBTimeoutResponseEvent;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.services.OOBPollingService;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

import oobevents.ResendOobEvent;

import listeners.PollingCallback;

import tracking.AnalyticsTracker;

@SuppressWarnings({"PMD.BooleanGetMethodName", "PMD.TooManyMethods", "PMD.TooManyFields",
    "PMD.ExcessiveImports"})
public class OOBPollingFragment extends BaseBankingFragment implements PollingCallback {

    // Captured once when the class loads, so all instances share it. It is the first argument to
    // both registerListener calls in this class.
    public static final long loadTimeMillis = System.currentTimeMillis();

    // Static, so it outlives a single fragment instance and survives recreation. It holds at most
    // one event, and a newer undelivered event replaces an older one.
    public static Serializable pendingEvent;

    // Non-null only while a loading-dialog dismissal is scheduled, so startTimer cannot schedule a
    // second one.
    public Timer timer;
    public Parcelable pollingInfo;
    public OobTextResources textResources;
    public OobStatusStates statusStates;

    public String contactId;
    public String phoneNumber;
    public String countryCode;
    public boolean isSms;

    // -1 means no request is outstanding. resendInitiateRequest and setRequestType set it, and
    // canShowErrorDialog resets it to -1 after an error.
    public int currentRequestType = -1;
    // Once true, later INVALID statuses are neither tracked nor shown again. The flag is also
    // carried in the ResendOobEvent posted by the send-again button.
    public boolean invalidAttempt;

    // Saved with the instance state, so a recreated fragment restarts the timer with its full
    // duration.
    public boolean timerRunning;
    // True only between onResume and onPause. dispatchEvent reads it to choose between posting now
    // and deferring the event.
    public boolean resumed;

    // Maps each polling status to tracking and an event. ACCEPTED completes with true, while
    // DENIED and EXCEEDED complete with false. TIMEDOUT sends a timeout event, and INVALID is
    // handled only the first time. INITIATED is only logged, and any other status goes to base
    // error handling when an error message is supplied. A null status is ignored.
    @Override
    public void handlePollStatus(String responseText, Message errorMessage) {
        if (responseText == null) {
            return;
        }

        if ("ACCEPTED".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_ACCEPTED", responseText);
            AnalyticsTracker.track(statusStates.successState);
            dispatchEvent(new OOBCompleteEvent(true));
        } else if ("DENIED".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_DENIED", responseText);
            AnalyticsTracker.track(statusStates.denyState);
            dispatchEvent(new OOBCompleteEvent(false));
        } else if ("EXCEEDED".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_EXCEEDED", responseText);
            AnalyticsTracker.track(statusStates.exceededAttemptsState);
            dispatchEvent(new OOBCompleteEvent(false));
        } else if ("TIMEDOUT".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_TIMEDOUT", responseText);
            AnalyticsTracker.track(statusStates.timeoutState);
            dispatchEvent(new OOBTimeoutResponseEvent());
        } else if ("INVALID".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_INVALID", responseText);
            // showInvalidResponse sets invalidAttempt, so only the first invalid response in this
            // fragment's state is reported.
            if (!invalidAttempt) {
                AnalyticsTracker.track(statusStates.invalidResponseState);
                dispatchEvent(new OOBInvalidResponseEvent());
                showInvalidResponse();
            }
        } else if ("INITIATED".equals(responseText)) {
            Utils.logDebug("OOB_STATUS_INITIATED", responseText);
        } else {
            Utils.logDebug("OOB Status Unknown", responseText);
            // An unrecognised status without an error message is only logged.
            if (errorMessage != null) {
                super.handleErrorMessage(errorMessage);
            }
        }
    }

    @Override
    public void onInitData() {
        // Registers a null listener under the shared key before base initialisation.
        // startPollingService later registers this fragment under the same key.
        AppSession.getInstance().registerListener(loadTimeMillis, null);
        super.onInitData();
    }

    @Override
    public void setRequestType(int requestType) {
        currentRequestType = requestType;
    }

    @Override
    public void handleErrorMessage(Message obj) {
        Utils.logDebug("OOB Polling Service Error", obj.toString());
        // This error code bypasses base error handling and instead reports a request error
        // carrying the session's account type.
        if (obj.arg1 == 2008) {
            dispatchEvent(new OOBRequestErrorEvent(AppSession.getInstance().getAccountType()));
        } else {
            super.handleErrorMessage(obj);
        }
    }

    // Re-enables the send-again button that resendOob disabled, reports the failed request type,
    // and clears it to -1. It always returns false.
    @Override
    public boolean canShowErrorDialog() {
        Utils.logDebug("OOB Polling Handle Error", "RequestID: " + currentRequestType);
        Button sendAgainButton = (Button) findViewFromAny(R.id.btn_sendAgain);
        sendAgainButton.setEnabled(true);

        dispatchEvent(new OOBRequestErrorEvent(currentRequestType));
        currentRequestType = -1;
        return false;
    }

    @Override
    public void onNotificationPending() {
        // A response for a different request type than the one last sent is only logged, and
        // polling stays stopped.
        if (AppSession.getInstance().getAccountType() != currentRequestType) {
            Utils.logDebug("On Post Request", "Unexpected server response: "
                + AppSession.getInstance().getAccountType());
            return;
        }

        Utils.logDebug("On Post Request", "Restart Polling Service");

        // Order matters here. The normal texts replace any invalid-response text, and the restart
        // event lets the header fragment reset its own text. Only then does polling start again.
        super.onNotificationPending();
        updateNormalViews();
        dispatchEvent(new OOBRestartPollingEvent());
        startPollingService();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // On a fresh start the state is reset and the static pending event is cleared, so an event
        // left by an earlier instance is not delivered. startPollingService does nothing while
        // pollingInfo is still null.
        if (savedInstanceState == null) {
            Intent intent = getHostIntent();
            contactId = intent.getStringExtra("oob_contact_id_key");
            phoneNumber = intent.getStringExtra("oob_phone_number_key");
            countryCode = intent.getStringExtra("oob_country_code_key");
            isSms = "SMS".equals(intent.getStringExtra("oob_protocol_key"));

            currentRequestType = -1;
            invalidAttempt = false;
            timerRunning = false;
            pendingEvent = null;

            startPollingService();
        } else {
            contactId = savedInstanceState.getString("oob_contact_id_key");
            phoneNumber = savedInstanceState.getString("oob_phone_number_key");
            countryCode = savedInstanceState.getString("oob_country_code_key");
            // The intent stores the protocol as a string, but the saved state stores it as a
            // boolean under the same key. It defaults to SMS.
            isSms = savedInstanceState.getBoolean("oob_protocol_key", true);

            currentRequestType = savedInstanceState.getInt("oob_current_request_key");
            invalidAttempt =
                savedInstanceState.getBoolean("oob_invalid_attempt_key");

            timerRunning = savedInstanceState.getBoolean("oob_timer_running_key");

            // A static event still in memory is kept over the saved copy.
            if (pendingEvent == null) {
                pendingEvent =
                    savedInstanceState.getSerializable("oob_unsent_event_key");
            }

            // A dismissal that was pending at save time is rescheduled for the full duration, not
            // the time remaining.
            if (timerRunning) {
                startTimer();
            }
        }

        updateNormalViews();
    }

    @Override
    public void onClick(View view) {
        if (R.id.btn_sendAgain == view.getId()) {
            // The resend is not started here. An event with the channel and the invalid flag is
            // posted to the shared bus instead.
            ResendOobEvent event = new ResendOobEvent(isSms, invalidAttempt);
            Utils.getSharedCache().post(event);
        } else {
            super.onClick(view);
        }
    }

    @SuppressWarnings("PMD")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater = inflateWithFactory(inflater);
        fragmentView = inflater.inflate(R.layout.oob_polling_layout, null);

        // Both holders are created with the view, and handlePollStatus and the view updates read
        // them. They must exist before any status is handled.
        textResources = new OobTextResources();
        statusStates = new OobStatusStates();

        return fragmentView;
    }

    @Override
    public void onPause() {
        // Unregistering before super and clearing resumed makes any events dispatched while paused
        // wait in pendingEvent.
        Utils.getSharedCache().unregister(this);
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        Utils.getSharedCache().register(this);
        resumed = true;
        // Flushes the event deferred while paused. Because resumed is already true, it is posted
        // at once and the static slot is cleared.
        dispatchEvent(pendingEvent);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("oob_contact_id_key", contactId);
        outState.putString("oob_phone_number_key", phoneNumber);
        outState.putString("oob_country_code_key", countryCode);
        outState.putBoolean("oob_protocol_key", isSms);

        outState.putInt("oob_current_request_key", currentRequestType);

        outState.putBoolean("oob_invalid_attempt_key", invalidAttempt);
        outState.putBoolean("oob_timer_running_key", timerRunning);
        outState.putSerializable("oob_unsent_event_key", pendingEvent);
    }

    // Stops polling before reissuing the request, and disables the button until canShowErrorDialog
    // re-enables it on error. It then sets channel-specific progress text, shows the loading
    // dialog, and schedules that dialog's dismissal.
    public void resendOob(InitOOBwithDestInfoObj request) {
        stopPollingService();
        resendInitiateRequest(request);

        Button sendAgainButton = (Button) findViewFromAny(R.id.btn_sendAgain);
        sendAgainButton.setEnabled(false);

        if (isSms) {
            setCurrentRequestId(textResources.sendingAgainRes);
        } else {
            setCurrentRequestId(textResources.callingAgainRes);
        }

        requestDialog(LOADING_DIALOG_ID);

        startTimer();
    }

    // Setting the info starts polling immediately.
    public void setPollingInfo(Parcelable pollocPollingInfo) {
        pollingInfo = pollocPollingInfo;
        startPollingService();
    }

    // Sets channel-specific texts and background, and re-attaches the click listener.
    // onNotificationPending calls it to undo the invalid-response texts.
    public final void updateNormalViews() {
        Button sendAgainButton = (Button) findViewFromAny(R.id.btn_sendAgain);
        sendAgainButton.setOnClickListener(this);

        TextView messageHeaderTextView = (TextView) findViewFromAny(R.id.txt_messageHeader);
        TextView messageTextView = (TextView) findViewFromAny(R.id.txt_messageText);
        TextView awhileTextView = (TextView) findViewFromAny(R.id.txt_awhileText);

        RelativeLayout parent =
            (RelativeLayout) findViewFromAny(R.id.descriptionParent);

        if (isSms) {
            parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
            sendAgainButton.setText(textResources.textAgainRes);
            awhileTextView.setText(textResources.beenAwhileTextRes);
            messageHeaderTextView.setText(textResources.textUsBackRes);
            messageTextView.setText(textResources.textMessageRes);
        } else {
            parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.call_us));
            sendAgainButton.setText(textResources.callAgainRes);
            awhileTextView.setText(textResources.beenAwhileCallRes);
            messageHeaderTextView.setText(textResources.callMessageRes);
            messageTextView.setText(textResources.callComingRes);
        }
    }

    // invalidAttempt is set for both channels, but only the SMS channel changes the views. The
    // voice channel keeps its current texts.
    public final void showInvalidResponse() {
        invalidAttempt = true;

        Button tryAgainButton = (Button) findViewFromAny(R.id.btn_sendAgain);
        tryAgainButton.setOnClickListener(this);

        TextView messageHeaderTextView = (TextView) findViewFromAny(R.id.txt_messageHeader);
        TextView messageTextView = (TextView) findViewFromAny(R.id.txt_messageText);

        RelativeLayout parent =
            (RelativeLayout) findViewFromAny(R.id.descriptionParent);

        if (isSms) {
            parent.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_us));
            tryAgainButton.setText(Utils.getStringOrNull(textResources.tryAgainButtonRes));
            messageHeaderTextView.setText(textResources.tryAgainEscalationRes);
            messageTextView.setText(textResources.textMessageInvalidRes);
        }
    }

    // Does nothing until pollingInfo is set. Otherwise it registers this fragment as the polling
    // callback, then passes the info to the service as an intent extra.
    public final void startPollingService() {
        if (pollingInfo != null) {
            Utils.logDebug("OOBPollingFragment", "Start Polling Service");

            AppSession.getInstance().registerListener(loadTimeMillis, this);

            Intent pollingIntent = new Intent(context, OOBPollingService.class);
            pollingIntent.putExtra("oob_pollling_info_obj_key", pollingInfo);
            startBackgroundService(pollingIntent);
        }
    }

    public final void stopPollingService() {
        Intent pollingIntent = new Intent(context, OOBPollingService.class);
        stopBackgroundService(pollingIntent);
    }

    // Safe to call repeatedly. Nulling the timer lets a later startTimer schedule again.
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timerRunning = false;
            timer = null;
        }
    }

    public final void startTimer() {
        if (timer == null) {
            timer = new Timer();
            timerRunning = true;
            // The task runs on the Timer's own thread after oob_dialog_duration milliseconds. It
            // dismisses the dialog and then cancels the timer from inside its task, which resets
            // timerRunning.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    dismissDialog();
                    cancelTimer();
                }
            }, Utils.getIntResource(R.integer.oob_dialog_duration));
        }
    }

    // A null request is ignored. The request type is recorded so onNotificationPending can match
    // the response. The channel is "SMS" or "VOICE", following isSms.
    public final void resendInitiateRequest(InitOOBwithDestInfoObj requestObject) {
        if (requestObject != null) {
            Utils.logDebug("Resend Initiate OOB Request", "For Destination: " + contactId);
            currentRequestType = requestObject.getRequestType();

            requestObject.setChannelType(isSms ? "SMS" : "VOICE");
            requestObject.setIdType(contactId);
            requestObject.setContactInfo(phoneNumber);

            startRequest(requestObject, true);
        }
    }

    // Null events are dropped. If, while paused, TIMEDOUT and then DENIED arrive, only the
    // OOBCompleteEvent(false) survives to be posted on resume.
    public final void dispatchEvent(Serializable event) {
        if (event != null) {
            if (!resumed) {
                pendingEvent = event;
            } else {
                pendingEvent = null;
                Utils.getSharedCache().post(event);
            }
        }
    }

    // Resource ids for each channel's texts. tryAgainButtonRes copies textAgainRes because field
    // initialisers run in declaration order.
    public class OobTextResources {

        public int sendingAgainRes = R.string.poll_oob_sending_again;
        public int callingAgainRes = R.string.poll_oob_calling_again;

        public int textAgainRes = R.string.poll_oob_text_again;
        public int beenAwhileTextRes = R.string.poll_oob_been_awhile_text;
        public int textUsBackRes = R.string.poll_oob_text_us_back;
        public int textMessageRes = R.string.poll_oob_text_message;
        public int tryAgainButtonRes = textAgainRes;
        public int tryAgainEscalationRes = R.string.poll_oob_try_again_escalation;
        public int textMessageInvalidRes = R.string.poll_oob_text_message_invalid_response;

        public int callAgainRes = R.string.poll_oob_call_again;
        public int beenAwhileCallRes = R.string.poll_oob_been_awhile_call;
        public int callComingRes = R.string.poll_oob_call_coming;
        public int callMessageRes = R.string.poll_oob_call_message;
    }

    // Analytics states recorded by handlePollStatus, one for each status it tracks.
    public class OobStatusStates {

        public IfsAppState exceededAttemptsState =
            IfsAppState.TRACK_POPMONEY_OOB_EXCEEDED_ATTEMPTS;
        public IfsAppState invalidResponseState =
            IfsAppState.TRACK_POPMONEY_OOB_INVALID_RESPONSE;
        public IfsAppState timeoutState = IfsAppState.TRACK_POPMONEY_OOB_TIME_OUT;
        public IfsAppState denyState = IfsAppState.TRACK_POPMONEY_OOB_DENY;
        public IfsAppState successState = IfsAppState.TRACK_POPMONEY_OOB_SUCCESS;
    }

}
