/*
 * Requests the funding accounts when started. A FundingAccountsInfoObj is stored in AppSession,
 * its type is recorded as the session account type, this service is registered as its network
 * listener, and NetworkService is started with its request id. Responses go to the
 * FundingAccountsHandler held in AppSession under the startTime key, together with the session
 * account type. stopService and onDestroy remove that session entry.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.FundingAccountsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;

import funding.FundingAccountsHandler;

public class FundingAccountService extends Service implements NetworkEventListener {

    /**
     * Taken once when the class loads, so every instance looks up and removes the same session
     * entry.
     */
    public final static long startTime =System.currentTimeMillis();


    @Override
    public void handleMessage(Message message) {
        Utils.logDebug("FundingAccountService Service", "notification Listener"+getFundingHandler());
       if(message.arg1!=2002) {
            forwardMessage(message);
        }
        else
           handleErrorState();
    }

    public final void handleErrorState(){
        int requestType=AppSession.getInstance().getAccountType();
        // An error is shown, with an empty message, and the service stopped only when the session
        // account type is 1007; otherwise nothing happens.
        if(requestType==1007){
            final FundingAccountsHandler fundingAccountsHandler =getFundingHandler();
            if(fundingAccountsHandler!=null)
                fundingAccountsHandler.showError("",1007 );

            stopService();
        }
    }

    public final FundingAccountsHandler getFundingHandler()
    {
       // The session entry under startTime is cast to FundingAccountsHandler; null passes through,
       // and every caller checks for it.
       return  (FundingAccountsHandler) AppSession.getInstance().getListener(startTime);
    }
    public boolean forwardMessage(Message message) {

        final FundingAccountsHandler fundingAccountsHandler =getFundingHandler();

        if(fundingAccountsHandler!=null)
        {
            fundingAccountsHandler.handleResult(message, AppSession.getInstance().getAccountType());
        }
        // Always returns true, whether or not a handler was found.
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        final AppSession sharedSession= AppSession.getInstance();
        sharedSession.removeListener(startTime);

        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        requestFundingAccounts();
    }

    public final void requestFundingAccounts() {
        BaseInfoObj request = new FundingAccountsInfoObj();
        sendRequest(request);
    }

    public final void sendRequest(BaseInfoObj request) {

        FundingAccountsHandler fundingAccountsHandler =getFundingHandler();
        if(fundingAccountsHandler!=null){
            fundingAccountsHandler.setRequestType(request.getRequestType());
        }


        AppSession sharedSession= AppSession.getInstance();
        // handleErrorState and forwardMessage read this session value back later;
        // LocationService.sendRequest writes the same field.
        sharedSession.setAccountType(request.getRequestType());
        sharedSession.addBaseInfo(request, request.getRequestId());
        sharedSession.registerListener(request.getRequestId(), this);

        Intent i=new Intent(getApplicationContext(), NetworkService.class);
        i.putExtra("requestId", request.getRequestId());
        startService(i);

    }


    public final void stopService() {
        AppSession sharedSession=AppSession.getInstance();
        sharedSession.removeListener(startTime);
        stopSelf();
    }


}
