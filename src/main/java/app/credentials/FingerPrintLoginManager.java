/*
 * Runs biometric enrollment and login on top of FingerPrintHelper and the credential vaults.
 * enable seals a fresh random seed with the biometric key. onResult then submits the stored access
 * credential to NetworkService as an alternate credential, and handleMessage receives the reply
 * for that request id. On success, saveCredentials copies the access and secret keys from the
 * traditional vault into a fingerprint vault whose password is that seed, and the sealed seed and
 * its IV are saved under "fp_en" and "fp_iv" so that beginVerification can unseal it later. The
 * mode field sends helper results to stateListener or resultListener, and preference keys control
 * when enrollment is offered.
 */
package app.credentials;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;
import com.banking.bankinglibrary.model.request.beans.AlternateCredentialsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ExistingAlternateCredentialsInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppLaunchState;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import app.data.AppSession;
import app.support.AppPreferences;
import app.support.DateTimeUtils;
import app.support.SharedPrefsHelper;
import app.vault.FingerprintVault;
import app.vault.SecureVaultFactory;
import app.vault.TraditionalVault;
import app.vault.VaultStore;
import app.vault.VaultUtils;

import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

public class FingerPrintLoginManager implements NetworkEventListener, FingerPrintHelper.AuthCallback {
    /**
     * Preference key holding the time in millis when the first-run prompt was shown;
     * shouldShowLoginPrompt measures the wait from it.
     */
    public final String promptDateKey = "FP_LOGIN_PROMPT_DATE";
    public final String deviceModel = Build.MODEL;
    /**
     * Cleared by disable; while it is false, beginVerification does nothing.
     */
    public boolean enabled = true;
    public static FingerPrintLoginManager instance = null;
    public ResultListener resultListener;
    public StateListener stateListener;

    public final AppSession sessionManager;
    /**
     * Hex form of 64 random bytes. It is both the text sealed by the biometric key and the
     * password of the fingerprint vault, so the seed sealed by enable must still be here when
     * saveCredentials runs after the server reply.
     */
    public String randomSeed;

    /**
     * Id of the last submitted request; handleMessage unregisters this id after each message, so
     * only the latest request is tracked.
     */
    public long requestId;
    /**
     * 1 while enabling and 2 while verifying; onResult uses it to route helper results.
     */
    public int mode;
    public Context context;
    /**
     * The latest helper result. handleMessage relabels it for server outcomes and reads its
     * ciphertext and IV on success, so onResult must have stored it before a reply arrives.
     */
    public FingerPrintResult lastResult;

    public FingerPrintLoginManager() {
        sessionManager = AppSession.getInstance();
        randomSeed = generateRandomSeed();
    }

    /**
     * Synchronized lazy creation, so the seed and the listeners live on one shared instance.
     */
    public static synchronized FingerPrintLoginManager getInstance() {
        if (instance == null) {
            instance = new FingerPrintLoginManager();
        }

        return instance;
    }

    /**
     * For the chosen account kind, deletes the access key, the secret key and the alternate
     * credential value and id from the fingerprint vault. This happens only if the vault opens
     * with that kind's saved seed and uuid, and the vault is closed in either case.
     */
    public final void clearLoginPreferences(boolean isTinEnabled){
        String key = SharedPrefsHelper.getString(CredentialKeysKt.bioVaultKey(isTinEnabled));
        FingerprintVault vaultFP = SecureVaultFactory.getVault(FingerprintVault.class);
        if (vaultFP.openVault(key, SharedPrefsHelper.getString(CredentialKeysKt.bioUuidKey(isTinEnabled)))) {
            vaultFP.deleteValue(CredentialKeysKt.accessKey(isTinEnabled));
            vaultFP.deleteValue(CredentialKeysKt.secretKey(isTinEnabled));
            vaultFP.deleteValue(CredentialKeysKt.alternateCredentialKey(isTinEnabled));
            vaultFP.deleteValue(CredentialKeysKt.alternateCredentialIdKey(isTinEnabled));
        }
        vaultFP.closeVault();
    }

