/*
 * Polls the status of a multi-factor authentication request as a started service, sending a new
 * ClientCredentialInfoObj through NetworkService on each poll and registering itself in AppSession
 * as that request's listener. handleMessage sorts each response by its arg1 code. A plain success
 * is reported as "ACCEPTED", a 2009 response or a 401 error carrying an MFA status goes to
 * handleStatus, and anything else is reported as an error. handleStatus either schedules the next
 * poll on pollHandler after pollDelay or reports the final status and stops the service. The
 * session timeout timer restarts with each poll and is paused when polling ends.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MFAPollStatusFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ClientCredentialDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.SessionTimeoutManager;

import listeners.PollingCallback;

import app.data.AppSession;

public class PollStatusService extends Service implements NetworkEventListener {


    /**
     * Overwritten by each poll with that request's id; onDestroy removes only the listener under
     * the latest one.
     */
    public long requestId;

    /**
     * Fetched again from AppSession on every response, so it is still null during the first poll.
     */
    public PollingCallback pollingFragment;
    /**
     * Milliseconds between polls, read from the mfa_polling_delay integer resource when the
     * service object is built.
     */
    public int pollDelay = Utils.getIntResource(R.integer.mfa_polling_delay);

    /**
     * Any message triggers another poll, whatever its what value; only what 1001 is posted and
     * removed here.
     */
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            triggerPoll(PollStatusService.this);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Needs nothing from the intent, so polling starts even when the intent is null.
        startPolling();
        super.onStart(intent, startId);
    }


    @Override
    public void onDestroy() {
        // Cancels a queued poll so no request is sent after the service stops.
        if (pollHandler.hasMessages(1001))
            pollHandler.removeMessages(1001);
        AppSession.getInstance().removeListener(requestId);
        pollingFragment = null;
        super.onDestroy();
    }

    public static void triggerPoll(PollStatusService pollingService) {
        pollingService.startPolling();
    }

    @Override
    public void handleMessage(Message msgResponse) {
        pollingFragment = (PollingCallback) AppSession.getInstance().
                getListener(MFAPollStatusFragment.s_startTimeMillis);
        switch (msgResponse.arg1) {
            case 2009: {
                // A 2009 response carries no credential container; passing null makes handleStatus
                // just schedule the next poll.
                handleStatus(null, msgResponse);
                break;
            }
            case 2008: {
                // The error container is looked up by the response's arg2.
                ClientCredentialDataContainer credentialDataContainer = (ClientCredentialDataContainer) AppSession.getInstance().getError(msgResponse.arg2);
                // Only a 401 error that carries an MFA status is treated as a poll result; other
                // errors, or a missing container, end polling with an error.
                if (credentialDataContainer != null && credentialDataContainer.getHttpStatusCode()==401
                        && credentialDataContainer.getMFAStatus()!=null) {
                    handleStatus(credentialDataContainer, msgResponse);
                } else {
                    if (pollingFragment != null) {
                        pollingFragment.handleErrorMessage(msgResponse);
                    }
                    finishPolling();
                }
                break;
            }
            case 2002: {
                // Success is reported as "ACCEPTED" directly, without reading any container.
                if (pollingFragment != null) {
                    pollingFragment.handlePollStatus("ACCEPTED", msgResponse);
                }
                finishPolling();
                break;
            }
            default:
                if (pollingFragment != null) {
                    pollingFragment.handleErrorMessage(msgResponse);
                }
                finishPolling();
                break;
        }

    }

    public final void handleStatus(ClientCredentialDataContainer credentialDataContainer, Message msgResponse) {
        if (credentialDataContainer != null) {
            // Example: status "initiated" (case is ignored) with attempt count 1 reports "INVALID"
            // and polls again after pollDelay; with count 0 it only polls again.
            if (credentialDataContainer.getMFAStatus().equalsIgnoreCase("INITIATED")) {
                if (credentialDataContainer.getAttemptCount() > 0) {
                    if (pollingFragment != null) {
                        pollingFragment.handlePollStatus("INVALID", msgResponse);
                    }
                }
                pollHandler.sendEmptyMessageDelayed(1001, pollDelay);
            } else {
                // Any other status is passed to the callback unchanged and ends polling.
                if (pollingFragment != null) {
                    pollingFragment.handlePollStatus(credentialDataContainer.getMFAStatus(), msgResponse);
                }
                pollHandler.removeMessages(1001);
                finishPolling();
            }
        } else {
            pollHandler.sendEmptyMessageDelayed(1001, pollDelay);
        }
    }

    public final void startPolling() {
        // A new request object is built for every poll.
        BaseInfoObj requestInfo = new ClientCredentialInfoObj();
        AppSession.getInstance().setAccountType(requestInfo.getRequestType());
        AppSession.getInstance().addBaseInfo(requestInfo, requestInfo.getRequestId());
        final SessionTimeoutManager timeoutManager = SessionTimeoutManager.getInstance();
        // Each poll resets the session timeout, keeping it running while the poll waits.
        timeoutManager.resetElapsed();
        timeoutManager.restartTimer();
        requestId = requestInfo.getRequestId();
        AppSession.getInstance().registerListener(requestInfo.getRequestId(), this);
        if (pollingFragment != null) {
            pollingFragment.setRequestType(requestInfo.getRequestType());
        }
        Intent intent = new Intent(getApplicationContext(), NetworkService.class);
        intent.putExtra("requestId", requestInfo.getRequestId());
        startService(intent);
    }

    public final void finishPolling() {
        SessionTimeoutManager timeoutManager = SessionTimeoutManager.getInstance();
        // Pauses the timeout timer and stops the service; onDestroy then cleans up.
        timeoutManager.setPausedAt(System.currentTimeMillis());
        timeoutManager.cancelTimer();
        stopSelf();

    }
}
