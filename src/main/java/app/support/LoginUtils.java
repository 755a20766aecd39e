/*
 * Prepares sign-in: it builds the auth token request, checks and restores the per-user credential
 * vault, and reads login-screen resources. The vault is opened with a per-user UUID, kept in the
 * user's AppPreferences under userLoginPreference, and with the password hashed with the salt from
 * VaultUtils.getSalt2. getLoginUuid supplies that UUID, and restoreLogin is where the UUID and
 * salt get saved. isAlreadyActivated leaves the vault open when it finds both stored keys, which
 * buildAuthTokenInfo relies on when it reads the access key right after. Deposit insurance text,
 * the last-user check and login image preloading are separate helpers over resources and shared
 * preferences.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.AuthTokenInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.di.mobilesdk.exceptions.SecurityException;

import tracking.AnalyticsTracker;
import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import text.LabelResolver;
import app.vault.SecureVaultFactory;
import app.vault.TraditionalVault;
import app.vault.VaultUtils;

public class LoginUtils {
    /**
     * The username arrives encrypted: the token gets the decrypted form, while the session keeps
     * the encrypted value as its device token. The password is stored in the session only after
     * encryption. SecureVaultFactory.initialize must run before any getVault call below.
     */
    public static AuthTokenInfoObj buildAuthTokenInfo(Context context, Intent intent, String username, String pw) throws SecurityException {
        AuthTokenInfoObj authTokenInfoObj = new AuthTokenInfoObj();
        authTokenInfoObj.setUserName(CipherUtils.decryptWithDefaultKey(username));
        authTokenInfoObj.setPassword(pw);
        SecureVaultFactory.initialize(context);

        AppSession.getInstance().setDeviceToken(username);
        AppSession.getInstance().setSecurityKey(CipherUtils.encryptWithDefaultKey(pw));

        // A session GUID is created once and reused, so the analytics user id stays the same for
        // the rest of the session.
        if (TextUtils.isEmpty(AppSession.getInstance().getActiveAccountGuid())) {
            AppSession.getInstance().setActiveAccountGuid(Utils.generateUuid());
        }

        AnalyticsTracker.setUserId(AppSession.getInstance().getActiveAccountGuid());

        // when already activated, take the access key from the vault
        if (isAlreadyActivated(intent, username, pw) && AppSession.getInstance().isKeysCleared()) {
            TraditionalVault vault = SecureVaultFactory.getVault(TraditionalVault.class);
            authTokenInfoObj.setConsumerKey(vault.getValue(CredentialKeysKt.getAccessKey()));
        } else {
            // fallback to legacy way of getting access key
            TraditionalVault vault = SecureVaultFactory.getVault(TraditionalVault.class);
            // If no stored UUID exists, getLoginUuid generates a new one here that is not saved.
            // An empty result leaves the consumer key unset rather than setting "".
            String consumerKey = vault.getLegacyConsumerKey(username, getLoginUuid(intent, username));
            if (!TextUtils.isEmpty(consumerKey)) {
                authTokenInfoObj.setConsumerKey(consumerKey);
            }
        }

        return authTokenInfoObj;
    }

    /**
     * Builds display and accessibility text from the comma-separated list in
     * deposit_insurance_systems, matched case-insensitively after trimming. Display parts end with
     * a space while accessibility parts are joined without one. CUSTOM adds the custom resource
     * text only when it is longer than one character. Unknown entries are ignored, so an unmatched
     * list gives two empty strings.
     */
    public static DepositInsuranceInfo getDepositInsuranceInfo() {
        StringBuilder insuranceSystemsText = new StringBuilder();
        String[] systems = Utils.getStringOrNull(R.string.deposit_insurance_systems).trim().split(",");
        StringBuilder insuranceSystemsAccessibilityText = new StringBuilder();
        String customInsurance = Utils.getStringOrNull(R.string.deposit_insurance_systems_custom).trim();
        if (systems != null && systems.length > 0) {
            for (String system : systems) {
                system = system.trim();
                if (!TextUtils.isEmpty(system)) {
                    if (system.equalsIgnoreCase("NCUA")) {
                        insuranceSystemsText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_NCUA)).append(" ");
                        insuranceSystemsAccessibilityText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_accessiblity_text_NCUA));
                    }
                    if (system.equalsIgnoreCase("EHL")) {
                        insuranceSystemsText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHL)).append(" ");
                        insuranceSystemsAccessibilityText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHL));
                    }
                    if (system.equalsIgnoreCase("EHO")) {
                        insuranceSystemsText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHO)).append(" ");
                        insuranceSystemsAccessibilityText.append(Utils.getStringOrNull(R.string.deposit_insurance_systems_text_EHO));
                    }
                    if (system.equalsIgnoreCase("CUSTOM") && customInsurance.length() > 1) {
                        // the custom text is used as is for both texts
                        insuranceSystemsText.append(customInsurance);
                        insuranceSystemsAccessibilityText.append(customInsurance);
                    }
                }
            }
        }
        return new DepositInsuranceInfo(insuranceSystemsText.toString(),insuranceSystemsAccessibilityText.toString());
    }

    /**
     * Returns null for a null username. Otherwise it returns the UUID saved in that user's
     * preferences, or a freshly generated one when none is saved. The new UUID is not saved here,
     * so it changes on every call until restoreLogin saves it.
     */
    public static String getLoginUuid(Intent intent, String username) throws SecurityException {

        String uuid = null;

        if (username != null) {
            username = AppPreferences.userPrefsName(username);
            if (AppPreferences.prefsExists(username)) {
                // read a previously created UUID from the user's preferences
                uuid = new AppPreferences(username).getString("userLoginPreference");
            }

            // if the uuid doesn't exist
            if (Utils.isBlankString(uuid)) {
                uuid = Utils.generateUuid();
            } 
        }
        return uuid;
    }

    /**
     * Requires a salt saved for the user; without one it returns false without touching the vault.
     * The vault is named by the decrypted username and opened with the salted password hash and
     * login UUID. It counts as activated only when both the access key and the secret key are
     * non-empty. The vault is closed on any other result.
     */
    public static boolean isAlreadyActivated(Intent intent, String username, String password) throws SecurityException {
        Utils.logDebug("LoginUtils", "isAlreadyActivated");

        String uuid = getLoginUuid(intent, username);
        boolean ret = false;

        String saltVal = VaultUtils.getSalt2(username);
        if (!TextUtils.isEmpty(saltVal)) {
            String h_p_v = VaultUtils.hashPassword(password, saltVal);
            TraditionalVault vault = SecureVaultFactory.getVault(TraditionalVault.class);
            vault.setVaultName(CipherUtils.decryptWithDefaultKey(username));
            if (vault.vaultExists()) {
                vault.openVault(h_p_v, uuid);
                if (vault.isOpen()) {
                    String secretKey = vault.getValue(CredentialKeysKt.getSecretKey());
                    ret = !TextUtils.isEmpty(vault.getValue(CredentialKeysKt.getAccessKey())) && !TextUtils.isEmpty(secretKey);
                }
                if (!ret) {
                    vault.closeVault();
                }
            }
        }
        return ret;
    }

    /**
     * Returns false when no salt is saved for the user. A vault that exists but won't open with
     * these credentials is deleted so a new one can be created.
     */
    public static boolean restoreLogin(Intent intent, String username, String password) throws SecurityException {

        String uuid = getLoginUuid(intent, username);
        boolean ret = false;

        String saltVal = VaultUtils.getSalt2(username);
        if (!TextUtils.isEmpty(saltVal)) {
            TraditionalVault vault = SecureVaultFactory.getVault(TraditionalVault.class);
            String h_p_v = VaultUtils.hashPassword(password, saltVal);
            if (vault.vaultExists()) {
                if (!vault.isOpen()) {
                    if (!vault.openVault(h_p_v, uuid)) {
                        // the existing vault cannot be opened with these credentials, so delete it
                        vault.deleteVault();
                    }
                }
            }

            if (!vault.vaultExists()) {
                // If creation fails, the user's login preferences are cleared so getLoginUuid
                // returns a fresh UUID, and creation is retried once. A second failure clears the
                // data again and fails.
                if (!vault.createVault(username, h_p_v, uuid)) {
                    clearLoginData(intent, username);
                    uuid = getLoginUuid(intent, username);
                    if (!vault.createVault(username, h_p_v, uuid)) {
                        clearLoginData(intent, username);
                        return false;
                    }
                }
            }

            if (!vault.isOpen()) {
                // An open failure removes this user's id extra from the intent and leaves the
                // saved preferences as they are.
                if (!vault.openVault(h_p_v, uuid)) {
                    intent.removeExtra(getUserIdKey(username));
                    return false;
                }
            }

            // Saving the UUID and salt here is what lets later getLoginUuid and isAlreadyActivated
            // calls reopen the same vault. The last login type is recorded from the session's TIN
            // flag.
            AppPreferences userPrefs = new AppPreferences(AppPreferences.userPrefsName(username));
            userPrefs.putString("userLoginPreference", uuid);
            userPrefs.putString("salt_for_hash", saltVal);
            SharedPrefsHelper.putBoolean("lastLoginTypeWasBma", AppSession.getInstance().isTinEnabled());
            ret = true;
        }
        return ret;
    }

    public static void clearLoginData(Intent intent, String userPrefsfile) throws SecurityException {
        intent.removeExtra(getUserIdKey(userPrefsfile));
        new AppPreferences(AppPreferences.userPrefsName(userPrefsfile)).clear();
    }

    public static String getUserIdKey(String userPrefsfile) {
        // The intent extra key is "KEY_USER_ID" followed by the SHA-256 hex of the username, so
        // each user gets a separate key.
        return "KEY_USER_ID" + VaultUtils.sha256Hex(userPrefsfile);
    }

    public static boolean hasDifferentLastLoginUser(String sessionUsername) {
        // True only when username saving is on, the stored last username passes
        // LabelResolver.isResolvable and differs from the session user, and a biometric id key is
        // stored.
        boolean saveUsername = SharedPrefsHelper.getBooleanOrDefault(CredentialKeysKt.getSaveUsernameKey(), false);
        String lastUser = CipherUtils.decryptStored(CredentialKeysKt.getUsernameKey());
        return saveUsername && LabelResolver.isResolvable(lastUser) && !lastUser.equals(sessionUsername)
                && SharedPrefsHelper.contains(CredentialKeysKt.getBioIdKey());
    }

    public static void loadLoginImage(String url) {
        // The URL is saved as the current login image before the load. Preload only fills Glide's
        // cache, and both listener methods return false so Glide's default handling still runs.
        SharedPrefsHelper.putString("KEY_LOGIN_IMAGE_CURRENT_URL", url);
        Glide.with(Utils.getAppContext())
                .load(url).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException arg0, Object arg1, Target<Drawable> arg2, boolean arg3) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable arg0, Object arg1, Target<Drawable> arg2, DataSource arg3, boolean arg4) {
                        return false;
                    }
                }).preload();
    }

    /**
     * Immutable pair of the display text and the accessibility text built by
     * getDepositInsuranceInfo.
     */
    public static class DepositInsuranceInfo {
        public final String text;
        public final String accessibilityText;
        public DepositInsuranceInfo(String text, String accessibilityText) {
            this.text = text;
            this.accessibilityText = accessibilityText;
        }

        public String getAccessibilityText() {
            return accessibilityText;
        }

        public String getText() {
            return text;
        }

        public boolean isTextEmpty(){
            return TextUtils.isEmpty(text);
        }
    }
}
