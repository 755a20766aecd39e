/*
 * Sends one logout request through NetworkService each time the service starts, and first stops
 * and destroys the session timeout timer. Once the request is handed off, it also assigns a new
 * random session id. When the reply comes back, a listener registered under key 21112 receives it;
 * if none is registered, the service clears the vaults, the session, the notification coordinators
 * and optionally the receipts SDK itself. Either way the 21112 entry is removed and the service
 * stops.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;
import com.priverio.core.SensibillSDK;

import app.data.AppSession;
import app.support.CustomTabHelper;
import app.support.SessionTimeoutManager;
import app.vault.SecureVaultFactory;

import java.util.UUID;

public class LogoutService extends Service implements NetworkEventListener {

    /**
     * Kept so onDestroy can remove this service's own listener registration.
     */
    public long logoutRequestId;
    public NetworkEventListener pendingListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * onStart runs on every start of the service, so a repeated start sends another logout
     * request, and logoutRequestId then holds only the latest id.
     */
    @Override
    public void onStart(Intent intent, int i) {
        sendLogoutRequest();
        super.onStart(intent, i);
    }

    @Override
    public void onDestroy() {
        AppSession.getInstance().removeListener(logoutRequestId);
        pendingListener = null;
        super.onDestroy();
    }

    /**
     * As with login requests, the request object is stored in AppSession under its id before
     * NetworkService is started with that id.
     */
    public final void sendLogoutRequest() {
        BaseInfoObj baseInfoObj = new LogoutInfoObj();
        AppSession session = AppSession.getInstance();
        session.setAccountType(baseInfoObj.getRequestType());
        session.addBaseInfo(baseInfoObj, baseInfoObj.getRequestId());
        SessionTimeoutManager timeoutManager = SessionTimeoutManager.getInstance();
        timeoutManager.stopTimer();
        timeoutManager.destroy();
        logoutRequestId = baseInfoObj.getRequestId();
        session.registerListener(logoutRequestId, this);
        Intent networkService = new Intent(getApplicationContext(), NetworkService.class);
        networkService.putExtra("requestId", baseInfoObj.getRequestId());
        startService(networkService);
        AppSession.getInstance().setSessionId(UUID.randomUUID().toString());
    }

    @Override
    public void handleMessage(Message msg) {
        // The listener is looked up when the reply arrives, not when the logout starts; when one
        // is found, the reply is delegated and none of the local cleanup below runs.
        pendingListener = AppSession.getInstance().getListener(21112L);
        if (pendingListener != null) {
            pendingListener.handleMessage(msg);
        } else {
            SecureVaultFactory.clearVaults();
            AppSession.getInstance().clearSession();
            NSCoordinator.shutdown();
            MAISCoordinator.shutdown();
            CustomTabHelper.clearBindingFailedInstance();
            if (Utils.isReceiptsEnabled()) {
                SensibillSDK.INSTANCE.release();
            }
        }
        // Runs on both branches, so the 21112 entry is always removed before stopping.
        finishLogout();
    }

    public final void finishLogout() {
        AppSession.getInstance().removeListener(21112L);
        stopSelf();
    }
}
