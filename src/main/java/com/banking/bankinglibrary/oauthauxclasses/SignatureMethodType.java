package com.banking.bankinglibrary.oauthauxclasses;

/**
 * The Enum SignatureMethodType.
 */
public enum SignatureMethodType {

	/** The hmac sha 1. */
	HMAC_SHA_1("HMAC-SHA1"),

	/** The hmac sha 256. */
	HMAC_SHA_256("HMAC-SHA256"),

	/** The rsa sha 1. */
	RSA_SHA_1("RSA-SHA1"),

	/** The plaintext. */
	PLAINTEXT("PLAINTEXT");

	/**
	 * The method name spelled as a protocol string, for example "HMAC-SHA1" for HMAC_SHA_1.
	 */
	private final String value;

	/**
	 * Instantiates a new signature method type.
	 *
	 * @param value the value
	 */
	SignatureMethodType(String value) {
		this.value = value;
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public String getValue() {
		return value;
	}
}
