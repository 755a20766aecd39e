/*
 * Stands in for the device's keystore and SAX parser in JVM tests. install registers a provider
 * named "AndroidKeyStore" whose KeyStore, RSA key-pair and AES key services are the nested
 * classes, and points the SAXParserFactory property at the namespace-aware Sax; uninstall undoes
 * both. Each generator takes its alias from a KeyGenParameterSpec, makes the key and records it in
 * a static map, which Store then reads by alias. A generator must be initialized with such a spec
 * before it generates, since a null alias cannot go into a ConcurrentHashMap.
 */
package com.alvetec.rdcframework.network;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * The device's part that the JVM under Robolectric lacks and the deposit framework uses: the
 * platform keystore ("AndroidKeyStore": RSA key pairs and AES keys made by alias, kept in memory for the run)
 * and the platform's SAX parser, which reports elements' local names.
 */
public final class DeviceHost {
    /**
     * Private keys with their one-certificate chain, by alias. Aliases, size and containsAlias
     * consult only this map.
     */
    private static final Map<String, KeyStore.PrivateKeyEntry> KEYS = new ConcurrentHashMap<>();
    /**
     * AES keys by alias. They are reachable only through engineGetKey, so they count in neither
     * size nor aliases.
     */
    private static final Map<String, SecretKey> SECRETS = new ConcurrentHashMap<>();

    private DeviceHost() {
    }

    /**
     * The provider is appended at the lowest preference, so it is found when asked for by name.
     * The property makes SAXParserFactory.newInstance build a Sax.
     */
    public static void install() {
        Security.addProvider(new Platform());
        System.setProperty("javax.xml.parsers.SAXParserFactory", Sax.class.getName());
    }

    /**
     * Removal goes by the name given to the Provider constructor. KEYS and SECRETS are not
     * cleared, so keys made in one test stay visible to later ones in the same JVM.
     */
    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        System.clearProperty("javax.xml.parsers.SAXParserFactory");
    }

    public static final class Platform extends java.security.Provider {
        public Platform() {
            super("AndroidKeyStore", "1.0", "the device keystore");
            // KeyStore.getInstance("AndroidKeyStore") resolves through this entry, so the type
            // name must match the provider's own name.
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyPairGenerator.RSA", Generator.class.getName());
            put("KeyGenerator.AES", SecretGenerator.class.getName());
        }
    }

    /** Stands for a key's certificate: the keystore hands out its public key. */
    static final class KeyCertificate extends Certificate {
        private final PublicKey key;

        KeyCertificate(PublicKey key) {
            super("AndroidKeyStore");
            this.key = key;
        }

        @Override public byte[] getEncoded() { return key.getEncoded(); }
        /**
         * Neither verify throws, whatever key it is given.
         */
        @Override public void verify(PublicKey publicKey) { }
        @Override public void verify(PublicKey publicKey, String provider) { }
        @Override public String toString() { return "key certificate " + key.getAlgorithm(); }
        @Override public PublicKey getPublicKey() { return key; }
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override public void initialize(int keysize, SecureRandom random) { }

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type throws ClassCastException. The alias is kept for the next
            // generateKeyPair.
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps the lookup from reaching this provider's own RSA entry.
                // The key size is always 2048 bits, whatever initialize received.
                KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                rsa.initialize(2048);
                KeyPair pair = rsa.generateKeyPair();
                // Generating again under the same alias replaces the earlier pair.
                KEYS.put(alias, new KeyStore.PrivateKeyEntry(pair.getPrivate(), new Certificate[]{new KeyCertificate(pair.getPublic())}));
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        /**
         * An alias in KEYS gives its private key, even if an AES key has the same alias. An alias
         * in neither map gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { return KEYS.containsKey(alias) ? KEYS.get(alias).getPrivateKey() : SECRETS.get(alias); }
        @Override public Certificate[] engineGetCertificateChain(String alias) { return KEYS.containsKey(alias) ? KEYS.get(alias).getCertificateChain() : null; }
        @Override public Certificate engineGetCertificate(String alias) { return KEYS.containsKey(alias) ? KEYS.get(alias).getCertificate() : null; }
        /**
         * No date is stored, so each call returns the current time.
         */
        @Override public Date engineGetCreationDate(String alias) { return new Date(); }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Only the RSA entry goes. An AES key under the same alias stays.
         */
        @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        @Override public int engineSize() { return KEYS.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
        /**
         * AES-only aliases give null here, since only KEYS is read.
         */
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) { return KEYS.get(alias); }
    }

    public static final class SecretGenerator extends KeyGeneratorSpi {
        private String alias;

        @Override protected void engineInit(SecureRandom random) { }

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
        }

        @Override protected void engineInit(int keysize, SecureRandom random) { }

        @Override protected SecretKey engineGenerateKey() {
            // Thirty-two random bytes make a 256-bit AES key, whatever key size engineInit got. A
            // repeated alias replaces the earlier key in SECRETS.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            SECRETS.put(alias, key);
            return key;
        }
    }

    /** The platform's SAX parsers report namespaces, so handlers get local names. */
    public static final class Sax extends SAXParserFactory {
        /**
         * newDefaultInstance ignores the system property, so the wrapped factory is the built-in
         * one and not another Sax.
         */
        private final SAXParserFactory parsers = SAXParserFactory.newDefaultInstance();

        public Sax() {
            // With namespace awareness on, handlers get the local name apart from the prefix, for
            // example "item" for "ns:item".
            parsers.setNamespaceAware(true);
        }

        @Override public SAXParser newSAXParser() throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
            return parsers.newSAXParser();
        }

        @Override public void setFeature(String name, boolean value) throws javax.xml.parsers.ParserConfigurationException,
                org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            parsers.setFeature(name, value);
        }

        @Override public boolean getFeature(String name) throws javax.xml.parsers.ParserConfigurationException,
                org.xml.sax.SAXNotRecognizedException, org.xml.sax.SAXNotSupportedException {
            return parsers.getFeature(name);
        }
    }
}
