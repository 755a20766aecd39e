package app.vault;

import com.intuit.security.SecureVaultDatabase;
import com.intuit.security.SecureVaultException;
import com.intuit.security.SecureVaultUtility.Algos;
import com.intuit.security.SecureVaultUtility.VaultType;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.support.CipherUtils;
import app.util.ByteUtils;
import vault.VaultAttributes;

/**
 * A named key/value vault kept in its own SecureVaultDatabase table. Values are stored encrypted
 * with a key derived from the password and UUID given to createVault; openVault checks them
 * against the vault's MAC and keeps the key in memory until closeVault.
 */
public abstract class VaultStore {
    private static final String KEY_FIELD = "VAULT_KEY";
    private static final String VALUE_FIELD = "VAULT_VALUE";
    private static final String KEY_DERIVATION = "PBKDF2WithHmacSHA1";
    private static final int KEY_ITERATIONS = 10000;

    private String vaultName;
    private String vaultKey;

    /** Naming another vault closes the one open under the old name. */
    public void setVaultName(String name) {
        if (name == null ? vaultName != null : !name.equals(vaultName)) {
            closeVault();
        }
        vaultName = name;
    }

    protected String getVaultName() {
        return vaultName;
    }

    /** Table and vault id: "Secure_" and the hashed name, so the name is not stored in clear. */
    private String getVaultId() {
        String name = getVaultName();
        return name == null ? null : "Secure_" + VaultUtils.sha256Hex(name);
    }

    public boolean vaultExists() {
        String id = getVaultId();
        return id != null && SecureVaultDatabase.checkVault(id) == SecureVaultException.SecureVaultErrors.NONE;
    }

    /** A vault with no name yet takes owner as its name. */
    public boolean createVault(String owner, String password, String uuid) {
        if (getVaultName() == null) {
            setVaultName(owner);
        }
        String id = getVaultId();
        if (id == null || password == null || uuid == null) return false;
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        try {
            String key = deriveKey(password, uuid, salt);
            return SecureVaultDatabase.createVault(id, id, VaultType.KEY_VALUE, Algos.AES, false,
                    new String[] {KEY_FIELD, VALUE_FIELD}, 0, 0, null, null,
                    ByteUtils.toHexString(salt), KEY_DERIVATION, mac(key, id));
        } catch (Exception ex) {
            return false;
        }
    }

    /** Opens only when password and uuid are the ones the vault was created with. */
    public boolean openVault(String password, String uuid) {
        closeVault();
        String id = getVaultId();
        if (id == null || password == null || uuid == null) return false;
        try {
            VaultAttributes attributes = SecureVaultDatabase.getVaultAttributes(id);
            if (attributes == null || attributes.iv == null) return false;
            String key = deriveKey(password, uuid, fromHex(attributes.iv));
            if (!mac(key, id).equals(attributes.mac)) return false;
            vaultKey = key;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public void closeVault() {
        vaultKey = null;
    }

    public boolean isOpen() {
        return vaultKey != null;
    }

    public boolean deleteVault() {
        closeVault();
        String id = getVaultId();
        return id != null && SecureVaultDatabase.deleteVault(id);
    }

    /** Null when the vault is closed or holds nothing under key. */
    public String getValue(String key) {
        if (!isOpen()) return null;
        try {
            String[][] rows = SecureVaultDatabase.queryData(getVaultId(), KEY_FIELD, VALUE_FIELD, key, -1);
            if (rows == null || rows.length == 0) return null;
            return CipherUtils.decrypt(rows[0][2], vaultKey);
        } catch (SecureVaultException ex) {
            return null;
        }
    }

    /** Replaces any value under key; a null value only removes it. */
    public boolean putValue(String key, String value) {
        if (!isOpen()) return false;
        try {
            SecureVaultDatabase.deleteWhere(getVaultId(), KEY_FIELD, key);
            if (value == null) return true;
            String encrypted = CipherUtils.encrypt(value, vaultKey);
            return encrypted != null
                    && SecureVaultDatabase.insertData(getVaultId(), KEY_FIELD, VALUE_FIELD, key, encrypted);
        } catch (Exception ex) {
            return false;
        }
    }

    public boolean deleteValue(String key) {
        if (!isOpen()) return false;
        try {
            return SecureVaultDatabase.deleteWhere(getVaultId(), KEY_FIELD, key);
        } catch (Exception ex) {
            return false;
        }
    }

    private static String deriveKey(String password, String uuid, byte[] salt) throws Exception {
        PBEKeySpec spec = new PBEKeySpec((password + uuid).toCharArray(), salt, KEY_ITERATIONS, 256);
        byte[] key = SecretKeyFactory.getInstance(KEY_DERIVATION).generateSecret(spec).getEncoded();
        spec.clearPassword();
        return ByteUtils.toHexString(key);
    }

    private static String mac(String key, String vaultId) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return ByteUtils.toHexString(mac.doFinal(vaultId.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
