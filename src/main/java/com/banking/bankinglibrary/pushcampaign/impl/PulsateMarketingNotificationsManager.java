/*
 * Bridges the app's marketing-notification interface to a Pulsate manager taken from
 * PulsateFactory, gating almost every action on the user type worked out from AppSession.
 * initialize must run first, because it creates the manager that the other methods call without a
 * null check. start opens a Pulsate session for the customer GUID, and its success callback turns
 * notifications on and then runs setUserIdentifier to sync push, location and profile. Opt-in
 * changes go to MarketingPrefs with a MarketingNetworkListener, whose reply stores the value and
 * then runs setUserIdentifier again. An unauthorized event stores a timestamp that stop later
 * checks to replay the pending message.
 */
package com.banking.bankinglibrary.pushcampaign.impl;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Message;

import app.data.AppSession;
import app.pulsate.PulsateActivityLifecycleCallbacks;
import app.pulsate.PulsateManager;
import app.support.PermissionHelper;

import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.obvora.external.pulsate.factory.PulsateFactory;
import com.obvora.external.pulsate.listener.IPulsateRequestListener;
import com.obvora.external.pulsate.manager.IPulsateManager;

import app.marketing.FeatureToggles;
import app.marketing.MarketingPrefs;

import tracking.AnalyticsTracker;

import java.util.Date;

public class PulsateMarketingNotificationsManager implements PulsateManager {

    /**
     * Last count pushed by the badge listener set in initialize; getStatus returns it, so it stays
     * 0 until Pulsate reports a value.
     */
    public int badgeCount = 0;
    public IPulsateManager pulsateManager;

    @Override
    public void initialize(Application app) {
        // The null check makes repeated calls a no-op, so lifecycle callbacks and listeners are
        // registered only once.
        if (pulsateManager == null) {
            registerLifecycleCallbacks(app);
            pulsateManager = PulsateFactory.INSTANCE.getInstance();
            pulsateManager.setNewThreadButtonEnabled(MarketingPrefs.isMarketingChatEnabled());

            pulsateManager.setBadgeUpdateListener(badgeCount -> updateBadgeCount(badgeCount));
        }
    }

    private int updateBadgeCount(int badgeCount) {
        setBadgeCount(badgeCount);
        return badgeCount;
    }

