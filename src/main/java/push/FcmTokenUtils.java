/*
 * Keeps the device's Firebase push token and a notification-service destination in step, using two
 * stores: a package-wide SharedPreferences file holding the time of the last OS token change, and
 * a per-user AppPreferences holding the destination id, its update time, a new-destination flag
 * and any old GCM alert id. A token fetched by requestFcmToken runs syncTokenState, which compares
 * the two timestamps and, when they differ, asks NSCoordinator to convert, replace or create a
 * destination. Per-user methods do nothing, or return defaults, when no hashed username exists.
 */
package push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import app.support.AppPreferences;
import app.vault.VaultUtils;

import androidx.core.app.NotificationManagerCompat;

public class FcmTokenUtils {

    private static final String LOG_TAG = "FCMUtils";
    private static final String LEGACY_KEY_ALERT_ID = "KEY_ALERT_ID";
    private static final String LEGACY_KEY_ALERT_VERSION = "KEY_ALERT_VERSION";
    private static final String KEY_USER_ALERT_ID = "KEY_USER_ALERT_ID";
    private static final String KEY_FCM_UPDATED = "KEY_FCM_UPDATED";
    private static final String KEY_FCM_DEST_ID = "KEY_FCM_DEST_ID";
    private static final String KEY_FCM_DESTINATION_NEW = "KEY_FCM_DESTINATION_NEW";
    private static final String KEY_PN_SYNC_TIMESTAMP = "KEY_PN_SYNC_TIMESTAMP";
    /**
     * Sentinel for "no destination". getFcmDestId returns it for a missing or empty stored id, and
     * a stored copy of it marks the user as uninitialized rather than absent.
     */
    private static final String FCM_TOKEN_ID_EMPTY = "ID_NOT_SET";

    public static void clearLegacyTokenData(Context context) {
        if (context != null) {
            SharedPreferences globalTracker =
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // Both legacy keys are removed only when the alert id key exists, so a leftover
            // version key without an alert id stays; apply writes asynchronously.
            if (globalTracker != null && globalTracker.contains(LEGACY_KEY_ALERT_ID)) {
                Utils.logDebug(LOG_TAG, "Removing unneeded global GCM tracking data.");
                SharedPreferences.Editor editor = globalTracker.edit();
                editor.remove(LEGACY_KEY_ALERT_VERSION);
                editor.remove(LEGACY_KEY_ALERT_ID);
                editor.apply();
            }
        }
    }

    public static void clearUserAlertId() {
        final AppPreferences prefs = getUserTracker();
        if (prefs != null) {
            prefs.remove(KEY_USER_ALERT_ID);
            Utils.logDebug(LOG_TAG, "Removed user GCM tracking data.");
        }
    }

    /**
     * Returns true whenever a user store exists, even if none of the keys were present; the GCM
     * alert id and the global sync timestamp are left untouched.
     */
    public static boolean clearUserFcmTracking() {
        boolean rslt = false;
        final AppPreferences prefs = getUserTracker();
        if (prefs != null) {
            prefs.remove(KEY_FCM_UPDATED);
            prefs.remove(KEY_FCM_DEST_ID);
            prefs.remove(KEY_FCM_DESTINATION_NEW);
            Utils.logDebug(LOG_TAG, "Removed user push notification token tracking data.");
            rslt = true;
        }
        return rslt;
    }

    /**
     * Hands the old GCM alert id to NSCoordinator for conversion; nothing is written locally here.
     */
    public static void convertGcmToken(String googleAlertId, String userId, long timestamp) {
        NSCoordinator.getOrCreateInstance().startUpdateDestination(
                googleAlertId,
                userId,
                timestamp);
    }

    public static void createNotificationChannel(Context context) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

        try {
            String id = Utils.getStringOrNull(R.string.notification_channel_id);
            CharSequence name = Utils.getStringOrNull(R.string.push_notification_channel_name);
            String description = Utils.getStringOrNull(R.string.push_notification_channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.setDescription(description);
            notificationManager.createNotificationChannel(mChannel);
        } catch (Throwable t) {
            Utils.logDebug(LOG_TAG, "Failed setting up notification channel: " + t.getMessage());
        }
    }

