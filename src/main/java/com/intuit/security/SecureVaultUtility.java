package com.intuit.security;

/**
 * Kinds of vault and encryption algorithms that SecureVaultDatabase records in its VAULTS table.
 */
public class SecureVaultUtility {

	/** A tokenizer vault lives in its VAULTS row alone; a key/value vault gets a table of its own. */
	public enum VaultType {
		TOKENIZER,
		KEY_VALUE
	}

	/** Algorithm that encrypts a vault's values. */
	public enum Algos {
		AES
	}
}
