package vault;

/**
 * PIN rules stored with a vault: the PIN flags, how many failed tries lock the vault and for how
 * many seconds. A new policy is the default one: no flags, and no lock after failed tries.
 */
public class PasswordPolicy {
	private String flags = "";
	private int lockCount = 0;
	private long lockSeconds = 0L;

	public String getFlags() {
		return flags;
	}

	public int getLockCount() {
		return lockCount;
	}

	public long getLockSeconds() {
		return lockSeconds;
	}
}