    /**
     * Starts a token fetch and, without waiting for it, asks NSCoordinator to create a
     * destination, passing the sentinel as the old id because there is none to replace.
     */
    public static void enableFcmToken(Context context, String userId, long timestamp) {
        fetchToken(context);
        sendTokenToNs(FCM_TOKEN_ID_EMPTY, userId, timestamp);
    }

    public static void fetchToken(Context context) {
        fetchTokenWithListener(context, FcmTokenUtils::onTokenIgnored);
    }

    /**
     * Does nothing when push is disabled. Otherwise the channel is always created, but a token is
     * requested only while NSCoordinator reports an empty customer id. The caller's listener is
     * added after onFcmTokenComplete, which requestFcmToken attaches itself.
     */
    public static void fetchTokenWithListener(Context context, OnCompleteListener<String> listener) {
        if (Utils.isPushEnabled()) {
            createNotificationChannel(context);

            if (TextUtils.isEmpty(NSCoordinator.getCustomerId())) {
                requestFcmToken().addOnCompleteListener(listener);
            }
        }
    }

    public static void fetchTokenIfRegistered(Context context) {
        // Only fetch when Play services are usable and the user has some token tracking set up.
        if (Utils.isPushEnabled()
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
                && (hasFcmDestination() || hasGcmToken() || isFcmUninitialized())) {
            try {
                fetchToken(context);
            } catch (IllegalStateException e) {
                Utils.logError(LOG_TAG, "Unable to fetch token because system is in a bad state: ", e);
            }
        }
    }

    /**
     * Re-registers the token using the stored global sync timestamp. Returns false when push is
     * off, there is no app context or NSCoordinator has no customer id.
     */
    public static boolean fixUpToken() {
        boolean rsltFlag = false;
        if (Utils.isPushEnabled()) {
            Context context = Utils.getAppContext();
            if (context != null) {
                long timeStamp = getSyncTimestamp(context);
                final long now = System.currentTimeMillis();
                if (0L == timeStamp) {
                    // Example: with no stored timestamp the read gives 0, so a call at time 5000
                    // registers with 5000, and registerToken saves 5000 globally, so a later
                    // syncTokenState finds a non-zero timestamp.
                    timeStamp = now;
                }
                String userId = NSCoordinator.getCustomerId();
                if (!TextUtils.isEmpty(userId)) {
                    registerToken(context, timeStamp, userId);
                    rsltFlag = true;
                }
            }
        }
        return rsltFlag;
    }

    /**
     * A new AppPreferences is built on every call from the current hashed username, so each
     * per-user read and write goes to whichever user is active at that moment; the result is null
     * when there is none.
     */
    public static AppPreferences getUserTracker() {
        AppPreferences rslt = null;
        final String hashedUsername = VaultUtils.getHashedUsername();
        if (!TextUtils.isEmpty(hashedUsername)) {
            rslt = new AppPreferences(hashedUsername);
        }
        return rslt;
    }

    /**
     * Returns an empty string, not null, when there is no user or no stored id, so hasGcmToken
     * only has to test for emptiness.
     */
    public static String getUserAlertId() {
        String rslt = "";
        final AppPreferences prefs = getUserTracker();
        if (prefs != null && prefs.contains(KEY_USER_ALERT_ID)) {
            rslt = prefs.getString(KEY_USER_ALERT_ID);
        }
        return rslt;
    }

    public static long getSyncTimestamp(Context context) {
        long rslt = 0L;
        if (context != null) {
            SharedPreferences globalTracker =
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (globalTracker != null && globalTracker.contains(KEY_PN_SYNC_TIMESTAMP)) {
                rslt = globalTracker.getLong(KEY_PN_SYNC_TIMESTAMP, 0L);
            }
        }
        return rslt;
    }

