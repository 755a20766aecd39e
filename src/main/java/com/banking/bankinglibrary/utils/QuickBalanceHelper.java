/*
 * Keeps the Quick Balance state for the whole app in a singleton: feature flags read from
 * resources, shared preferences and remote configuration, the Quick Balance OAuth token, and two
 * Apigee requests, one for complete accounts with balances and one sending the account order.
 * saveEnabledId stores the activation id ("qb_enabled_id"), which goes into the token request,
 * both request URLs and the demo/regular mode choice. The token callback stores "qb_oauth_token",
 * which both fetches then send. Each network result is handed once to the listener registered at
 * that moment. If none is registered, the result is parked in pendingResult or pendingError until
 * a listener is passed to deliverPendingBalances or deliverPendingError. The status methods turn
 * the same preference flags into settings labels.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.Intent;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.StringCallback;
import com.banking.apigeeconnectionmodule.api.VoidCallback;
import com.banking.apigeeconnectionmodule.api.WearBalanceCallback;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.QuickBalanceAccountOrder;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ApigeeConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider;
import com.google.gson.Gson;

import di.com.commonmodule.datacontainers.WearBalance;

import app.support.AppIdentity;
import app.support.DateTimeUtils;
import app.support.SharedPrefsHelper;
import app.data.AppSession;
import app.bridge.ConfigReader;
import app.bridge.FeatureConfigLookup;
import app.vault.SecureVaultFactory;
import app.vault.VaultStore;
import app.vault.VaultUtils;
import app.credentials.CredentialKeysKt;
import app.oauth.OAuthUtil;
import network.apigee.ApigeeConnectionProvider;
import wear.sync.WearSessionHelper;
import request.RequestContext;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Singleton to handle Quick Balance actions throughout the rest of the application
 */
public final class QuickBalanceHelper {

    /**
     * Listeners for the results of the Quick Balance calls
     */
    public interface BalanceListener {
        /**
         * On success error is SUCCESS and balances holds the accounts; on any failure balances is
         * null.
         */
        void onResult(ApigeeConnection.ErrorType error, List<WearBalance> balances);
    }

    public interface ErrorListener {
        /**
         * Called for completion as well as failure: a finished request arrives here with
         * ErrorType.SUCCESS.
         */
        void onError(ApigeeConnection.ErrorType errorType);
    }

    public interface TokenListener {
        /**
         * Receives 0 after a token was received and stored, and 1 when the token request failed.
         */
        void onTokenStatus(int status);
    }

    /**
     * Set by fetchAccounts or deliverPendingBalances; the callback drops it after one delivery,
     * and clearListeners drops it too.
     */
    public BalanceListener balanceListener;
    public ErrorListener errorListener;
    /**
     * Holds a balances result that arrived while no listener was set; a new fetchAccounts call
     * discards it.
     */
    public PendingBalances pendingResult;
    public PendingError pendingError;
    /**
     * Not touched by clearListeners, so it keeps receiving token status until setTokenListener
     * replaces it.
     */
    public TokenListener tokenListener;

    /**
     * Created on first getInstance call; the field is public, so code can also reassign it
     * directly.
     */
    public static QuickBalanceHelper instance = null;

    /**
     * List of methods:
     * <p/>
     * boolean isWearEnabled()
     * boolean isQuickBalanceEnabled2()
     * boolean hasEnabledId()
     * boolean isCurrentUserEnabled()
     * boolean isQuickBalanceOn()
     * boolean isWearPermissionOn()
     * boolean isQuickBalanceTransactionEnabled()
     * void clearListeners()
     * void clearEnabledId()
     * void saveEnabledId()
     * void setTokenListener(TokenListener listener)
     * void saveRegDdState()
     * void fetchAuthToken()
     * ReturnType fetchWearBalances(Context context, List<WearBalance> accounts, ErrorListener listener)
     * ReturnType fetchAccounts(Context context, BalanceListener listener)
     * void deliverPendingBalances(BalanceListener listener)
     * void deliverPendingError(ErrorListener listener)
     * String getUserMode()
     * String formatDate(String rawDate)
     */

    public synchronized static QuickBalanceHelper getInstance() {
        // getInstance is synchronized, so concurrent first calls cannot build two instances.
        if (instance == null) {
            instance = new QuickBalanceHelper();
        }
        return instance;
    }

