package com.banking.bankinglibrary.oauthauxclasses;

/**
 * The Class GWSecurityException.
 */
public class GWSecurityException extends Exception{
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Shared instances, so their stack traces record where the class was loaded, not where they
	 * are thrown.
	 */
	public static final GWSecurityException INVALID_SESSION = new GWSecurityException("Service Invocation Failed - Invalid Session");
	public static final GWSecurityException INVALID_SIGNATURE_METHOD = new GWSecurityException("Found session with invalid signature method - null.");

	/**
	 * Instantiates a new GWSecurity exception.
	 *
	 * @param cause the cause
	 */
	public GWSecurityException(Throwable cause) {
		// No message is set, and initCause allows the cause to be set only once.
		initCause(cause);
	}
	
	/**
	 * Instantiates a new GWSecurity exception.
	 *
	 * @param message the error message
	 */
	public GWSecurityException(String message) {
		super(message);
	}
	
	
}
