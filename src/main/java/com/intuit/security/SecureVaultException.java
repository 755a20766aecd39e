package com.intuit.security;

/**
 * Raised by the secure vault when the database cannot be read or written, or holds no row for
 * the vault asked for. Carries the vault's own error code beside the message and cause.
 */
public class SecureVaultException extends Exception {

	public enum SecureVaultErrors {
		NONE,
		DB_ERROR,
		NO_DATA_FOUND,
		DB_ALREADY_OPEN,
		DB_NOT_OPENED,
		VAULT_CREATION_FAILED
	}

	private final SecureVaultErrors error;

	public SecureVaultException(String message, SecureVaultErrors error) {
		super(message);
		this.error = error;
	}

	public SecureVaultException(String message, Throwable cause, SecureVaultErrors error) {
		super(message, cause);
		this.error = error;
	}

	public SecureVaultErrors getError() {
		return error;
	}
}