    /**
     * Fills the request with the institution id, the customer guid, and a credential of this
     * device's biometric type, channel MOBILE_APP and this device's model, with the given value as
     * consumer key. It then registers this object as listener for the request id and starts
     * NetworkService with that id. Because the listener is registered before the service starts,
     * the reply has a receiver.
     */
    public final void submitCredential(String credential, AlternateCredentialsInfoObj alternateCredentialsInfoObj) {

        sessionManager.registerListener(AppConstants.startupTimeMillis, this);
        alternateCredentialsInfoObj.setFIID(Utils.getStringOrNull(R.string.fiid));
        alternateCredentialsInfoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        AlternateCredential alternateCredential = new AlternateCredential(
                BiometricUtils.getBiometricType(Utils.getAppContext()).name(), "MOBILE_APP", deviceModel);
        alternateCredential.setConsumerKey(credential);
        alternateCredentialsInfoObj.setAlternateCredential(alternateCredential);

        sessionManager.setAccountType(alternateCredentialsInfoObj.getRequestType());

        sessionManager.addBaseInfo(alternateCredentialsInfoObj, alternateCredentialsInfoObj.getRequestId());

        requestId = alternateCredentialsInfoObj.getRequestId();
        sessionManager.registerListener(requestId, this);

        Intent intent = new Intent(Utils.getAppContext(), NetworkService.class);
        intent.putExtra("requestId", alternateCredentialsInfoObj.getRequestId());
        Utils.getAppContext().startService(intent);
    }

    /**
     * Submits the access key from the active login vault. If none is stored, stateListener
     * receives SYSTEM_ERROR and no request is sent, so stateListener must already be set, as
     * enable does.
     */
    public final void registerStoredCredential() {
        String storedCredential = getStoredCredentialValue();
        if (!TextUtils.isEmpty(storedCredential)) {
            submitCredential(storedCredential, new AlternateCredentialsInfoObj());
        } else {
            stateListener.onState(new FingerPrintResult(null, null, null,
                    FingerPrintState.SYSTEM_ERROR, null, -1));
        }
    }

    /**
     * Returns false at once on devices without biometric support. Otherwise the cases are checked
     * in order. On a first run after install or upgrade with no prompt state, it stores state 1
     * and the date. If re-enrollment is required, the login preference is reset to username. After
     * an install or upgrade with state 1 and a wait over 30 days, it stores state 2. For example,
     * if state 1 was saved 31 days ago on an upgrade, the dialog shows once and the state becomes
     * 2, so the delayed prompt does not show again.
     */
    public boolean promptFingerprintLogin(Context applicationContext,
            BooleanCallback booleanCallback) {
        if (!BiometricUtils.isBiometricSupported(Utils.getAppContext())) {
            return false;
        }

        boolean showPrompt;

        if (shouldPromptFirstRun()) {
            showPrompt = true;
            markLoginPromptShown();
        } else if (BiometricUtils.isReEnrollmentRequired()) {
            showPrompt = true;
            getInstance().saveCurrentLoginMode();
        } else if (shouldPromptAfterDelay()) {
            showPrompt = true;
            markLoginPromptLater();
        } else {
            showPrompt = false;
        }

        if (showPrompt) {
            BiometricUtils.showEnableBiometricDialog(applicationContext, booleanCallback);
        }
        return showPrompt;
    }

    public void cancelAuthentication() {
        FingerPrintHelper.getInstance().cancelAuthentication();
    }

    /**
     * Stores nothing when alternateCredential is null. The vault is closed again unless the
     * login had it open, since the session's requests read the vault its login opened.
     */
    public void storeCredential(AlternateCredential alternateCredential) {
        FingerprintVault vaultFP = SecureVaultFactory.getVault(FingerprintVault.class);
        boolean openAtLogin = vaultFP.isOpen();
        // Opens with the seed and uuid saved at enrollment; if the vault cannot open, nothing is
        // stored.
        if (vaultFP.openVault(SharedPrefsHelper.getString(CredentialKeysKt.getBioVaultKey()),
                SharedPrefsHelper.getString(CredentialKeysKt.getBioUuidKey()))) {
            String key1 = CredentialKeysKt.getAlternateCredentialKey();
            if (alternateCredential != null) {
                vaultFP.putValue(key1, alternateCredential.getValue());
                vaultFP.putValue(CredentialKeysKt.getAlternateCredentialIdKey(),
                        alternateCredential.getId());
            }
            if (!openAtLogin) {
                vaultFP.closeVault();
            }
        }
    }

