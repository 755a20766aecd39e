/*
 * Runs a repeating out-of-band status poll as a started service. Each poll puts the request object
 * in AppSession under its request id, registers this service as the listener for that id, and
 * starts NetworkService with the id. The response comes back through handleMessage, which reads
 * the status container from AppSession. Depending on that status, it either reschedules another
 * poll through pollHandler or reports the outcome to the polling callback and stops. The session
 * timeout timer restarts on every poll and is paused when polling ends.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.OOBPollingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.InitiateOOBDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.SessionTimeoutManager;

import listeners.PollingCallback;

import app.data.AppSession;

public class OOBPollingService extends Service implements NetworkEventListener {

    /**
     * Id of the latest poll's request; onDestroy unregisters the listener held under this id.
     */
    public long requestId;

    /**
     * Looked up afresh in handleMessage on every response, so during the first poll startPolling
     * still sees it as null.
     */
    public PollingCallback pollingFragment;

    /**
     * Read once from the start intent and reused for every later poll.
     */
    public BaseInfoObj requestInfo;

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the service; any message it receives, whatever its what value, starts a new poll.
     */
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            triggerPoll(OOBPollingService.this);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // With a null intent nothing is read and no poll starts.
        if (intent != null) {
            requestInfo = intent.getParcelableExtra("oob_pollling_info_obj_key");
            startPolling();
        }
        super.onStart(intent, startId);
    }


    @Override
    public void onDestroy() {
        // Drops a queued delayed poll so it cannot restart polling after the service is gone.
        if (pollHandler.hasMessages(1002))
            pollHandler.removeMessages(1002);
        AppSession.getInstance().removeListener(requestId);
        pollingFragment = null;
        super.onDestroy();
    }

    public static void triggerPoll(OOBPollingService pollingService) {
        pollingService.startPolling();
    }

    @Override
    public void handleMessage(Message msgResponse) {
        // The callback is found in AppSession under the fragment's load-time key and may be null
        // if none is registered there.
        pollingFragment = (PollingCallback) AppSession.getInstance().getListener(OOBPollingFragment.loadTimeMillis);
        switch (msgResponse.arg1) {
            case 2002: {
                // A success response carries no status itself; the status comes from the
                // InitiateOOBDataContainer held in AppSession.
                InitiateOOBDataContainer statusDataContainer = (InitiateOOBDataContainer) AppSession.getInstance().
                        getDataContainer(InitiateOOBDataContainer.class.getName());
                handleStatus(statusDataContainer, msgResponse);
                break;
            }
            case 2008: {
                // With no callback registered, an error does not reach the UI but still stops the
                // service.
                if (pollingFragment != null) {
                    pollingFragment.handleErrorMessage(msgResponse);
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

    public final void handleStatus(InitiateOOBDataContainer statusDataContainer, Message msgResponse) {
        // Delay between polls in milliseconds, read from the oob_polling_delay integer resource.
        final int DEFAULT_OOB_POLL = Utils.getIntResource(R.integer.oob_polling_delay);
        if (statusDataContainer != null) {
            // Example: status "initiated" (case is ignored) with 2 invalid attempts reports
            // "INVALID" and still polls again after the delay; any other status is passed through
            // unchanged and ends polling.
            if (statusDataContainer.getMFAStatus().equalsIgnoreCase("INITIATED")) {
                if (pollingFragment != null && statusDataContainer.getInvalidAttempts()>0) {
                    pollingFragment.handlePollStatus("INVALID", msgResponse);
                }
                pollHandler.sendEmptyMessageDelayed(1002, DEFAULT_OOB_POLL);
            } else {
                if (pollingFragment != null) {
                    pollingFragment.handlePollStatus(statusDataContainer.getMFAStatus(), msgResponse);
                }
                pollHandler.removeMessages(1002);
                finishPolling();
            }
        } else {
            // No container yet, so polling continues without telling the callback.
            pollHandler.sendEmptyMessageDelayed(1002, DEFAULT_OOB_POLL);
        }
    }

    public final void startPolling() {
        AppSession.getInstance().setAccountType(requestInfo.getRequestType());
        // The request and this listener are placed in AppSession under the request id before
        // NetworkService is started with that id.
        AppSession.getInstance().addBaseInfo(requestInfo, requestInfo.getRequestId());
        final SessionTimeoutManager timeoutManager = SessionTimeoutManager.getInstance();
        // Each poll counts as activity, so the session timeout is reset and restarted.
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
        Utils.logDebug("OOBPolling Service", "Stopping service");
        SessionTimeoutManager timeoutManager = SessionTimeoutManager.getInstance();
        // Records when the timeout timer was paused and cancels it; stopSelf then leads to the
        // cleanup in onDestroy.
        timeoutManager.setPausedAt(System.currentTimeMillis());
        timeoutManager.cancelTimer();
        stopSelf();

    }
}
