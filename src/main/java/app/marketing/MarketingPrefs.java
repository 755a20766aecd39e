/*
 * Stores short-lived marketing state in shared preferences and syncs marketing consent with the
 * user's disclosures. A pending deep link is written as JSON by Gson under one key.
 * hasRecentUnauthorisedDeepLink only peeks at it, while getLastUnauthorisedDeepLink reads and
 * deletes it, so the age check has to come before the read. Disclosures come from the customer
 * data container held in the session. refreshSubscriptionStatus copies them into FeatureToggles,
 * while updateDisclosure builds a request object, places it in the session and starts
 * NetworkService to send it. Both time windows used here are 300 seconds.
 */
package app.marketing;

import android.content.Intent;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.ESignDisclosureInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import app.data.AppSession;
import app.support.DateTimeUtils;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MarketingPrefs {

    public static UnauthorisedDeepLink getLastUnauthorisedDeepLink() {
        String rawLink = SharedPrefsHelper.getString("LAST_UNAUTHORISED_DEEP_LINK");
        Gson gson = new Gson();
        UnauthorisedDeepLink deepLink = gson.fromJson(rawLink, UnauthorisedDeepLink.class);

        //On call, clear this store.
        SharedPrefsHelper.remove("LAST_UNAUTHORISED_DEEP_LINK");
        return deepLink;
    }

    /**
     * Checks how old the last unauthorised link is. If the age is greater than the
     * threshold, it excludes it.
     *
     * @return True if we should use it.
     */
    public static boolean hasRecentUnauthorisedDeepLink() {
        if (SharedPrefsHelper.contains("LAST_UNAUTHORISED_DEEP_LINK")) {
            String rawLink = SharedPrefsHelper.getString("LAST_UNAUTHORISED_DEEP_LINK");
            Gson gson = new Gson();
            UnauthorisedDeepLink deepLink = gson.fromJson(rawLink, UnauthorisedDeepLink.class);
            // Example: a link stored 299,999 ms ago gives 299 s and passes, while 301,000 ms ago
            // gives 301 s and fails. The conversion truncates, so up to 300,999 ms still passes,
            // and a negative difference also passes.
            long secondsDiff = TimeUnit.SECONDS.convert(System.currentTimeMillis() - deepLink.getTimestamp(), TimeUnit.MILLISECONDS);
            // 300 seconds is the 5-minute window within which a pending link is still replayed
            // after login.
            long diff = 300L;
            return secondsDiff <= diff;
        }

        return false;
    }

    public static boolean isMarketingChatEnabled() {
        return Utils.getBoolResource(R.bool.marketing_chat_enabled);
    }

    public static void clearLastUnauthorizedNotification() {
        // This key string must stay identical to the one used in shouldDisplayPendingPushContent
        // and storeLastUnauthorizedTimestamp.
        SharedPrefsHelper.remove("LAST_UNATHORIZED_NOTIFICATION_KEY");
    }

    /**
     * 1. check if there's a record of a timestamp for last notification
     * 2. check if difference from now is lower than 5 minutes
     */
    public static boolean shouldDisplayPendingPushContent(Date now) {
        Utils.logDebug("Pulsate:MarketingUtils", "shouldDisplayPendingPushContent() BEGIN - check for LAST_UNATHORIZED_NOTIFICATION_KEY");

        if (SharedPrefsHelper.contains("LAST_UNATHORIZED_NOTIFICATION_KEY")) {
            long timestamp = SharedPrefsHelper.getLong("LAST_UNATHORIZED_NOTIFICATION_KEY");
            Utils.logDebug("Pulsate:MarketingUtils", "last timestamp: " + timestamp);

            // The same truncating conversion as the deep-link check: for example, a timestamp
            // 240,500 ms before now gives 240 s, which is inside the window.
            long secondsDiff = TimeUnit.SECONDS.convert(now.getTime() - timestamp, TimeUnit.MILLISECONDS);
            Utils.logDebug("Pulsate:MarketingUtils", "seconds difference: " + secondsDiff);

            // The stored timestamp is not cleared here; a caller must call
            // clearLastUnauthorizedNotification to stop later checks from succeeding.
            if (secondsDiff <= 300L) {
                Utils.logDebug("Pulsate:MarketingUtils", "displaying old message");
                Utils.logDebug("Pulsate:MarketingUtils", "shouldDisplayPendingPushContent() SUCCEED");
                return true;
            }
        }

        Utils.logDebug("Pulsate:MarketingUtils", "shouldDisplayPendingPushContent() FAIL");
        return false;
    }

    public static void setMarketingPromptPermission(boolean isGranted) {
        FeatureToggles.setMarketingPromptPermission(isGranted);
    }

    public static void setMarketingSettingPermission(boolean isGranted) {
        FeatureToggles.setMarketingSettingPermission(isGranted);
    }

    public static Disclosure findDisclosure(String guid) {
        AppSession session = AppSession.getInstance();
        // The container is looked up by its class name; if the session holds none, the method
        // falls through to return null.
        FICustomerDataContainer customerDataContainer = (FICustomerDataContainer) session.getDataContainer(FICustomerDataContainer.class.getName());
        if (customerDataContainer != null) {
            List<Disclosure> disclosures = customerDataContainer.getDisclosures();
            if (disclosures != null && !disclosures.isEmpty()) {
                for (Disclosure disclosure : disclosures) {
                    String disclosureType = disclosure.getType();
                    // The first match wins and letter case is ignored; guid must not be null,
                    // since it is the receiver of the call.
                    if (guid.equalsIgnoreCase(disclosureType)) {
                        Utils.logDebug("Pulsate:MarketingUtils", "Marketing Disclosure present for GUID: " + guid + " = " + disclosure);
                        return disclosure;
                    }
                }
            }
        }
        Utils.logDebug("Pulsate:MarketingUtils", "No disclosure found for GUID: " + guid);
        return null;
    }

    /**
     * 1. update the app shared preferences with the value set in the user's disclosure
     */
    public static void updateMarketingAcceptedFromSessionData() {
        Utils.logDebug("Pulsate:MarketingUtils", "updateMarketingAcceptedFromSessionData()");
        Disclosure disclosure = findDisclosure("PUSH_MKT_ACCEPTED");
        if (disclosure != null) {
            // With no matching disclosure, the stored flag is left unchanged rather than cleared.
            FeatureToggles.setMarketingPromptFromDisclosure(disclosure);
        }
    }

    /**
     * 1. update the app shared preferences with the value set in the user's disclosure
     */
    public static void updateMarketingSettingFromSessionData() {
        Utils.logDebug("Pulsate:MarketingUtils", "updateMarketingSettingFromSessionData()");
        Disclosure disclosure = findDisclosure("PUSH_MKT_SETTING");
        if (disclosure != null) {
            FeatureToggles.setMarketingSettingFromDisclosure(disclosure);
        }
    }

    public static void sendDisclosureUpdate(ESignDisclosureInfoObj disclosureUpdateObj, NetworkEventListener listener) {
        // Sending a disclosure update counts as activity, so the session timeout clock restarts
        // from zero.
        SessionTimeoutManager.getInstance().resetElapsed();
        SessionTimeoutManager.getInstance().restartTimer();

        // store the request data in the session, where the network service reads it.
        AppSession session = AppSession.getInstance();
        session.setAccountType(disclosureUpdateObj.getRequestType());
        // The request object and listener are registered in the session under the request id
        // before the service starts, because the service gets only that id in its intent.
        session.addBaseInfo(disclosureUpdateObj, disclosureUpdateObj.getRequestId());
        session.registerListener(disclosureUpdateObj.getRequestId(), listener);

        Intent startServiceIntent = new Intent(Utils.getAppContext(), NetworkService.class);
        startServiceIntent.putExtra("requestId", disclosureUpdateObj.getRequestId());
        Utils.getAppContext().startService(startServiceIntent);

        Utils.logDebug("Pulsate:MarketingUtils", "Disclosure update send");
    }

    public static void updateDisclosure(String disclosureType, boolean isAccepted, NetworkEventListener listener) {
        Utils.logDebug("Pulsate:MarketingUtils", "Updating the disclosure information for PULS_MARKETING with " + isAccepted);
        // get the fi id and other variables
        String fiId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        AppSession session = AppSession.getInstance();
        String fiCustomerId = session.getCustomerGuid();

        ESignDisclosureInfoObj disclosureUpdateObj = new ESignDisclosureInfoObj();
        disclosureUpdateObj.setFIID(fiId);
        disclosureUpdateObj.setDisclosureType(disclosureType);
        disclosureUpdateObj.setFICustomerId(fiCustomerId);
        // Only the date is sent, formatted as year-month-day.
        disclosureUpdateObj.setUpdatedDate(DateTimeUtils.getCurrentDateFormatted("yyyy-MM-dd"));
        disclosureUpdateObj.setAccepted(isAccepted);

        Disclosure disclosure = findDisclosure(disclosureType);
        boolean existingDisclosure = disclosure != null;
        // The flag records whether the session already holds a disclosure of this type.
        disclosureUpdateObj.setExistingDisclosure(existingDisclosure);

        sendDisclosureUpdate(disclosureUpdateObj, listener);
    }

    public static void updateMarketingAccepted(boolean isAccepted, NetworkEventListener listener) {
        updateDisclosure("PUSH_MKT_ACCEPTED", isAccepted, listener);
    }

    public static void updateMarketingSetting(boolean isAccepted, NetworkEventListener listener) {
        updateDisclosure("PUSH_MKT_SETTING", isAccepted, listener);
    }

    public static void storeLastUnauthorizedTimestamp(Date now) {
        Utils.logDebug("Pulsate:MarketingUtils", "storing last unauthorized timestamp");
        SharedPrefsHelper.putLong("LAST_UNATHORIZED_NOTIFICATION_KEY", now.getTime());
    }

    public static void refreshSubscriptionStatus() {
        // Reads only the disclosures already cached in the session; no network request is made
        // here.
        Utils.logDebug("Pulsate:MarketingUtils", "updatePushCampaignSubscriptionStatusFromServer()");

        // marketing prompt
        updateMarketingAcceptedFromSessionData();
        // marketing setting
        updateMarketingSettingFromSessionData();
    }

    public static void storeUnauthorisedDeepLink(UnauthorisedDeepLink deepLink) {
        Gson gson = new Gson();
        // Gson writes the url and timestamp fields, which the fromJson calls above read back.
        String rawObject = gson.toJson(deepLink);
        SharedPrefsHelper.putString("LAST_UNAUTHORISED_DEEP_LINK", rawObject);
    }
}
