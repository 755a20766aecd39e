/*
 * Validates TLS server certificates in two steps. First the platform's default X509 trust manager
 * checks the chain. Then at least one certificate in the chain must have a public key whose
 * SHA-256 hash matches a configured Base64 pin. The constructor decodes the pins and finds the
 * default manager, which every trust check uses afterwards.
 */
package pinning;

import android.util.Base64;

import com.banking.bankinglibrary.analytics.IfsAppState;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import tracking.AnalyticsTracker;

public class PinningTrustManager implements X509TrustManager {
    public X509TrustManager defaultTrustManager;
    public HashSet<byte[]> pins;

    /**
     * The factory is initialised with a null KeyStore, so it uses the system trust store; if it
     * yields no X509TrustManager, the field stays null and later checks throw.
     */
    public PinningTrustManager(String[] strArr) throws NoSuchAlgorithmException, KeyStoreException {
        this.pins = decodePins(strArr);
        TrustManagerFactory instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        instance.init((KeyStore) null);
        TrustManager[] trustManagers = instance.getTrustManagers();
        int length = trustManagers.length;
        int i = 0;
        while (i < length) {
            TrustManager trustManager = trustManagers[i];
            if (!(trustManager instanceof X509TrustManager)) {
                i++;
            } else {
                this.defaultTrustManager = (X509TrustManager) trustManager;
                return;
            }
        }
    }

    /**
     * Returns null if SHA-256 is unavailable, so no pin can match.
     */
    public final byte[] sha256(byte[] bArr) {
        byte[] bArr2 = null;
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(bArr);
            bArr2 = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            e.getMessage();
        }
        return bArr2;
    }

    /**
     * Never returns false: a missing default manager ends the check with an IllegalStateException
     * instead.
     */
    public final boolean isDefaultTrustManagerAvailable() {
        if (this.defaultTrustManager != null) {
            return true;
        }
        throw new IllegalStateException("Default X509TrustManager not found");
    }

    /**
     * The hash covers the DER-encoded public key, not the whole certificate. Arrays.equals is
     * needed here because a HashSet of byte arrays compares arrays by identity, so contains would
     * never find a match.
     */
    public final synchronized boolean isPinned(X509Certificate x509Certificate) throws CertificateException {
        byte[] sha256 = sha256(x509Certificate.getPublicKey().getEncoded());
        Iterator it = this.pins.iterator();
        while (it.hasNext()) {
            if (Arrays.equals((byte[]) it.next(), sha256)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        if (isDefaultTrustManagerAvailable()) {
            this.defaultTrustManager.checkClientTrusted(x509CertificateArr, str);
        }
    }

    /**
     * Default chain validation runs first and throws on its own failure, so pinning is only
     * checked for chains the platform already trusts.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] x509CertificateArr, String str) throws CertificateException {
        boolean z = false;
        if (isDefaultTrustManagerAvailable()) {
            this.defaultTrustManager.checkServerTrusted(x509CertificateArr, str);
        }
        int length = x509CertificateArr.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            } else if (isPinned(x509CertificateArr[i])) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        // A mismatch is always reported to analytics, but it only rejects the connection when at
        // least one pin is configured; with no pins, default validation alone decides.
        if (!z) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("checkServerTrusted Failed ");
            stringBuilder.append(x509CertificateArr[0].getPublicKey().getEncoded().toString());
            AnalyticsTracker.trackAppState(IfsAppState.TRACK_HTTPS_PINNING_FAILURE);
            if (!this.pins.isEmpty()) {
                throw new CertificateException(stringBuilder.toString());
            }
        }
    }

    /**
     * A null array gives an empty set, which turns pinning off, and Android's Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    public final HashSet<byte[]> decodePins(String[] strArr) {
        HashSet<byte[]> hashSet = new HashSet<>();
        if (strArr != null) {
            for (String decode : strArr) {
                hashSet.add(Base64.decode(decode, Base64.DEFAULT));
            }
        }
        return hashSet;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // The null return below is never reached, because the check either returns true or throws.
        if (isDefaultTrustManagerAvailable()) {
            return this.defaultTrustManager.getAcceptedIssuers();
        }
        return null;
    }
}
