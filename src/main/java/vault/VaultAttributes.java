package vault;

/**
 * One vault's row of the VAULTS table, as SecureVaultDatabase.getVaultAttributes reads it.
 */
public class VaultAttributes {
	public long rowId;
	public String vaultId;
	public String vaultType;
	public String algo;
	public boolean quickCheck;
	public String idleTimeoutSeconds;
	public String pinTimeoutMinutes;
	public String kdCrypto;
	public String iv;
	public String pinFlags;
	public String pinLockCount;
	public String pinLockSeconds;
	public String lastPinFail;
	public String pinFailCount;
	public String mac;
}
