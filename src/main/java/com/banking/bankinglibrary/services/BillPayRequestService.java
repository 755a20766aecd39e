/*
 * Runs a list of requests strictly one after another. The list comes from the "key_requests"
 * extra; each item is stored in AppSession under its request id with a RequestCallback, and
 * NetworkService is started for it. The callback either advances currentIndex and sends the next
 * item or ends the batch, and every message is also forwarded to the session's network listener.
 * The static isRunning flag, cleared under lock when a batch ends, makes onHandleIntent ignore new
 * intents while a batch is in progress.
 */
package com.banking.bankinglibrary.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;

import app.data.AppSession;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class BillPayRequestService extends IntentService {

    public List<BaseInfoObj> requests;
    public int currentIndex;

/**
 * Static, so it is shared by every instance and subclass; it is set in onHandleIntent and cleared
 * only by deliverResult with shouldStop.
 */
public static boolean isRunning =false;
    public static final Object lock =new Object();
    /**
     * Holds the request types that have been sent but not yet answered; each callback removes its
     * own type.
     */
    public ConcurrentLinkedQueue<Integer> pendingTypes;

    public final List<BaseInfoObj> getRequestsFromIntent(Intent intentData)
    {
          if (intentData != null && intentData.hasExtra("key_requests")) {
             return intentData.getParcelableArrayListExtra("key_requests");
        }
        return null;
    }

    public void onRequestError(int requestType, int priority, Message message)
    {
        message.getData().putInt("KEY_PRIORITY", priority);
        deliverResult(message, true);
    }

    /**
     * Example: with three requests, the responses to items 0 and 1 send items 1 and 2; the
     * response to item 2 sets arg2 to 1001 and stops the service.
     */
    public void onRequestComplete(int requestType, int priority, Message message) {
        deliverMessage(message);

        currentIndex++;
        if (currentIndex < requests.size()) {

            sendRequest(requests, currentIndex);
        } else {
            message.arg2 = 1001;
            deliverResult(message, true);
        }
    }


    public void sendRequest(List<BaseInfoObj> requests, int startIndex) {
        if (startIndex < this.requests.size()) {
            BaseInfoObj baseInfoObj = requests.get(startIndex);
            pendingTypes.add(baseInfoObj.getRequestType());
            AppSession sharedSession = AppSession.getInstance();
            sharedSession.addBaseInfo(baseInfoObj, baseInfoObj.getRequestId());
            // Items that are not BillPayBaseInfoObj get priority 3.
            sharedSession.registerListener(baseInfoObj.getRequestId(), new RequestCallback(baseInfoObj.getRequestType(), (baseInfoObj instanceof BillPayBaseInfoObj) ? ((BillPayBaseInfoObj) baseInfoObj).getPriority() : 3));
            Intent i = new Intent(getApplicationContext(), NetworkService.class);
            i.putExtra("requestId", baseInfoObj.getRequestId());
            startService(i);
        }

    }


    public class RequestCallback implements NetworkEventListener {
        public int priority;
        public int requestType;

        public RequestCallback(int requestType, int priority) {
            this.priority = priority;
            this.requestType = requestType;
        }

        @Override
        public void handleMessage(Message message) {
            pendingTypes.remove(Integer.valueOf(requestType));
            // Any arg1 other than 2002 ends the whole batch through onRequestError, and the
            // remaining items are not sent.
            if (message.arg1 != 2002) {
                onRequestError(requestType, priority, message);
            } else {
                BillPayRequestService.this.onRequestComplete(requestType, priority, message);
            }
        }
    }


    public final void deliverMessage(Message message) {
        deliverResult(message, false);
    }


    /**
     * The listener is read from AppSession on each call, so a message goes nowhere when none is
     * registered.
     */
    public final void deliverResult(Message message, boolean shouldStop) {
        NetworkEventListener listener = AppSession.getInstance().getNetworkListener();
        if (listener != null) {
            listener.handleMessage(message);
        }

        if (shouldStop) {
            synchronized (lock) {
                isRunning = false;
            }
            stopSelf();
        }
    }


    public BillPayRequestService() {
        super("BillPayRequestService");
        // With intent redelivery, the system resends the last intent if the process dies before
        // onHandleIntent returns.
        setIntentRedelivery(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingTypes = new ConcurrentLinkedQueue<>();
    }

    @Override
    public void onHandleIntent(Intent intent) {

        if (!isRunning) {
            synchronized (lock) {
                isRunning = true;
            }
            currentIndex = 0;
            requests = getRequestsFromIntent(intent);

            if (requests != null && requests.size() > 0) {
                sendRequest(requests, currentIndex);
            }
        }

    }

}
