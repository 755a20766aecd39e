package com.alvetec.rdcframework.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ArrayAdapter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvetec.rdcframework.network.DepositItemUpdateOperation;
import com.alvetec.rdcframework.network.NetworkQueue;
import com.alvetec.rdcframework.utility.EventManager;
import com.alvetec.viplibrary.RearEndorsementTest;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.deposit.DepositDetail;
import app.deposit.DepositRecord;
import app.deposit.DepositRepository;
import app.rdc.DepositAccount;
import app.rdc.DepositLauncher;
import executors.AppExecutors;

/**
 * The deposit framework's shared state: the host's settings, the registration state and
 * configuration that the server reports, and the accounts to deposit to with the selected one.
 * One instance serves the whole app; initialize() hands it the application context.
 *
 * The deposit in progress, its items and their images, and the member's deposit history are kept
 * in RDCDatabase under the selected account's member; writes run on the disk executor.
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

    /** Runs once the model has finished a change (such as deleting an item). */
    public interface DepositCompletion {
        void onComplete();
    }

    private static final String SETTINGS_NAME = "RDCSettings";
    private static final String KEY_LAST_ACCOUNT = "settings.deposit.lastAccount";

    private static DepositModel instance;

    /** The deposit server's endpoints under the host's server URL, kept in the secure settings. */
    private static final String[][] ENDPOINTS = {
            {"RDC_SETTING_URL_REGISTRATION_QUERY", "registration/query"},
            {"RDC_SETTING_URL_GET_EUA", "registration/eua"},
            {"RDC_SETTING_URL_REGISTRATION_ACCEPT", "registration/accept"},
            {"RDC_SETTING_URL_DEPOSIT_INIT", "deposit/init"},
            {"RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE", "deposit/item/update"},
            {"RDC_SETTING_URL_DEPOSIT_ITEM_DELETE", "deposit/item/delete"},
            {"RDC_SETTING_URL_DEPOSIT_COMMIT", "deposit/commit"},
            {"RDC_SETTING_URL_DEPOSIT_DELETE", "deposit/delete"},
            {"RDC_SETTING_URL_HISTORY_QUERY", "history/query"},
            {"RDC_SETTING_URL_REVIEW_DELETE", "review/delete"},
            {"RDC_SETTING_URL_HISTORY_REPORT", "report/history"},
            {"RDC_SETTING_URL_REVIEW_REPORT", "report/review"},
            {"RDC_SETTING_URL_DELETED_DEPOSIT_REPORT", "report/deleted"},
    };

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

    // The last deposit committed: its number, disposition and the server's message
    private long depositId;
    private String depositDisposition;
    private String depositDispositionMessage;
    private List<DepositDetail> history = new ArrayList<>();

    // The host's deposit interceptor
    private DepositLauncher delegate;

    // Accounts
    private final MutableLiveData<ArrayList<DepositAccount>> depositAccounts = new MutableLiveData<>(new ArrayList<>());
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
            for (String[] endpoint : ENDPOINTS) {
                if (model.secureSettings.getSetting(endpoint[0]) == null) {
                    model.secureSettings.putSetting(endpoint[0], endpoint[1]);
                }
            }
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

    public MutableLiveData<ArrayList<DepositAccount>> getDepositAccounts() { return depositAccounts; }

    public void setDepositAccounts(List<DepositAccount> accounts) {
        depositAccounts.setValue(new ArrayList<>(accounts));
        selectedAccountLive.setValue(selected());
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
        selectedAccountLive.setValue(null);
    }

    /**
     * Selects an account by index (-1 for none), remembers its number for the next start and asks
     * the server for the member's registration on it.
     */
    public void setSelectedAccount(int index) {
        selectedAccount.setValue(index);
        DepositAccount account = selected();
        selectedAccountLive.setValue(account);
        if (account != null && context != null) {
            getSettings().edit().putString(KEY_LAST_ACCOUNT, account.getNumber()).apply();
            NetworkQueue.Companion.getInstance().queryRegistration(null);
        }
    }

    public long getDepositId() { return depositId; }
    public void setDepositId(long depositId) { this.depositId = depositId; }
    public String getDepositDisposition() { return depositDisposition; }
    public void setDepositDisposition(String disposition) { this.depositDisposition = disposition; }
    public String getDepositDispositionMessage() { return depositDispositionMessage; }
    public void setDepositDispositionMessage(String message) { this.depositDispositionMessage = message; }

    public DepositLauncher getDelegate() { return delegate; }
    public void setDelegate(DepositLauncher delegate) { this.delegate = delegate; }

    /** The host's interceptor that sees each deposit before it is submitted; null when none is set. */
    public DepositLauncher depositInterceptor() { return delegate; }

    private RDCDatabase database() {
        return RDCDatabase.Companion.getDatabase(context);
    }

    private static void onDisk(Runnable task) {
        AppExecutors.Companion.getInstance().getDiskIO().execute(task);
    }

    /** The deposit in progress of the account's member, with its items. */
    public LiveData<DepositState> getDepositLive(DepositAccount account) {
        return database().depositDao().observeRecord(account.getMember());
    }

    public LiveData<List<DepositItem>> getDepositItemsLive(DepositAccount account) {
        return database().sessionDao().observeItems(account.getMember());
    }

    /** Starts a new deposit for the selected account, with one empty item. */
    public void createDeposit() {
        final DepositAccount account = selected();
        if (account == null) {
            return;
        }
        final String member = account.getMember();
        onDisk(() -> {
            database().depositDao().saveRecord(new DepositRecord(member, 0L, null, null, null, null));
            database().sessionDao().createDeposit(member, 1L);
        });
    }

    /** Stores the deposit's record (the server's deposit number, action and memo). */
    public void updateDeposit(DepositState deposit) {
        final DepositRecord record = deposit.getController();
        if (record != null) {
            onDisk(() -> database().depositDao().updateRecord(record));
        }
    }

    /** Drops the deposit with its items and their images. */
    public void removeDeposit(DepositState deposit) {
        final DepositRecord record = deposit.getController();
        if (record != null) {
            onDisk(() -> database().depositDao().deleteForMember(record.getMember()));
        }
    }

    /** The deposit as it is about to be submitted: its action and memo are stored for the submit screen. */
    public void setSubmitDeposit(DepositState deposit) {
        updateDeposit(deposit);
    }

    /** Adds an empty item after the deposit's last one. */
    public void startAddItem(DepositState deposit) {
        final DepositRecord record = deposit.getController();
        if (record == null) {
            return;
        }
        long last = 0L;
        if (deposit.getItems() != null) {
            for (DepositItem item : deposit.getItems()) {
                last = Math.max(last, item.getItemId());
            }
        }
        final long itemId = last + 1;
        onDisk(() -> database().sessionDao().createDeposit(record.getMember(), itemId));
    }

    /** Drops one item and its images, then runs the completion on the main thread. */
    public void deleteDepositItem(DepositState deposit, final DepositItem item, final DepositCompletion completion) {
        onDisk(() -> {
            database().sessionDao().deleteDeposit(item.getMember(), item.getItemId());
            if (completion != null) {
                AppExecutors.Companion.getInstance().getMainThread().execute(completion::onComplete);
            }
        });
    }

    /** Stores an item's amount and sends it to the server. */
    public void updateAmount(final DepositState deposit, final DepositItem item, double amount) {
        item.setAmount(amount);
        onDisk(() -> {
            database().sessionDao().updateItems(item);
            NetworkQueue.Companion.getInstance().updateDepositItem(deposit, item,
                    DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.AMOUNTONLY, new DepositModelCallback());
        });
    }

    /** Stores the results the server sent for an item. */
    public void notifyItemUpdated(final DepositItem item, DepositItemUpdateOperation.RDCDepositItemUpdateOperationType updateType) {
        onDisk(() -> database().sessionDao().updateItems(item));
    }

    /** Stores a new front capture of an item: both images, their hash and size. */
    public void setFrontImages(final DepositItem item, final byte[] bwImage, final byte[] colorImage) {
        final BitmapFactory.Options size = imageSize(bwImage);
        item.setFrontHash(hash(bwImage));
        item.setWidthFront(size.outWidth);
        item.setHeightFront(size.outHeight);
        final String results = ResultsConverter.INSTANCE.fromResults(item.getResultsFront());
        onDisk(() -> {
            DepositRepository dao = database().sessionDao();
            dao.saveFrontImages(item.getMember(), item.getItemId(), bwImage, colorImage);
            dao.saveFrontDetails(item.getMember(), item.getItemId(), item.getFrontHash(),
                    item.getWidthFront(), item.getHeightFront(), results);
        });
    }

    /** Stores a new back capture of an item: both images, their hash and size. */
    public void setBackImages(final DepositItem item, final byte[] bwImage, final byte[] colorImage) {
        final BitmapFactory.Options size = imageSize(bwImage);
        item.setBackHash(hash(bwImage));
        item.setWidthBack(size.outWidth);
        item.setHeightBack(size.outHeight);
        onDisk(() -> {
            DepositRepository dao = database().sessionDao();
            dao.saveBackImages(item.getMember(), item.getItemId(), bwImage, colorImage);
            dao.saveBackDetails(item.getMember(), item.getItemId(), item.getBackHash(),
                    item.getWidthBack(), item.getHeightBack());
        });
    }

    private static BitmapFactory.Options imageSize(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (data != null) {
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        return options;
    }

    /** SHA-256 of an image in hex; empty for no image, which leaves the side without a capture. */
    private static String hash(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
            return String.format("%064x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The stored image of one kind of an item, or null when there is none. Reads the database: not on the main thread. */
    public byte[] imageData(DepositItem item, DepositItem.RDCImageType type) {
        DepositRepository dao = database().sessionDao();
        switch (type) {
            case FRONTBW:
                return dao.loadFrontImage(item.getMember(), item.getItemId());
            case FRONTCOLOR:
                return dao.loadFrontResultsImage(item.getMember(), item.getItemId());
            case BACKBW:
                return dao.loadBackImage(item.getMember(), item.getItemId());
            default:
                return dao.loadBackResultsImage(item.getMember(), item.getItemId());
        }
    }

    /**
     * Loads an image of an item on the disk executor and hands it to the callback on the main
     * thread; a width above 0 lets it be decoded smaller, down to no less than that width.
     */
    public void loadImage(final DepositItem item, final DepositItem.RDCImageType type, final int width,
                          final DepositItem.BitmapCallback callback) {
        onDisk(() -> {
            byte[] data = imageData(item, type);
            Bitmap bitmap = null;
            if (data != null) {
                BitmapFactory.Options options = imageSize(data);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (width > 0 && options.outWidth / (options.inSampleSize * 2) >= width) {
                    options.inSampleSize *= 2;
                }
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            final Bitmap result = bitmap;
            AppExecutors.Companion.getInstance().getMainThread().execute(() -> callback.onBitmapLoaded(result));
        });
    }

    /** The member's past deposits, newest first. */
    public LiveData<List<DepositDetail>> getHistoryLive(DepositAccount account) {
        return database().settingsDao().observeByMember(account.getMember());
    }

    /** Replaces the stored history with the list the server sent. */
    public void setHistory(final List<DepositDetail> deposits) {
        history = new ArrayList<>(deposits);
        final DepositAccount account = selected();
        onDisk(() -> {
            if (account != null) {
                database().settingsDao().deleteByMember(account.getMember());
            }
            database().settingsDao().insertAll(deposits);
        });
    }

    /** Marks a held deposit of the account as deleted in the stored history. */
    public void markDeleted(DepositAccount account, long depositId) {
        final List<DepositDetail> changed = new ArrayList<>();
        for (DepositDetail detail : history) {
            if (detail.getItemId() == depositId && detail.getMember().equals(account.getMember())) {
                detail.setStatusText("Deleted");
                changed.add(detail);
            }
        }
        onDisk(() -> database().settingsDao().insertAll(changed));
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
