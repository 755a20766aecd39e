package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.TypedValue;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

/**
 * What the screens ask of the device and of their context: tablet or phone, telephony and camera,
 * the device id, the context a dialog is built on and the icon it shows.
 */
public final class ContextUtils {

    /** Tablets with a screen this wide (in dp) at its narrowest get the tablet layouts. */
    static final int TABLET_MIN_WIDTH_DP = 600;

    private static boolean phoneOnly;

    private ContextUtils() {
    }

    public static Context getAppContext() {
        return Utils.getAppContext();
    }

    /** Set at start from the build's phone_only flag: a phone-only build never takes tablet layouts. */
    public static void setPhoneOnly(boolean onlyPhone) {
        phoneOnly = onlyPhone;
    }

    public static boolean isTablet() {
        Context context = getAppContext();
        return !phoneOnly && context != null
                && context.getResources().getConfiguration().smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean hasTelephony() {
        Context context = getAppContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    public static boolean hasCamera() {
        Context context = getAppContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * With a spoken-feedback service (such as TalkBack) on, the check deposit screen guides the
     * capture: its rows stay in view and each one turns on once the step before it is done,
     * instead of rows appearing only when they become usable.
     */
    public static boolean isGuidedCaptureEnabled() {
        Context context = getAppContext();
        return context != null && AccessibilityHelper.hasAccessibilityServices(context);
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        Context context = getAppContext();
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * The context a dialog is built on: the screen itself, which carries the app's theme, or the
     * application when the screen is gone (a fragment no longer attached).
     */
    public static Context getThemedContext(Context screen) {
        return screen != null ? screen : getAppContext();
    }

    /** The activity behind a wrapped context, or the context itself when none is found. */
    public static Context unwrapContext(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper && !(current instanceof Activity)) {
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == null || base == current) {
                break;
            }
            current = base;
        }
        return current instanceof Activity ? current : context;
    }

    /** The alert icon of dialogs, in its tablet size on tablets. */
    public static int getAlertIcon() {
        return Utils.getTabDrawable(R.drawable.icon_dialog_alert);
    }

    // The same questions under the names the screens ask them by.

    public static boolean isTabletDevice() {
        return isTablet();
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }

    public static boolean shouldWrapDialogLayout() {
        return isTablet();
    }

    public static boolean isTelephonyAvailable() {
        return hasTelephony();
    }

    public static boolean canPlaceCalls() {
        return hasTelephony();
    }

    public static boolean canMakePhoneCalls() {
        return hasTelephony();
    }

    public static boolean canPlacePhoneCalls() {
        return hasTelephony();
    }

    public static boolean isCallSupported() {
        return hasTelephony();
    }

    public static boolean isPhoneCallSupported() {
        return hasTelephony();
    }

    public static int getAlertIconId() {
        return getAlertIcon();
    }

    public static int getAlertIconResId() {
        return getAlertIcon();
    }

    public static int getDialogAlertIcon() {
        return getAlertIcon();
    }

    public static int getDialogIcon() {
        return getAlertIcon();
    }

    public static Context getDialogContext(Context screen) {
        return getThemedContext(screen);
    }

    public static Context getContextForDialog(Context screen) {
        return getThemedContext(screen);
    }

    public static Context themedContext(Context screen) {
        return getThemedContext(screen);
    }

    public static Context getActivityContext(Context screen) {
        return getThemedContext(screen);
    }

    public static Context getContext(Context screen) {
        return getThemedContext(screen);
    }

    public static Context resolveContext(Context screen) {
        return getThemedContext(screen);
    }
}
