package com.banking.bankinglibrary.epoxylogin

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.credentials.FingerPrintLoginManager
import app.credentials.bioIdKey
import app.credentials.usernameKey
import app.support.CipherUtils
import app.support.SharedPrefsHelper
import app.vault.FingerprintVault
import app.vault.SecureVaultFactory
import app.credentials.alternateCredentialIdKey
import auth.BiometricAuthListener
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.utils.Utils

/**
 * What the device offers for biometric login, and the enrollment state that biometric login keeps.
 */
object BiometricUtils {

    enum class BiometricType {
        BiometricFingerprint,
        BiometricFaceID,
        NoBiometrics
    }

    /**
     * Stored once the alternate credential has been registered under the current enrollment.
     */
    const val ENROLLED_STATE = 1

    private const val AUTHENTICATORS = BiometricManager.Authenticators.BIOMETRIC_STRONG
    private const val ENROLLMENT_STATE_KEY = "biometric_enrollment_state"
    private const val BIOMETRIC_LOGIN_USED_KEY = "biometric_login_used"
    private const val LOGIN_TO_DISPLAY_KEY = "login_to_display"
    private const val FINGERPRINT_LOGIN = "fingerprint_login"

    private fun authenticationStatus(context: Context): Int =
        BiometricManager.from(context).canAuthenticate(AUTHENTICATORS)

    /**
     * The device has biometric hardware that the app can use, enrolled or not.
     */
    @JvmStatic
    fun isBiometricSupported(context: Context): Boolean =
        when (authenticationStatus(context)) {
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> false
            else -> true
        }

    /**
     * The user has enrolled a biometric that can sign in now.
     */
    @JvmStatic
    fun isBiometricEnrolled(context: Context): Boolean =
        authenticationStatus(context) == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * A device with face but no fingerprint hardware signs in with its face.
     */
    @JvmStatic
    fun getBiometricType(context: Context): BiometricType {
        if (!isBiometricEnrolled(context)) {
            return BiometricType.NoBiometrics
        }
        val packageManager = context.packageManager
        return if (!packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
            && packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)) {
            BiometricType.BiometricFaceID
        } else {
            BiometricType.BiometricFingerprint
        }
    }

    @JvmStatic
    fun isFaceUnlock(context: Context): Boolean = getBiometricType(context) == BiometricType.BiometricFaceID

    @JvmStatic
    fun getBiometricLabel(context: Context): String =
        context.getString(if (isFaceUnlock(context)) R.string.biometric_face_label else R.string.biometric_fingerprint_label)

    @JvmStatic
    fun getSettingsTitle(context: Context): String = getBiometricLabel(context)

    /**
     * The login screen opens the prompt by itself once biometric login is the login the user chose.
     */
    @JvmStatic
    fun isAutoPromptEnabled(context: Context): Boolean =
        isBiometricEnrolled(context)
            && FINGERPRINT_LOGIN == SharedPrefsHelper.getStringOrDefault(LOGIN_TO_DISPLAY_KEY, null)

    @JvmStatic
    fun setBiometricLoginUsed(used: Boolean) {
        SharedPrefsHelper.putBoolean(BIOMETRIC_LOGIN_USED_KEY, used)
    }

    /**
     * The id under which the server knows the alternate credential, from the fingerprint vault.
     */
    @JvmStatic
    fun getAlternateCredentialId(): String? =
        SecureVaultFactory.getVault(FingerprintVault::class.java).getValue(alternateCredentialIdKey())

    /** The id typed at the last Login tap, kept in memory only: saveUserId stores one (the no-MFA login with Save userid on). */
    @JvmField
    var lastUserId: String? = null

    /**
     * Keeps the user who has just signed in as the one that biometric login belongs to; a later
     * login by another user is then told apart from it. An empty id (null or "") keeps the last one.
     */
    @JvmStatic
    fun saveUserId(userId: String?) {
        if (!userId.isNullOrEmpty()) {
            CipherUtils.storeEncrypted(usernameKey(), userId)
        }
    }

    @JvmStatic
    fun updateEnrollmentState(state: Int) {
        SharedPrefsHelper.putInt(ENROLLMENT_STATE_KEY, state)
    }

    /**
     * A user who turned biometric login on before the enrollment state was kept, or whose
     * enrollment was reset, enrolls again.
     */
    @JvmStatic
    fun isReEnrollmentRequired(): Boolean =
        SharedPrefsHelper.contains(bioIdKey())
            && SharedPrefsHelper.getIntOrDefault(ENROLLMENT_STATE_KEY, 0) != ENROLLED_STATE

    /**
     * Asks whether to sign in with the device biometric from now on; the answer goes to the callback.
     */
    @JvmStatic
    fun showEnableBiometricDialog(context: Context, callback: FingerPrintLoginManager.BooleanCallback) {
        val label = getBiometricLabel(context)
        AlertDialog.Builder(context)
            .setTitle(Utils.getFormattedString(R.string.biometric_enable_title, label))
            .setMessage(R.string.biometric_enable_message)
            .setPositiveButton(R.string.AlertButton_Yes) { _, _ -> callback.onResult(true) }
            .setNegativeButton(R.string.AlertButton_No) { _, _ -> callback.onResult(false) }
            .setCancelable(false)
            .show()
    }

    /**
     * Shows the system prompt over the fragment; the outcome goes to the listener.
     */
    @JvmStatic
    fun showBiometricPrompt(context: Context, listener: BiometricAuthListener, fragment: Fragment,
                            cryptoObject: BiometricPrompt.CryptoObject) {
        val prompt = BiometricPrompt(fragment, ContextCompat.getMainExecutor(context),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    listener.onAuthSucceeded(result)
                }

                override fun onAuthenticationFailed() {
                    listener.onAuthFailed()
                }

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    listener.onAuthError(errorCode, errString)
                }
            })
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(Utils.getFormattedString(R.string.biometric_prompt_title, getBiometricLabel(context)))
            .setNegativeButtonText(context.getString(R.string.fingerprint_dialog_button_cancel))
            .setAllowedAuthenticators(AUTHENTICATORS)
            .build()
        prompt.authenticate(promptInfo, cryptoObject)
    }
}
