package app.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The secret that locally stored values are encrypted with (see CipherUtils), made at random once
 * per installation and kept in the app's private preferences, and the GUID of the customer the
 * session belongs to.
 */
public final class LocalCipherSecret {
    private static final String PREFERENCES = "local_cipher";
    private static final String SECRET = "secret";

    private static volatile String userGuid;

    private LocalCipherSecret() {
    }

    public static synchronized String getKey(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String secret = preferences.getString(SECRET, null);
        if (secret == null) {
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            secret = Base64.encodeToString(bytes, Base64.NO_WRAP);
            preferences.edit().putString(SECRET, secret).apply();
        }
        return secret;
    }

    public static void setUserGuid(String guid) {
        userGuid = guid;
    }

    public static String getUserGuid() {
        return userGuid;
    }
}