    public static String getFcmDestId() {
        String rslt = FCM_TOKEN_ID_EMPTY;
        final AppPreferences prefs = getUserTracker();
        if (prefs != null && prefs.contains(KEY_FCM_DEST_ID)) {
            rslt = prefs.getString(KEY_FCM_DEST_ID);
            // A stored empty or null value is mapped to the sentinel, so callers only compare
            // against that one value.
            if (TextUtils.isEmpty(rslt)) {
                rslt = FCM_TOKEN_ID_EMPTY;
            }
        }
        return rslt;
    }

    /**
     * Returns 0 when there is no user or nothing stored; syncTokenState treats any difference from
     * the global timestamp, this 0 included, as out of sync.
     */
    public static long getFcmUpdatedTimestamp() {
        long rslt = 0L;
        final AppPreferences prefs = getUserTracker();
        if (prefs != null && prefs.contains(KEY_FCM_UPDATED)) {
            rslt = prefs.getLong(KEY_FCM_UPDATED, 0L);
        }
        return rslt;
    }

    public static boolean hasFcmDestination() {
        return !FCM_TOKEN_ID_EMPTY.equals(getFcmDestId());
    }

    public static boolean hasGcmToken() {
        return !TextUtils.isEmpty(getUserAlertId());
    }

    public static boolean isFcmUninitialized() {
        final AppPreferences prefs = getUserTracker();
        // True only when the key exists and holds the sentinel, which is the state
        // clearTokenIfNoDestination leaves behind. A missing key gives false even though
        // getFcmDestId then also returns the sentinel, so a user who was reset is told apart from
        // one never set up.
        return null != prefs && prefs.contains(KEY_FCM_DEST_ID) && FCM_TOKEN_ID_EMPTY.equalsIgnoreCase(getFcmDestId());
    }

    /**
     * Reads and resets: the stored flag is returned and false is written, so only the first call
     * after setDestinationNew(true) sees true. With the key absent, nothing is written and false
     * is returned.
     */
    public static boolean consumeDestinationNew() {
        boolean rslt = false;
        final AppPreferences prefs = getUserTracker();
        if (prefs != null && prefs.contains(KEY_FCM_DESTINATION_NEW)) {
            rslt = prefs.getBoolean(KEY_FCM_DESTINATION_NEW, false);
            prefs.putBoolean(KEY_FCM_DESTINATION_NEW, false);
            Utils.logDebug(LOG_TAG, "Marking user NS destination as new: false");
        }
        return rslt;
    }

    /**
     * On success the received token becomes the destination passed to syncTokenState; a failed
     * task is only logged, and nothing is stored.
     */
    public static void onFcmTokenComplete(Task<String> task) {
        if (task.isSuccessful()) {
            String fcmToken = task.getResult();

            if (Utils.p2pEnabledOverride) {
                // With the override set, the received token is replaced by a fixed destination
                // from resources before syncing.
                fcmToken = Utils.getStringOrNull(R.string.demo_user_push_destination);
            }
            Utils.logDebug(LOG_TAG, "FCM device token received.");

            syncTokenState(fcmToken);

        } else {
            Utils.logDebug(LOG_TAG, "FCM getInstanceId failed: " + (task.getException() != null ?
                    task.getException().getMessage() : "UNKNOWN ERROR"));
        }
    }

    /**
     * fetchToken passes this so that only onFcmTokenComplete acts on the result.
     */
    public static void onTokenIgnored(Task<String> task) {
        // NOOP
    }

    public static void onNewToken(Context context, long timestamp) {
        // Only the global time is recorded and the per-user updated timestamp is left alone, so
        // the next syncTokenState sees a mismatch unless the user store already holds this same
        // value.
        saveOsTokenTimestamp(context, timestamp);
        Utils.logDebug(LOG_TAG, "FCM onNewToken call made while the application was logged out.");
    }