    /**
     * Return whether Wear is enabled
     *
     * @return
     */
    public boolean isWearEnabled() {
        boolean result;
        try {
            // Any failure reading the resource, including a missing resource, counts as disabled.
            result = Utils.getBoolResource(R.bool.wear_enabled);
        } catch (Throwable t) {
            Utils.logDebug("QuickBalanceHelper", "isWearEnabled exception -" + t.toString());
            result = false;
        }
        return result;
    }

    /**
     * Return whether Quick Balance widget is enabled
     *
     * @return
     */
    public boolean isWidgetEnabled() {
        boolean result = false;
        // The widget flag is only consulted when Quick Balance itself is enabled; a read failure
        // leaves the result false.
        if (isQuickBalanceEnabled2()) {
            try {
                result = Utils.getBoolResource(R.bool.qb_widget_enabled);
            } catch (Throwable t) {
                Utils.logDebug("QuickBalanceHelper", "Failed to get quick balance widget config");
            }
        }
        return result;
    }

    /**
     * Return whether Quick Balance is enabled
     *
     * @return
     */
    public boolean isQuickBalanceEnabled2() {
        boolean result;
        try {
            result = Utils.getBoolResource(R.bool.qb_enabled);
        } catch (Throwable t) {
            Utils.logDebug("QuickBalanceHelper", "isQuickBalanceEnabled exception -" + t.toString());
            result = false;
        }
        return result;
    }


    /**
     * Return whether the Quick Balance enabled ID is in the SharedPrefs.
     *
     * @return
     */
    public boolean hasEnabledId() {
        // A stored but empty id counts the same as no id.
        return SharedPrefsHelper.contains("qb_enabled_id") && !SharedPrefsHelper.getString("qb_enabled_id").isEmpty();
    }

    /**
     * Return whether the Quick Balance enabled ID is the same as the current Customer GUID.
     *
     * @return
     */
    public boolean isCurrentUserEnabled() {
        // False when the stored activation id belongs to a different customer than the one in the
        // current session.
        return SharedPrefsHelper.contains("qb_enabled_id") && AppSession.getInstance().getCustomerGuid().equals(SharedPrefsHelper.getString("qb_enabled_id"));
    }

    /**
     * Return whether the Quick Balance on flag is set in the SharedPrefs.
     *
     * @return
     */
    public boolean isQuickBalanceOn() {
        // The contains check makes a missing key read as false, whatever getBoolean returns for
        // absent keys.
        return SharedPrefsHelper.contains("is_quickbalance_on") && SharedPrefsHelper.getBoolean("is_quickbalance_on");
    }

    /**
     * Return whether the Quick Balance Wear permission is enabled.
     *
     * @return
     */
    public boolean isWearPermissionOn() {
        return SharedPrefsHelper.contains("isWearPermissionEnabled") && SharedPrefsHelper.getBoolean("isWearPermissionEnabled");
    }

    /**
     * Return whether no Quick Balance OAuth token is stored, as the Quick Balance settings check
     * before starting the auth flow.
     *
     * @return
     */
    public boolean isTokenMissing() {
        // Only the key's presence is tested, so an empty stored token counts as present here,
        // unlike in hasWearToken.
        return !SharedPrefsHelper.contains("qb_oauth_token");
    }

    /**
     * Return whether a non-empty OAuth token is stored for the watch's requests.
     *
     * @return
     */
    public boolean hasWearToken() {
        String token = SharedPrefsHelper.getStringOrDefault("qb_oauth_token", "");
        return token != null && !token.isEmpty();
    }

    /**
     * Ask the Quick Balance widget to drop its cached accounts and fetch them again.
     */
    public void refreshAccounts() {
        // Sends an explicit broadcast to QuickBalanceWidgetProvider with the UPDATE action, and
        // only when the widget is enabled.
        if (isWidgetEnabled()) {
            Context context = Utils.getAppContext();
            Intent widgetUpdateIntent = new Intent(context, QuickBalanceWidgetProvider.class);
            widgetUpdateIntent.setAction("com.banking.bankinglibrary.widget.action.UPDATE");
            context.sendBroadcast(widgetUpdateIntent);
        }
    }

    /**
     * Tell the watch the current Quick Balance permission state after the token changed.
     */
    public void notifyTokenChanged() {
        // Nothing is sent to the watch when Wear is disabled.
        if (isWearEnabled()) {
            WearSessionHelper.sendPermissionState();
        }
    }

