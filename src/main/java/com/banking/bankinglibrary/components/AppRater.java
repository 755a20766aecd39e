package com.banking.bankinglibrary.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ContextUtils;
import app.support.RemindLaterConfig;

import listeners.RatingListener;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Manage the app rating process.
 *
 */
public class AppRater {

    /**
     * Log tag used for every debug message from this class.
     */
    private final static String TAG = "AppRater";

    private final static String FIRST_USE_KEY = "APPRATER_FIRST_USE_DATE";
    private final static String REMINDER_REQUEST_KEY = "APPRATER_REMINDER_REQUEST_DATE";
    private final static String CURRENT_VERSION_KEY = "APPRATER_CURRENT_VERSION";
    private final static String USER_STATE_KEY = "APPRATER_USER_STATE";
    private final static String DECLINED_TO_RATE_KEY = "APPRATER_DECLINED_TO_RATE";
    private final static String RATED_CURRENT_VERSION_KEY = "APPRATER_RATED_CURRENT_VERSION";
    private final static String LAUNCH_EVENT_KEY = "LAUNCH_EVENT";
    private final static String LOGIN_EVENT_KEY = "LOGIN_EVENT";
    private final static String THRESHOLD_KEY_SUFFIX = "_THRESHOLD";
    private final static String DAYS_TO_REMIND_KEY = "DAYS_TO_REMIND_EVENT";

    private final static int HANDLER_DIALOG_TIMED_METHOD_ID = 1001;
    private final static int HANDLER_DIALOG_TIMED_POLL_DELAY = 300; // 300ms
    /**
     * Process-wide instance handed out by getInstance.
     */
    private static AppRater instance;

    private Context context;
    private Context activityContext;
    private Dialog dialog;
    private Handler handler;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Resources resources;
    private HashMap<String, EventCounter> events;
    private Date firstUseDate;
    private float currentVersion;
    private boolean ratedCurrentVersion;
    private boolean declinedToRate;
    private boolean promptPending;
    // The user state: 0 when the feature is disabled, 1 when it is enabled
    // but the user has not been prompted, 2 once the user asked to be
    // reminded later.
    private int userState;
    private Date reminderRequestDate;
    private int daysToRemind;
    private boolean debugOnEmulator = false;
    private RatingListener listener;
    private boolean reminderEnabled = false;

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static final AppRater getInstance(Context context) {
        if (null == instance) {
            instance = new AppRater(context);
        }
        return instance;
    }

    public AppRater(Context context) {
        init(context);
    }

    /**
     * To init AppRater there must be context activity.
     *
     * @param context - application context
     */
    public void init(Context context) {
        this.context = context;
        dialog = null;
        resources = this.context.getResources();
        // Counts, thresholds and rater state share one private preferences file. Event counts are
        // stored under the bare event name, so event names share a key space with the APPRATER_
        // keys.
        prefs = this.context.getSharedPreferences((this.context.
                getPackageName() + ":" + "EVENT_COUNTER"),
                Context.MODE_PRIVATE);
        // One editor is reused for the object's lifetime. Puts build up in it and are written only
        // when PersistStateTask commits.
        editor = prefs.edit();
        events = new HashMap<String, EventCounter>();
        // Any non-zero value switches the store link from the market scheme to the http form.
        debugOnEmulator = 0 != resources.getInteger(R.integer.DebugOnEmulator);
        // Must run before loadThresholds, which is given the user state this call restores or
        // computes.
        synchronized (this) {
            loadUserState();
        }
        Utils.logDebug(TAG, "Init user state: " + userState);
        RemindLaterConfig.loadThresholds(userState);
    }

    /**
     * Sets the listener that is notified once the rating dialog is built.
     *
     * @param listener the listener to notify
     */
    public void setListener(RatingListener listener) {
        this.listener = listener;
    }


    /**
     * Initialize the context upon an activity is
     * in foreground or pause and resume or onResume
     *
     * @param context activity context in foreground
     */
    public void setActivityContext(Context context) {
        this.activityContext = context;
    }

