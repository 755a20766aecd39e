package com.banking.bankinglibrary.network;

/**
 * The HTTP stack of NetworkService's shared request queue: the pinned connection factory, with the
 * pins it is given (each the Base64 SHA-256 digest of a certificate's public key).
 */
public class CertificatePinConfig extends PinnedHttpUrlConnectionFactory {

    public CertificatePinConfig(String[] pins) {
        super(pins);
    }
}
