package com.banking.bankinglibrary.network;

import android.util.Base64;

import com.android.volley.toolbox.HurlStack;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The HTTP stack of the shared request queue. Each pin is the Base64 SHA-256 digest of a
 * certificate's public key (an optional "sha256/" prefix is dropped); when pins are given, a
 * server chain that the system trusts must also hold one of them. No pins means system trust only.
 */
public class CertificatePinConfig extends HurlStack {

    public CertificatePinConfig(String[] pins) {
        super(null, createSocketFactory(pins));
    }

    private static SSLSocketFactory createSocketFactory(String[] pins) {
        Set<String> pinSet = new HashSet<>();
        if (pins != null) {
            for (String pin : pins) {
                if (pin != null && !pin.trim().isEmpty()) {
                    pinSet.add(pin.trim().replaceFirst("^sha256/", ""));
                }
            }
        }
        if (pinSet.isEmpty()) {
            return null;
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager systemTrust = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    systemTrust = (X509TrustManager) manager;
                }
            }
            if (systemTrust == null) {
                throw new IllegalStateException("No system X509 trust manager");
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{new PinningTrustManager(systemTrust, pinSet)}, null);
            return context.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Cannot set up certificate pinning", e);
        }
    }

    private static final class PinningTrustManager implements X509TrustManager {
        private final X509TrustManager systemTrust;
        private final Set<String> pins;

        PinningTrustManager(X509TrustManager systemTrust, Set<String> pins) {
            this.systemTrust = systemTrust;
            this.pins = pins;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrust.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrust.checkServerTrusted(chain, authType);
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (X509Certificate certificate : chain) {
                    byte[] hash = digest.digest(certificate.getPublicKey().getEncoded());
                    if (pins.contains(Base64.encodeToString(hash, Base64.NO_WRAP))) {
                        return;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new CertificateException(e);
            }
            throw new CertificateException("No pinned public key in the server chain");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return systemTrust.getAcceptedIssuers();
        }
    }
}
