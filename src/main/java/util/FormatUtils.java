package util;

import android.util.Log;

/**
 * Helpers for the values read from the quick-balance replies.
 */
public final class FormatUtils {

    private FormatUtils() {
    }

    /**
     * The text of an element without the white space around it (the pull parser hands over the
     * line breaks and indentation of the document with it). Applying it twice gives the same
     * result; null stays null.
     */
    public static String format(String value) {
        return value == null ? null : value.trim();
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
