/*
 * Splash screen that, on a fresh start, clears web and session state, records whether this launch
 * is a new install or an upgrade, starts the unsecured config service and then decides where to go
 * next. Routing happens in routeNextScreen, which is driven both by config responses through
 * onMessageReceived and by delayed retries posted to the main-thread handler. Retries continue
 * until the screen has shown for 3 seconds and the CallSign step is complete. navigateToLogin then
 * leaves through the injected Navigator or an explicit LoginActivity intent. The finished flag,
 * set when leaving, turns any later retry into a no-op.
 */
package com.banking.bankinglibrary.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.widget.Toast;

import com.banking.bankinglibrary.callsign.CallSignHelper;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.services.UnSecuredConfigService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import app.support.SharedPrefsHelper;
import app.support.ConfigCache;
import app.support.ContextUtils;
import app.support.RemindLaterConfig;
import app.support.RootDetector;
import app.bridge.ConfigReader;
import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.ui.inflater.CustomViewInflater;
import tracking.AnalyticsTracker;
import listeners.ConfigResponseListener;
import app.properties.AppVersionReader;
import app.splash.ContextRegistry;

import java.io.File;

public class SplashActivity extends SplashBaseActivity implements ConfigResponseListener, NetworkEventListener {
    /**
     * Every message posted here uses what 0, which is how dispatchKeyEvent cancels all pending
     * routing at once.
     */
    public Handler handler;
    /**
     * Set by navigateToLogin; routeNextScreen checks it first, so retries still queued after
     * leaving do nothing.
     */
    public boolean finished;
    public AppSession dataManager = AppSession.getInstance();
    /**
     * Set at the end of onCreate and used for the 3-second minimum display check in
     * routeNextScreen.
     */
    public long startTime;
    public final String preferenceFileName = "securedPreferenceFile";
    /**
     * Written by SplashFieldSetter; when it is null, or Utils.shouldShowSplash() is false,
     * navigateToLogin starts LoginActivity directly instead.
     */
    public Navigator presenter;

