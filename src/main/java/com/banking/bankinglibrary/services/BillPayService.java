/*
 * Sends bill pay requests group by group. Every request of the current group goes out at once
 * through NetworkService, and pendingTypes holds the request types still waiting for a
 * ServiceRequestCallback. When the queue empties, the next group starts, until the groups run out
 * or a response whose arg1 is not 2002 marks the run finished; the final message then carries arg2
 * 1212 and the service stops. A type 1042 response with stale Account or Payment data resends the
 * current group after a delay, up to the configured retry count.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.BillsDataChangeContainer;
import com.banking.bankinglibrary.model.datacontainer.common.BillDataEntity;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Custom service to handle the bill pay request groups.
 * It sends the requests of a group together. If the refresh request finds stale data, it retries the current group.
 * The next group is sent once every request of the current group has completed without an error.
 */

public class BillPayService extends Service {
    public List<List<BillPayBaseInfoObj>> requestGroups;
    public int groupIndex;
    public ConcurrentLinkedQueue<Integer> pendingTypes;
    public RetryHandler retryHandler;
    public int retriesLeft;
    public boolean finished;
    public NetworkEventListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The last Account or Payment entity in the list decides the result; if neither is present,
     * the result is false.
     */
    public final boolean hasFreshData() {
        AppSession sharedSession = AppSession.getInstance();
        BillsDataChangeContainer container = ((BillsDataChangeContainer) sharedSession.getDataContainer(BillsDataChangeContainer.class.getName()));
        List<BillDataEntity> billEntities = container.getBillEntities();
        boolean isFresh = false;
        for (BillDataEntity entity : billEntities) {
            if ("Account".equals(entity.getName()) || "Payment".equals(entity.getName())) {
                isFresh = entity.isFresh();
            }
        }
        return isFresh;
    }


   /**
    * Forwards the message at once and sets finished, so the service ends when the last pending
    * response arrives instead of starting another group.
    */
   public final synchronized void completeGroup(int reqType,Message message)
   {
       notifyListener(message);
       finished=true;
   if(pendingTypes.size()<=0)
    finishService(message);
   }

    public final synchronized void handleGroupResult(int reqType, Message message) {

        // A 1042 result is not forwarded here; it either schedules a retry or only counts toward
        // completing the group.
        if(reqType==1042)
        {
              if((!hasFreshData()) && retriesLeft>0){
                  retriesLeft--;
                  // The delayed message's what is the request type, but RetryHandler ignores it
                  // and resends the whole current group, adding its types to pendingTypes again.
                  retryHandler.sendEmptyMessageDelayed(reqType,Utils.getIntResource(R.integer.bill_pay_stale_data_wait));
                  return;
              }
        }
        else
            notifyListener(message);

        if(pendingTypes.size()<=0)
        {
        if (finished) {
            finishService(message);
            return;
        } else {
            // Example with two groups: the last response of group 0 moves groupIndex to 1 and
            // sends group 1; the last response of group 1 moves it to 2, startGroup sends nothing,
            // and the size check below finishes the service.
            groupIndex++;
            startGroup();

        }
        }
        if (requestGroups.size()<=groupIndex)
            finishService(message);
    }

    public final void finishService(Message message) {
        message.arg2 = 1212;
        notifyListener(message);
        stopSelf();
    }

    public final void notifyListener(Message message) {

        // A fresh Message is built rather than passing on the caller's instance.
        Message messageCopy = new Message();
        messageCopy.arg1 = message.arg1;
        messageCopy.arg2 = message.arg2;
        messageCopy.setData(message.getData());

        final AppSession sharedSession = AppSession.getInstance();
          listener=sharedSession.getNetworkListener();
        if (listener != null) {
            listener.handleMessage(messageCopy);
        } else {
            // With no listener set, the copy is queued in the session through addOutgoingMessage.
            sharedSession.addOutgoingMessage(messageCopy);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        pendingTypes = new ConcurrentLinkedQueue<>();
        // Created on the thread running onCreate, so delayed retries run on that thread's looper.
        retryHandler = new RetryHandler();

    }

    /**
     * @param intent the start intent; the request groups are taken from the session
     * @param flags  flags passed from the service manager
     * @param id     service id
     * @return the return value from the super.onstartcommand
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int id) {
        int result = super.onStartCommand(intent, flags, id);

        final AppSession sharedSession = AppSession.getInstance();
        requestGroups = sharedSession.getBillPayGroups();
        if(requestGroups==null)
            return result;
        // The retry budget is reset on each start command and shared by all 1042 responses of the
        // run.
        retriesLeft = Utils.getIntResource(R.integer.bill_pay_stale_data_max_retry);
        groupIndex = 0;

        startGroup();
        return result;
    }


    /***
     * Sends every request of the current group.
     */
    public final void startGroup() {
        if (groupIndex < requestGroups.size()) {
            List<BillPayBaseInfoObj> group = requestGroups.get(groupIndex);

            for (BillPayBaseInfoObj requestInfo : group) {
                pendingTypes.add(requestInfo.getRequestType());
                final AppSession sharedSession = AppSession.getInstance();
                sharedSession.addBaseInfo(requestInfo, requestInfo.getRequestId());
                sharedSession.registerListener(requestInfo.getRequestId(), new ServiceRequestCallback(requestInfo.getRequestType(), requestInfo.getPriority()));
                Intent i = new Intent(getApplicationContext(), NetworkService.class);
                i.putExtra("requestId", requestInfo.getRequestId());
                startService(i);
            }

        }
    }


    public class ServiceRequestCallback implements NetworkEventListener {

   public int requestType;
        public int priority;

        public ServiceRequestCallback(int requestType, int priority) {
            this.requestType = requestType;

            this.priority = priority;
        }

        @Override
        public void handleMessage(Message message) {
            pendingTypes.remove(Integer.valueOf(requestType));
            if (message.arg1 != 2002) {

                // The priority is attached only to messages on the error path, under KEY_PRIORITY.
                message.getData().putInt("KEY_PRIORITY", priority);
  completeGroup(requestType,message);
            } else {
                // arg1 is rewritten to 1001 before the result is handled, so listeners never
                // receive 2002 from this service.
                message.arg1= 1001;
                BillPayService.this.handleGroupResult(requestType, message);

            }
        }
    }


    public class RetryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startGroup();


        }
    }
}