    /**
     * Saves the timestamp globally first, then takes exactly one path in priority order: an
     * existing GCM alert id is converted, otherwise an existing destination is replaced, otherwise
     * a new destination is enabled. The legacy global keys are cleared last on every path.
     */
    public static void registerToken(Context context, long timestamp, String userId) {
        Utils.logDebug(LOG_TAG, "Beginning new FCM token registration process.");
        saveOsTokenTimestamp(context, timestamp);

        if (Utils.p2pEnabledOverride){
            userId = Utils.getStringOrNull(R.string.demo_user_push_destination);
        }

        if (FcmTokenUtils.hasGcmToken()) {
            Utils.logDebug(LOG_TAG, "User has existing GCM token setup. Begin conversion to FCM token.");
            convertGcmToken(getUserAlertId(), userId, timestamp);
        } else if (FcmTokenUtils.hasFcmDestination()) {
            Utils.logDebug(LOG_TAG, "User has existing FCM token setup. Begin update to new FCM token.");
            sendTokenToNs(FcmTokenUtils.getFcmDestId(), userId, timestamp);
        } else {
            Utils.logDebug(LOG_TAG, "User has no token setup. Begin new FCM token enablement in NS.");
            enableFcmToken(context, userId, timestamp);
        }
        clearLegacyTokenData(context);
    }

    public static void removeToken(String destinationId) {
        // Asks NSCoordinator to look up the given destination; no local per-user keys are cleared
        // here.
        NSCoordinator.getOrCreateInstance().startFindDestination(destinationId);
    }

    public static void removeTokenIfSet() {
        if (FcmTokenUtils.hasFcmDestination()) {
            FcmTokenUtils.removeToken(FcmTokenUtils.getFcmDestId());
        }
    }

    public static boolean clearTokenIfNoDestination() {
        boolean rslt = false;
        if (Utils.isPushEnabled()) {
            // Acts only for a user with neither a GCM id nor a destination. It writes timestamp 0
            // and the sentinel id, so isFcmUninitialized becomes true afterwards. It returns false
            // when push is off, either id exists or there is no user store.
            if (!FcmTokenUtils.hasGcmToken() && !FcmTokenUtils.hasFcmDestination()) {

                // Clear user related FCM token tracking data.
                if (setFcmUpdatedTimestamp(0L)) {
                    setFcmDestId(FCM_TOKEN_ID_EMPTY);
                    rslt = true;
                }
            }
        }
        return rslt;
    }

    /**
     * Writes the timestamp, the destination id and the new flag, in that order, to the current
     * user store; if the first write finds no user, nothing is written and false is returned.
     */
    public static boolean registerUserToken(String destinationId,
                                     long updatedTimestamp,
                                     boolean isNewDestination) {
        boolean rslt = false;
        if (Utils.isPushEnabled()) {

            // Skip the empty fcm token ID.
            if (!FCM_TOKEN_ID_EMPTY.equals(destinationId)) {

                // Upsert user related FCM tracking data.
                if (FcmTokenUtils.setFcmUpdatedTimestamp(updatedTimestamp)) {
                    if (FcmTokenUtils.setFcmDestId(destinationId)) {
                        boolean newDest = isNewDestination;
                        FcmTokenUtils.setDestinationNew(newDest);
                        rslt = true;
                    }
                }
            }
        }
        return rslt;
    }

    /**
     * Returns false only when there is no current user; any other value, the sentinel included, is
     * stored as given.
     */
    public static boolean setFcmDestId(String fcmDestId) {
        boolean rslt = false;
        final AppPreferences prefs = getUserTracker();
        if (prefs != null) {
            prefs.putString(KEY_FCM_DEST_ID, fcmDestId);
            rslt = true;
        }
        return rslt;
    }

    /**
     * The package-wide store is shared by all users of the app on the device, so this timestamp is
     * the value each user's stored updated timestamp is compared against.
     */
    public static void saveOsTokenTimestamp(Context context, long timestamp) {
        if (context != null) {
            SharedPreferences globalTracker =
                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            if (globalTracker != null) {
                Utils.logDebug(LOG_TAG,"OS declared FCM token change. Tracking OS FCM token update.");
                SharedPreferences.Editor editor = globalTracker.edit();
                editor.putLong(KEY_PN_SYNC_TIMESTAMP, timestamp);
                editor.apply();
            }
        }
    }

