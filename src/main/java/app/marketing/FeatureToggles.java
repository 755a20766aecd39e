/*
 * Keeps marketing consent and prompt scheduling in per-user preferences. Every call builds a fresh
 * AppPreferences scoped by the hashed username of the current vault user. Consent comes from two
 * booleans, the settings flag and the prompt flag, and an explicitly false settings flag overrides
 * both. Whether the prompt shows depends on a stored due date, which
 * incrementPromptImpressionCount pushes forward on each showing, and, once consent exists, also on
 * the background-location permission. Disclosure statuses map onto the same flags, with "Y" in any
 * letter case meaning granted.
 */
package app.marketing;

import android.content.pm.PackageManager;

import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.utils.Utils;

import androidx.core.content.ContextCompat;
import app.support.AppPreferences;
import app.support.DateTimeUtils;
import app.vault.VaultUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Simple class to wrap marketing permissions.
 */
public class FeatureToggles {

    /**
     * Nothing is cached, so a change of the hashed username takes effect on the very next read or
     * write.
     */
    public static AppPreferences getPreferences() {
        String hashedUsername = VaultUtils.getHashedUsername();
        return new AppPreferences(hashedUsername);
    }

    /**
     * One of the these methods should return true for marketing to be allowed.
     */
    public static boolean isMarketingAllowed() {
        // disabling marketing
        if (isMarketingDisabledInSettings()) {
            return false;
        }

        // Example: settings key absent and prompt flag true gives disabled false, enabled false,
        // prompt true, so marketing is allowed.
        return isMarketingEnabledInSettings() || isPermissionPromptAccepted();
    }

    /**
     * Marketing counts as disabled only when the setting key is present and false;
     * a missing key does not disable it.
     */
    public static boolean isMarketingDisabledInSettings() {
        // contains separates "never set" from "set to false"; getBoolean alone cannot, because
        // either default would hide one of the two cases.
        if (getPreferences().contains("MARKETING_SETTING_PERMISSION_GRANTED")) {
            Utils.logDebug("PULSATE PERMISSIONS", "isMarketingDisabledInSettings() key is present depends on key.");
            // The default true is never used here because the key is present; the result is true
            // only when the stored value is false.
            return !getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", true);
        } else {
            Utils.logDebug("PULSATE PERMISSIONS", "isMarketingDisabledInSettings() key is not present so not disabled.");
            return false;
        }
    }

    /**
     * Checks for the key specifically and its value.
     */
    public static boolean isMarketingEnabledInSettings() {
        return getPreferences().getBoolean("MARKETING_SETTING_PERMISSION_GRANTED", false);
    }

