/*
 * Fetches the unsecured configuration once per start. requestConfig registers an
 * UnSecureConfigInfoObj and this service as its listener in AppSession, then starts NetworkService
 * with the request id. handleMessage receives the response and either refreshes the login image on
 * success or clears the stored timestamp on failure. It then forwards the message to the
 * configuration listener if one is registered and stops the service.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.UnSecureLoginConfiguration;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.Utils;

import app.support.SharedPrefsHelper;
import app.support.ConfigCache;
import app.support.LoginUtils;

import listeners.ConfigResponseListener;

import app.data.AppSession;

import app.bridge.ConfigReader;

public class UnSecuredConfigService extends Service implements NetworkEventListener {

    /**
     * Id of the config request; onDestroy unregisters the listener under it.
     */
    public long requestId;
    /**
     * Set from the AppSession listener under the launch key, but only when that listener
     * implements ConfigResponseListener.
     */
    public ConfigResponseListener configListener;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // Each start sends a new config request.
        requestConfig();
    }

    @Override
    public void handleMessage(Message msgResponse) {
        NetworkEventListener listener = AppSession.getInstance().getListener(AppConstants.launchTimeMillis);
        if (listener != null
                && listener instanceof ConfigResponseListener) {
            configListener = (ConfigResponseListener) AppSession.getInstance().getListener(AppConstants.launchTimeMillis);
        }

        // On success the cached config is marked updated, and the login image URL comes from
        // whichever configuration model is enabled.
        if (msgResponse.arg1 == 2002) {
            ConfigCache.markConfigUpdated();
            // Stays empty unless a configuration supplies a URL; loadLoginImage is called even
            // with the empty value.
            String loginImageUrl="";
            if(Utils.isLoginConfigEnabled()){
                LoginPageConfiguration loginPageConfiguration=ConfigReader.readConfig(LoginPageConfiguration.class);
                if(loginPageConfiguration!=null){
                    loginImageUrl=loginPageConfiguration.getLoginImageURL();
                }
            }else{
                UnSecureLoginConfiguration unSecureLoginConfiguration = ConfigReader.readConfig(UnSecureLoginConfiguration.class);
                // A missing configuration or branding image leaves the URL empty, as in the branch
                // above.
                if(unSecureLoginConfiguration!=null && unSecureLoginConfiguration.getBrandingImage()!=null){
                    loginImageUrl=unSecureLoginConfiguration.getBrandingImage().getUrl();
                }
            }
            LoginUtils.loadLoginImage(loginImageUrl);
        } else {
            // Any non-success code resets the stored lastTimeStamp preference to zero.
            SharedPrefsHelper.putLong("lastTimeStamp", 0L);
        }

        if (configListener != null) {
            // The listener receives the message on success and on failure alike, after the local
            // handling above.
            configListener.onMessageReceived(msgResponse);
        }
        // One response per start; the service stops once it is handled.
        stopSelf();
    }


    @Override
    public void onDestroy() {
        // Unregisters the listener so AppSession no longer holds the stopped service.
        AppSession.getInstance().removeListener(requestId);
        configListener = null;
        super.onDestroy();
    }

    public final void requestConfig() {
        BaseInfoObj businessRequestInfo = new UnSecureConfigInfoObj();
        AppSession.getInstance().setAccountType(businessRequestInfo.getRequestType());
        AppSession.getInstance().addBaseInfo(businessRequestInfo, businessRequestInfo.getRequestId());
        requestId = businessRequestInfo.getRequestId();
        AppSession.getInstance().registerListener(businessRequestInfo.getRequestId(), this);
        Intent intent = new Intent(getApplicationContext(), NetworkService.class);
        intent.putExtra("requestId", businessRequestInfo.getRequestId());
        startService(intent);
    }
}
