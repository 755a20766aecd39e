/*
 * Adds a stale-data retry to the one-by-one request chain of BillPayRequestService. When request
 * type 1042 completes while hasFreshStartupData is false and retries remain, the same request is
 * resent after a configured delay instead of advancing. The retry budget is loaded once in
 * onCreate, so every 1042 response handled by this instance draws on it.
 */
package com.banking.bankinglibrary.services;

import android.os.Handler;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BillsDataChangeContainer;
import com.banking.bankinglibrary.model.datacontainer.common.BillDataEntity;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

import java.util.List;

/**
 * Custom service to handle the startup sequence requests from bill pay.
 * It sends the requests one after another. If the refresh request finds stale data, it retries that request.
 */

public class BillPayStartupService extends BillPayRequestService {
    public  int retriesLeft;
    public  StartupRetryHandler retryHandler;

    public BillPayStartupService() {
        // A Handler built without a looper binds to the thread that runs the constructor, and the
        // delayed resend runs there.
        retryHandler=new StartupRetryHandler();
    }


     @Override
     public   void  onRequestComplete(int requestType, int priority, Message message)
    {
            if(requestType==1042){
            if((!hasFreshStartupData()) && retriesLeft>0 ){
                retriesLeft--;
                    retryHandler.sendEmptyMessageDelayed(requestType,Utils.getIntResource(R.integer.bill_pay_stale_data_wait));
                    // Returning early skips super.onRequestComplete, so the stale message is not
                    // delivered and currentIndex stays on the same request.
                    return;
            }
            }

        super.onRequestComplete(requestType, priority, message);
    }

    public final boolean hasFreshStartupData() {
        AppSession sharedSession=AppSession.getInstance();
        BillsDataChangeContainer container=((BillsDataChangeContainer)sharedSession.getDataContainer(BillsDataChangeContainer.class.getName()));
        List<BillDataEntity> billEntities=container.getBillEntities();
        boolean isFresh=false;
        for(BillDataEntity entity:billEntities)
        {
            // The last of the four named entities in the list decides the result; if none is
            // present, the result is false.
            if("Account".equals(entity.getName()) || "Payment".equals(entity.getName()) || "Bill".equals(entity.getName()) || "Payee".equals(entity.getName()))
            {
                isFresh=entity.isFresh();
            }
        }
        return isFresh;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        retriesLeft = Utils.getIntResource(R.integer.bill_pay_stale_data_max_retry);

    }

    public class StartupRetryHandler extends Handler {
        @Override
       public void handleMessage(Message msg) {
          sendRequest(requests,currentIndex);
        }
    }
}
