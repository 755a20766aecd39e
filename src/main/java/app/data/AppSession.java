/*
 * Holds process-wide state for one user session: identity and token strings, login flags, server
 * data containers keyed by class name, per-request listeners and request infos keyed by long ids,
 * error containers keyed by an int type, and two message queues. The object is a lazily created
 * singleton reached through getInstance. Most container setters assign under the static lock,
 * errors use their own monitor, and session status uses the instance monitor; other fields are
 * read and written without locking. selectAccount, getProductUserGuid and getRdcProductGuid choose
 * a TIN account when TIN is enabled and TIN accounts are loaded, and otherwise use customerGuid.
 * clearSession resets per-user state but keeps the preserved location containers, while
 * populateFeatures only ever adds names to the feature list.
 */
package app.data;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.components.BaseDownloader;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalCountDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessApprovalDeclineDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessCustomerDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.TokenEnforcementDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.FICustomerDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.RDC.RDCGetRemoteDepositsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountEntitlementsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayBaseInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;

import app.support.AppPreferences;
import app.support.BillPayUtils;
import app.support.SharedPrefsHelper;

import app.vault.VaultUtils;

import app.credentials.FingerPrintLoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import listeners.LocationResultController;
import listeners.ImageProcessingListener;

import app.security.LocalCipherSecret;

import app.device.DeviceInfo;

import com.banking.bankinglibrary.mcw.MCWServiceState;

public final class AppSession {
	/**
	 * Feature names that populateFeatures adds to features; transactions search, edit payee,
	 * external broker and account detail are always added, while the wallet, bill pay and edit
	 * payment names depend on navigation and config checks.
	 */
	public static final String FEATURE_ENTERPRISE_WALLET = "mcw_feature";
	public static final String FEATURE_TRANSACTIONS_SEARCH = "transactions_search_feature";
	public static final String FEATURE_EDIT_PAYEE = "edit_payee_feature";
	public static final String FEATURE_EXTERNAL_BROKER = "external_broker_feature";
	public static final String FEATURE_ACCOUNT_DETAIL = "account_detail_feature";
	public static final String FEATURE_BILL_PAY = "bill_pay_feature";
	public static final String FEATURE_EDIT_PAYMENT = "bill_pay_edit_payment_feature";

	/**
	 * Static monitor shared by the container setters below, so writes to those containers are
	 * serialised with each other; the matching getters read without taking it.
	 */
	public static final Object lock = new Object();
	public int accountType;
	public String username;
	public String customerGuid;
	public String accountGuid;
	public String deviceId;
	public String deviceName;
	public String securityKey;
	public String clientId;
	public String accessToken;
	public String sessionId;
	public String refreshToken;
	public String deviceToken;
	public String pin;
	public String sessionTag;
	public String lastLoginName;
	public String lastUserId;
	public boolean offlineMode;
	public boolean checkImageSupported;
	public NetworkEventListener networkListener;

