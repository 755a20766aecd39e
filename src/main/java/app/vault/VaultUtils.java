package app.vault;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Locale;

import app.data.AppSession;
import app.support.AppPreferences;
import app.support.CipherUtils;
import app.support.SharedPrefsHelper;
import app.util.ByteUtils;

/**
 * Hashing and salts for the login vaults, and the name under which the signed-in user's
 * preferences are kept.
 */
public final class VaultUtils {

    private VaultUtils() {
    }

    /**
     * SHA-256 of the signed-in user's name, lower-cased; null when no one has signed in. The
     * session holds the name encrypted as its device token.
     */
    public static String getHashedUsername() {
        String deviceToken = AppSession.getInstance().getDeviceToken();
        if (TextUtils.isEmpty(deviceToken)) return null;
        String username = CipherUtils.decryptWithDefaultKey(deviceToken);
        return username == null ? null : sha256Hex(username.toLowerCase(Locale.US));
    }

    /** The vault this session's login opened: the biometric one while it is open. */
    public static Class<? extends VaultStore> getLoginVaultClass() {
        if (SecureVaultFactory.getVault(FingerprintVault.class).isOpen()) {
            return FingerprintVault.class;
        }
        return TraditionalVault.class;
    }

    /** The salt stored for username at its last login, else a new random one. */
    public static String getSalt2(String username) {
        username = AppPreferences.userPrefsName(username);
        if (AppPreferences.prefsExists(username)) {
            String salt = new AppPreferences(username).getString("salt_for_hash");
            if (!TextUtils.isEmpty(salt)) return salt;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return toHex(salt);
    }

    public static String hashPassword(String password, String salt) {
        return sha256Hex(salt + password);
    }

    public static String sha256Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(value.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static String toHex(byte[] bytes) {
        return ByteUtils.toHexString(bytes);
    }

    /** Carries the device-wide remember-device choice into the signed-in user's preferences. */
    public static void migrateRememberDevice() {
        if (SharedPrefsHelper.contains("rememberDevice")) {
            AppSession.getInstance().setKeysCleared(SharedPrefsHelper.getBoolean("rememberDevice"));
        }
    }
}
