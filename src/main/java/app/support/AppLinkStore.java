package app.support;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

/**
 * Keeps the last app link until the login that follows it, whose token requests pass its landing
 * page on. A link older than five minutes no longer counts, like a pending deep link.
 */
public final class AppLinkStore {
    private static final String KEY = "LAST_APP_LINK";
    private static final long MAX_AGE_SECONDS = 300L;

    private AppLinkStore() {
    }

    public static void save(AppLinkRecord record) {
        SharedPrefsHelper.putString(KEY, new Gson().toJson(record));
    }

    public static boolean hasAppLink() {
        AppLinkRecord record = getAppLink();
        return record != null && TimeUnit.MILLISECONDS.toSeconds(
                System.currentTimeMillis() - record.getTimestamp()) <= MAX_AGE_SECONDS;
    }

    /** Null when no link was saved. */
    public static AppLinkRecord getAppLink() {
        String json = SharedPrefsHelper.getString(KEY);
        return json == null ? null : new Gson().fromJson(json, AppLinkRecord.class);
    }

    /** Drops the saved link once it has been opened. */
    public static void clear() {
        SharedPrefsHelper.remove(KEY);
    }

    /** Shown when a link leads to nothing this user can open. */
    public static String getUnavailableMessage() {
        return Utils.getStringOrNull(R.string.AlertMessage_ServiceUnavailable);
    }
}