    public static void sendTokenToNs(String oldDestinationId, String userId, long timeStamp) {
        // The old destination id tells NSCoordinator which destination to replace; callers pass
        // the sentinel when there is none.
        NSCoordinator.getOrCreateInstance().startCreateDestination(
                userId,
                timeStamp,
                oldDestinationId);
    }

    public static boolean setFcmUpdatedTimestamp(long fcmUpdatedTimestamp) {
        boolean rslt = false;
        AppPreferences prefs = getUserTracker();
        if (prefs != null) {
            Utils.logDebug(LOG_TAG,"Setting user FCM token tracking data.");
            prefs.putLong(KEY_FCM_UPDATED, fcmUpdatedTimestamp);
            rslt = true;
        }
        return rslt;
    }

    public static void setDestinationNew(boolean isNewDest) {
        final AppPreferences prefs = getUserTracker();
        if (prefs != null) {
            Utils.logDebug(LOG_TAG, "Marking user NS destination as new: " + isNewDest);
            prefs.putBoolean(KEY_FCM_DESTINATION_NEW, isNewDest);
        }
    }

    public static void syncTokenState(String destinationId) {
        Utils.logDebug(LOG_TAG, "Starting token sync check.");
        // The received token is stored as NSCoordinator's customer id before any check;
        // fetchTokenWithListener reads that same customer id to decide whether to request a token.
        NSCoordinator.setCustomerId(destinationId);
        long syncTimestamp = FcmTokenUtils.getSyncTimestamp(Utils.getAppContext());
        // A zero global timestamp means no token change was ever recorded, so fixUpToken handles
        // that case instead of the comparison below.
        if (0L != syncTimestamp) {
            Utils.logDebug(LOG_TAG, "Token sync timestamp is set as expected.");
            // Example: a global value of 5000 and a user value of 4000 differ, so the destination
            // is refreshed using 5000; if both are 5000, nothing is sent. Branches follow
            // registerToken's priority, with an uninitialized user also updated, while a user with
            // no store or no keys is left alone.
            if (syncTimestamp != FcmTokenUtils.getFcmUpdatedTimestamp()) {
                Utils.logDebug(LOG_TAG, "User token sync timestamp is out of sync.");
                if (FcmTokenUtils.hasGcmToken()) {
                    Utils.logDebug(LOG_TAG, "Executing user GCM token conversion.");
                    convertGcmToken(FcmTokenUtils.getUserAlertId(), destinationId, syncTimestamp);
                } else if (FcmTokenUtils.hasFcmDestination()) {
                    Utils.logDebug(LOG_TAG, "Executing user FCM token update.");
                    sendTokenToNs(FcmTokenUtils.getFcmDestId(), destinationId, syncTimestamp);
                } else if (FcmTokenUtils.isFcmUninitialized()) {
                    Utils.logDebug(LOG_TAG, "Executing user uninitialized token update.");
                    sendTokenToNs(FcmTokenUtils.getFcmDestId(), destinationId, syncTimestamp);
                } else {
                    Utils.logDebug(LOG_TAG, "User has not enabled push notifications.");
                }
            } else {
                Utils.logDebug(LOG_TAG, "User token is tracking as \"in sync\" with the current FCM token.");
            }
        } else {
            Utils.logDebug(LOG_TAG, "FCM token is present with out tracking timestamp. Executing fix up routine.");
            if (FcmTokenUtils.fixUpToken()) {
                Utils.logDebug(LOG_TAG, "FCM token fix up did execute.");
            } else {
                Utils.logDebug(LOG_TAG, "FCM token fix up did NOT execute.");
            }
        }
    }

    /**
     * Every token requested here runs onFcmTokenComplete, and the same task is returned so the
     * caller can add its own listener as well.
     */
    public static Task<String> requestFcmToken() throws IllegalStateException {
        return FirebaseMessaging.getInstance().getToken().addOnCompleteListener(
                FcmTokenUtils::onFcmTokenComplete);
    }
}