    public static boolean hasBackgroundLocationPermission() {
        int status = ContextCompat.checkSelfPermission(Utils.getAppContext(), "android.permission.ACCESS_BACKGROUND_LOCATION");
        return status == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isPermissionPromptAccepted() {
        return getPreferences().getBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", false);
    }

    public static boolean isPromptDue(long now) {
        // With the default 0, a user with no stored due date is due at once for any positive now;
        // the Long.MAX_VALUE written by disablePromptDueDate is never less than now, so the prompt
        // then never comes due.
        return getPreferences().getLong("MARKETING_PROMPT_DUE_DATE_KEY", 0L) < now;
    }

    public static void setMarketingPromptAccepted() {
        // This key is separate from the MARKETING_PROMPT_PERMISSION_GRANTED key read by
        // isPermissionPromptAccepted, so writing it does not change isMarketingAllowed.
        getPreferences().putBoolean("MARKETING_PROMPT_ACCEPTED_KEY", true);
    }

    public static void setOsPromptSeen() {
        getPreferences().putBoolean("OS_PROMPT_SEEN_KEY", true);
    }

    public static void disablePromptDueDate() {
        long dueDate = Long.MAX_VALUE;
        setPromptDueDate(dueDate);
    }

    public static void setPromptDueDate(long dueDate) {
        getPreferences().putLong("MARKETING_PROMPT_DUE_DATE_KEY", dueDate);
    }

    /**
     * 6 months
     */
    public static void postponePromptBySixMonths() {
        // Months are added to the current date by DateTimeUtils, so the interval follows calendar
        // months rather than a fixed millisecond count.
        setPromptDueDate(DateTimeUtils.addMonths(new Date(), 6).getTime());
    }

    /**
     * 3 days
     */
    public static void postponePromptByThreeDays() {
        long today = System.currentTimeMillis();
        // 3 days is 259,200,000 ms, added to the current wall-clock time.
        long THREE_DAYS_MILLIS = TimeUnit.DAYS.toMillis(3);
        setPromptDueDate(today + THREE_DAYS_MILLIS);
    }

    /**
     * 2 months
     */
    public static void postponePromptByTwoMonths() {
        setPromptDueDate(DateTimeUtils.addMonths(new Date(), 2).getTime());
    }

    public static void setLandaroLocationDisclosureShown(boolean shown) {
        getPreferences().putBoolean("LANDARO_LOCATION_DISCLOSURE_DISPLAY_STATUS_KEY", shown);
    }

    public static boolean shouldShowLandaroLocationDisclosure() {
        // A missing flag counts as not yet shown, so the disclosure appears until
        // setLandaroLocationDisclosureShown(true) is stored, and only while the feature is
        // enabled.
        return Utils.isLandaRoEnabled() &&
                !getPreferences().getBoolean(
                        "LANDARO_LOCATION_DISCLOSURE_DISPLAY_STATUS_KEY",
                        false
                );
    }

    public static boolean isMarketingOptedIn() {
        // Uses the same rule as isMarketingAllowed: an explicitly false setting wins, otherwise
        // either flag grants.
        if (isMarketingDisabledInSettings()) {
            return false;
        }

        return isMarketingEnabledInSettings() || isPermissionPromptAccepted();
    }

    public static void setMarketingPromptFromDisclosure(Disclosure disclosure) {
        // Calling equalsIgnoreCase on the literal means a null status compares false, so null or
        // any value other than Y stores false.
        setMarketingPromptPermission("Y".equalsIgnoreCase(disclosure.getStatus()));
    }

    public static void setMarketingSettingFromDisclosure(Disclosure disclosure) {
        setMarketingSettingPermission("Y".equalsIgnoreCase(disclosure.getStatus()));
    }

    public static void incrementPromptImpressionCount() {
        // We shall display the prompt 3 times with intervals of "3 days" -> "2 months" -> "6 months".
        // -> "Never again"
        String PROMPT_IMPRESSIONS_COUNT_KEY = "MARKETING_PROMPT_IMPRESSION_COUNT_KEY";
        // Example: stored counts 0, 1 and 2 give new counts 1, 2 and 3 and due dates 3 days, 2
        // months and 6 months ahead; count 3 or more disables the prompt for good. The new count
        // is saved after the due date.
        int currentCount = getPreferences().getInt(PROMPT_IMPRESSIONS_COUNT_KEY, 0);
        int newCount = 1 + currentCount;

        if (newCount == 1) {
            postponePromptByThreeDays();
        } else if (newCount == 2) {
            postponePromptByTwoMonths();
        } else if (newCount == 3) {
            postponePromptBySixMonths();
        } else {
            disablePromptDueDate();
        }

        getPreferences().putInt(PROMPT_IMPRESSIONS_COUNT_KEY, newCount);
    }

    public static void setMarketingPromptPermission(boolean isEnabled) {
        getPreferences().putBoolean("MARKETING_PROMPT_PERMISSION_GRANTED", isEnabled);
    }

    public static void setMarketingSettingPermission(boolean isEnabled) {
        getPreferences().putBoolean("MARKETING_SETTING_PERMISSION_GRANTED", isEnabled);
    }

    public static boolean shouldShowMarketingPrompt(long now) {
        // disabling marketing
        if (isMarketingDisabledInSettings()) {
            Utils.logDebug("PULSATE PERMISSIONS", "isMarketingDisabledInSettings() is not disabled.");
            return false;
        }

        // With neither flag set, the prompt is decided by its due date alone.
        if (!isMarketingEnabledInSettings() && !isPermissionPromptAccepted()) { // implies permission was not set
            Utils.logDebug("PULSATE PERMISSIONS", "isUserDecisionNotDue().");
            return isPromptDue(now);
        }

        Utils.logDebug("PULSATE PERMISSIONS", "isMarketingEnabledInSettings() or isPermissionPromptAccepted().");
        // With consent already given, the prompt returns only when it is due and background
        // location has not been granted.
        return isPromptDue(now) && isBackgroundLocationDenied();
    }

    public static boolean isBackgroundLocationDenied() {
        return !hasBackgroundLocationPermission();
    }
}
