/*
 * Keeps an AES key in the Android keystore that works only after biometric authentication, and
 * uses it to seal or unseal one string. authenticate creates the key, builds an encrypting cipher
 * and shows the prompt. startVerification builds a decrypting cipher from the IV saved under
 * "fp_iv" and shows the prompt. The prompt answers through the BiometricAuthListener methods, and
 * handleAuthResult then runs the unlocked cipher in the mode chosen before the prompt, so mode,
 * dataToEncrypt and callback must be set first. All outcomes reach the caller as FingerPrintResult
 * objects through the one AuthCallback held in callback, and getInstance shares a single instance,
 * so a new request replaces the mode and callback of an earlier one.
 */
package app.credentials;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.utils.Utils;

import auth.BiometricAuthListener;
import app.support.SharedPrefsHelper;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

public final class FingerPrintHelper extends FingerprintManager.AuthenticationCallback implements BiometricAuthListener {
    public final String logTag = "FingerPrintHelper";
    /**
     * Created lazily by getInstance; it holds the state that authenticate or startVerification
     * sets up and that the prompt callbacks read later.
     */
    public static FingerPrintHelper instance = null;
    public CancellationSignal cancellationSignal;
    public FingerprintManager fingerprintManager;
    public KeyguardManager keyguardManager;
    public KeyStore keyStore;
    public KeyGenerator keyGenerator;
    public Cipher cipher;
    /**
     * Set once by the constructor from initSystemServices: true only when the fingerprint manager,
     * the keystore and the keyguard manager were all obtained.
     */
    public boolean available = false;
    /**
     * Alias of the keystore entry: createKey generates a key under it on each authenticate call,
     * and initCipher looks the key up by the same alias.
     */
    public final String keyName = "my_fp_key";
    public AuthCallback callback;
    /**
     * Cipher.ENCRYPT_MODE after authenticate and Cipher.DECRYPT_MODE after startVerification;
     * while it still holds 0, handleAuthResult matches neither branch and reports nothing.
     */
    public int mode;
    public BiometricPrompt.CryptoObject cryptoObject;
    /**
     * The text sealed in encrypt mode; handleAuthResult turns it into bytes with String.getBytes,
     * which uses the platform default charset.
     */
    public String dataToEncrypt;