    public final void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new PulsateActivityLifecycleCallbacks());
    }

    public final void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    @Override
    public void registerReceivers(Context context) {
        // Needs initialize to have run first, since pulsateManager is used directly here.
        pulsateManager.setUserUnauthorizedListener(() -> openLoginScreen(context));
    }

    /**
     * Records the time before launching login so that stop can later decide whether to replay the
     * unauthorized message.
     */
    public static void openLoginScreen(Context context) {
        Intent loginIntent = new Intent(context, LoginActivity.class);

        Date now = new Date();
        MarketingPrefs.storeLastUnauthorizedTimestamp(now);

        // NEW_TASK is required because the context passed in may not be an Activity.
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(loginIntent);
    }

    @Override
    public boolean isEnabled() {
        // True only when there is no customer GUID, that is for UNDEFINED users.
        return getUserType() == PulsateUserType.UNDEFINED;
    }

    @Override
    public boolean isReady() {
        // Non-retail users always get false; retail users get the toggle's answer for the current
        // time in milliseconds.
        return getUserType() == PulsateUserType.RETAIL_USER ? FeatureToggles.shouldShowMarketingPrompt(System.currentTimeMillis()) : false;
    }

    @Override
    public void setLoggingEnabled(boolean enabled) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // The local preference is only written when the listener gets its response, not here.
            MarketingPrefs.updateMarketingAccepted(enabled, new MarketingNetworkListener(1, enabled));
        }
    }

    @Override
    public void setUserIdentifier(String identifier) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // The opt-in flag drives three things: push is set to it, location updates need it
            // plus the fine-location permission, and the profile is synced only when it is true.
            boolean isPushStatusEnabled = FeatureToggles.isMarketingOptedIn();
            pulsateManager.setPushNotificationEnabled(isPushStatusEnabled);
            setLocationUpdates(hasLocationPermission() && isPushStatusEnabled);
            // identifier is passed on as the GUID that updateProfile uses as a fallback first
            // name.
            syncProfileIfEnabled(identifier, isPushStatusEnabled);
        }
    }

    @Override
    public void refresh() {
        // Turns in-app notifications and authorization off for every user type, with no user-type
        // check.
        pulsateManager.setInAppNotificationEnabled(false);
        pulsateManager.setUserAuthorized(false);
    }

    @Override
    public void setDebugMode(boolean enabled) {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            MarketingPrefs.updateMarketingSetting(enabled, new MarketingNetworkListener(2, enabled));

            // Unlike the stored permission, the prompt is marked accepted at once, before the
            // network reply arrives.
            if (enabled) {
                FeatureToggles.setMarketingPromptAccepted();
            }
        }
    }

    @Override
    public boolean isRunning() {
        return getUserType() == PulsateUserType.RETAIL_USER ? FeatureToggles.isMarketingAllowed() : false;
    }

    @Override
    public void clearSession() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Re-enables in-app notifications for retail users and asks Pulsate to show the last
            // one.
            pulsateManager.setInAppNotificationEnabled(true);
            pulsateManager.showLastInAppNotification(true);
        }
    }

    @Override
    public void requestPermissions() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // The analytics section and state are set before the feed opens, so the tracked screen
            // matches what is shown.
            AnalyticsTracker.setSection(IfsAppSection.PUSH_MARKETING);
            AnalyticsTracker.trackState(IfsAppState.TRACK_PUSH_MARKETING_FEED);

            pulsateManager.showFeed();
        }
    }

    @Override
    public int getStatus() {
        return badgeCount;
    }

    @Override
    public void resume() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // Each call counts one more impression of the marketing prompt;
            // MarketingNetworkListener also calls this after a matching reply.
            FeatureToggles.incrementPromptImpressionCount();
        }
    }

    @Override
    public void pause() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            FeatureToggles.setOsPromptSeen();
        }
    }

    /**
     * Replays the message held back by an unauthorized event, then clears it so it is shown at
     * most once per stored event.
     */
    @Override
    public void stop() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            Date now = new Date();
            if (MarketingPrefs.shouldDisplayPendingPushContent(now)) {
                pulsateManager.showLastUnauthorizedMessage();
                MarketingPrefs.clearLastUnauthorizedNotification();
            }
        }
    }

    @Override
    public void start() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            // The customer GUID doubles as the Pulsate alias; getUserType has already confirmed
            // that it is non-empty.
            String alias = AppSession.getInstance().getCustomerGuid();

            pulsateManager.startPulsateSessionForAlias(alias, new IPulsateRequestListener() {
                @Override
                public void onSuccess() {
                    // Inside the anonymous listener the outer manager is reached through the
                    // static accessor; notifications and authorization are switched on only after
                    // the session starts.
                    getPulsateManager(PulsateMarketingNotificationsManager.this).setPushNotificationEnabled(true);
                    getPulsateManager(PulsateMarketingNotificationsManager.this).setInAppNotificationEnabled(true);
                    getPulsateManager(PulsateMarketingNotificationsManager.this).setUserAuthorized(true);
                    MarketingPrefs.refreshSubscriptionStatus();
                    // Runs after the subscription refresh, so the opt-in flag read in
                    // setUserIdentifier reflects it.
                    setUserIdentifier(alias);
                }

                @Override
                public void onError(Throwable error) {
                }
            });
        }
    }

    /**
     * Ends what start() began for a retail user: the user is no longer authorized and the Pulsate
     * session of the current alias is logged out.
     */
    @Override
    public void reset() {
        if (PulsateUserType.RETAIL_USER == getUserType()) {
            pulsateManager.setUserAuthorized(false);
            pulsateManager.logoutCurrentAlias(null);
        }
    }

    /**
     * Null or empty GUID gives UNDEFINED; otherwise a TIN-enabled session is BUSINESS_USER and any
     * other is RETAIL_USER, which is the only type most methods act on.
     */
    public static PulsateUserType getUserType() {
        String customerGuid = AppSession.getInstance().getCustomerGuid();
        if ((customerGuid != null) && !customerGuid.isEmpty()) {
            return AppSession.getInstance().isTinEnabled() ? PulsateUserType.BUSINESS_USER : PulsateUserType.RETAIL_USER;
        } else {
            return PulsateUserType.UNDEFINED;
        }
    }

    public final void syncProfileIfEnabled(String customerGuid, boolean isEnabled) {
        if (isEnabled) {
            updateProfile(customerGuid);
        }
    }

    public final boolean hasLocationPermission() {
        return PermissionHelper.checkPermission(Utils.getAppContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static IPulsateManager getPulsateManager(PulsateMarketingNotificationsManager pulsateMarketingNotificationsManager) {
        return pulsateMarketingNotificationsManager.pulsateManager;
    }

    public final String getCustomerName() {
        // Falls back to an empty string when the session holds no customer container, which
        // updateProfile treats like a missing name.
        FICustomerDataContainer customer =
                (FICustomerDataContainer) AppSession.getInstance().getDataContainer(FICustomerDataContainer.class.getName());
        if (customer != null)
            return customer.getName();
        else
            return "";
    }

    public final void updateProfile(String customerGuid) {
        String name = getCustomerName();
        // With no name, the GUID is sent as the first name.
        if ((name == null) || (name.isEmpty()))
            pulsateManager.updateFirstName(customerGuid);
        else {
            // A comma-separated name is split into at most three parts and the last is used:
            // "Doe,Jane" gives "Jane", while "Doe, Jane" gives " Jane" with its leading space
            // kept.
            if (name.contains(",") == true) {
                String[] names = name.split(",", 3);
                pulsateManager.updateFirstName(names[names.length - 1]);
            } else {
                // Otherwise the first whitespace-separated word is used: "Jane Q Doe" gives
                // "Jane".
                String[] names = name.split("\\s", 3);
                pulsateManager.updateFirstName(names[0]);
            }
        }
        // The last name is always sent empty, and the sync is forced so both updates take effect
        // at once.
        pulsateManager.updateLastName("");
        pulsateManager.forceAttributeSync();
    }

    public final void setLocationUpdates(boolean isEnabled) {
        pulsateManager.setLocationUpdatesEnabled(isEnabled);
    }

    public enum PulsateUserType {
        RETAIL_USER,
        BUSINESS_USER,
        UNDEFINED
    }

    /**
     * Carries the requested action and value from setLoggingEnabled or setDebugMode until the
     * network reply arrives.
     */
    public class MarketingNetworkListener implements NetworkEventListener {

        public final int actionType;
        public final boolean enabled;

        public MarketingNetworkListener(int actionType, boolean enabled) {
            this.enabled = enabled;
            this.actionType = actionType;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only a message whose arg1 equals 2002 stores the value and counts a prompt
            // impression; null or other messages skip both.
            if ((msg != null) && (msg.arg1 == 2002)) {
                applyAction();
                PulsateMarketingNotificationsManager.this.resume();
            }

            // Runs for every message, matching or not, so push, location and profile are resynced
            // with the current GUID.
            PulsateMarketingNotificationsManager.this.setUserIdentifier(AppSession.getInstance().getCustomerGuid());
        }

        // Stores the requested value locally; 1 comes from setLoggingEnabled, 2 from setDebugMode.
        public final void applyAction() {
            switch (actionType) {
                case 1:
                    MarketingPrefs.setMarketingPromptPermission(enabled);
                    break;
                case 2:
                    MarketingPrefs.setMarketingSettingPermission(enabled);
                    break;
                default:
                    // nothing else to do
                    break;
            }
        }
    }
}