	public boolean loggedIn;
	public boolean walletEnabled;
	public boolean accountsLoaded;
	/**
	 * Gates every TIN lookup in selectAccount, getProductUserGuid and getRdcProductGuid; while
	 * false, those paths use customerGuid even if tinAccounts is loaded.
	 */
	public boolean tinEnabled = false;
	public LocationResultController profile;
	public ImageProcessingListener connection;
	public FIConfigurationDataContainer fiConfiguration;
	public TINAccountsDataContainer tinAccounts;
	public TINAccountsDataContainer tinAccountsBackup;
	public TINAccountEntitlementsDataContainer tinAccountEntitlements;
	public BusinessApprovalCountDataContainer businessApprovalCount;
	public BusinessPaymentApprovalsDataContainer businessPaymentApprovals;
	public BusinessApprovalDeclineDataContainer businessApprovalDecline;
	public TokenEnforcementDataContainer tokenEnforcement;
	public InitiateOTPDataContainer initiateOtp;
	public BusinessCustomerDataContainer businessCustomer;
	public FICustomerDataContainer fiCustomer;
	public RDCGetRemoteDepositsDataContainer rdcRemoteDeposits;
	public List<UserAccessConfiguration.User> userAccessList;
	public UserResetPasswordContainer userResetPassword;
	public UserAccessCodeContainer userAccessCode;
	public AppSettingsDataContainer appSettings;
	public Activity activity;
	/**
	 * Keyed by the request id passed to registerListener; an id of -1 is never stored, and
	 * clearSession empties the map.
	 */
	public Map<Long, NetworkEventListener> listeners = new HashMap<>();
	/**
	 * Keyed by getClass().getName() of each container, so the session holds at most one container
	 * per concrete class and a newer one replaces the older.
	 */
	public Map<String, BaseDataContainer> dataContainers = new HashMap<>();
	/**
	 * Guarded by its own monitor in setError and getError; a null container removes the entry
	 * instead of storing null.
	 */
	public final Map<Integer, ErrorDataContainer> errors = new HashMap<>();
	/**
	 * addDownloader keeps this list free of duplicates, and clearSession cancels each downloader
	 * in it without emptying the list.
	 */
	public List<BaseDownloader> downloaders = new ArrayList<>();
	public Map<Long, BaseInfoObj> baseInfos = new HashMap<>();
	public List<CBSHistoryItem> historyItems;
	public List<List<BillPayBaseInfoObj>> billPayGroups;
	/**
	 * Set on the first getInstance call; because the field is public, getInstance returns whatever
	 * object was last assigned here.
	 */
	public static AppSession instance;
	public AppPreferences keyStore;

	public int retryCount = 0;
	/**
	 * addExtraParams stores keys lower-cased, so lookups must use lower-case keys; HashMap also
	 * accepts the null key that a null header name produces.
	 */
	public HashMap<String, String> extraParams = new HashMap<>();
	public String activeAccountGuid = null;
	/**
	 * -1 means logged out for isLoggedOut; setLoggedIn writes 0 on login and -1 on logout.
	 */
	public int loginState = -1;
	public boolean paused = false;

	/**
	 * Lock-free queues, so producer and consumer threads can add and poll without the session
	 * lock; clearSession drops anything still queued.
	 */
	public ConcurrentLinkedQueue<Message> outgoingMessages = new ConcurrentLinkedQueue<>();
	public ConcurrentLinkedQueue<Message> incomingMessages = new ConcurrentLinkedQueue<>();

	/**
	 * Filled by populateFeatures without duplicates; clearSession does not clear it, so names
	 * persist across session resets.
	 */
	public ArrayList<String> features = new ArrayList<>();
	/**
	 * Read and written only through synchronized methods on this instance; -1 is the value
	 * clearSession restores.
	 */
	public int sessionStatus = -1;
	public boolean needsRefreshFlag = false;
	/**
	 * A ConcurrentHashMap rejects null keys and values, which is why addExpeditedAddress filters
	 * out empty names and null addresses before putting.
	 */
	public Map<String, ExpeditedCheckPaymentAddress> expeditedAddressMap = new ConcurrentHashMap<>();
	/**
	 * Fully qualified class names that clearSession copies into the new container map; they match
	 * the keys because addDataContainer also stores by getClass().getName().
	 */
	public String[] preservedContainerNames = new String[] { LocationDataContainer.class.getName(),
			LocationStatusDataContainer.class.getName() };

	public DeviceInfo deviceInfo = new DeviceInfo(MCWServiceState.IDLE);

	/**
	 * Creates the session on the first call and returns the same object on later calls.
	 */
	public static AppSession getInstance() {
		if (instance == null) {
			instance = new AppSession();
		}

		return instance;
	}

	public String getCustomerGuid() {
		return customerGuid;
	}

	/**
	 * Each locked setter follows this pattern: the assignment happens inside synchronized(lock),
	 * so concurrent container updates never interleave with one another.
	 */
	public void setBusinessApprovalCount(
			BusinessApprovalCountDataContainer businessApprovalCount) {
		synchronized (lock) {
			this.businessApprovalCount = businessApprovalCount;
		}
	}

