/*
 * Holds the process-wide PulsateManager and picks, on first use, between
 * PulsateMarketingNotificationsManager and FallbackPulsateManager. getOrCreateManager, called
 * directly or through either start method, must run before getManager, which throws if the field
 * is still null. startPulsate initializes and then starts the manager. startPulsateWithDebug turns
 * off every PulsateDebugLogger flag, then initializes the manager, refreshes it and registers
 * receivers, without calling start.
 */
package app.pulsate;

import android.app.Application;
import android.content.Context;

import app.pulsatefallback.FallbackPulsateManager;

import com.banking.bankinglibrary.pushcampaign.impl.PulsateMarketingNotificationsManager;
import com.banking.bankinglibrary.utils.Utils;
import com.obvora.internal.features.debug.PulsateDebugLogger;

public class PulsateManagerHolder {
    public static PulsateManager manager;

    public static PulsateManager getManager() {
        PulsateManager pulsateManager = manager;
        if (pulsateManager != null) {
            return pulsateManager;
        }
        // Callers get an exception instead of null when no start method or getOrCreateManager call
        // has run.
        throw new NullPointerException("Pulsate application setup has not run.");
    }

    public static PulsateManager getOrCreateManager(Context context) {
        if (manager == null) {
            // The real manager is used only in the main process with marketing notifications
            // enabled; other processes, or a disabled setting, get the fallback. The choice is
            // made once and kept even if the setting changes later.
            if (Utils.isMainProcess(context) && Utils.isMarketingNotificationsEnabled()) {
                manager = new PulsateMarketingNotificationsManager();
            } else {
                manager = new FallbackPulsateManager();
            }
        }
        return manager;
    }

    /**
     * Calling this again reuses the same manager and repeats both initialize and start on it.
     */
    public static void startPulsate(Application application) {
        if (getOrCreateManager(application) != null) {
            manager.initialize(application);
            manager.start();
        }
    }

    /**
     * Every debug flag is switched off before initializing. The manager is then refreshed and has
     * receivers registered on the application context, and start is never called on this path.
     */
    public static void startPulsateWithDebug(Application application) {
        if (getOrCreateManager(application) != null) {
            disableDebugLogging();
            manager.initialize(application);
            manager.refresh();
            manager.registerReceivers(application);
        }
    }

    /**
     * Sets every PulsateDebugLogger switch, test modes included, to false. The switches are
     * static, so the change applies to the whole process and stays in effect after this call.
     */
    public static void disableDebugLogging() {
        PulsateDebugLogger.LOG_PULSATE = false;
        PulsateDebugLogger.LOG_PULSATE_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_USER_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_ANALYTICS_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_NEW_RELIC = false;
        PulsateDebugLogger.LOG_SESSION_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_LIFECYCLE_MANAGER = false;
        PulsateDebugLogger.LOG_ROOM = false;
        PulsateDebugLogger.LOG_PULSATE_DATA_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_FCM_MANAGER = false;
        PulsateDebugLogger.LOG_PULSATE_FCM = false;
        PulsateDebugLogger.LOG_PULSATE_FEED_MANAGER = false;
        PulsateDebugLogger.LOG_INBOX_MANAGER = false;
        PulsateDebugLogger.LOG_IN_APP_MANAGER = false;
        PulsateDebugLogger.LOG_LOCATION_MANAGER = false;
        PulsateDebugLogger.LOG_LOCATION_UPDATE = false;
        PulsateDebugLogger.LOG_GEOFENCE_MANAGER = false;
        PulsateDebugLogger.LOG_GEOFENCE_EVENTS = false;
        PulsateDebugLogger.LOG_BEACON_MANAGER = false;
        PulsateDebugLogger.LOG_BEACON_EVENTS = false;
        PulsateDebugLogger.PULSATE_TEST_MODE = false;
        PulsateDebugLogger.UNIT_TEST_MODE = false;
        PulsateDebugLogger.MULTI_LOGIN_MODE = false;
        PulsateDebugLogger.PULSATE_LOG_NETWORK = false;
    }
}
