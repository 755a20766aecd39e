package app.vault;

import app.credentials.CredentialKeysKt;

/**
 * The vault a biometric login opens: one per account type, keyed by the seed the biometric
 * prompt unlocks and the stored biometric UUID.
 */
public class FingerprintVault extends VaultStore {

    @Override
    protected String getVaultName() {
        return CredentialKeysKt.getVaultKey();
    }
}