    public SplashActivity() {
        super();
        // The handler is bound to the main looper, so every retry of routeNextScreen runs on the
        // UI thread. Each message it gets re-runs routing with the config message it carries, if any.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                routeNextScreen(msg.obj instanceof Message ? (Message) msg.obj : null);
            }
        };
    }

    public final void clearWebCookies() {
        // createInstance must come before CookieSyncManager.getInstance(), which throws otherwise;
        // the final sync flushes the cookie removal.
        CookieSyncManager.createInstance(this);
        CookieManager syncManager = CookieManager.getInstance();
        syncManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    // ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
    @Override
    public int getDefaultOrientation() {
        return 7;
    }

    @Override
    public void applyTheme() {
        return;
    }

    /**
     * Synchronized so that overlapping calls from the handler and from onMessageReceived run one
     * at a time. Each pass does exactly one of these: reposts itself, starts the config service,
     * or navigates. The msg argument is the config message carried forward, or null.
     */
    public final synchronized void routeNextScreen(Message msg) {
        if (finished) return;
        //Display SplashScreen for 3 secs atleast
        if (startTime + 3000L > System.currentTimeMillis()) {
            // The retry waits a full 3000 ms, not just the time remaining. For example, with
            // startTime 10000 and a call at 11000, the check 13000 > 11000 holds, so the next
            // attempt runs at 14000. Message.obtain copies msg so the delayed retry holds its own
            // instance.
            handler.sendMessageDelayed(handler.obtainMessage(0, msg == null ? null : Message.obtain(msg)), 3000L);
            return;
        }
        // Defaults to true, so a launch with no stored flag counts as the first.
        boolean isFirstTime = SharedPrefsHelper.getBooleanOrDefault("KEY_IS_FIRST_TIME_LAUNCH", true);
        SharedPrefsHelper.putBoolean("epoxyLoginConfigEnabled", Utils.isLoginConfigEnabled());
        if (Utils.isLoginConfigEnabled() && isFirstTime) {
            // Clearing the flag first means only one launch takes this branch. Routing then
            // resumes from a config response or from the cached-timestamp retry in
            // startConfigService.
            SharedPrefsHelper.putBoolean("KEY_IS_FIRST_TIME_LAUNCH", false);
            startConfigService();
        } else if (CallSignHelper.INSTANCE.needsStart()) {
            CallSignHelper.INSTANCE.start();
            // After starting CallSign, poll again in 10 ms until it reports completion.
            handler.sendMessageDelayed(handler.obtainMessage(0, msg == null ? null : Message.obtain(msg)), 10);
        } else if (CallSignHelper.INSTANCE.isComplete()) {
            navigateToLogin(msg);
        } else {
            // Neither startable nor complete yet, so poll again after 10 ms.
            handler.sendMessageDelayed(handler.obtainMessage(0, msg == null ? null : Message.obtain(msg)), 10);
        }
    }

    public final void startConfigService() {
        // The listener is registered before the service starts, so it is in place when a response
        // comes back.
        dataManager.registerListener(AppConstants.launchTimeMillis, this);
        startService(new Intent(this, UnSecuredConfigService.class));
        boolean cachedResult = ConfigCache.hasConfigTimestamp();
        // With a cached config timestamp, a routing retry with no message is also posted after 3
        // s, so routing does not wait only on the service reply.
        if (cachedResult) {
            handler.sendEmptyMessageDelayed(0, 3000L);
        }
    }

    //Hook custom view factory
    public void installLayoutFactory() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // LayoutInflater.setFactory throws if a factory is already set, so a factory is installed
        // only when none exists.
        if (inflater.getFactory() == null) {
            inflater.setFactory(new CustomViewInflater());
        }
    }

    //Show the app version in a toast
    public final void showAppVersion(Context context) {
        // If AppPropertyException is thrown, no toast is shown and only a debug line is logged.
        try {
            String versionName = AppVersionReader.getVersionName(context);
            Utils.isBmaEnabled();
            Toast toast = Toast.makeText(context, "Version " + versionName, Toast.LENGTH_SHORT);
            toast.show();
        } catch (AppPropertyException e) {
            Utils.logDebug("SplashActivity", "Failed to retrieve the version");
        }
    }

    @Override
    public void handleMessage(Message msg) {
        return;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back or Home cancels every pending routing retry (what 0), closes the splash screen and
        // consumes the event.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            handler.removeMessages(0);
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public final void navigateToLogin(Message msg) {
        updateRatingsFlag();
        if (presenter != null && Utils.shouldShowSplash()) {
            presenter.navigateWithMessage(getApplicationContext(), msg);
        } else {
            Intent intentToLaunch = new Intent(Utils.getAppContext(), LoginActivity.class);
            intentToLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The message is attached as an error extra unless it is null or its arg1 equals 2002.
            if (null != msg && msg.arg1 != 2002)
                intentToLaunch.putExtra("KEY_ERROR_ON_UNSECURED_CONFIG", msg);
            startActivity(intentToLaunch);
        }
        // Once marked finished, any retry still in the queue returns immediately.
        finished = true;
        finish();
    }

    public void updateRatingsFlag() {
        // Acts only when app ratings are enabled: remind-later is turned on if a consumer_secret
        // is stored and off if not. With ratings disabled, the setting is left as it was.
        if (ConfigReader.getConfig(FISpecificConfiguration.class).getAppRatings().isEnabled()) {
            String consumerSecret = SharedPrefsHelper.getString("consumer_secret");
            if (consumerSecret != null) {
                RemindLaterConfig.setEnabled(true);
            } else {
                RemindLaterConfig.setEnabled(false);
            }
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        // Config responses go straight into routing, which may still defer them under the 3-second
        // rule.
        routeNextScreen(msg);
    }

    // Condition handed to the splash screen registry; always true
    public static boolean shouldContinue() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ContextRegistry contextRegistry = ContextRegistry.install(this);
        super.onCreate(savedInstanceState);
        contextRegistry.setKeepCondition(() -> shouldContinue());
        actionBarHelper.setHomeVisible(false);
        // A null bundle means a fresh start rather than a recreation, so a recreated splash keeps
        // its cookies and web storage.
        if (null == savedInstanceState) {
            // clear stored data on a fresh start
            clearStoredData();
        }

        // The rooted flag is set only when detection is enabled and the device is rooted;
        // otherwise it is left unchanged.
        if (Utils.isJailbreakDetectionEnabled() && RootDetector.isDeviceRooted()) {
            RootDetector.setDeviceRooted(true);
        }

        // The secured preference file is deleted on every creation, including recreations.
        deleteSecuredPreferences();
        showAppVersion(this);


        // With no stored version, setAppStateOnLaunch chooses new install or upgrade from leftover
        // prefs. With a different stored version, app_state becomes upgrade. With the same
        // version, app_state is not touched.
        if (!SharedPrefsHelper.contains("CMA_APP_VERSION")) {
            setAppStateOnLaunch();
            SharedPrefsHelper.putString("CMA_APP_VERSION", Utils.getAppVersion());
        } else {
            if (SharedPrefsHelper.contains("CMA_APP_VERSION") && !SharedPrefsHelper.getString("CMA_APP_VERSION").equals(Utils.getAppVersion())) {
                SharedPrefsHelper.putString("CMA_APP_VERSION", Utils.getAppVersion());
                SharedPrefsHelper.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
            }
        }
        applyThemeAndStart();
        // startTime is set after the config service has started, so the 3-second minimum counts
        // from the end of onCreate.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing null removes this activity as the launch-time listener while paused; onResume
        // registers it again.
        dataManager.registerListener(AppConstants.launchTimeMillis, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        dataManager.registerListener(AppConstants.launchTimeMillis, this);
    }

    public final void setAppStateOnLaunch() {
        // Any leftover preference found by hasExistingUserData marks this launch as an upgrade
        // even without a stored version; no leftovers means a new install.
        if (!hasExistingUserData()) {
            SharedPrefsHelper.putString("app_state", AppLaunchState.APP_NEW_INSTALL.getStateName());
        } else {
            SharedPrefsHelper.putString("app_state", AppLaunchState.APP_UPGRADE.getStateName());
        }
    }

    public final boolean hasExistingUserData() {
        String rememberDeviceKey = "rememberDevice";
        String RDCFlashModeKey = "RDC_flash_mode";
        String loginStatus = "LOGIN_STATUS";
        String userNamePreferenceKey = CredentialKeysKt.getSaveUsernameKey();
        String unSecureConfigStatus = "unsecureConfigStatus";
        String updateAccountKey = "updateAcc";

        // True if any one of the six keys is present; their values are never read.
        return SharedPrefsHelper.contains(rememberDeviceKey)
                || SharedPrefsHelper.contains(RDCFlashModeKey)
                || SharedPrefsHelper.contains(loginStatus)
                || SharedPrefsHelper.contains(userNamePreferenceKey)
                || SharedPrefsHelper.contains(unSecureConfigStatus)
                || SharedPrefsHelper.contains(updateAccountKey);
    }

    /**
     * Clears web cookies, web storage and the session security key.
     */
    public final void clearStoredData() {
        clearWebCookies();
        clearWebStorage();
        AppSession.getInstance().setSecurityKey(null);
    }

    public final void applyThemeAndStart() {
        // Without call support, the plain platform theme is applied to the application context and
        // the custom view factory is skipped.
        if (!isCallSupported()) {
            getApplicationContext().setTheme(android.R.style.Theme);
        } else {
            installLayoutFactory();
        }
        AnalyticsTracker.initialize(this);
        startConfigService();
    }

    public final void clearWebStorage() {
        WebStorage webStorage = WebStorage.getInstance();
        webStorage.deleteAllData();
    }

    public final void deleteSecuredPreferences() {
        // Builds the path to this package's shared_prefs XML for securedPreferenceFile and deletes
        // the file if it exists; the result of delete is ignored.
        File sec_file = new File("/data/data/" + getPackageName() + "/shared_prefs/" + preferenceFileName + ".xml");
        if (sec_file.exists()) {
            sec_file.delete();
        }
    }
}