    public FingerPrintHelper() {
        available = initSystemServices();
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized FingerPrintHelper getInstance() {
        if (instance == null) {
            instance = new FingerPrintHelper();
        }
        return instance;
    }

    @Override
    public void onAuthSucceeded(BiometricPrompt.AuthenticationResult result) {
        handleAuthResult(result);
    }

    @Override
    public void onAuthFailed() {
        // A rejected attempt carries no data, and its error code is -1.
        callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_FAILED, null, -1));
    }

    @Override
    public void onAuthError(int errMsgId, CharSequence errString) {
        // errString is dereferenced, so the prompt must always pass a non-null message here.
        callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_ERROR, errString.toString(), errMsgId));
    }

    public interface AuthCallback {
        void onResult(FingerPrintResult result);
    }

    /**
     * Generates a fresh AES/CBC/PKCS7 key in AndroidKeyStore that can be used only after user
     * authentication. On any exception it reports SYSTEM_ERROR through callback and returns false,
     * so callback has to be assigned before this runs.
     */
    public final boolean createKey() {
        boolean created = true;

        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // If initSystemServices left keyStore null, this throws NullPointerException, which
            // the general catch below turns into SYSTEM_ERROR.
            keyStore.load(null);

            keyGenerator.init(
                    new KeyGenParameterSpec.Builder(keyName,
                            KeyProperties.PURPOSE_ENCRYPT |
                                    KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                            .setUserAuthenticationRequired(true)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                            .build());

            keyGenerator.generateKey();

        } catch (NoSuchAlgorithmException | NoSuchProviderException | InvalidAlgorithmParameterException | CertificateException | IOException ex) {
            callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
            created = false;
        } catch (Exception ex) {
            callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
            created = false;
        }

        return created;
    }

    /**
     * The data and the callback are stored first because createKey and initCipher report their
     * failures through callback. The prompt appears only if both steps succeed. For example, a
     * failing createKey gives the caller SYSTEM_ERROR and shows no prompt.
     */
    public void authenticate(String data, AuthCallback callback, Context context, Fragment fragment) {
        this.dataToEncrypt = data;
        this.callback = callback;

        if (createKey()) {
            // In encrypt mode the cipher generates its own IV, which is why null is passed here;
            // handleAuthResult reads that IV back after doFinal.
            mode = Cipher.ENCRYPT_MODE;
            if (initCipher(mode, null)) {
                setCryptoObject(new BiometricPrompt.CryptoObject(cipher));
                startBiometricAuth(cryptoObject, context, fragment);
            }
        }
    }

    public boolean hasEnrolledFingerprints() {
        return fingerprintManager != null ? fingerprintManager.hasEnrolledFingerprints() : false;
    }

    /**
     * Returns true only when all three services were obtained. An exception is logged, and any
     * field not yet assigned keeps its earlier value.
     */
    public final boolean initSystemServices() {
        try {
            fingerprintManager = Utils.getAppContext().getSystemService(FingerprintManager.class);
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyguardManager = Utils.getAppContext().getSystemService(KeyguardManager.class);
        } catch (KeyStoreException ex) {
            Utils.logDebug(logTag, ex.getMessage());
        } catch (Exception ex) {
            Utils.logDebug(logTag, ex.getMessage());
        }
        return (fingerprintManager != null && keyStore != null &&
                keyguardManager != null);
    }

    /**
     * Builds an AES/CBC/PKCS7 cipher for the key stored under keyName. Encryption needs no IV, but
     * decryption needs the IV produced at encryption time. Keystore and key exceptions are
     * reported as AUTHENTICATION_KEY_INVALIDATED; this includes
     * KeyPermanentlyInvalidatedException, a subclass of InvalidKeyException. Other exceptions are
     * only logged, so the caller gets false while callback receives nothing.
     */
    public final boolean initCipher(int mode, byte[] iv) {
        boolean initialized = true;

        try {
            cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                    KeyProperties.BLOCK_MODE_CBC + "/" +
                    KeyProperties.ENCRYPTION_PADDING_PKCS7);

            keyStore.load(null);
            SecretKey key = (SecretKey) keyStore.getKey(keyName, null);

            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                // iv must be the bytes returned as the IV of the encryption that produced the
                // ciphertext; a different IV makes the first decrypted block wrong.
                cipher.init(mode, key, new IvParameterSpec(iv));
            }

        }catch (KeyStoreException | CertificateException | UnrecoverableKeyException | IOException
                | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | InvalidAlgorithmParameterException ex) {
            callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.AUTHENTICATION_KEY_INVALIDATED, null, -1));
            initialized = false;
        } catch (Exception ex) {
            Utils.logDebug(logTag, ex.getMessage());
            initialized = false;
        }

        return initialized;
    }

    public boolean isHardwareDetected() {
        return fingerprintManager != null ? fingerprintManager.isHardwareDetected() : false;
    }

    /**
     * Runs the cipher that the prompt unlocked. In encrypt mode it returns the Base64 ciphertext
     * and the Base64 IV with AUTHENTICATION_PARTIAL_SUCCESS, and the caller stores them. In
     * decrypt mode it reads the ciphertext from "fp_en" and returns the plain text with
     * VERIFICATION_SUCCESS. Any exception turns into SYSTEM_ERROR.
     */
    public final void handleAuthResult(BiometricPrompt.AuthenticationResult result) {

        if (result != null) {
            // When result is null, the cipher that initCipher prepared is used as it is.
            cipher = result.getCryptoObject().getCipher();
        }

        // The prompt has finished, so any pending cancellation signal is cancelled and cleared
        // before the cipher runs.
        cancelAuthentication();

        try {
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] encrypted = cipher.doFinal(dataToEncrypt.getBytes());
                // CBC needs the same IV for decryption, so the IV is returned along with the
                // ciphertext for startVerification to use later.
                byte[] iv = cipher.getParameters().getParameterSpec(IvParameterSpec.class).getIV();
                String encryptedString = Base64.encodeToString(encrypted, Base64.DEFAULT);
                String ivString = Base64.encodeToString(iv, Base64.DEFAULT);
                callback.onResult(new FingerPrintResult(encryptedString, null, ivString,
                        FingerPrintState.AUTHENTICATION_PARTIAL_SUCCESS, null, -1));
            } else if (mode == Cipher.DECRYPT_MODE) {
                // "fp_en" and "fp_iv" are saved by FingerPrintLoginManager from the encrypt-mode
                // result, so decryption relies on both coming from the same encryption.
                byte[] encrypted = Base64.decode(SharedPrefsHelper.getString("fp_en"), Base64.DEFAULT);
                byte[] decoded = cipher.doFinal(encrypted);
                callback.onResult(new FingerPrintResult(null, new String(decoded), null,
                        FingerPrintState.VERIFICATION_SUCCESS, null, -1));
            }
        } catch (Exception ex) {
            callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
        }
    }

    public final void setCryptoObject(BiometricPrompt.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    /**
     * Shows the prompt only when a biometric is enrolled; otherwise it returns without calling
     * callback. A new CancellationSignal is kept here so that cancelAuthentication has something
     * to cancel.
     */
    public final void startBiometricAuth(BiometricPrompt.CryptoObject cryptoObject, Context context, Fragment fragment) {
        if (BiometricUtils.isBiometricEnrolled(context)) {
            cancellationSignal = new CancellationSignal();
            try {
                // This object is passed as the listener, so the outcome comes back through
                // onAuthSucceeded, onAuthFailed or onAuthError.
                BiometricUtils.INSTANCE.showBiometricPrompt(context, this, fragment, cryptoObject);
            } catch (IllegalArgumentException | IllegalStateException e) {
                callback.onResult(new FingerPrintResult(null, null, null, FingerPrintState.SYSTEM_ERROR, null, -1));
            }
        }
    }

    /**
     * Does nothing when no signal is pending, and because it clears the field, a repeated call is
     * a no-op.
     */
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /**
     * Unlike authenticate, this creates no key. It depends on the key made at enrollment and on
     * the IV saved in "fp_iv". If that key is missing or invalidated, initCipher reports
     * AUTHENTICATION_KEY_INVALIDATED and no prompt is shown.
     */
    public void startVerification(AuthCallback callback, Context context, Fragment fragment) {
        this.callback = callback;
        mode = Cipher.DECRYPT_MODE;
        if (initCipher(mode, Base64.decode(SharedPrefsHelper.getString("fp_iv"), Base64.DEFAULT))) {
            setCryptoObject(new BiometricPrompt.CryptoObject(cipher));
            startBiometricAuth(cryptoObject, context, fragment);
        }
    }
}