    /**
     * Get the quick balance transaction enabled status and return if available in config
     *
     * @return
     */
    public boolean isQuickBalanceTransactionEnabled() {
        FISpecificConfiguration fiSpecificConfiguration = ConfigReader.getConfig(FISpecificConfiguration.class);
        // With no FI configuration, transactions are treated as off.
        return fiSpecificConfiguration != null ? fiSpecificConfiguration.getQuickBalance().getQuickBalanceTransaction().isTransactionsEnabled() : false;

    }

    /**
     * Get the quick balance enabled status and return if available in config
     *
     * @return
     */
    public boolean isQuickBalanceConfigEnabled() {
        FISpecificConfiguration fiSpecificConfiguration = ConfigReader.getConfig(FISpecificConfiguration.class);
        // With no FI configuration, Quick Balance is treated as on; this default is the opposite
        // of the transaction flag's.
        return fiSpecificConfiguration != null ? fiSpecificConfiguration.getQuickBalance().isQuickBalanceEnabled() : true;
    }


    /**
     * Remove the listeners for the callback methods.
     */
    public void clearListeners() {
        // Pending results and tokenListener are left alone; callbacks that arrive after this are
        // parked in pendingResult or pendingError.
        this.balanceListener = null;
        this.errorListener = null;
    }

    /**
     * Remove the Quick Balance enabled ID from the SharedPrefs.
     */
    public void clearEnabledId() {
        SharedPrefsHelper.remove("qb_enabled_id");
    }

    /**
     * Save the current user GUID as the enabled Quick Balance ID
     */
    public void saveEnabledId() {
        // The stored GUID becomes the activation id in fetchAuthToken, in both fetch URLs and in
        // getUserMode.
        SharedPrefsHelper.putString("qb_enabled_id", AppSession.getInstance().getCustomerGuid());
    }

