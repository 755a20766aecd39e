package com.alvetec.rdcframework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ArrayAdapter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvetec.rdcframework.utility.EventManager;
import com.alvetec.viplibrary.RearEndorsementTest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.rdc.DepositAccount;

/**
 * The deposit framework's shared state: the host's settings, the registration state and
 * configuration that the server reports, and the accounts to deposit to with the selected one.
 * One instance serves the whole app; initialize() hands it the application context.
 *
 * Not yet here (their callers stay in src/pending/java): the deposit, item, image and history data
 * kept in RDCDatabase (createDeposit, loadDeposit, updateDeposit, removeDeposit, setSubmitDeposit,
 * startAddItem, deleteDepositItem, updateAmount, loadImage, imageData, setFrontImages,
 * setBackImages, notifyItemUpdated, getDepositLive, getDepositItemsLive, getHistoryLive,
 * setHistory, markDeleted, the deposit id and disposition), the host's delegate and deposit
 * interceptor, and the account picker's prompt and no-account rules.
 */
public class DepositModel {

    public enum RDCRegistrationStatus {
        UNKNOWN,
        UNREGISTERED,
        PENDING,
        REGISTERED,
        DISABLED
    }

    public enum RDCImageSide {
        FRONT,
        BACK
    }

    private static final String SETTINGS_NAME = "RDCSettings";
    private static final String KEY_LAST_ACCOUNT = "settings.deposit.lastAccount";

    private static DepositModel instance;

    private Context context;
    private SecureSettings secureSettings;

    // Host settings
    private boolean debug;
    private boolean testMode;
    private boolean singleItemMode;
    private boolean autoSelectAccount;
    private boolean showDepositLimitAlways;
    private boolean alwaysShowCameraInstructions;
    private boolean enableEndorsementUsabilityWarnings;
    private boolean hasAccounts;
    private String deviceId;
    private String baseUrl;
    private final List<String> pinnedKeys = new ArrayList<>();
    private Date pinningExpiry;
    private Class<ArrayAdapter<DepositAccount>> accountAdapter;

    // Reported by the server
    private RDCRegistrationStatus registrationStatus = RDCRegistrationStatus.UNKNOWN;
    private String registrationMessage;
    private String registrationNumber;
    private double depositLimit;
    private boolean allowDepositsOverLimit;
    private boolean memoEnabled;
    private List<String> endorsements = new ArrayList<>();
    private short endorsementThreshold;
    private String visionUrl;
    private String apiKey;
    private RearEndorsementTest.IURearEndorsement rearEndorsementResult =
            RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
    private final MutableLiveData<Integer> heldForReviewCount = new MutableLiveData<>(0);

    // Accounts
    private final MutableLiveData<List<DepositAccount>> depositAccounts = new MutableLiveData<>(new ArrayList<>());
    private final MutableLiveData<Integer> selectedAccount = new MutableLiveData<>(-1);
    private final MediatorLiveData<DepositAccount> selectedAccountLive = new MediatorLiveData<>();

    private DepositModel() {
        selectedAccountLive.addSource(depositAccounts, accounts -> selectedAccountLive.setValue(selected()));
        selectedAccountLive.addSource(selectedAccount, index -> selectedAccountLive.setValue(selected()));
    }

    public static synchronized DepositModel getInstance() {
        if (instance == null) {
            instance = new DepositModel();
        }
        return instance;
    }

    /** Hands the model (and the event reports) the application context. */
    public static synchronized void initialize(Context context) {
        DepositModel model = getInstance();
        if (model.context == null) {
            model.context = context.getApplicationContext();
            model.secureSettings = new SecureSettings(model.context);
        }
        EventManager.attach(context);
    }

    /** Drops the shared instance; the next getInstance() starts afresh. */
    public static synchronized void reset() {
        instance = null;
    }

    public Context getContext() { return context; }

    /** The framework's plain preferences (tooltips shown, instruction choices, last account). */
    public SharedPreferences getSettings() {
        return context.getSharedPreferences(SETTINGS_NAME, Context.MODE_PRIVATE);
    }

