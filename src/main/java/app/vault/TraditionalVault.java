package app.vault;

import java.util.List;

import app.credentials.CredentialKeysKt;
import app.support.AppPreferences;

/**
 * The vault a username and password login opens, named by the user and keyed by the hashed
 * password and login UUID.
 */
public class TraditionalVault extends VaultStore {

    /**
     * Vaults written before the hashed-password key are named by the stored username and keyed by
     * the login UUID alone. Null when there is none or it holds no access key.
     */
    public String getLegacyConsumerKey(String username, String uuid) {
        TraditionalVault legacy = new TraditionalVault();
        legacy.setVaultName(username);
        if (!legacy.vaultExists() || !legacy.openVault(uuid, uuid)) return null;
        try {
            return legacy.getValue(CredentialKeysKt.getAccessKey());
        } finally {
            legacy.closeVault();
        }
    }

    /** Copies the listed entries that the open vault holds into prefs. */
    public void copyVaultDataToFile(AppPreferences prefs, List<String> keys) {
        for (String key : keys) {
            String value = getValue(key);
            if (value != null) {
                prefs.putString(key, value);
            }
        }
    }
}
