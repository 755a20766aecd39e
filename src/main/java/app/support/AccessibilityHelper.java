/*
 * Prepares text for screen readers and sends spoken announcements through the platform
 * AccessibilityManager. The two formatting methods move a leading minus behind the currency symbol
 * and swap a zero-dollar value for a localized string. The remaining methods ask the manager
 * whether accessibility or spoken-feedback services are on, or post a TYPE_ANNOUNCEMENT event, and
 * do nothing when the manager is unavailable.
 */
package app.support;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class AccessibilityHelper {

    /**
     * Appends U+FEFF after every character, including the last, so a two-character input yields
     * four characters and an empty input yields an empty string.
     */
    public static String insertBomBetweenChars(String str) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            result.append(str.charAt(i));
            result.append("\uFEFF");
        }

        return result.toString();
    }

    public static String formatBalance(String balance) {
        String formattedBalance = Utils.formatCurrency(balance);
        if (!TextUtils.isEmpty(formattedBalance)) {
            String currencySymbol = Utils.getCurrencyFormat();

            // Matches only when the minus is the very first character and the symbol starts at
            // index 1, e.g. "-$5.00" becomes "$-5.00"; substring(2) drops exactly the minus and
            // one symbol character.
            if (formattedBalance.indexOf(currencySymbol) == 1 && formattedBalance.indexOf("-") == 0) {
                formattedBalance = currencySymbol + "-" + formattedBalance.substring(2);
            }

            String zeroDollarsSign = "$0.00";
            // The already formatted text is formatted again before the comparison, so any value
            // that formats to "$0.00" is replaced by the zero_dollars resource.
            if (Utils.formatCurrency(formattedBalance).equals(zeroDollarsSign)) {
                formattedBalance = Utils.getStringOrNull(R.string.zero_dollars);
            }
        } else {
            // Empty rather than null, so callers always receive a String when formatting produced
            // nothing.
            formattedBalance = "";
        }
        return formattedBalance;
    }

    /**
     * Unlike formatBalance, the input is not passed through formatCurrency first; only the sign
     * move and the zero check apply, and null or empty input returns "".
     */
    public static String formatAmount(String amountValue) {
        String formattedAmountValue = "";
        if (!TextUtils.isEmpty(amountValue)) {
            formattedAmountValue = amountValue;
            String currencySymbol = Utils.getCurrencyFormat();

            if (formattedAmountValue.indexOf(currencySymbol) == 1 && formattedAmountValue.indexOf("-") == 0) {
                formattedAmountValue = currencySymbol + "-" + formattedAmountValue.substring(2);
            }

            String zeroDollarsSign = "$0.00";
            if (Utils.formatCurrency(formattedAmountValue).equals(zeroDollarsSign)) {
                formattedAmountValue = Utils.getStringOrNull(R.string.zero_dollars);
            }
        }
        return formattedAmountValue;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager a11yManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing manager counts as disabled.
        return a11yManager != null && a11yManager.isEnabled();
    }

    /**
     * True if a spoken-feedback accessibility service (such as TalkBack) is enabled.
     *
     * @param context context used to get the accessibility manager
     * @return True if a spoken-feedback accessibility service is enabled
     */
    public static boolean hasAccessibilityServices(Context context) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am != null) {
            List<AccessibilityServiceInfo> info = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            // A null list and an empty list both mean no spoken-feedback service.
            return info != null && !info.isEmpty();
        }
        return false;
    }

    /**
     * Announce a string resource via the accessibility services.
     *
     * @param context context used to get the accessibility manager
     * @param resId   the resource to announce
     */
    public static void announceResource(Context context, int resId) {
        // A resource that resolves to null makes announce return without sending anything.
        announce(context, Utils.getStringOrNull(resId));
    }

    /**
     * Announce a string via the accessibility services.
     *
     * @param context context used to get the accessibility manager
     * @param text    the text to announce
     */
    public static void announce(Context context, CharSequence text) {
        AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // sendAccessibilityEvent throws IllegalStateException when accessibility is disabled, so
        // the isEnabled check must come before it; null text is also skipped.
        if (am != null && am.isEnabled() && text != null) {
            AccessibilityEvent e = AccessibilityEvent.obtain();
            e.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            e.getText().add(text);
            am.sendAccessibilityEvent(e);
        }
    }
}