    /**
     * Starts a login by unsealing the seed saved at enrollment. Because mode is 2, the outcome
     * goes to resultListener: plain text with VERIFICATION_SUCCESS, or an error state.
     */
    public void beginVerification(ResultListener resultListener, Context context, Fragment fragment) {
        if (enabled) {
            this.context = context;
            this.resultListener = resultListener;
            mode = 2;
            FingerPrintHelper.getInstance().startVerification(this, context, fragment);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Branches on msg.arg1 and then on msg.arg2. Any pair not listed below reports nothing to
        // stateListener, but the request listener is still removed at the end.
        switch (msg.arg1) {
            // request failed
            case 2004:
                switch (msg.arg2) {
                    case 1058:
                        // lastResult keeps the ciphertext and IV from enable; only its state is
                        // changed before it is passed on.
                        lastResult.setState(FingerPrintState.ENROLLMENT_ERROR);
                        stateListener.onState(lastResult);
                        break;
                    case 1060:
                        lastResult.setState(FingerPrintState.UNENROLLMENT_ERROR);
                        stateListener.onState(lastResult);
                        break;
                }
                break;
            // request failed with error details from the server
            case 2008:
                if (msg.arg2 == 1058) {
                    ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(msg.arg2);

                    // A 401 status becomes TIMEOUT_ERROR. Error codes other than the three listed
                    // are not reported.
                    if (401 == errorDataContainer.getHttpStatusCode()) {
                        lastResult.setState(FingerPrintState.TIMEOUT_ERROR);
                        stateListener.onState(lastResult);
                    } else if (errorDataContainer.getErrorCode().equals("25140")
                            || errorDataContainer.getErrorCode().equals("26345")
                            || errorDataContainer.getErrorCode().equals("25105")) {
                        lastResult.setState(FingerPrintState.ENROLLMENT_ERROR);
                        stateListener.onState(lastResult);
                    }
                } else if (msg.arg2 == 1060) {
                    ErrorDataContainer errorDataContainer1 = AppSession.getInstance().getError(msg.arg2);

                    // Same handling as above, but with four accepted error codes, and the result
                    // is reported as UNENROLLMENT_ERROR.
                    if (401 == errorDataContainer1.getHttpStatusCode()) {
                        lastResult.setState(FingerPrintState.TIMEOUT_ERROR);
                        stateListener.onState(lastResult);
                    } else if (errorDataContainer1.getErrorCode().equals("25141")
                            || errorDataContainer1.getErrorCode().equals("26345")
                            || errorDataContainer1.getErrorCode().equals("25140")
                            || errorDataContainer1.getErrorCode().equals("25105")) {
                        lastResult.setState(FingerPrintState.UNENROLLMENT_ERROR);
                        stateListener.onState(lastResult);
                    }
                }
                break;
            // request succeeded
            case 2002:
                switch (msg.arg2) {
                    case 1058:
                        // The vault is filled first. The user's hashed name, the ciphertext and
                        // the IV are saved next, so that beginVerification later finds "fp_en" and
                        // "fp_iv". Fingerprint login is then set as the login to display.
                        BiometricUtils.updateEnrollmentState(BiometricUtils.ENROLLED_STATE);
                        saveCredentials(getEnrolledCredential());
                        AppPreferences appPreferences = new AppPreferences(VaultUtils.getHashedUsername());
                        SharedPrefsHelper.putString(CredentialKeysKt.getBioIdKey(), VaultUtils.getHashedUsername());
                        SharedPrefsHelper.putString("fp_en", lastResult.getEncryptedData());
                        SharedPrefsHelper.putString("fp_iv", lastResult.getIv());
                        SharedPrefsHelper.putString("login_to_display", "fingerprint_login");
                        lastResult.setState(FingerPrintState.ENROLLMENT_SUCCESS);
                        stateListener.onState(lastResult);
                        // State 2 satisfies neither shouldPromptFirstRun, which needs no state,
                        // nor shouldShowLoginPrompt, which needs 1, so enrollment is no longer
                        // offered on the timed path.
                        SharedPrefsHelper.putInt("FP_LOGIN_PROMPT", 2);
                        //To segregate user with FACE ID or FINGERPRINT based on AnalysticsEvent
                        if(BiometricUtils.isFaceUnlock(context)){
                            AnalyticsTracker.logEvent(IfsAppEvent.FACE_UNLOCK_ENABLE_SUCCESS);
                        } else {
                            AnalyticsTracker.logEvent(IfsAppEvent.FINGER_PRINT_ENABLE_SUCCESS);
                        }

                        MFADataContainer dataContainer = (MFADataContainer) AppSession.getInstance().
                                getDataContainer(MFADataContainer.class.getName());
                        // True only when an MFA container is present and its type equals
                        // SECONDARY_AUTHENTICATION, ignoring case; the flag is stored under the
                        // user's hashed name.
                        boolean oobFlag = dataContainer != null && dataContainer.getMFAType()
                                .equalsIgnoreCase("SECONDARY_AUTHENTICATION");
                        appPreferences.putBoolean("FINGERPRINT_OOB", oobFlag);
                        break;
                    case 1114:
                        // Refreshes the alternate credential in the existing vault without
                        // rebuilding it.
                        storeCredential(getEnrolledCredential());
                        break;
                    case 1060:
                        // Resets the login preference to username and clears the stored vault
                        // entries for the current account kind.
                        saveCurrentLoginMode();
                        break;
                }
                break;
        }

        // Runs after every message, including arg1 values that none of the cases handle.
        sessionManager.removeListener(requestId);
    }



    @Override
    public void onResult(FingerPrintResult result) {
        lastResult = result;
        if (mode == 1) {
            if(result.getEncryptedData() != null) {
                stateListener.onState(lastResult);
                registerStoredCredential();
            } else {
                stateListener.onState(lastResult);
            }
        } else {
            resultListener.onResult(result);
        }

    }

    /**
     * Rebuilds the fingerprint vault. It saves a new uuid, deletes any existing vault, then
     * creates and opens a vault with randomSeed and that uuid, saves the seed under the vault key,
     * copies the access and secret keys from the traditional vault, and adds the alternate
     * credential when it is given. If creating or opening fails, it returns with the new uuid
     * already saved.
     */
    public void saveCredentials(AlternateCredential alternateCredential) {
        FingerprintVault vaultFP = SecureVaultFactory.getVault(FingerprintVault.class);
        VaultStore vaultTrad = SecureVaultFactory.getVault(TraditionalVault.class);
        String randomString = Utils.generateUuid();
        SharedPrefsHelper.putString(CredentialKeysKt.getBioUuidKey(), randomString);

        if (vaultFP.vaultExists()) vaultFP.deleteVault();

        if (!vaultFP.createVault("", randomSeed, randomString)) return;

        if (vaultFP.openVault(randomSeed, randomString)) {

            // Saved once the vault has opened, so clearLoginPreferences and storeCredential can
            // reopen the vault later with the same seed.
            SharedPrefsHelper.putString(CredentialKeysKt.getBioVaultKey(), randomSeed);
            String key1 = CredentialKeysKt.getAccessKey();
            String key2 = CredentialKeysKt.getSecretKey();
            String key3 = CredentialKeysKt.getAlternateCredentialKey();
            vaultFP.putValue(key1, vaultTrad.getValue(key1));
            vaultFP.putValue(key2, vaultTrad.getValue(key2));

            if (alternateCredential != null) {
                vaultFP.putValue(key3, alternateCredential.getValue());
                vaultFP.putValue(CredentialKeysKt.getAlternateCredentialIdKey(),
                        alternateCredential.getId());
            }

            vaultFP.closeVault();
        }
    }

    /**
     * Turns biometric login off for one account kind. It clears the vault entries, removes the
     * saved biometric identity and sets the preferred login to username_login. For the current
     * kind, getFingerprintStatusText then shows off.
     */
    public void saveLoginPreference(boolean isTinEnabled) {
        clearLoginPreferences(isTinEnabled);
        String fp_id = CredentialKeysKt.bioIdKey(isTinEnabled);
        String login_preference = CredentialKeysKt.preferredLoginKey(isTinEnabled);
        SharedPrefsHelper.remove(fp_id);
        SharedPrefsHelper.putString(login_preference, "username_login");
    }

    public void saveCurrentLoginMode() {
        saveLoginPreference(AppSession.getInstance().isTinEnabled());
    }

    /**
     * Stops later verifications and cancels any prompt that is still pending in the helper.
     */
    public void disable() {
        enabled = false;
        cancelAuthentication();
    }

    /**
     * Starts enrollment. A new seed replaces the old one and is passed to the helper for sealing,
     * and mode 1 sends the outcome to stateListener through onResult. saveCredentials later uses
     * this same seed as the vault password.
     */
    public void enable(StateListener stateListener, Context applicationContext, Fragment fragment) {
        this.context = applicationContext;
        this.stateListener = stateListener;
        mode = 1;
        randomSeed = generateRandomSeed();
        FingerPrintHelper.getInstance().authenticate(randomSeed, this, applicationContext, fragment);
    }

    /**
     * Returns the credential whose type equals this device's biometric type name. If several
     * match, the last one wins; with no match or a null list it returns null. The session must
     * hold the container, because it is dereferenced without a check.
     */
    public AlternateCredential getEnrolledCredential() {
        AlternateCredentialsDataContainer alternateCredentialsDataContainer =
                (AlternateCredentialsDataContainer) AppSession.getInstance()
                        .getDataContainer(AlternateCredentialsDataContainer.class.getName());
        AlternateCredential matchedCredential = null;

        List<AlternateCredential> list = alternateCredentialsDataContainer.getList();
        if (list != null) {
            for (AlternateCredential alternateCredential : alternateCredentialsDataContainer.getList()) {
                if (alternateCredential.getType().equals(BiometricUtils.getBiometricType(Utils.getAppContext()).name())) {
                    matchedCredential = alternateCredential;
                }
            }
        }

        return matchedCredential;
    }

    /**
     * Reads the access key from whichever vault class VaultUtils reports as the login vault.
     */
    public final String getStoredCredentialValue() {

        Class<? extends VaultStore> activeVaultClass = VaultUtils.getLoginVaultClass();

        VaultStore activeVault = SecureVaultFactory.getVault(activeVaultClass);
        return activeVault.getValue(CredentialKeysKt.getAccessKey());
    }

    /**
     * Fills 64 bytes from SecureRandom and returns them as hex. If anything throws, it logs the
     * message and returns null.
     */
    public String generateRandomSeed() {
        try {
            SecureRandom rand = new SecureRandom();
            byte[] randBytes = new byte[64];
            rand.nextBytes(randBytes);

            return VaultUtils.toHex(randBytes);
        } catch (Exception ex) {
            Utils.logDebug("FingerPrintManager : getSecureRandom() ", ex.getMessage());
        }
        return null;
    }

    /**
     * When logged out, it returns in use if a biometric id is saved for either account kind, and
     * off otherwise. When logged in, a fingerprint_login preference gives on. A username_login
     * preference gives on if the saved biometric id is this user's hashed name, in use if it is
     * someone else's, and off if none is saved. Any other preference gives an empty string.
     */
    public String getFingerprintStatusText() {
        String fingerPrintOnText = "";
        if (!AppSession.getInstance().isLoggedIn()) {
            if (isFingerprintInUse()) {
                fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
            } else {
                fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
            }
        } else {
            String preferredLogin = SharedPrefsHelper.
                    getStringOrDefault(CredentialKeysKt.getPreferredLoginKey(), "");
            if (preferredLogin.equals("username_login")) {
                if (SharedPrefsHelper.contains((CredentialKeysKt.getBioIdKey()))) {
                    if (VaultUtils.getHashedUsername().equals(SharedPrefsHelper
                            .getString((CredentialKeysKt.getBioIdKey())))) {
                        fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
                    } else {
                        fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use);
                    }
                } else {
                    fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_off);
                }
            } else if (preferredLogin.equals("fingerprint_login")) {
                fingerPrintOnText = Utils.getAppContext().getResources().getString(R.string.fingerprint_on);
            }
        }
        return fingerPrintOnText;
    }

    /**
     * Checks both account kinds, so a biometric identity saved for either one counts.
     */
    public boolean isFingerprintInUse() {
        return (SharedPrefsHelper
                .contains((CredentialKeysKt.bioIdKey(true))) ||
                SharedPrefsHelper
                        .contains((CredentialKeysKt.bioIdKey(false))));
    }

    public final boolean isAppUpgrade() {
        return SharedPrefsHelper.contains("app_state") &&
                SharedPrefsHelper.getString("app_state").equals(AppLaunchState.APP_UPGRADE.getStateName());
    }

    /**
     * Builds the status text twice and treats both in use and on as on, comparing with the
     * resource strings while ignoring case.
     */
    public boolean isFingerprintOn() {
        return getFingerprintStatusText().
                equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_in_use)) ||
                getFingerprintStatusText().
                        equalsIgnoreCase(Utils.getAppContext().getResources().getString(R.string.fingerprint_on));
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * True when the prompt state is 1 and DateTimeUtils.daysBetween gives more than 30 between now
     * and the saved prompt date; a result of 31 gives true, and 30 gives false.
     */
    public final boolean shouldShowLoginPrompt() {
        return SharedPrefsHelper.getInt("FP_LOGIN_PROMPT") == 1 &&
                DateTimeUtils.daysBetween(Calendar.getInstance().getTimeInMillis(), SharedPrefsHelper.getLong(promptDateKey)) > 30;
    }

    public boolean isFingerprintEnabledInConfig() {
        boolean status = false;
        try {
            // Any Throwable while reading the resource leaves status false.
            status = Utils.getBoolResource(R.bool.fingerprint_enabled);
        } catch (Throwable ex) {

        }
        return status;
    }

    public boolean isHardwareSupported() {
        return FingerPrintHelper.getInstance().isHardwareDetected();
    }

    /**
     * True only when the saved biometric id equals this user's hashed name.
     */
    public boolean isSameDeviceRegistered() {
        return VaultUtils.getHashedUsername().equals(SharedPrefsHelper
                .getString((CredentialKeysKt.getBioIdKey())));
    }

    public final boolean isLoginPromptUnset() {
        return !SharedPrefsHelper.contains("FP_LOGIN_PROMPT");
    }

    public final boolean shouldPromptFirstRun() {
        return isFreshInstallOrUpgrade() && isLoginPromptUnset();
    }

    public final boolean shouldPromptAfterDelay() {
        return isFreshInstallOrUpgrade() && shouldShowLoginPrompt();
    }

    /**
     * True when app_state holds the name of the new-install state or the upgrade state.
     */
    public final boolean isFreshInstallOrUpgrade() {
        return (SharedPrefsHelper.contains("app_state")
                && SharedPrefsHelper.getString("app_state").equals(AppLaunchState.APP_NEW_INSTALL.getStateName()))
                || isAppUpgrade();
    }

    /**
     * After an app upgrade, if biometric login counts as on but no alternate credential id is
     * known, the stored access key is submitted as an existing credential. Nothing is sent when no
     * access key is stored.
     */
    public void autoRegisterCredential() {
        if (isFingerprintOn() && Utils.isAppUpgrade()) {
            if (TextUtils.isEmpty(BiometricUtils.getAlternateCredentialId())) {
                String storedCredential = getStoredCredentialValue();
                if (!TextUtils.isEmpty(storedCredential)) {
                    submitCredential(storedCredential, new ExistingAlternateCredentialsInfoObj());
                }
            }
        }
    }

    public interface BooleanCallback {
        void onResult(Boolean status);
    }

    public interface ResultListener {
        void onResult(FingerPrintResult result);
    }

    public interface StateListener {
        void onState(FingerPrintResult result);
    }

    public final void markLoginPromptLater() {
        // State 2 stops the delayed prompt from being offered again.
        SharedPrefsHelper.putInt("FP_LOGIN_PROMPT", 2);
    }

    public void markLoginPromptShown() {
        // State 1 together with the current time starts the wait that shouldShowLoginPrompt
        // checks.
        SharedPrefsHelper.putInt("FP_LOGIN_PROMPT", 1);
        SharedPrefsHelper.putLong(promptDateKey, Calendar.getInstance().getTimeInMillis());
    }
}