	public int getAccountType() {
		return accountType;
	}

	public void setAccountType(int accountType) {
		this.accountType = accountType;
	}

	public HashMap<String, String> getExtraParams() {
		return this.extraParams;
	}

	public void setBusinessApprovalDecline(
			BusinessApprovalDeclineDataContainer businessApprovalDecline) {
		synchronized (lock) {
			this.businessApprovalDecline = businessApprovalDecline;
		}
	}

	public InitiateOTPDataContainer getInitiateOtp() {
		return initiateOtp;
	}

	public void setBusinessCustomer(
			BusinessCustomerDataContainer businessCustomer) {
		synchronized (lock) {
			this.businessCustomer = businessCustomer;
		}
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setBusinessPaymentApprovals(
			BusinessPaymentApprovalsDataContainer businessPaymentApprovals) {
		synchronized (lock) {
			this.businessPaymentApprovals = businessPaymentApprovals;
		}
	}

	/**
	 * The long autoboxes to Long and matches the map keys; returns null when no listener is
	 * registered for that id.
	 */
	public NetworkEventListener getListener(long i) {
		return listeners.get(i);
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	// Falls back to the customer guid when no matching TIN account is found.
	public void selectAccount(String accountGuid) {

		// With TIN enabled, the TIN accounts are searched only when setTinAccounts has loaded them.
		if (this.isTinEnabled() && tinAccounts != null) {
			// Only the selected TIN account changes on a match; customerGuid keeps its old value
			// in that case.
			TINAccount item = tinAccounts.getTINAccountByGuid(accountGuid);
			if (item != null) {
				tinAccounts.setSelectedTINAccount(item);
				return;
			}
		}
		// Reached when TIN is off, TIN accounts are not loaded, or no TIN account has this guid;
		// going through the setter also updates LocalCipherSecret.
		setCustomerGuid(accountGuid);
	}

	public LocationResultController getProfile() {
		return profile;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getAccountGuid() {
		return accountGuid;
	}

	/**
	 * Passing null clears the error for that type, so a later getError(i) returns null rather than
	 * a stale container.
	 */
	public void setError(int i, ErrorDataContainer object) {
		synchronized (errors) {
			if (object != null)
				errors.put(i, object);
			else
				errors.remove(i);
		}
	}

	/**
	 * The key must be the fully qualified class name that addDataContainer used; a simple class
	 * name will not match and yields null.
	 */
	public BaseDataContainer getDataContainer(String className) {

		return dataContainers.get(className);
	}

	public void setFiConfiguration(
			FIConfigurationDataContainer fiConfiguration) {
		synchronized (lock) {
			this.fiConfiguration = fiConfiguration;
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setFiCustomer(FICustomerDataContainer fiCustomer) {
		synchronized (lock) {
			this.fiCustomer = fiCustomer;
		}
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setCustomerGuid(String customerGuid) {
		this.customerGuid = customerGuid;

		// Keeps LocalCipherSecret's user guid in step with customerGuid on every setter call;
		// clearSession nulls the field directly, so it does not pass through here.
		LocalCipherSecret.setUserGuid(customerGuid);
	}

	public String getUsername() {
		return username;
	}

	public void setNeedsRefresh(boolean needsRefresh) {
		this.needsRefreshFlag = needsRefresh;
	}

	public RDCGetRemoteDepositsDataContainer getRdcRemoteDeposits() {
		return rdcRemoteDeposits;
	}

	public void addExtraParams(Map<String, String> param) {
		// Header names are case-insensitive (the server may send Intuit_ifs_statehandle); readers look them up in lower case.
		for (Map.Entry<String, String> header : param.entrySet()) {
			// Locale.US keeps case mapping independent of the device locale. Example: a header
			// "Content-Type" is stored as "content-type", and a later "CONTENT-TYPE" entry
			// overwrites it.
			extraParams.put(header.getKey() == null ? null : header.getKey().toLowerCase(java.util.Locale.US), header.getValue());
		}
	}

	public List<List<BillPayBaseInfoObj>> getBillPayGroups() {
		return billPayGroups;
	}

	public void setInitiateOtp(InitiateOTPDataContainer initiateOtp) {
		synchronized (lock) {
			this.initiateOtp = initiateOtp;
		}
	}

	public BaseInfoObj getBaseInfo(long i) {
		return baseInfos.get(i);
	}

	public final void setLoginState(int state) {
		this.loginState = state;
	}

	/**
	 * Persists the flag under "LOGIN_STATUS" and maps it onto loginState, true to 0 and false to
	 * -1, so isLoggedOut agrees with it; the state is written through getInstance(), which is this
	 * object when called on the singleton.
	 */
	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;

		SharedPrefsHelper
				.putBoolean("LOGIN_STATUS", loggedIn);
		if (loggedIn) {
			getInstance().setLoginState(0);
		} else {
			getInstance().setLoginState(-1);
		}
	}

	public TINAccountEntitlementsDataContainer getTinAccountEntitlements() {
		return tinAccountEntitlements;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public TINAccountsDataContainer getTinAccounts() {
		return tinAccounts;
	}

	public void setAccountsLoaded(boolean accountsLoaded) {
		this.accountsLoaded = accountsLoaded;
	}

	public TokenEnforcementDataContainer getTokenEnforcement() {
		return tokenEnforcement;
	}

	/**
	 * An id of -1 is skipped, so nothing is registered for it; registering the same id again
	 * replaces the earlier listener.
	 */
	public void registerListener(long i, NetworkEventListener networkListener) {
		if (i != -1) {
			Utils.logDebug("Setting listener for ", "    " + i +

			"      " + networkListener);
			listeners.put(i, networkListener);
		}
	}

	public ConcurrentLinkedQueue<Message> getIncomingMessages() {
		return incomingMessages;
	}

	public String getLastUserId() {
		return lastUserId;
	}

	public void setProfile(LocationResultController profile) {
		this.profile = profile;
	}

	public UserAccessCodeContainer getUserAccessCode() {
		return userAccessCode;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public List<UserAccessConfiguration.User> getUserAccessList() {
		return userAccessList;
	}

	public void setAccountGuid(String accountGuid) {
		this.accountGuid = accountGuid;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	/**
	 * Null is ignored. An AccountDetailsDataContainer is also linked to the TIN account whose guid
	 * equals its FI account owner id, and that account receives the sorted list; without loaded
	 * TIN accounts or a matching account the container is only stored.
	 */
	public void addDataContainer(BaseDataContainer data) {
		if (data == null)
			return;

		dataContainers.put(data.getClass().getName(), data);

		if (data instanceof AccountDetailsDataContainer) {
			AccountDetailsDataContainer ac = (AccountDetailsDataContainer) data;

			if (tinAccounts != null) {
				TINAccount account = tinAccounts.getTINAccountByGuid(ac
						.getFiAccountOwnerId());
				if (account != null) {
					account.setAccounts(ac.getSortedList());
				}
			}
		}
	}

	public UserResetPasswordContainer getUserResetPassword() {
		return userResetPassword;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;

	}

	public ImageProcessingListener getConnection() {
		return connection;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;

	}

	public String getActiveAccountGuid() {
		return activeAccountGuid;
	}

	public void setPaused(boolean isPaused) {

		this.paused = isPaused;

	}

	/**
	 * Skips a null or empty name and a null address, because the concurrent map would throw on
	 * null; a repeated name replaces the earlier address.
	 */
	public void addExpeditedAddress(String accountName,
			ExpeditedCheckPaymentAddress address) {

		if (TextUtils.isEmpty(accountName) == false && address != null)
			expeditedAddressMap.put(accountName, address);
	}

	public String getSecurityKey() {
		return securityKey;
	}

	public void setRdcRemoteDeposits(
			RDCGetRemoteDepositsDataContainer rdcRemoteDeposit) {
		synchronized (lock) {
			this.rdcRemoteDeposits = rdcRemoteDeposit;
		}
	}

	public void addIncomingMessage(Message message) {
		incomingMessages.add(message);
	}

	public boolean isNeedsRefresh() {
		return needsRefreshFlag;
	}

	public void setUsername(String hashedUsername) {
		this.username = hashedUsername;

	}

	public void addOutgoingMessage(Message message) {
		this.outgoingMessages.add(message);

	}

	public boolean hasListener(long i) {
		return this.listeners.containsKey(i);
	}

	/**
	 * Stores the flag under "clearKeys" in preferences scoped to the hashed username, using a new
	 * AppPreferences object on each call.
	 */
	public void setKeysCleared(boolean keysCleared) {
		new AppPreferences(VaultUtils.getHashedUsername()).putBoolean("clearKeys", keysCleared);
	}

	public boolean isTinEnabled() {
		return tinEnabled;
	}

	public void addBaseInfo(BaseInfoObj object, long i) {
		this.baseInfos.put(i, object);

	}

	public String getClientId() {
		return clientId;
	}

	public boolean isCheckImageSupported() {
		return checkImageSupported;
	}

	public void setWalletEnabled(boolean walletEnabled) {
		this.walletEnabled = walletEnabled;
	}

	public ArrayList<String> getFeatures() {
		return features;
	}

	public boolean isAccountsLoaded() {
		return accountsLoaded;
	}

	public void setTinAccountEntitlements(
			TINAccountEntitlementsDataContainer tinAccountEntitlements) {
		this.tinAccountEntitlements = tinAccountEntitlements;
	}

	public AppSettingsDataContainer getAppSettings() {
		return appSettings;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setTinAccounts(TINAccountsDataContainer tinAccounts) {
		synchronized (lock) {
			this.tinAccounts = tinAccounts;
		}
	}

	/**
	 * Synchronized on this instance, not on the static lock, so it pairs only with
	 * setSessionStatus.
	 */
	public synchronized int getSessionStatus() {
		return sessionStatus;
	}

	public boolean hasDataContainer(String classname) {
		return this.dataContainers.containsKey(classname);
	}

	public void setTokenEnforcement(TokenEnforcementDataContainer tokenEnf) {
		synchronized (lock) {
			this.tokenEnforcement = tokenEnf;
		}
	}

	public String getDeviceId() {

		return this.deviceId;
	}

	/**
	 * Reads AppSettingsDataContainer.getInstance() rather than the appSettings field, which the
	 * local variable shadows. It returns true only when both the display flag and the text are
	 * non-null and the flag equals "true" ignoring case, so "TRUE" also enables it.
	 */
	public boolean isRegDDEnabled() {
		AppSettingsDataContainer appSettings = AppSettingsDataContainer
				.getInstance();

		if (appSettings == null) {
			return false;
		}

		if (null == appSettings.getDisplayRegDD()
				|| null == appSettings.getRegDDText()) {
			return false;
		}

		return appSettings.getDisplayRegDD().equalsIgnoreCase("true");

	}

	public void setLastLoginName(String lastLoginName) {
		this.lastLoginName = lastLoginName;

	}

	public String getDeviceName() {

		return this.deviceName;
	}

	/**
	 * Defaults to true: with no preferences for the hashed user, or no "clearKeys" entry, the keys
	 * count as cleared.
	 */
	public boolean isKeysCleared() {

		boolean ret = true;

		String user = VaultUtils.getHashedUsername();

		if (AppPreferences.prefsExists(user)) {
			AppPreferences preferences = new AppPreferences(user);
			ret = preferences.getBoolean("clearKeys", true);

		}

		return ret;
	}

	public void setLastUserId(String lastUserId) {
		this.lastUserId = lastUserId;
	}

	public String getPin() {
		return pin;
	}

	/**
	 * Only -1 counts as logged out; 0 or any other value counts as logged in.
	 */
	public boolean isLoggedOut() {
		return this.getLoginState() == -1;
	}

	public void setUserAccessCode(UserAccessCodeContainer userAccessCode) {

		synchronized (lock) {
			this.userAccessCode = userAccessCode;
		}
	}

	public NetworkEventListener getNetworkListener() {
		return this.networkListener;
	}

	/**
	 * Null downloaders are ignored, and contains() uses equals, so an equal downloader is not
	 * added twice.
	 */
	public void addDownloader(BaseDownloader downloader) {
		if (downloader == null || downloaders == null) {
			return;
		}
		if (!downloaders.contains(downloader)) {
			downloaders.add(downloader);
		}
	}

	public void setUserAccessList(List<UserAccessConfiguration.User> users) {
		synchronized (lock) {
			this.userAccessList = users;
		}
	}

	public BusinessApprovalCountDataContainer getBusinessApprovalCount() {
		return businessApprovalCount;
	}

	/**
	 * Removes by the same key addDataContainer stores, the class's getName() value.
	 */
	public void removeDataContainer(String simpleName) {
		this.dataContainers.remove(simpleName);
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public BusinessApprovalDeclineDataContainer getBusinessApprovalDecline() {
		return businessApprovalDecline;
	}

	/**
	 * Long.valueOf builds a key that matches the Long keys; the debug log is written only when a
	 * listener was actually removed.
	 */
	public void removeListener(long nativeHashtagHandle) {

		if (listeners != null) {

			NetworkEventListener val = listeners.remove(Long
					.valueOf(nativeHashtagHandle));
			if (val != null) {
				Utils.logDebug("Removing NetworkEventListener", "" + val);
			}
		}

	}

	public void setUserResetPassword(
			UserResetPasswordContainer userResetPassword) {

		synchronized (lock) {
			this.userResetPassword = userResetPassword;
		}
	}

	public BusinessCustomerDataContainer getBusinessCustomer() {
		return businessCustomer;
	}

	/**
	 * Recomputes the flag from Utils and logs the value before and after, so a change can be seen
	 * in the debug log.
	 */
	public void refreshCheckImageSupport() {
		Utils.logDebug("CheckDebug:", "----1::resetCheckImageSupported()"
				+ checkImageSupported);
		this.checkImageSupported = Utils.isCheckImagingSupported();
		Utils.logDebug("CheckDebug:", "----2::resetCheckImageSupported()"
				+ checkImageSupported);
	}

	public void setConnection(ImageProcessingListener conn) {
		this.connection = conn;

	}

	public BusinessPaymentApprovalsDataContainer getBusinessPaymentApprovals() {
		return businessPaymentApprovals;
	}

	/**
	 * Resets per-user state in place. Tokens, username, device id, client id, security key,
	 * loggedIn, loginState, fiConfiguration and features are left untouched; those change through
	 * their own setters.
	 */
	public void clearSession() {
		customerGuid = null;
		accountGuid = null;
		pin = null;
		deviceName = null;
		activeAccountGuid = null;
		profile = null;
		historyItems = null;
		retryCount = 0;
		sessionTag = null;
		networkListener = null;
		// -1 marks no account type, unlike the field's initial default of 0.
		accountType = -1;
		checkImageSupported = false;
		offlineMode = false;
		paused = false;
		keyStore = null;
		businessCustomer = null;
		tinAccounts = null;
		tinAccountsBackup = null;
		fiCustomer = null;
		outgoingMessages.clear();
		incomingMessages.clear();
		if (extraParams != null)
			extraParams.clear();
		if (listeners != null) {
			listeners.clear();
		}
		// Cleared directly on the map, without the errors monitor that setError and getError use.
		errors.clear();

		if (downloaders != null) {
			// Asks every downloader to drop its caches and cancel its pending work before request
			// infos and containers are cleared.
			cancelDownloaders();
		}
		if (baseInfos != null) {
			baseInfos.clear();
		}
		if (dataContainers != null) {
			// Location containers survive a session reset.
			Map<String, BaseDataContainer> map = new HashMap<>();

			// containsKey keeps absent preserved classes out of the new map instead of adding null
			// entries.
			for (String eachClass : preservedContainerNames) {
				if (dataContainers.containsKey(eachClass)) {
					map.put(eachClass, dataContainers.get(eachClass));
				}
			}

			// The old map is emptied before being replaced, so any caller still holding it sees no
			// containers.
			dataContainers.clear();
			dataContainers = map;
		}
		// Clears the list in place, so a list that was handed to setUserAccessList is emptied for
		// its other holders too.
		if (userAccessList != null) {
			userAccessList.clear();
		}

		setWalletEnabled(false);
		// Goes through the synchronized setter so that readers of getSessionStatus see -1.
		setSessionStatus(-1);
		expeditedAddressMap.clear();
		// Also drops the cached intra-FI recipients and the navigation caches, which live outside
		// this object.
		IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();

		NavigationManager.INSTANCE.clearCaches();
	}

	public void setActiveAccountGuid(String accountGuid) {
		this.activeAccountGuid = accountGuid;
	}

	/**
	 * Returns the selected TIN account's product user guid when TIN is on and an account is
	 * selected; if TIN is on but nothing is selected, it still falls back to customerGuid.
	 */
	public String getProductUserGuid() {

		if (this.isTinEnabled() && tinAccounts != null) {
			TINAccount account = tinAccounts.getSelectedTINAccount();
			if (account != null) {
				account.getProductUserGuid();

				return account.getProductUserGuid();
			}
		}

		return customerGuid;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;

	}

	public void setSecurityKey(String securityKey) {
		this.securityKey = securityKey;
	}

	/**
	 * RDC uses its own TIN selection, which can differ from the general selected account. Without
	 * loaded TIN accounts this falls back to customerGuid.
	 */
	public String getRdcProductGuid() {

		if (this.isTinEnabled() && tinAccounts != null) {
			TINAccount account = tinAccounts.getSelectedTINAccountForRDC();
			if (account != null) {
				return account.getProductUserGuid();
			}
		}

		return customerGuid;
	}

	public void setActivity(Activity home) {
		this.activity = home;

	}

	public void setAppSettings(AppSettingsDataContainer appSettings) {
		this.appSettings = appSettings;
	}

	public int getLoginState() {
		return loginState;
	}

	public synchronized void setSessionStatus(int status) {
		this.sessionStatus = status;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	/**
	 * Takes the same errors monitor as setError, so a read never overlaps a put or remove.
	 */
	public ErrorDataContainer getError(int type) {
		synchronized (errors) {
			return errors.get(type);
		}
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public Map<String, ExpeditedCheckPaymentAddress> getExpeditedAddresses() {
		return expeditedAddressMap;

	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public FIConfigurationDataContainer getFiConfiguration() {
		return fiConfiguration;
	}

	public void setNetworkListener(NetworkEventListener networkListener) {
		this.networkListener = networkListener;
	}

	public FICustomerDataContainer getFiCustomer() {
		return fiCustomer;
	}

	public void setTinEnabled(boolean tinEnabled) {
		this.tinEnabled = tinEnabled;
	}

	/**
	 * For each downloader, clears caches before cancelling; the list itself is kept, so later
	 * calls cancel the same downloaders again.
	 */
	public void cancelDownloaders() {
		if (downloaders != null) {
			for (BaseDownloader downloader : downloaders) {
				downloader.clearCaches();
				downloader.cancelAll();
			}
		}
	}

	/**
	 * Only adds names and skips any already present, so repeated calls are idempotent; a name
	 * whose condition later turns false stays in the list until removed elsewhere.
	 */
	public void populateFeatures() {

		if (Utils.isPushEnabled() && !features.contains("push_notification_feature"))
			features.add("push_notification_feature");

		// When quick balance is enabled, both the quick balance name and its sort name are added
		// together.
		if (QuickBalanceHelper.getInstance().isQuickBalanceEnabled2()) {
			if (!features.contains("quick_balance_feature"))
				features.add("quick_balance_feature");

			if (!features.contains("quick_balance_sort_feature"))
				features.add("quick_balance_sort_feature");

		}

		if (QuickBalanceHelper.getInstance().isWidgetEnabled()) {
			if (!features.contains("quick_balance_widget_feature"))
				features.add("quick_balance_widget_feature");
		}

		if (QuickBalanceHelper.getInstance().isWearEnabled()) {
			if (!features.contains("wear_feature"))
				features.add("wear_feature");
		}

		// Requires both the config switch and hardware support; either alone adds nothing.
		if (FingerPrintLoginManager.getInstance().isFingerprintEnabledInConfig()
				&& FingerPrintLoginManager.getInstance().isHardwareSupported()) {
			if (!features.contains("fingerprint_feature"))
				features.add("fingerprint_feature");
		}

		// Navigation-gated features need the navigation item to be present and the matching config
		// check to pass.
		if (NavigationManager.INSTANCE.findItemById(StaticNavigationItem.MOBILE_CASH.getId()) != null && Utils.isMobileCashEnabled()) {
			if (!features.contains(FEATURE_ENTERPRISE_WALLET))
				features.add(FEATURE_ENTERPRISE_WALLET);
		}

		if (NavigationManager.INSTANCE.findItemById(StaticNavigationItem.SETTINGS.getId()) != null && Utils.isShowMySettings(Utils.getMySettingsConfiguration())) {
			if (!features.contains("my_settings_feature"))
				features.add("my_settings_feature");
		}

		// These four names are added on every call, whatever the configuration.
		if (!features.contains(FEATURE_TRANSACTIONS_SEARCH))
			features.add(FEATURE_TRANSACTIONS_SEARCH);

		if (!features.contains(FEATURE_EDIT_PAYEE))
			features.add(FEATURE_EDIT_PAYEE);

		if (!features.contains(FEATURE_EXTERNAL_BROKER))
			features.add(FEATURE_EXTERNAL_BROKER);

		if (!features.contains(FEATURE_ACCOUNT_DETAIL))
			features.add(FEATURE_ACCOUNT_DETAIL);

		// Bill pay brings the edit payment feature with it; neither is added without the bill pay
		// navigation item.
		if (NavigationManager.INSTANCE.findItemById(StaticNavigationItem.BILLPAY.getId()) != null && BillPayUtils.isBillPayAvailable()) {
			if (!features.contains(FEATURE_BILL_PAY))
				features.add(FEATURE_BILL_PAY);

			if (!features.contains(FEATURE_EDIT_PAYMENT))
				features.add(FEATURE_EDIT_PAYMENT);
		}

		// Requires transfers in general and the SRT check to both be enabled.
		if (Utils.isTransfersEnabled() && TransferUtils.isSrtEnabled()) {
			if (!features.contains("edit_recurring_transfer_feature"))
				features.add("edit_recurring_transfer_feature");
		}

		if (Utils.isWave2ClientEnabled()) {
			if (!features.contains("wave2_locations_feature"))
				features.add("wave2_locations_feature");
		}

		if (NavigationManager.INSTANCE.findItemById(StaticNavigationItem.JHAZELLE.getId()) != null && Utils.isJackHenryZelleEnabled()){
			if (!features.contains("jack_henry_zelle_feature"))
				features.add("jack_henry_zelle_feature");
		}

		// This one is found by the SSO item's SDK id rather than by navigation id.
		if (Utils.isCiphertextEnabled() && NavigationManager.INSTANCE.findSsoItemBySdkId("Ciphertext") != null) {
			if (!features.contains("ciphertext_feature"))
				features.add("ciphertext_feature");
		}
	}

}
