package app.vault;

import android.content.Context;

import com.intuit.security.SecureVaultDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the vault database and hands out one vault of each kind, so a vault opened at login
 * stays open for the requests that read it later.
 */
public final class SecureVaultFactory {
    private static final Map<Class<? extends VaultStore>, VaultStore> VAULTS = new HashMap<>();

    private SecureVaultFactory() {
    }

    /** A second call keeps the database already open. */
    public static void initialize(Context context) {
        SecureVaultDatabase.open(context.getApplicationContext());
    }

    public static synchronized <T extends VaultStore> T getVault(Class<T> type) {
        VaultStore vault = VAULTS.get(type);
        if (vault == null) {
            try {
                vault = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                throw new IllegalArgumentException("No vault of type " + type.getName(), ex);
            }
            VAULTS.put(type, vault);
        }
        return type.cast(vault);
    }

    /** Closes every vault; their contents stay for the next login. */
    public static synchronized void clearVaults() {
        for (VaultStore vault : VAULTS.values()) {
            vault.closeVault();
        }
    }
}
