package auth;

import androidx.biometric.BiometricPrompt;

/**
 * Receives the outcome of the system biometric prompt that BiometricUtils.showBiometricPrompt shows.
 */
public interface BiometricAuthListener {

    void onAuthSucceeded(BiometricPrompt.AuthenticationResult result);

    /**
     * A biometric was read but not recognised; the prompt stays open for another try.
     */
    void onAuthFailed();

    /**
     * The prompt ended without success, with the platform's error code and text.
     */
    void onAuthError(int errorCode, CharSequence errString);
}
