/*
 * Persists configuration in three preference stores: regDD string values pooled in memory until
 * committed, an unsecured JSON config kept in plain form, and a secure config encrypted per user.
 * The secure config is keyed by the hashed username and encrypted with the session's customer
 * GUID, and its decrypted text is memoized in a static field until a save or removal clears it.
 * Unsecured JSON is parsed into the FI configuration on the shared AppSession. A stored timestamp
 * marks when config was last refreshed, so callers can tell whether it exists and whether it is
 * stale.
 */
package app.support;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.EpoxyUnsecuredConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.navigation.Navigation;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import app.data.AppSession;
import app.vault.VaultUtils;

/**
 * Class that implements caching for configuration (reg dd or user config)
 * At the moment it's split into 3 caches: the unsecured, that
 * can be stored unencrypted, and the secure configs that will be stored with encryption
 */
public final class ConfigCache {

    /**
     * Each store is its own preference file, so clearing one never touches the others.
     */
    public static AppPreferences regDDPreferences = new AppPreferences("regDDPreferenceFile");
    public static AppPreferences unSecuredPreferences = new AppPreferences("unSecuredPreferenceFile");
    public static AppPreferences secureConfigPreferences = new AppPreferences("secureconfigfile");

    // Used to keep a cached decrypted config string in memory for the whole session
    public static String decryptedConfig;

    //This map keeps track of the regDD values that are passed through in
    //different calls. These values are pooled here first prior
    //to persist them by calling the correct save method
    public static Map<String, String> pendingValues = new HashMap<String, String>();

    /**
     * Only the name "regDDPreferenceFile" commits: the file is replaced wholesale by the pooled
     * values, not merged. Any other name discards the pool, so values cached for that file are
     * lost.
     */
    public static synchronized void saveRegDDPreferences(String fileName) {
        if (fileName.equalsIgnoreCase("regDDPreferenceFile")) {
            regDDPreferences.clear();
            regDDPreferences.putAll(pendingValues);
            pendingValues.clear();
        } else {
            pendingValues.clear();
        }
    }

    /**
     * A zero stamp means markConfigUpdated has never run.
     */
    public static boolean hasConfigTimestamp() {
        long lastTimeStamp = SharedPrefsHelper.getLong("lastTimeStamp");
        return lastTimeStamp != 0;
    }

    public static boolean isConfigStale() {
        long lastTimeStamp = SharedPrefsHelper.getLong("lastTimeStamp");
        long dataAge = System.currentTimeMillis() - lastTimeStamp;
        // The resource is read as milliseconds and must parse as a long, or Long.parseLong throws.
        // With no stamp, dataAge equals the current epoch time, so the config counts as stale.
        long configMaxAge = Long.parseLong(Utils.getStringOrNull(R.string.stale_config_duration));

        return dataAge > configMaxAge;
    }

    /**
     * Removes the secure config stored under the current hashed username.
     */
    public static synchronized void saveSecureConfigFile() {
        // Only the entry for the current user goes, and the memoized text is dropped so the next
        // load cannot return it.
        secureConfigPreferences.remove(VaultUtils.getHashedUsername());
        decryptedConfig = null;
    }

    public static String getRegDDString(int regDDId, String searchKey) {
        String value = regDDPreferences.getString(searchKey.trim());
        // Only a null stored value falls back to the resource string; a stored empty string is
        // returned as is.
        if (value == null) {
            value = Utils.getStringOrNull(regDDId);
        }
        return value;
    }

    /**
     * Decrypts at most once per session unless invalidated. On any failure the cache stays null,
     * so the next call tries again rather than keeping a failed result.
     */
    public static synchronized String loadDecryptedConfig() {
        if (decryptedConfig == null) {
            // The decrypted config string is not yet in memory - decrypt it.
            try {
                String hashed = VaultUtils.getHashedUsername();
                String encryptedConfig = secureConfigPreferences.getString(hashed);
                decryptedConfig = CipherUtils.decrypt(encryptedConfig, AppSession.getInstance().getCustomerGuid());

            } catch (Exception e) {
                decryptedConfig = null;
                e.getMessage();
            }
        }
        return decryptedConfig;
    }

    /*
     * GSON returns a UserConfigurationDataContainer, but we want to return a Navigation
     */
    public static synchronized Navigation getNavigation() {
        Navigation nav = new Navigation();

        // Without a config the caller gets an empty Navigation, never null. A null parse result
        // throws inside the try below and also yields the empty one.
        if (hasConfig()) {
            UserConfigurationDataContainer userConfig = new GsonBuilder().registerTypeAdapterFactory(new PostConversionAdapterFactory()).create()
                    .fromJson(loadDecryptedConfig(), UserConfigurationDataContainer.class);

            try {
                nav = userConfig.getNavigation();
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return nav;
    }

    public static synchronized boolean hasConfig() {

        // The username check comes first because the stored secure config is keyed by it.
        if (TextUtils.isEmpty(VaultUtils.getHashedUsername())) return false;

        return !TextUtils.isEmpty(loadDecryptedConfig());
    }


    public static synchronized void loadUnsecuredConfig() {

        // The JSON is stored under a key equal to the file's own name.
        String regDD = unSecuredPreferences.getString("unSecuredPreferenceFile");

        if (TextUtils.isEmpty(regDD)) {
            return;
        }
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.registerTypeAdapterFactory(new PostConversionAdapterFactory()).create();

        try {

            // The flag picks the JSON shape: a wrapper holding the FI container, or the container
            // itself. A parse error is only logged, and the session keeps its previous
            // configuration.
            if (SharedPrefsHelper.getBoolean("epoxyLoginConfigEnabled")) {
                EpoxyUnsecuredConfiguration configContainer = gson.fromJson(regDD, EpoxyUnsecuredConfiguration.class);
                if (configContainer != null) {
                    AppSession session = AppSession.getInstance();
                    session.setFiConfiguration(configContainer.fiConfigurationDataContainer);
                }
            } else {
                FIConfigurationDataContainer configurationDataContainer = gson.fromJson(regDD, FIConfigurationDataContainer.class);
                if (configurationDataContainer != null) {
                    AppSession.getInstance().setFiConfiguration(configurationDataContainer);
                }
            }
        } catch (Exception e) {
            Utils.logDebug("JSON PARSE ERROR", e.getMessage());
        }
    }

    public static void markConfigUpdated() {
        SharedPrefsHelper.putLong("lastTimeStamp", System.currentTimeMillis());
        SharedPrefsHelper.putBoolean("unsecureConfigStatus", true);
    }

    /**
     * Values tagged for any other file are dropped here, not pooled.
     */
    public static void cacheRegDDValue(String key, String value, String from) {
        if (from.equalsIgnoreCase("regDDPreferenceFile")) {
            pendingValues.put(key, value);
        }
    }


    public static synchronized void saveEncryptedConfig(String json) {
        // Entries for every user are removed, not just the current one, and the memoized text is
        // invalidated. Without a hashed username nothing is stored afterwards.
        secureConfigPreferences.clear();
        decryptedConfig = null;

        String hashed = VaultUtils.getHashedUsername();
        if (!TextUtils.isEmpty(hashed)) {
            String encrypted = CipherUtils.encrypt(json,AppSession.getInstance().getCustomerGuid());

            secureConfigPreferences.putString(hashed, encrypted);
        }
    }

    public static synchronized void saveUnsecuredConfig(String json) {
        unSecuredPreferences.clear();
        unSecuredPreferences.putString("unSecuredPreferenceFile", json);
    }
}