    /** A server setting (such as an endpoint path) kept encrypted in the settings. */
    public String getSetting(String key) {
        return secureSettings == null ? null : secureSettings.getSetting(key);
    }

    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public boolean isTestMode() { return testMode; }
    public void setTestMode(boolean testMode) { this.testMode = testMode; }
    public boolean isSingleItemMode() { return singleItemMode; }
    public void setSingleItemMode(boolean singleItemMode) { this.singleItemMode = singleItemMode; }
    public boolean isAutoSelectAccount() { return autoSelectAccount; }
    public void setAutoSelectAccount(boolean autoSelectAccount) { this.autoSelectAccount = autoSelectAccount; }
    public void setShowDepositLimitAlways(boolean showDepositLimitAlways) { this.showDepositLimitAlways = showDepositLimitAlways; }
    public boolean isAlwaysShowCameraInstructions() { return alwaysShowCameraInstructions; }
    public void setAlwaysShowCameraInstructions(boolean always) { this.alwaysShowCameraInstructions = always; }
    public boolean isEnableEndorsementUsabilityWarnings() { return enableEndorsementUsabilityWarnings; }
    public void setEnableEndorsementUsabilityWarnings(boolean enable) { this.enableEndorsementUsabilityWarnings = enable; }
    public boolean getHasAccounts() { return hasAccounts; }
    public void setHasAccounts(boolean hasAccounts) { this.hasAccounts = hasAccounts; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getBaseUrl() { return baseUrl; }
    public void setBaseUrl(String baseUrl) { this.baseUrl = baseUrl; }
    public Class<ArrayAdapter<DepositAccount>> getAccountAdapter() { return accountAdapter; }
    public void setAccountAdapter(Class<ArrayAdapter<DepositAccount>> accountAdapter) { this.accountAdapter = accountAdapter; }

    /** SHA-256 pins (Base64) of the server's keys; empty means no pinning. */
    public List<String> getPinnedKeys() { return pinnedKeys; }
    public Date getPinningExpiry() { return pinningExpiry; }
    public void setCertificatePinExpiry(Date expiry) { this.pinningExpiry = expiry; }

    public RDCRegistrationStatus getRegistrationStatus() { return registrationStatus; }
    public void setRegistrationStatus(RDCRegistrationStatus status) { this.registrationStatus = status; }
    /** The agreement, denial or pending text the server sent, as HTML. */
    public String getRegistrationMessage() { return registrationMessage; }
    public void setRegistrationMessage(String message) { this.registrationMessage = message; }
    public String getRegistrationNumber() { return registrationNumber; }
    public void setRegistrationNumber(String number) { this.registrationNumber = number; }
    public double getDepositLimit() { return depositLimit; }
    public void setDepositLimit(double depositLimit) { this.depositLimit = depositLimit; }
    public void setAllowDepositsOverLimit(boolean allow) { this.allowDepositsOverLimit = allow; }

    /** True when no limit stops a deposit: none was reported, or deposits over it are allowed. */
    public boolean hasNoDepositLimit() { return allowDepositsOverLimit || depositLimit <= 0; }

    /** The limit is shown only when the host asks for it always or a limit applies. */
    public boolean isLimitHidden() { return !showDepositLimitAlways && hasNoDepositLimit(); }

    public boolean isMemoEnabled() { return memoEnabled; }
    public void setMemoEnabled(boolean memoEnabled) { this.memoEnabled = memoEnabled; }

    /** The endorsement texts the server asks for, in its order. */
    public List<String> getEndorsements() { return endorsements; }
    public void setEndorsements(List<String> endorsements) { this.endorsements = endorsements; }
    public void setEndorsementThreshold(short threshold) { this.endorsementThreshold = threshold; }
    public String getVisionUrl() { return visionUrl; }
    public void setVisionUrl(String visionUrl) { this.visionUrl = visionUrl; }
    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }

    /** The first endorsement asked for, or null when none is. */
    public String getRequiredEndorsement() { return endorsements.isEmpty() ? null : endorsements.get(0); }
    public List<String> getEndorsementKeywords() { return endorsements; }
    /** A threshold above 0 lets a partial endorsement pass; it is the share the test asks for. */
    public boolean isPartialEndorsement() { return endorsementThreshold > 0; }
    public int getEndorsementCheckType() { return endorsementThreshold; }
    public RearEndorsementTest.IURearEndorsement getRearEndorsementResult() { return rearEndorsementResult; }
    public void setRearEndorsementResult(RearEndorsementTest.IURearEndorsement result) { this.rearEndorsementResult = result; }

    /** Deposits of the member that the bank holds for review. */
    public MutableLiveData<Integer> getHeldForReviewCount() { return heldForReviewCount; }

    public MutableLiveData<List<DepositAccount>> getDepositAccounts() { return depositAccounts; }

    public void setDepositAccounts(List<DepositAccount> accounts) {
        depositAccounts.setValue(new ArrayList<>(accounts));
    }

    public boolean isSingleAccount() {
        List<DepositAccount> accounts = depositAccounts.getValue();
        return accounts != null && accounts.size() == 1;
    }

    /** The index of the selected account, -1 while none is. */
    public MutableLiveData<Integer> getSelectedAccount() { return selectedAccount; }

    public LiveData<DepositAccount> getSelectedAccountLive() { return selectedAccountLive; }

    public void resetSelection() {
        selectedAccount.setValue(-1);
    }

    /** Selects an account by index (-1 for none) and remembers its number for the next start. */
    public void setSelectedAccount(int index) {
        selectedAccount.setValue(index);
        DepositAccount account = selected();
        if (account != null && context != null) {
            getSettings().edit().putString(KEY_LAST_ACCOUNT, account.getNumber()).apply();
        }
    }

    private DepositAccount selected() {
        List<DepositAccount> accounts = depositAccounts.getValue();
        Integer index = selectedAccount.getValue();
        if (accounts == null || index == null || index < 0 || index >= accounts.size()) {
            return null;
        }
        return accounts.get(index);
    }
}