    /**
     * Build the Rating Dialog
     */
    private void buildRatingDialog() {
        if (null == activityContext) {
            return;
        }
        //Build dialog here.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
        builder.setTitle(Utils.getStringOrNull(R.string.RatingAlertViewTitleText));
        builder.setMessage(Utils.getStringOrNull(R.string.RatingAlertViewMsgText));
        builder.setPositiveButton(R.string.RatingAlertViewRateButton, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        openMarketPage();
                        // Dismisses the dialog held in the field, which is the one this builder
                        // creates below.
                        AppRater.this.dialog.dismiss();
                    }
                });

        builder.setNegativeButton(R.string.RatingAlertViewCancelText, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Dialog.Builder - Click on no...
                        declinedToRate = true;
                        persistStateInBackground();
                        dialog.dismiss();
                    }
                });
        builder.setNeutralButton(R.string.RatingAlertViewRemindMeLaterText, new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Dialog.Builder - Click on remind me later...
                        if (reminderEnabled)
                            reminderRequestDate = new Date();
                        // Moving to state 2 reloads the thresholds for that state and zeroes the
                        // in-memory counts, so counting starts over under the remind-later
                        // thresholds.
                        userState = 2;
                        RemindLaterConfig.loadThresholds(userState);
                        resetEventCounts();
                        Utils.logDebug(TAG, "Event Counter On Remind: " + events.size());
                        persistStateInBackground();
                        dialog.dismiss();
                    }
                });
        // Stored so that dismissPrompt and getDialog can reach the dialog after the listener is
        // told it is ready.
        dialog = builder.create();
        if (ContextUtils.shouldWrapDialogLayout()) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    /**
     * Method to check if we are eligible for rating prompt
     *
     * @return bool if we can show or not
     */
    private boolean canShowRatingPrompt() {

        // Has the user declined to rate the app?
        if (declinedToRate)
            return false;

        Utils.logDebug(TAG, "User did not decline to rate this app.");

        // Has the user rated the app for this current version?
        if (ratedCurrentVersion)
            return false;

        Utils.logDebug(TAG, "This version of the app is not yet rated.");

        // When reminderEnabled is false, eligibility depends only on the declined and rated flags.
        if (reminderEnabled) {
            // Has enough time passed since the app was first used?
            Date currentDate = new Date();
            long delta = currentDate.getTime() - firstUseDate.getTime();
            // Days are turned into milliseconds with int arithmetic, for example 3 days is 3 *
            // 86,400,000 = 259,200,000 ms.
            long usageTime = daysToRemind * 24 * 60 * 60 * 1000;
            if (delta < usageTime) {
                Utils.logDebug(TAG, "It is less than " + daysToRemind + " " +
                        "day(s) since the app is first used on " + firstUseDate
                        .toString());
                return false;
            }

            Utils.logDebug(TAG, "It has been more than " + daysToRemind + " " +
                    "day(s) since the app is first used on " + firstUseDate
                    .toString());
            // A null reminder date means the user never chose remind-later, so only the first-use
            // check applies.
            if (null != reminderRequestDate) {
                // Has it been long enough since the user last elected to be
                // reminded?
                delta = (reminderRequestDate.getTime() - currentDate.getTime());
                if (0 != daysToRemind && delta < daysToRemind * 24 * 60 * 60 *
                        1000) {
                    Utils.logDebug(TAG, "It is still less than " + daysToRemind +
                            " day(s) since the user requested a reminder on " +
                            reminderRequestDate.toString());
                    return false;
                }

                Utils.logDebug(TAG, "It has been more than " + daysToRemind + " " +
                        "day(s) since the user requested a reminder on " +
                        reminderRequestDate.toString());
            }
        }

        Utils.logDebug(TAG, "The app has network access.");
        return true;
    }

    /**
     * If the rating dialog exists, dismiss it. If a prompt is pending,
     * persist the state.
     */
    public void dismissPrompt() {
        if (null != dialog) {
            dialog.dismiss();
        }

        // promptPending marks that an event was recorded or registered since the last save.
        // Dismissing flushes those changes once and clears the flag.
        if (promptPending) {
            promptPending = false;
            persistStateInBackground();
        }
    }

    /**
     * If there is a prompt event pending
     * as  timer is running in background then we need to stop it
     */
    public void cancelPendingPrompt() {
        // Removes only a show request still queued on the handler. A dialog already on screen is
        // left alone.
        if (null != handler && handler.hasMessages
                (HANDLER_DIALOG_TIMED_METHOD_ID)) {
            handler.removeMessages(HANDLER_DIALOG_TIMED_METHOD_ID);
        }

    }

    /**
     * Resets the count of every registered event to zero.
     */
    public void resetEventCounts() {
        // Only counters loaded into memory are reset. Events kept only in preferences keep their
        // stored count until saved over.
        for (Map.Entry<String, EventCounter> entry : events.entrySet()) {
            // Reset the entry's data collector count to zero
            entry.getValue().setCount(0);
        }
    }

    /**
     * Show the rating dialog
     */
    private void showRatingDialog() {
        buildRatingDialog();
        if (null != listener) {
            listener.onRatingDialogReady(1);
        }
    }

    /**
     * @return dialog that is created
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Returns the current count of a registered event.
     *
     * @param eventName the event to look up
     * @return the count, or -1 if the event is not tracked in memory
     */
    public int getEventCount(String eventName) {
        // Returns -1 both for unknown events and for events that are only persisted and not yet
        // loaded into memory.
        if (!events.containsKey(eventName) && !prefs.contains(eventName)) {
            return -1;
        }
        if (events.containsKey(eventName)) {
            return events.get(eventName).getCount();
        }
        return -1;
    }

    /**
     * Method to record user events
     *
     * @param eventName user event that is performed
     */
    public void recordEvent(String eventName) {

        Utils.logDebug(TAG, "Record the rating event: " + eventName);
        // Check that an event was registered with the method entry.
        if (!events.containsKey(eventName) && !prefs.contains(eventName)) {
            Utils.logDebug(TAG, "Error!  The event: " + eventName + " has not " +
                    "been registered.");
            return;
        }

        // Set before the update so that dismissPrompt persists the new count.
        promptPending = true;
        EventCounter counter;
        // Lazily restores a persisted counter. A missing threshold defaults to Integer.MAX_VALUE,
        // so it is never reached. The stored count is bumped for this occurrence, for example a
        // stored 4 becomes 5.
        if (!events.containsKey(eventName)) {
            int theshold = prefs.getInt(eventName + THRESHOLD_KEY_SUFFIX,
                    Integer.MAX_VALUE);
            int theCount = prefs.getInt(eventName, 0);
            counter = new EventCounter(theshold, theCount + 1);
            events.put(eventName, counter);
        } else {
            counter = events.get(eventName);
            counter.increment();
        }

        counter.logState(eventName);

        Utils.logDebug(TAG, "Recording user state: " + userState + " a_eventName: " +
                eventName);
        // Both the remote remind-later rules and the local eligibility checks must pass.
        if (RemindLaterConfig.shouldPrompt(this, userState, eventName)) {
            if (canShowRatingPrompt()) {
                // Update initialization of the handler.

                handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Show the rating dialog once the delay has elapsed.
                        showRatingDialog();
                    }
                };

                // The configured delay plus 300 ms, for example a resource value of 2000 gives a
                // 2300 ms wait.
                long delay = Utils.getIntResource
                        (R.integer.AppRater_Dialog_Delay) + HANDLER_DIALOG_TIMED_POLL_DELAY;
                handler.sendEmptyMessageDelayed(HANDLER_DIALOG_TIMED_METHOD_ID,
                        delay);
            }
        }
    }

    /**
     * Register a new event.
     *
     * @param eventName event that we want to perform before
     *                  showing the prompt to user
     */
    public void registerEvent(String eventName) {
        // The event may get registered more than once (ex: once in a view
        // controller and once in a service).
        registerEventWithThreshold(eventName, -1);
    }

    /**
     * This is an overload of the register method to allow the passing
     * of a threshold.  This allows greater flexibility for assigning
     * values per event to be tracked.
     *
     * @param eventName the event to register
     * @param threshold the event count at which the prompt may be shown
     */
    public void registerEventWithThreshold(String eventName, int threshold) {
        // The event may get registered more than once (ex: once in a view
        // controller and once in a service).
        // If the event has already been registered, only log it.
        if (events.containsKey(eventName) || prefs.contains(eventName)) {
            Utils.logDebug(TAG, "The event: " + eventName + " has already been " +
                    "registered.");
            return;
        }

        promptPending = true;
        EventCounter counter = new EventCounter(threshold);
        events.put(eventName, counter);
    }

    /**
     * To interact with SharedPreferences we are goio
     * to use async thread so we woundt block UI thread for too long
     */
    private void persistStateInBackground() {
        // The background task saves a copy of the events, under the lock that init also takes.
        new PersistStateTask().execute();
    }

    /**
     * responsible for object data interact with shared preferences
     */
    public class EventCounter {
        private int count;
        private int threshold;

        public EventCounter(int threshold) {
            this.threshold = threshold;
            count = 0;
        }

        public EventCounter(int threshold, int count) {
            this.threshold = threshold;
            this.count = count;
        }

        public void logState(String eventName) {
            Utils.logDebug(TAG, "Event name: " + eventName + "; Current Count: " +
                    count + "; Threshold: " + threshold);
        }

        /**
         * The "_THRESHOLD" suffix must stay equal to THRESHOLD_KEY_SUFFIX, or recordEvent will not
         * find the saved threshold.
         */
        public void saveTo(String key) {
            editor.putInt(key, count);
            Utils.logDebug(TAG, "Dumped the event: " + key + " with count: " +
                    count + " to the shared preference.");
            editor.putInt(key + "_THRESHOLD", threshold);
        }

        public int getCount() {

            return count;
        }

        public void increment() {

            count++;
        }

        public void setCount(int newCount) {

            count = newCount;
        }
    }


    /**
     * Method to aquire user state registered
     * on current app version on device
     */
    private void loadUserState() {
        // Stays -1 if the package lookup fails, which then never matches a stored version.
        float appVersion = -1;
        try {
            // Get the app's version code.
            PackageManager manager = context.getPackageManager();
            int pm_verison = manager.getPackageInfo(context
                    .getPackageName(), 0).versionCode;
            // The integer versionCode becomes a float, for example 42 becomes 42.0, to match the
            // float stored under CURRENT_VERSION_KEY.
            appVersion = Float.parseFloat(pm_verison + "");
            Utils.logDebug(TAG, "Package version: " + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            Utils.logDebug(TAG, "Unable to get the package version number: " + e
                    .getLocalizedMessage());
        }

        // Get the version of the app stored on the phone.
        currentVersion = prefs.getFloat(CURRENT_VERSION_KEY, 0);
        Utils.logDebug(TAG, "Current version tracked by AppRater: " + appVersion);
        // Resets state on a version change or when no first-use date was ever saved, which covers
        // the very first run.
        if (appVersion != currentVersion || !prefs.contains(FIRST_USE_KEY)) {
            // Save the version information
            currentVersion = appVersion;
            editor.putFloat(CURRENT_VERSION_KEY, currentVersion);

            // Determine the user state and save it
            userState = RemindLaterConfig.isEnabled() || prefs.contains
                    (FIRST_USE_KEY) ? 1
                    : 0;
            editor.putInt(USER_STATE_KEY, userState);

            // It's a new version - save the starting date and reset other
            // values.
            firstUseDate = new Date();
            editor.putLong(FIRST_USE_KEY, firstUseDate.getTime());

            if (reminderEnabled) {
                reminderRequestDate = null;
                editor.putLong(REMINDER_REQUEST_KEY, -1l);
            }

            ratedCurrentVersion = false;
            editor.putBoolean(RATED_CURRENT_VERSION_KEY, ratedCurrentVersion);
            declinedToRate = false;
            editor.putBoolean(DECLINED_TO_RATE_KEY, declinedToRate);

            // Save the threshold values for the launch event
            registerEventWithThreshold(LAUNCH_EVENT_KEY, resources.getInteger
                    (R.integer.NumLaunchEventsToPrompt));
            registerEventWithThreshold(LOGIN_EVENT_KEY, resources.getInteger
                    (R.integer.NumLoginEventsToPrompt));

            if (reminderEnabled) {
                // Save the remind value
                daysToRemind = resources.getInteger(R.integer.NumDaysToRemind);
                editor.putInt(DAYS_TO_REMIND_KEY, daysToRemind);
            }

        } else {
            // No update is necessary.
            // Old version.  Restore useful info.

            if (reminderEnabled) {
                // Get the date this app was first used
                long theTime = prefs.getLong(FIRST_USE_KEY, -1l);
                // -1 is the sentinel PersistStateTask writes for a missing date, so the date stays
                // unset.
                if (-1l != theTime)
                    firstUseDate = new Date(theTime);

                // Get the date the user requested to be reminded of the prompt.
                theTime = prefs.getLong(REMINDER_REQUEST_KEY, -1l);
                if (-1l != theTime)
                    reminderRequestDate = new Date(theTime);
            } else {
                // Get the date this app was first used
                long theTime = prefs.getLong(FIRST_USE_KEY, -1l);
                if (-1l != theTime)
                    firstUseDate = new Date(theTime);
            }

            // Get whether the user has rated the current version of the app.
            ratedCurrentVersion = prefs.getBoolean(RATED_CURRENT_VERSION_KEY,
                    false);

            // Get whether the user has declined to rate the app.
            declinedToRate = prefs.getBoolean(DECLINED_TO_RATE_KEY, false);

            // Obtain the user state - default to 0 if the user's state is
            // not set.
            userState = prefs.getInt(USER_STATE_KEY, 0);

            if (reminderEnabled) {
                daysToRemind = prefs.getInt(DAYS_TO_REMIND_KEY, Integer
                        .MAX_VALUE);
            }
        }
    }

    /**
     * Go to market and open prompt website if the
     * user has decided to rate us on play store or similar
     */
    public void openMarketPage() {
        String uriPrefix;
        // Android Generic is null
        String installer = context.getPackageManager()
                .getInstallerPackageName(context.getPackageName());
        // A null installer, as on sideloaded installs, is treated the same as any non-Amazon
        // installer.
        if (null == installer || !installer.contains("amazon")) {
            // Assume we're in the Google store
            uriPrefix = "market://details?id=";

            if (debugOnEmulator)
                uriPrefix = "http://market.android.com/details?id=";


        } else {
            uriPrefix = "http://www.amazon.com/gp/mas/dl/android?p=";
        }
        // Build the market URI from the package name
        String newURI = String.format(uriPrefix + "%s", context
                .getPackageName());


        Utils.logDebug(TAG, "Android market URI: " + newURI);
        // Display the Google Play™/Amazon Market product page
        Uri uri = Uri.parse(newURI);
        Intent goToMarket = new Intent(android.content.Intent.ACTION_VIEW)
                .setData(uri);
        // Required because the context may be a non-Activity context, which cannot start an
        // activity without a new task.
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
        // The version is marked rated as soon as the store page is launched. The user is not seen
        // to complete a rating.
        ratedCurrentVersion = true;
        persistStateInBackground();
    }


    /**
     * Records a login event.
     */

    public void recordLoginEvent() {
        recordEvent(LOGIN_EVENT_KEY);
    }


    /**
     * Task to persist data on shared preferences
     */

    private class PersistStateTask extends AsyncTask<Void, Void, Void> {
        private Map<String, EventCounter> snapshot;

        @Override
        protected void onPreExecute() {
            // Copied on the calling thread so later changes to the map cannot disturb the save.
            snapshot = new HashMap<String, EventCounter>(events);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            synchronized (AppRater.this) {
            // A null date is written as -1, which loadUserState reads as not set.
            long theTime = null != firstUseDate ? firstUseDate.getTime() :
                    -1l;
            editor.putLong(FIRST_USE_KEY, theTime);

            theTime = null != reminderRequestDate ? reminderRequestDate
                    .getTime() : -1l;

            // The reminder date is persisted only while reminders are enabled, mirroring how it is
            // loaded.
            if (reminderEnabled)
                editor.putLong(REMINDER_REQUEST_KEY, theTime);

            editor.putFloat(CURRENT_VERSION_KEY, currentVersion);
            editor.putBoolean(RATED_CURRENT_VERSION_KEY, ratedCurrentVersion);
            editor.putBoolean(DECLINED_TO_RATE_KEY, declinedToRate);
            editor.putInt(USER_STATE_KEY, userState);

            Set<Map.Entry<String, EventCounter>> events_set = snapshot
                    .entrySet();
            String key;
            EventCounter ec;
            for (Map.Entry<String, EventCounter> entry : events_set) {
                key = entry.getKey();
                ec = entry.getValue();
                ec.saveTo(key);
            }

            // commit is synchronous, which is why it runs off the UI thread here.
            editor.commit();
            }

            return null;
        }
    }
}
