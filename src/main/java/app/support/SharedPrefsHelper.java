package app.support;

/**
 * The app's own settings file, reached from anywhere once the application has called init().
 * Absent keys read as false, 0 or null unless the caller names a default.
 */
public final class SharedPrefsHelper {

    static final String PREFS_NAME = "appSharedPreferences";

    private static AppPreferences prefs;

    private SharedPrefsHelper() {
    }

    /** Opens the settings file; the application calls it at start, after Utils has its context. */
    public static synchronized void init() {
        prefs = new AppPreferences(PREFS_NAME);
    }

    private static synchronized AppPreferences prefs() {
        if (prefs == null) {
            init();
        }
        return prefs;
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void remove(String key) {
        prefs().remove(key);
    }

    public static boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public static boolean getBooleanOrDefault(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().putBoolean(key, value);
    }

    public static int getInt(String key) {
        return getIntOrDefault(key, 0);
    }

    public static int getIntOrDefault(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().putInt(key, value);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        prefs().putLong(key, value);
    }

    public static String getString(String key) {
        return prefs().getString(key);
    }

    public static String getStringOrDefault(String key, String defaultValue) {
        String value = prefs().getString(key);
        return value == null ? defaultValue : value;
    }

    public static void putString(String key, String value) {
        prefs().putString(key, value);
    }
}