    /**
     * Add a listener for the OAuth token call
     *
     * @param tokenListener
     */
    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }


    /**
     * Save the boolean for the App Settings
     */
    public void saveRegDdState() {
        // The text is saved only when Reg DD is enabled, so a disabled state keeps whatever text
        // an earlier call stored; the flag is written in both branches.
        if (AppSession.getInstance().isRegDDEnabled()) {
            SharedPrefsHelper.putString("reg_dd_text", AppSettingsDataContainer.getInstance().getRegDDText());
            SharedPrefsHelper.putBoolean("qb_reg_dd_enabled", AppSession.getInstance().isRegDDEnabled());
        } else {
            SharedPrefsHelper.putBoolean("qb_reg_dd_enabled", AppSession.getInstance().isRegDDEnabled());
        }
    }

    /**
     * Callback for the fetch OAuth token call
     */
    public StringCallback authCallback = new StringCallback() {

        // A failure leaves any earlier qb_oauth_token in place, so hasWearToken and isTokenMissing
        // still report the old token.
        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            //Mark the session token as invalid and notify the listener
            AppSession.getInstance().setSessionStatus(-1);
            if (tokenListener != null) {
                tokenListener.onTokenStatus(1);
            }
        }

        // The token is stored before the listener hears status 0, so a listener can start
        // fetchAccounts or fetchWearBalances at once.
        @Override
        public void onResult(String result) {
            //Save the token string in the successful condition
            SharedPrefsHelper.putString("qb_oauth_token", result);
            AppSession.getInstance().setSessionStatus(0);
            if (tokenListener != null) {
                tokenListener.onTokenStatus(0);
            }
        }
    };

    /**
     * Fetch the OAuth token using the signed string and the Quick Balance auth/application token.
     */
    public synchronized void fetchAuthToken() {
        // Every failure, whether a FAILURE return or an exception, reaches authCallback.onError,
        // so the token listener always hears status 1 for it.
        try {
            ApigeeConfiguration config = FeatureConfigLookup.getFeatureConfig(ApigeeConfiguration.class);
            // The configured auth token is sent when auth tokens are enabled; otherwise the
            // application token is sent.
            String key = Utils.isAuthTokenEnabled() ? config.getAuthToken() : config.getApplicationToken();

            RequestContext requestContext = new RequestContext(Utils.getLocalIpAddress(),
                    Utils.generateUuid(), Utils.generateUuid());
            // Null when saveEnabledId was never called; the value feeds both the signature URL and
            // the request.
            String enabledId = SharedPrefsHelper.getStringOrDefault("qb_enabled_id", null);
            String signatureUrl = Utils.getFormattedString(
                    R.string.sso_signature_url,
                    Utils.getStringOrNull(R.string.fiid),
                    enabledId);
            VaultStore vaultStore = SecureVaultFactory.getVault(
                    VaultUtils.getLoginVaultClass());
            // The request is HMAC-signed with the login vault's access and secret keys over the
            // SSO signature URL for this FI and activation id.
            String signed = OAuthUtil.signHmacRequest(
                    vaultStore.getValue(CredentialKeysKt.getAccessKey()),
                    vaultStore.getValue(CredentialKeysKt.getSecretKey()),
                    AppSession.getInstance().getClientId(),
                    AppSession.getInstance().getLastUserId(),
                    signatureUrl,
                    1);
            // The mode comes from Utils.p2pEnabledOverride here, not from getUserMode as in the
            // fetch methods.
            ApigeeConnection connection = ApigeeConnectionProvider.getConnection(
                    Utils.p2pEnabledOverride ? "DEMO_MODE" : "REGULAR_MODE",
                    Utils.getAppContext());
            String url = Utils.getQuickBalanceUrl(Utils.getStringOrNull(R.string.apigee_oauth2_url));


            // A synchronous FAILURE return is routed through the same error callback as an
            // asynchronous error.
            if (connection.requestOAuthToken(Utils.getAppContext(), requestContext,
                    AppIdentity.getBankingAppIdentifier(), key, signed, ApigeeConnection.OAuthScope.CBS,
                    url, Utils.getStringOrNull(R.string.fiid), enabledId,
                    Utils.buildUserAgent(
                            AppConstants.AppType.MOBILE),
                    authCallback) == ApigeeConnection.ReturnType.FAILURE) {
                authCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
            }
        } catch (Exception e) {
            Utils.logDebug("QuickBalanceHelper", "getAuth2TokenAndURL exception -" + e.toString());
            authCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
        }
    }


    /**
     * toJson
     *
     * @param result
     *
     * @return
     */
    public static String toJson(List<WearBalance> result) {
        // Wraps the accounts in a QuickBalanceAccountOrder and serializes that wrapper with Gson,
        // so the JSON is the wrapper's shape, not a bare array.
        QuickBalanceAccountOrder order = new QuickBalanceAccountOrder();
        order.addAccounts(result);
        return new Gson().toJson(order);
    }

    /**
     * Sends the order of the given accounts to the server
     *
     * @param context
     * @param accounts
     * @param listener
     */
    public ApigeeConnection.ReturnType fetchWearBalances(Context context,
                                                         List<WearBalance> accounts, ErrorListener listener) {
        // With a null listener no request is made and FAILURE is returned.
        ApigeeConnection.ReturnType ret = ApigeeConnection.ReturnType.FAILURE;
        if (listener != null) {
            // Drops any parked result of an earlier call so it cannot be delivered as this call's
            // result.
            pendingError = null;
            errorListener = listener;
            ApigeeConnection connection = ApigeeConnectionProvider.getConnection(getUserMode(),
                    Utils.getAppContext());
            RequestContext requestContext = new RequestContext(Utils.getLocalIpAddress(),
                    Utils.generateUuid(), Utils.generateUuid());
            // This token is the one authCallback stored; fetchAuthToken has to have succeeded
            // earlier.
            String token = SharedPrefsHelper.getString("qb_oauth_token");
            String appIdentifierPath = AppIdentity.getBankingAppIdentifier();
            String platformCode = Utils.getStringOrNull(R.string.intuit_appid);
            String fiid = Utils.getStringOrNull(R.string.fiid);
            String activation_guid = SharedPrefsHelper.getString("qb_enabled_id");
            // The sort-order URL is formatted with the FI id and the stored activation id, then
            // passed through getQuickBalanceUrl.
            String url = Utils.getQuickBalanceUrl(Utils.getFormattedString(R.string.set_sort_order_url, fiid, SharedPrefsHelper.getString("qb_enabled_id")));
            String json = toJson(accounts);
            ErrorCallback callback = new ErrorCallback();
            // If requestAction throws, the exception is only logged, FAILURE is returned, and the
            // new errorListener stays registered.
            try {
                ret = connection.requestAction(context, requestContext, appIdentifierPath,
                        platformCode, token, url, fiid,
                        activation_guid, Utils.buildUserAgent(
                                AppConstants.AppType.MOBILE),
                        json, callback);
            } catch (Exception e) {
                Utils.logDebug("QuickBalanceHelper", e.toString());
            }
        }
        return ret;
    }

    /**
     * Fetches the complete accounts of the Quick Balance user
     *
     * @param context
     * @param listener
     */
    public ApigeeConnection.ReturnType fetchAccounts(Context context, BalanceListener listener) {
        // Follows the same pattern as fetchWearBalances: a null listener returns FAILURE without a
        // request, and a thrown exception is logged and returns FAILURE.
        ApigeeConnection.ReturnType ret = ApigeeConnection.ReturnType.FAILURE;
        if (listener != null) {
            // Clears an unclaimed earlier result so the new listener only sees this request's
            // outcome.
            pendingResult = null;
            balanceListener = listener;
            ApigeeConnection connection = ApigeeConnectionProvider.getConnection(getUserMode(),
                    Utils.getAppContext());
            RequestContext requestContext = new RequestContext(Utils.getLocalIpAddress(),
                    Utils.generateUuid(), Utils.generateUuid());
            String token = SharedPrefsHelper.getString("qb_oauth_token");
            String appIdentifierPath = AppIdentity.getBankingAppIdentifier();
            String fiid = Utils.getStringOrNull(R.string.fiid);
            String activationGuid = SharedPrefsHelper.getString("qb_enabled_id");
            // The complete-accounts URL is built from the FI id and the stored activation id.
            String url = Utils.getQuickBalanceUrl(Utils.getFormattedString(R.string.get_complete_accounts_url, fiid, SharedPrefsHelper.getString("qb_enabled_id")));
            BalanceCallback callback = new BalanceCallback();
            try {
                ret = connection.requestWearBalancesFlagged(context, requestContext, appIdentifierPath, token,
                        url, fiid, activationGuid,
                        Utils.buildUserAgent(AppConstants.AppType.MOBILE),
                        callback, true);
            } catch (Exception e) {
                Utils.logDebug("QuickBalanceHelper", e.toString());
            }
        }
        return ret;
    }

    /**
     * Format a raw date string to be in a standardized format.
     *
     * @param rawDate
     * @return
     */
    public String formatDate(String rawDate) {
        // The pattern uses hh, a 12-hour field, and has no AM/PM marker.
        SimpleDateFormat existingDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh:mm", Locale.US);
        String formattedDate = "";
        // Null or blank input returns an empty string without parsing.
        if (rawDate != null && !rawDate.trim().isEmpty()) {
            try {
                // Input that does not match the pattern throws ParseException, which the catch
                // below turns into an empty result.
                Date lastSavedStatementDate = existingDateFormat.parse(rawDate);
                formattedDate = DateTimeUtils.formatShortMonthDay(lastSavedStatementDate);
            } catch (ParseException px) {
                Utils.logDebug("QUICK_BALANCE", "Unable to parse : " + formattedDate);
            }
        }
        return formattedDate;
    }

    /**
     * Returns the Apigee User Mode
     *
     * @return
     */
    public String getUserMode() {
        // When no activation id is stored, the comparison is against "", so regular mode is used
        // unless the demo GUID resource is itself empty.
        return Utils.getStringOrNull(R.string.demo_user_quick_balance_guid).equals(SharedPrefsHelper.getStringOrDefault("qb_enabled_id", "")) ? "DEMO_MODE" : "REGULAR_MODE";
    }

    /**
     * Routes an accounts result to the listener registered at arrival time and then drops that
     * listener, so each listener gets at most one result.
     */
    public class BalanceCallback implements WearBalanceCallback {
        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            if (balanceListener != null) {
                balanceListener.onResult(error, null);
                balanceListener = null;
            } else {
                // A failure arriving with no listener is parked with null balances for
                // deliverPendingBalances.
                pendingResult = new PendingBalances();
                pendingResult.balances = null;
                pendingResult.error = error;
            }
        }

        @Override
        public void onBalances(ArrayList<WearBalance> balances) {
            if (balanceListener != null) {
                balanceListener.onResult(ApigeeConnection.ErrorType.SUCCESS, balances);
                balanceListener = null;
            } else {
                // A success arriving with no listener is parked with SUCCESS so a later listener
                // still receives the accounts.
                pendingResult = new PendingBalances();
                pendingResult.balances = balances;
                pendingResult.error = ApigeeConnection.ErrorType.SUCCESS;
            }
        }
    }

    /**
     * When error is SUCCESS, balances holds the accounts; otherwise balances is null.
     */
    public class PendingBalances {
        public ApigeeConnection.ErrorType error;
        public List<WearBalance> balances;
    }


    /**
     * Maps both outcomes of the sort-order request onto ErrorListener.onError: failure passes its
     * error type and completion passes SUCCESS.
     */
    public class ErrorCallback implements VoidCallback {
        @Override
        public void onError(ApigeeConnection.ErrorType error) {
            if (errorListener != null) {
                errorListener.onError(error);
                errorListener = null;
            } else {
                // The error is parked until deliverPendingError hands it to a new listener.
                pendingError = new PendingError();
                pendingError.error = error;
            }
        }

        @Override
        public void onDone() {
            if (errorListener != null) {
                errorListener.onError(ApigeeConnection.ErrorType.SUCCESS);
                errorListener = null;
            } else {
                pendingError = new PendingError();
                pendingError.error = ApigeeConnection.ErrorType.SUCCESS;
            }
        }
    }

    /**
     * Holds an error type, possibly SUCCESS, that arrived while no ErrorListener was registered.
     */
    public class PendingError {
        public ApigeeConnection.ErrorType error;
    }

    /**
     * A parked result goes straight to newListener and is cleared, and newListener is not stored;
     * with nothing parked, newListener waits for the next result. A null listener changes nothing.
     */
    public void deliverPendingBalances(BalanceListener newListener) {
        if (newListener != null) {
            if (pendingResult == null) {
                balanceListener = newListener;
            } else {
                newListener.onResult(pendingResult.error, pendingResult.balances);
                pendingResult = null;
            }
        }
    }

    /**
     * Works like deliverPendingBalances for the sort-order outcome: a parked error is delivered
     * once and cleared, otherwise the listener is registered.
     */
    public void deliverPendingError(ErrorListener newListener) {
        if (newListener != null) {
            if (pendingError == null) {
                errorListener = newListener;
            } else {
                newListener.onError(pendingError.error);
                pendingError = null;
            }
        }
    }

    /**
     * Get the Quick Balance status string
     *
     * @return
     */
    public String getQuickBalanceStatus() {

        String quickBalanceOnStatus = "";

        // While logged out the app cannot tell whose activation is stored, so an active flag shows
        // "in use" rather than "on".
        if (!AppSession.getInstance().isLoggedIn()) {
            // getBoolean is read without a contains check, so a missing flag depends on
            // SharedPrefsHelper's default for absent keys.
            if (SharedPrefsHelper.getBoolean("is_quickbalance_on")) {
                quickBalanceOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                quickBalanceOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        } else {
            if (SharedPrefsHelper.getBoolean("is_quickbalance_on")) {
                // Logged in, Quick Balance shows "on" only when the current customer owns the
                // stored activation id; another customer's activation shows "in use".
                if (AppSession.getInstance().getCustomerGuid().equals(SharedPrefsHelper.getString("qb_enabled_id"))) {
                    quickBalanceOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_on);
                } else {
                    quickBalanceOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
                }
            } else {
                quickBalanceOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        }

        return quickBalanceOnStatus;
    }

    /**
     * Get the Wear status string
     *
     * @return
     */
    public String getWearStatus() {

        String wearOnStatus = "";

        // Uses the same three-way logic as getQuickBalanceStatus, keyed on the Wear permission
        // flag instead of the Quick Balance flag.
        if (!AppSession.getInstance().isLoggedIn()) {
            if (SharedPrefsHelper.getBoolean("isWearPermissionEnabled")) {
                wearOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
            } else {
                wearOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        } else {
            if (SharedPrefsHelper.getBoolean("isWearPermissionEnabled")) {
                // Ownership is still judged by the Quick Balance activation id, since Wear has no
                // separate id.
                if (AppSession.getInstance().getCustomerGuid().equals(SharedPrefsHelper.getString("qb_enabled_id"))) {
                    wearOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_on);
                } else {
                    wearOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_in_use);
                }
            } else {
                wearOnStatus = Utils.getAppContext().getResources().getString(R.string.qb_off);
            }
        }

        return wearOnStatus;
    }
}
