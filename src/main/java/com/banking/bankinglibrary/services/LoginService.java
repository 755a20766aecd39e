/*
 * Runs a chained login sequence as a started, unbound service. onStartCommand picks the first
 * request from the intent extras and the session's TIN flag. sendRequest stores each request in
 * AppSession under its id, registers this service as that id's listener and starts NetworkService,
 * and every reply comes back through handleMessage with the status in arg1 and the request type in
 * arg2. Status 2002 is switched on the request type to send the next request or notify listeners,
 * and any other status goes to handleLocalMessage. Different replies set loginReady and
 * configReady, and finishIfReady stops the service only once both are true.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BankingBaseFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.SecureLoginImageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccessTokenInfoObj;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.model.request.beans.RegDDTextInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountEntitlementsInfoObj;
import com.banking.bankinglibrary.model.request.beans.TINAccountsInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.OAuthTokenManager;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;
import app.credentials.FingerPrintLoginManager;
import app.data.AppSession;
import app.support.AccountsLauncher;
import app.support.AppPreferences;
import app.support.LoginUtils;
import app.support.RdcUtils;
import app.support.SharedPrefsHelper;
import app.vault.SecureVaultFactory;
import app.vault.TraditionalVault;
import app.vault.VaultUtils;

import p2p.contacts.RecentContacts;

import push.FcmTokenUtils;

import listeners.DataUpdateListener;
import listeners.ErrorHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoginService extends Service implements NetworkEventListener {

    /**
     * Set on reply 1002, unless the session is TIN and mobile access is not allowed; that case
     * leaves it false, so finishIfReady can never stop the service through this gate.
     */
    public boolean loginReady;
    /**
     * Set by a 2002 reply for 1046 and by a non-2002 reply for 1046 or 1103; the second gate
     * checked in finishIfReady.
     */
    public boolean configReady;

    /**
     * Handed to OAuthTokenManager while handling reply 1022; both outcomes lead to the same
     * continueLogin call.
     */
    public interface LoginCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Returning null means the service can only be started, not bound; all of its work comes from
     * start intents and listener callbacks.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent sends no request at all, and only the value from super is returned.
        if (intent != null) {

            //each response from the server arrives in handleMessage(Message msg),
            //which then sends the next request of the login sequence

            if (intent.hasExtra("KEY_GET_ACCOUNT")) {
                // Removes the listener stored under the key that getMainListener reads, before any
                // account request goes out.
                AppSession.getInstance().removeListener(BankingBaseFragment.appStartTime);
                // With the TIN flag on, a KEY_GET_ACCOUNT intent sends nothing.
                if(!AppSession.getInstance().isTinEnabled()) {
                    requestRegDDText();
                    // Account details are skipped while the accounts home page is active; the same
                    // check guards the non-TIN 1018 path.
                    if (!AccountsLauncher.isAccountsHomePageActive()) {
                        requestAccountDetails();
                    }
                }
            } else if (intent.hasExtra("KEY_GET_FI_CUSTOMER")) {
                // With TIN on, KEY_GET_FI_CUSTOMER falls back to the access-token request, the
                // same as an intent that has neither key.
                if (!AppSession.getInstance().isTinEnabled()){
                    requestFiCustomer();
                } else {
                    requestAccessToken(intent);
                }
            } else {
                requestAccessToken(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public final void requestRegDDText() {
        RegDDTextInfoObj baseInfoObj = new RegDDTextInfoObj();
        sendRequest(baseInfoObj);
    }

    /**
     * Credentials are copied only when both extras are present; otherwise the token request is
     * sent with neither field set.
     */
    public final void requestAccessToken(Intent intent) {

        AccessTokenInfoObj baseInfoObj = new AccessTokenInfoObj();

        if (intent != null && intent.hasExtra("username") && intent.hasExtra("password")) {
            baseInfoObj.setUserName(intent.getStringExtra("username"));
            baseInfoObj.setPassword(intent.getStringExtra("password"));
        }

        sendRequest(baseInfoObj);

    }

    /**
     * Every outgoing login request passes through here. The request object must be stored in
     * AppSession before NetworkService starts, because NetworkService looks it up by the requestId
     * extra and then clears that slot. The listener registered under the same id is how
     * NetworkService's response handler routes the reply back to handleMessage.
     */
    public final void sendRequest(BaseInfoObj baseInfoObj) {
        AppSession session = AppSession.getInstance();
        session.setAccountType(baseInfoObj.getRequestType());
        session.addBaseInfo(baseInfoObj, baseInfoObj.getRequestId());
        session.registerListener(baseInfoObj.getRequestId(), this);
        Intent loginServiceIntent = new Intent(getApplicationContext(), NetworkService.class);
        loginServiceIntent.putExtra("requestId", baseInfoObj.getRequestId());
        startService(loginServiceIntent);
    }

    @Override
    public void handleMessage(Message msg) {
        
        // arg1 is the status and arg2 the request type, both set by NetworkService.sendResult.
        // Only status 2002 enters the switch, and a 2002 reply whose type matches no case is
        // ignored.
        if (msg.arg1 == 2002) {
            
            AppSession session = AppSession.getInstance();
            // Written on every 2002 reply before the switch, whatever the request type.
            SharedPrefsHelper.putBoolean("lastLoginTypeWasBma", session.isTinEnabled());

            //Api response
            switch (msg.arg2) {

                // Clears the stored security key and auto-registers fingerprint credentials, then
                // branches. A TIN session asks for the business customer; any other session goes
                // through resetSession, which reports login success to the main listener straight
                // away.
                case 1013:

                    session.setSecurityKey(null);
                    FingerPrintLoginManager.getInstance().autoRegisterCredential();

                    if(session.isTinEnabled()){
                        requestBusinessCustomer();
                    } else {
                        resetSession();
                    }

                    //if no preferences file exists yet, the vault data is migrated into a new one
                    if (!AppPreferences.prefsExists(VaultUtils.getHashedUsername())) {
                        AppPreferences prefs = new AppPreferences(VaultUtils.getHashedUsername());
                        // The recent-contact slots plus KEY_SELECTED_ACCOUNT_ID make up the key
                        // list passed to copyVaultDataToFile.
                        List<String> filesWithPermantKeys = new ArrayList<>(Arrays.asList(RecentContacts.RECENT_SLOTS));
                        if (RdcUtils.isDeviceSupported()) {
                            filesWithPermantKeys.add("KEY_SELECTED_ACCOUNT_ID");
                        } else {
                            filesWithPermantKeys.add("KEY_SELECTED_ACCOUNT_ID");
                        }
                        SecureVaultFactory.getVault(TraditionalVault.class).copyVaultDataToFile(prefs, filesWithPermantKeys);
                        // Like the copy above, this runs only when no preferences file exists yet
                        // for the hashed user name.
                        VaultUtils.migrateRememberDevice();
                    }

                    break;
                // Cases 1103 to 1105 each chain directly to the next request, and that request's
                // reply comes back through this switch in turn.
                case 1103:
                    requestFiCustomer();
                    break;
                case 1104:
                    requestTinEntitlements();
                    break;
                case 1105:
                    requestAccountDetails();
                    break;
                case 1022:
                    // Read without a null check, so the FICustomer data container must already be
                    // in the session when this reply arrives.
                    FICustomerDataContainer FICDC = (FICustomerDataContainer) AppSession.getInstance()
                            .getDataContainer(FICustomerDataContainer.class.getName());
                    if (Utils.isAutoEnrollEnabled()) {
                        // Both callbacks call continueLogin, so a failed token fetch still moves
                        // the login on; the only difference from the else branch is that
                        // resolveLoginState waits for the fetch to finish.
                        OAuthTokenManager.INSTANCE.fetchOAuth2Token(FICDC.getInstitutionUserId(), new LoginCallback() {
                            @Override
                            public void onSuccess() {
                                continueLogin(LoginService.this);
                            }

                            @Override
                            public void onFailure() {
                                continueLogin(LoginService.this);
                            }
                        });
                    } else {
                        resolveLoginState();
                    }
                    break;
                // A TIN session without mobile access leaves loginReady false; finishIfReady still
                // runs but cannot stop the service in that case.
                case 1002:
                    if (session.isTinEnabled() && !Utils.isMobileAccessAllowed()) {
                        loginReady = false;
                    } else {
                        loginReady = true;
                        // The status listener is optional and is null-checked at each use in this
                        // class.
                        if (getStatusListener() != null) {
                            getStatusListener().loadAccounts();
                        }
                        loadBrandingImage();
                    }
                    finishIfReady();
                    break;
                // Requests TIN accounts, reports login success, enables the wallet and then asks
                // for messages; that last request goes out only when cross-sell is enabled.
                case 2012:
                    requestTinAccounts();
                    getMainListener().onLoginSuccess();
                    session.setWalletEnabled(true);
                    requestMessages();
                    loadBrandingImage();
                    break;
                case 1044:
                    if (session.isTinEnabled()) {
                        // TIN: 2012's onLoginSuccess has gone on already (proceedAfterLogin); a failed 1044 goes no further either.
                        break;
                    }
                    getMainListener().proceedAfterLogin();
                    break;
                // handleLocalMessage re-posts a non-2002 reply for 1018 with status 2002, so this
                // branch runs whichever status the 1018 reply carried.
                case 1018:
                    if (session.isTinEnabled()) {
                        requestApprovalCount();
                    } else {
                        if (!AccountsLauncher.isAccountsHomePageActive()) {
                            requestAccountDetails();
                        }
                    }
                    break;
                // Sends the secure-config request, then finishIfReady may call stopSelf if
                // loginReady is already true, and the FCM token fetch runs after both steps in the
                // same call.
                case 1046:
                    configReady = true;
                    requestSecureConfig();
                    finishIfReady();
                    FcmTokenUtils.fetchTokenIfRegistered(LoginService.this);
                    break;
            }
        } else {
            handleLocalMessage(msg);
        }

    }

    /**
     * Takes the service explicitly and only forwards to resolveLoginState.
     */
    public static void continueLogin(LoginService service) {
        service.resolveLoginState();
    }

    /**
     * Shared stop point used by finishIfReady, handleLocalMessage and resolveLoginState.
     */
    public final void finishService() {
        this.stopSelf();
    }

    /**
     * Handles replies whose status is not 2002, again keyed on the request type in arg2; it
     * returns false on every path, and handleMessage does not use the value.
     */
    public boolean handleLocalMessage(Message msg) {
        AppSession session = AppSession.getInstance();
        boolean isTin = session.isTinEnabled();
        int responseCode = msg.arg2;

        // For a failed 1022, a TIN session runs finishIfReady and passes the session's stored
        // error to the main listener, while a non-TIN session carries on with requestMessages.
        if (responseCode == 1022) {
            if (isTin) {
                finishIfReady();
                getMainListener().handleErrorContainer(session.getError(msg.arg2));
            } else {
                requestMessages();
            }
        } else if (responseCode == 1044) {
            if(isTin){
                finishService();
            } else {
                getMainListener().proceedAfterLogin();
            }
        } else if (responseCode == 1018) {
            // A fresh Message is built with no data bundle, so handleMessage sees only arg1 and
            // arg2.
            Message message = new Message();
            // Re-entering handleMessage with status 2002 sends a failed 1018 down the same path as
            // a 2002 one, so account loading still goes ahead.
            message.arg1 = 2002;
            message.arg2 = 1018;
            handleMessage(message);
        } else if (responseCode == 1032) {
            // Rerouted the same way, but handleMessage has no case for 1032, so the re-post only
            // performs the lastLoginTypeWasBma write that runs for every 2002 reply.
            Message message = new Message();
            message.arg1 = 2002;
            message.arg2 = 1032;
            handleMessage(message);
        } else if (responseCode == 1046) {
            requestSecureConfig();
            configReady = true;
            finishIfReady();
        } else if (responseCode == 1103) {
            configReady = true;
            finishIfReady();
        } else if (responseCode == 1013) {
            getMainListener().handleErrorContainer(session.getError(msg.arg2));
            finishService();
        } else {
            // Any other request type is handed to the status listener, if one is registered, and
            // the service stops.
            if (getStatusListener() != null) {
                getStatusListener().onHandleMessage(msg);
            }
            finishService();
        }
        return false;
    }

    /**
     * Casts whatever is registered under the fixed key 3000 to DataUpdateListener; callers
     * null-check the result each time.
     */
    public final DataUpdateListener getStatusListener() {
        return (DataUpdateListener) AppSession.getInstance().getListener(3000L);
    }

    public final void requestSecureConfig() {
        SecureConfigObj secureConfigObj = new SecureConfigObj();
        sendRequest(secureConfigObj);
    }

    /**
     * Unlike getStatusListener, callers never null-check this result, so a listener must be
     * registered under appStartTime while login replies are arriving.
     */
    public final ErrorHandler getMainListener() {
        return (ErrorHandler) AppSession.getInstance().getListener(BankingBaseFragment.appStartTime);
    }

    /**
     * Sends nothing when cross-sell is disabled; resolveLoginState checks the flag itself so it
     * can call proceedAfterLogin instead.
     */
    public final void requestMessages() {
        if (Utils.isCrossSellEnabled()) {
            MessagesInfoObj messagesInfoObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGES);
            // The FIID goes through normalizeDiPrefix here and in the business-customer and
            // approval-count requests, while the account, FI customer and TIN requests use the raw
            // resource string.
            messagesInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
            messagesInfoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
            messagesInfoObj.setMessageLocation(MessageLocation.MOBILE_ACCOUNT_CARD);
            sendRequest(messagesInfoObj);
        }
    }

    /**
     * The two flags are set by separate replies that can arrive in either order; whichever comes
     * second triggers the data refresh, the check-image refresh and the stop. Until both flags are
     * true this call does nothing.
     */
    public final void finishIfReady() {
        if (loginReady && configReady) {
            if (getStatusListener() != null) {
                getStatusListener().onDataRefresh();
            }
            AppSession.getInstance().refreshCheckImageSupport();
            finishService();
        }
    }


    /**
     * Cancels downloaders and unpauses the session before reporting login success to the main
     * listener.
     */
    public final void resetSession() {
        AppSession.getInstance().cancelDownloaders();
        AppSession.getInstance().setPaused(false);
        getMainListener().onLoginSuccess();
    }

    /**
     * Runs only when login config is disabled; the chained lookups expect
     * SecureLoginImageConfiguration and its branding image to be present.
     */
    public final void loadBrandingImage() {
        if (!Utils.isLoginConfigEnabled()) {
            LoginUtils.loadLoginImage(FeatureConfigLookup.getFeatureConfig(SecureLoginImageConfiguration.class).getBrandingImage().getUrl());
        }
    }

    public final void requestAccountDetails() {
        AccountDetailsInfoObj accountDetailsInfoObj = new AccountDetailsInfoObj();
        accountDetailsInfoObj.setFIID(Utils.getStringOrNull(R.string.fiid));
        accountDetailsInfoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        sendRequest(accountDetailsInfoObj);
    } 

    /**
     * With no customer GUID no request is sent, so no reply for it ever reaches handleMessage.
     */
    public final void requestFiCustomer(){
        String customerId = AppSession.getInstance().getCustomerGuid();
        if (customerId != null) {
            // Assigning it to AccountDetailsInfoObj lets the same FIID and customer-id setters be
            // used.
            AccountDetailsInfoObj fiCustomerInfoObj = new FiCustomerInfoObj();
            fiCustomerInfoObj.setFIID(Utils.getStringOrNull(R.string.fiid));
            fiCustomerInfoObj.setFICustomerId(customerId);
            sendRequest(fiCustomerInfoObj);
        }
    }

    public final void requestTinEntitlements() {
        TINAccountEntitlementsInfoObj tinAccountEntitlementsInfoObj = new TINAccountEntitlementsInfoObj();
        tinAccountEntitlementsInfoObj.setFIID(Utils.getStringOrNull(R.string.fiid));
        tinAccountEntitlementsInfoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        sendRequest(tinAccountEntitlementsInfoObj);
    }

    public final void requestTinAccounts() {
        TINAccountsInfoObj infoObj = new TINAccountsInfoObj();
        infoObj.setFIID(Utils.getStringOrNull(R.string.fiid));
        infoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        sendRequest(infoObj);
    }

    /**
     * Identifies the user by the device id, set as the auth id, instead of a customer GUID;
     * requestApprovalCount does the same.
     */
    public final void requestBusinessCustomer() {
        String authId = AppSession.getInstance().getDeviceId();
        AccountDetailsInfoObj approvalCountInfoObj = new BusinessCustomerInfoObj();
        approvalCountInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        approvalCountInfoObj.setAuthId(authId);
        sendRequest(approvalCountInfoObj);
    }

    public final void requestApprovalCount(){
        String authId = AppSession.getInstance().getDeviceId();
        AccountDetailsInfoObj approvalCountInfoObj = new ApprovalCountInfoObj();
        approvalCountInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        approvalCountInfoObj.setAuthId(authId);
        sendRequest(approvalCountInfoObj);
    }

    /**
     * Chooses the next step after reply 1022. A TIN session with mobile access goes on to the
     * RegDD text request; a TIN session without it reports a message to the main listener and
     * stops. A non-TIN session enables the wallet, then either requests messages or proceeds
     * straight past login.
     */
    public final void resolveLoginState() {
        AppSession session = AppSession.getInstance();
        if (session.isTinEnabled()) {
            if (Utils.isMobileAccessAllowed()) {
                requestRegDDText();
            } else {
                // Built with status 2017 and type 1022 and passed straight to the main listener;
                // it is never routed through NetworkService.
                Message message = new Message();
                message.arg1 = 2017;
                message.arg2 = 1022;
                getMainListener().handleNetworkMessage(message);
                finishService();
            }
        } else {
            session.setWalletEnabled(true);
            if (Utils.isCrossSellEnabled()) {
                requestMessages();
            } else {
                getMainListener().proceedAfterLogin();
            }
        }
    }
}
