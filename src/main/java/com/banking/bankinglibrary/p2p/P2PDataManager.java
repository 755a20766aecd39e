package com.banking.bankinglibrary.p2p;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangeContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PDataChangesContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEntityEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationOptionsEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserRegistrationStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserStatusEnum;
import com.banking.bankinglibrary.services.P2PService;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import p2p.contacts.ImageUtils;
import p2p.contacts.WaitTask;

import listeners.P2PEventListener;
import listeners.P2PResponseListener;
import listeners.P2PServiceListener;

import app.data.AppSession;

/**
 * Drives the P2P data load as a chain: user, then fi, then accounts and contacts, each step
 * starting only when the one before it is valid.
 */
public class P2PDataManager implements P2PResponseListener, P2PServiceListener {

    private static final String TAG = "P2PDataManager";

    /**
     * the current retry count
     */
    public int retryCount;
    /**
     * the maximum number of data change retries
     */
    public int maxRetries;
    /**
     * an error has occurred
     */
    public boolean hasError;
    /**
     * a refresh request has come in
     */
    public boolean needsReload;
    /**
     * data should be cleared on exit
     */
    public boolean clearOnExit;
    /**
     * user is on hold in an oob experience
     */
    public boolean onHoldInOob;


    /**
     * Receives every status change and request result, and onRequestProcessingComplete calls it
     * without a null check.
     */
    public P2PEventListener callback;
    public Context context;

    /**
     * ctor
     *
     * @param context
     *            the ui
     */
    public P2PDataManager(final Context context, final P2PEventListener callback) {
        this.context = context;
        this.callback = callback;
        retryCount = 0;
        hasError = false;
        needsReload = false;
        clearOnExit = false;
        onHoldInOob = false;
        maxRetries = Utils.getIntResource(R.integer.P2PRetryMax);
    }

    /**
     * returns an int array from a list
     *
     * @param intList
     *            the list
     * @return the int array
     */
    public static int[] toIntArray(List<Integer> intList) {
        // A null list gives an empty array rather than null, so callers can always read the
        // length.
        int[] intArray = new int[0];
        if (intList != null) {
            intArray = new int[intList.size()];
            int counter = 0;
            for (Integer element : intList) {
                // Null elements become 0 so that unboxing cannot throw.
                intArray[counter++] = (null != element ? element : 0);
            }
        }
        return intArray;
    }

    /**
     * logs a debug statement
     *
     * @param msg
     *            the msg
     */
    public static void log(String msg) {
        Utils.logDebug(TAG, msg);
    }

    /**
     * stops all requests
     */
    public void stopAllRequests() {
        log("stopAllRequests");
        Intent intent = new Intent(context, P2PService.class);
        context.stopService(intent);
    }

    /**
     * hook for request ids; does nothing
     *
     * @param requestIds the request ids
     */
    @SuppressWarnings("unused")
    public void handleRequestIds(int[] requestIds) {
    }

    /**
     * returns the account status based on the data container
     *
     * @param datacontainer
     *            the data container
     * @return the data status
     */
    public final P2PDataStatus getAccountsStatus(P2PAccountsDataContainer datacontainer) {
        // The status stays invalid unless the container exists and reports valid data.
        P2PDataStatus accountsDataStatus = P2PDataStatus.INVALID_P2P_ACCOUNTS;
        if (null != datacontainer && datacontainer.hasValidData()) {

            // Having no active accounts is checked before low balance, so an empty account set
            // never reports low balance.
            if (datacontainer.activeAccountCount() <= 0) {
                accountsDataStatus = P2PDataStatus.NO_P2P_ACCOUNTS;
            } else {
                if (datacontainer.hasLowBalance()) {
                    accountsDataStatus = P2PDataStatus.LOW_BALANCE_P2P_ACCOUNTS;
                } else {
                    accountsDataStatus = P2PDataStatus.VALID_P2P_ACCOUNTS;
                }
            }
        }
        return accountsDataStatus;
    }

    /**
     * returns the contact status based on the data container
     *
     * @param datacontainer
     *            the data container
     * @return the data status
     */
    public final P2PDataStatus getContactsStatus(P2PContactsDataContainer datacontainer) {
        P2PDataStatus contactsDataStatus = P2PDataStatus.INVALID_P2P_CONTACTS;
        if (null != datacontainer && datacontainer.hasValidData()) {
            contactsDataStatus = P2PDataStatus.VALID_P2P_CONTACTS;
        }
        return contactsDataStatus;
    }

    /**
     * returns the fi status based on the fi and user data containers
     *
     * @param datacontainer
     *            the fi data container
     * @param userContainer
     *            the user data container
     * @return the data status
     */
    public final P2PDataStatus getFiStatus(P2PFIDataContainer datacontainer, P2PUserDataContainer userContainer) {
        P2PDataStatus fiStatus = P2PDataStatus.INVALID_P2P_FI;
        if (null != datacontainer && datacontainer.hasValidData()) {
            // With a valid fi but no usable user, the result is the user failure rather than the
            // fi failure.
            if (null == userContainer || !userContainer.hasValidData()) {
                fiStatus = P2PDataStatus.INVALID_P2P_USER;
            } else {
                P2PUserStatusEnum userStatus = userContainer.getStatus();
                if (P2PUserStatusEnum.ACTIVE == userStatus) {
                    fiStatus = P2PDataStatus.ACTIVE_P2P_USER_AND_FI;
                } else {
                    switch (userStatus) {
                    // An unregistered user is treated like an on hold user and routed by its
                    // mitigation options.
                    case UNREGISTERED:
                        //$FALL-THROUGH$
                    case ON_HOLD: {
                        List<P2PMitigationOptionsEnum> mitigationOptions = userContainer.getMitigationOptions();
                        // With no mitigation options at all there is no route out of the hold, so
                        // the plain on hold status is used.
                        if (null == mitigationOptions || mitigationOptions.isEmpty()) {
                            fiStatus = P2PDataStatus.ON_HOLD_P2P_USER;
                        } else {
                            // Mobile mitigation is checked before web, so a user with both goes
                            // the mobile way.
                            if (ImageUtils.canResolveOnMobile(userContainer)) {
                                // While the user is inside an oob flow the contacts load is
                                // skipped; otherwise contacts are loaded first.
                                if (!onHoldInOob) {
                                    fiStatus = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS;
                                } else {
                                    fiStatus = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_IN_OOB;
                                }
                            } else if (ImageUtils.hasWebMitigation(userContainer)) {
                                fiStatus = P2PDataStatus.ON_HOLD_WEB_P2P_USER;
                            } else {
                                fiStatus = P2PDataStatus.ON_HOLD_CUSTOMER_SERVICE_P2P_USER;
                            }
                        }
                    }
                        break;
                    case SUSPENDED:
                        fiStatus = P2PDataStatus.SUSPENDED_P2P_USER;
                        break;
                    // Any other user status leaves the result at INVALID_P2P_FI even though the fi
                    // data is valid.
                    default:
                        break;
                    }
                }
            }
        }

        return fiStatus;
    }

    /**
     * returns the user status based on the data container
     *
     * @param datacontainer
     *            the data container
     * @return the data status
     */
    public final P2PDataStatus getUserStatus(P2PUserDataContainer datacontainer) {
        P2PDataStatus userDataStatus = P2PDataStatus.INVALID_P2P_USER;
        if (null != datacontainer && datacontainer.hasValidData()) {
            P2PUserStatusEnum userStatus = datacontainer.getStatus();
            if (P2PUserStatusEnum.UNREGISTERED == userStatus) {
                userDataStatus = P2PDataStatus.UNREGISTERED_P2P_USER;
            } else if (!datacontainer.getUserRegistrationStatus().isEmpty()
                    && datacontainer.getUserRegistrationStatus().contains(P2PUserRegistrationStatusEnum.AGREEMENT_NOT_ACCEPTED)) {
                userDataStatus = P2PDataStatus.REGISTERED_P2P_USER_TC_INCOMPLETE;
            } else {
                // An on hold user without a transaction id gets one taken from the session extras;
                // the container is changed in place.
                if (P2PUserStatusEnum.ON_HOLD == userStatus && TextUtils.isEmpty(datacontainer.getOOBTrnxId())) {
                    // extract transaction id from DI
                    datacontainer.setOOBTrnxId(fetchOobAuthCode());
                }
                userDataStatus = P2PDataStatus.VALID_P2P_USER;
            }
        } else {
            // Invalid or missing user data is removed from the session, so the next status pass
            // requests the user again.
            clearUserContainer();
        }

        return userDataStatus;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.arg1) {
        // 2001 reports success: arg2 and the data bundle are passed straight to the callback.
        case 2001: {
            log("sendNotification - SUCCESS " + msg.arg2);
            if (null != callback) {
                callback.onFragmentEvent(msg.arg2, msg.getData());
            }
        }
            break;
        case 2002: {
            int requestType = msg.getData().getInt("p2p_key_request_type");
            log("sendNotification - FAIL " + requestType);
            // A failed 1043 request sets the retry count to its limit, so computeDataStatus stops
            // retrying and loads accounts and contacts. No error is raised.
            if (1043 == requestType) {
                retryCount = maxRetries;
            } else {
                if (null != callback) {
                    // hasError is set only when a callback is present, and it stops further
                    // automatic requests in computeDataStatus.
                    hasError = true;
                    int requestError = msg.getData().getInt("p2p_key_request_error");
                    callback.onFragmentResult(requestType, msg.getData(), requestError);
                }
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onWaitComplete() {
        // The log call is what runs computeDataStatus, so the wait ending leads straight to the
        // next retry or load request.
        log("onWaitComplete " + computeDataStatus().name());
    }

    /**
     * flushes all data
     */
    public final void flushData() {
        ConcurrentLinkedQueue<Message> queue = AppSession.getInstance().getIncomingMessages();
        // Messages queued while no listener was registered are replayed before the service is
        // stopped, so results are not lost.
        if (queue.size() > 0) {
            while (!queue.isEmpty()) {
                handleMessage(queue.poll());
            }
        }

        // The service is stopped before the containers are removed, so a request still running
        // does not leave stale data behind.
        stopAllRequests();
        AppSession.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PFIDataContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PDataChangesContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PAccountsDataContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PContactsDataContainer.class.getName());
        AppSession.getInstance().removeDataContainer(P2PPaymentsDataContainer.class.getName());
        onHoldInOob = false;
    }

    /**
     * flush and reload data if 'true'
     *
     * @param reload
     *            true if reload needed
     */
    public void reset(boolean reload) {
        flushData();
        if (reload) {
            hasError = false;
            retryCount = 0;
            reloadData();
        }
    }

    /**
     * method to set data clear on exit
     */
    public void markClearOnExit() {
        clearOnExit = true;
    }

    /**
     * clears the user container
     */
    public final void clearUserContainer() {
        AppSession.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
    }

    /**
     * clears data on exit if marked
     */
    public void clearOnExitIfMarked() {
        if (clearOnExit) {
            // The flag is cleared before flushing, so one mark leads to only one flush.
            clearOnExit = false;
            flushData();
        }
    }

    /**
     * returns data from the appsession account data container
     *
     * @return the data
     */
    public final P2PAccountsDataContainer getAccountsContainer() {
        return (P2PAccountsDataContainer) AppSession.getInstance().getDataContainer(P2PAccountsDataContainer.class.getName());
    }

    /**
     * returns data from the appsession contact data container
     *
     * @return the data
     */
    public final P2PContactsDataContainer getContactsContainer() {
        return (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
    }

    /**
     * returns data from the appsession data changes container
     *
     * @return the data
     */
    public final P2PDataChangesContainer getDataChangesContainer() {
        return (P2PDataChangesContainer) AppSession.getInstance().getDataContainer(P2PDataChangesContainer.class.getName());
    }

    @Override
    public void onRequestProcessingComplete(long requestId) {
        P2PDataStatus requestStatus = P2PDataStatus.NONE;
        // Request id 0 marks internal loads, which only advance the status chain. Any other id is
        // a caller request and also clears the error flag.
        if (0 == requestId) {
            requestStatus = computeDataStatus();
            log("onRequestProcessingComplete " + requestStatus.name());
        } else {
            requestStatus = P2PDataStatus.EXTERNAL_P2P_REQUEST;
            hasError = false;
            log("onRequestProcessingComplete " + requestStatus.name());
        }
        callback.onDataStatusChanged(requestStatus);
    }

    /**
     * returns data from the appsession fi data container
     *
     * @return the data
     */
    public final P2PFIDataContainer getFiContainer() {
        return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
    }

    /**
     * extracts and OOB trnxId
     *
     * @return string id
     */
    public final String fetchOobAuthCode() {
        String trnxId = null;

        AppSession appSession = AppSession.getInstance();
        if (null != appSession) {
            HashMap<String, String> extra = appSession.getExtraParams();
            if (null != extra) {
                String param = extra.get(Utils.getStringOrNull(R.string.di_p2p_oob_auth));
                if (null != param) {
                    int aux = param.indexOf('=');
                    // The index is moved past '='. A value with no '=' or with '=' as its last
                    // character gives null. For example "id='ab'" gives ab.
                    if (++aux > 0 && aux < param.length()) {
                        trnxId = param.substring(aux);
                        trnxId = trnxId.replace("'", "");
                        trnxId = trnxId.replace("\"", "");
                    }
                }
            }
        }
        return trnxId;
    }

    /**
     * returns data from the appsession user data container
     *
     * @return the data
     */
    public final P2PUserDataContainer getUserContainer() {
        return (P2PUserDataContainer) AppSession.getInstance().getDataContainer(P2PUserDataContainer.class.getName());
    }

    /**
     * initializes p2p service related data items
     */
    public void initializeData() {

        // Registering first lets service messages arrive live from here on. Messages that came in
        // before are replayed from the queue just below.
        AppSession.getInstance().registerListener(P2PService.instanceId, this);

        ConcurrentLinkedQueue<Message> queue = AppSession.getInstance().getIncomingMessages();
        if (queue.size() > 0) {
            while (!queue.isEmpty()) {
                handleMessage(queue.poll());
            }
        }
        /*
         * start all service calls
         */
        P2PDataStatus p2pStatus = computeDataStatus();
        log("initializeP2PData " + p2pStatus.name());
        /*
         * wait for us if everything is fine
         */
        if (P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS == p2pStatus) {
            // Fully loaded data is reported as EXTERNAL_P2P_REQUEST, the same status a completed
            // caller request gets.
            p2pStatus = P2PDataStatus.EXTERNAL_P2P_REQUEST;
        }
        callback.onDataStatusChanged(p2pStatus);
    }

    /**
     * makes the requested service call
     *
     * @param requestTypes
     *            one or more types
     * @param bundles
     *            the associated bundles
     */
    public void makeRequest(int[] requestTypes, Bundle[] bundles) {
        log("makeRequest" + Arrays.toString(requestTypes));
        startServiceRequest(requestTypes, bundles, true);
    }

    /**
     * starts a service request
     *
     * @param requestTypes
     *            the type
     * @param bundles
     *            the associated bundles
     */
    public final void startServiceRequest(int[] requestTypes, Bundle[] bundles, boolean waitForRequests) {
        Intent intent = new Intent(context, P2PService.class);
        intent.putExtra("p2p_service_requesttypes", requestTypes);
        // A nonzero id makes completion report EXTERNAL_P2P_REQUEST. An id of 0 makes completion
        // run computeDataStatus again.
        intent.putExtra("p2p_service_requestid", waitForRequests ? System.currentTimeMillis() : 0L);
        // bundles must have at least as many entries as requestTypes. Each is stored under its
        // index as a string, "0", "1" and so on.
        for (int i = 0; i < requestTypes.length; i++) {
            intent.putExtra(Integer.toString(i), bundles[i]);
        }
        context.startService(intent);
    }

    /**
     * unregisters for listener messages
     */
    public void onPaused() {
        log("paused");
        AppSession.getInstance().removeListener(P2PService.instanceId);
    }

    /**
     * reloads data
     */
    public final void reloadData() {
        // The flag makes the next missing user load use 1056 instead of 1032. computeDataStatus
        // clears it.
        needsReload = true;
        initializeData();
    }

    /**
     * clears the data changes container
     */
    public final void clearDataChangesContainer() {
        AppSession.getInstance().removeDataContainer(P2PDataChangesContainer.class.getName());
    }

    /**
     * determines the current data status
     *
     * @return the status
     */
    public final P2PDataStatus computeDataStatus() {
        P2PDataStatus accountsContactsState = P2PDataStatus.NONE;
        P2PUserDataContainer userContainer = getUserContainer();
        // Each missing container is requested only while hasError is false. Once an error is set,
        // a missing container is evaluated as invalid instead.
        if (null == userContainer && !hasError) {
            if (needsReload) {
                accountsContactsState = P2PDataStatus.LOADING_P2P_USER;
                needsReload = false;
                requestSingleType(1056);

            } else {
                accountsContactsState = P2PDataStatus.LOADING_P2P_USER;
                requestSingleType(1032);
            }
        } else {
            accountsContactsState = getUserStatus(userContainer);
        }
        if (P2PDataStatus.VALID_P2P_USER == accountsContactsState) {
            P2PFIDataContainer bankContainer = getFiContainer();
            if (null == bankContainer && !hasError) {
                accountsContactsState = P2PDataStatus.LOADING_P2P_FI;
                requestSingleType(1033);
            } else {
                accountsContactsState = getFiStatus(bankContainer, userContainer);
            }
        }
        if (P2PDataStatus.ACTIVE_P2P_USER_AND_FI == accountsContactsState) {
            P2PAccountsDataContainer accountsContainer = getAccountsContainer();
            P2PContactsDataContainer contactsContainer = getContactsContainer();
            // If accounts or contacts are missing, freshness is checked first. Stale data leads to
            // a delayed retry, at most maxRetries times, before loading anyway.
            if ((null == accountsContainer || null == contactsContainer) && !hasError) {
                P2PDataChangesContainer changeContainer = getDataChangesContainer();
                if (null != changeContainer) {
                    List<P2PEntityEnum> entities = new ArrayList<P2PEntityEnum>(2);
                    entities.add(P2PEntityEnum.ACCOUNT);
                    entities.add(P2PEntityEnum.CONTACT);
                    if (maxRetries > retryCount && !areEntitiesFresh(changeContainer, entities)) {
                        // The stale change container is dropped so the next pass asks for it again
                        // with 1043.
                        clearDataChangesContainer();
                        ++retryCount;
                        WaitTask timer = new WaitTask();
                        timer.setListener(this);
                        timer.setWaitTime(Utils.getIntResource(R.integer.P2PRetryWait));
                        timer.execute();
                        accountsContactsState = P2PDataStatus.LOADING_P2P_DATA_REFRESH;
                    } else {
                        accountsContactsState = loadAccountsAndContacts();
                    }
                }
                // A missing change container triggers its request first, and the accounts and
                // contacts load waits for it, unless the retries are used up.
                if (null == changeContainer) {
                    if (retryCount >= maxRetries) {
                        accountsContactsState = loadAccountsAndContacts();
                    } else {
                        accountsContactsState = P2PDataStatus.LOADING_P2P_DATA_REFRESH;
                        requestSingleType(1043);
                    }
                }
            } else {
                accountsContactsState = getAccountsStatus(accountsContainer);
                if (P2PDataStatus.VALID_P2P_ACCOUNTS == accountsContactsState) {
                    accountsContactsState = getContactsStatus(contactsContainer);
                }
                if (P2PDataStatus.VALID_P2P_CONTACTS == accountsContactsState) {
                    accountsContactsState = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
                }
            }
        } else if (P2PDataStatus.ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS == accountsContactsState) {
            // For an on hold mobile user only contacts are loaded. Once contacts exist, the status
            // becomes ON_HOLD_MOBILE_P2P_USER. After an error, missing contacts are evaluated as
            // invalid, as in the branches above.
            if (null == getContactsContainer()) {
                if (!hasError) {
                    requestSingleType(1035);
                } else {
                    accountsContactsState = getContactsStatus(null);
                }
            } else {
                accountsContactsState = P2PDataStatus.ON_HOLD_MOBILE_P2P_USER;
            }
        }
        return accountsContactsState;
    }

    /**
     * predicate to evaluate whether the entities are fresh
     *
     * @param changeContainer
     *            the change container
     * @param entities
     *            list of entities to check
     * @return true if data is desired freshness
     */
    public final boolean areEntitiesFresh(P2PDataChangesContainer changeContainer, List<P2PEntityEnum> entities) {
        // The entities list is changed in place: each entity found fresh is removed from it, and
        // all must be removed for the result to be true.
        Iterator<P2PDataChangeContainer> changes = changeContainer.getDataChanges().iterator();
        // The loop stops early once every entity is fresh. An empty change list leaves the
        // entities in place and gives false.
        while (entities.size() > 0 && changes.hasNext()) {
            P2PDataChangeContainer change = changes.next();
            log(change.toString());
            if (change.hasValidData() && entities.contains(change.getEntityName())) {
                if (change.isEntityFresh()) {
                    entities.remove(change.getEntityName());
                }
            }
        }
        return 0 == entities.size();
    }

    /**
     * restores the state from the bundle
     *
     * @param bundle
     *            the bundle
     */
    public void restoreState(Bundle bundle) {
        // The keys must match saveState. Missing keys read as 0 or false.
        retryCount = bundle.getInt("p2p_datamanager_retry_count");
        hasError = bundle.getBoolean("p2p_datamanager_is_error");
        needsReload = bundle.getBoolean("p2p_datamanager_is_reload");
        clearOnExit = bundle.getBoolean("p2p_datamanager_do_clear_on_exit");
        onHoldInOob = bundle.getBoolean("p2p_datamanager_on_hold_in_oob");
    }

    /**
     * saves the state into the bundle
     *
     * @param bundle
     *            the bundle
     */
    public void saveState(Bundle bundle) {
        bundle.putInt("p2p_datamanager_retry_count", retryCount);
        bundle.putBoolean("p2p_datamanager_is_error", hasError);
        bundle.putBoolean("p2p_datamanager_is_reload", needsReload);
        bundle.putBoolean("p2p_datamanager_do_clear_on_exit", clearOnExit);
        bundle.putBoolean("p2p_datamanager_on_hold_in_oob", onHoldInOob);
    }

    /**
     * sets the oob status
     *
     * @param onhold
     *            true or false
     */
    public void setOnHoldInOob(boolean onhold) {
        P2PUserDataContainer userContainer = getUserContainer();
        // The flag changes only for a user who is on hold. For anyone else the call is ignored.
        if (null != userContainer && P2PUserStatusEnum.ON_HOLD == userContainer.getStatus()) {
            onHoldInOob = onhold;
        }
    }

    /**
     * requests data
     *
     * @param requestType
     *            the type of request
     */
    public final void requestSingleType(int requestType) {
        startServiceRequest(new int[] { requestType }, new Bundle[] { null }, false);
    }

    /**
     * requests the account or contacts data
     *
     * @return the status
     */
    public final P2PDataStatus loadAccountsAndContacts() {
        List<Integer> requests = new ArrayList<Integer>();
        if (null == getAccountsContainer()) {
            requests.add(1034);
        }

        if (null == getContactsContainer()) {
            requests.add(1035);
        }

        boolean serviceRequest = false;
        if (requests.size() > 0) {
            // The bundle array holds only nulls and has the same length as the request types, as
            // startServiceRequest needs.
            startServiceRequest(toIntArray(requests), new Bundle[requests.size()], false);
            serviceRequest = true;
        }
        P2PDataStatus status = P2PDataStatus.VALID_P2P_ACCOUNTS_AND_CONTACTS;
        if (serviceRequest) {
            status = P2PDataStatus.LOADING_P2P_ACCOUNTS_AND_CONTACTS;
        }
        return status;
    }

    /**
     * the current p2p data status defining the state of p2p data elements
     *
     */
    public enum P2PDataStatus {

        /**
         * no status
         */
        NONE,
        /**
         * user is valid
         */
        VALID_P2P_USER,
        /**
         * loading user
         */
        LOADING_P2P_USER,
        /**
         * invalid user
         */
        INVALID_P2P_USER,
        /**
         * unregistered user
         */
        UNREGISTERED_P2P_USER,
        /**
         * unregistered user registration status is not completed
         */
        UNREGISTERED_P2P_USER_REGISTRATION_INCOMPLETE,
        /**
         * registered user has not accepted the terms and conditions
         */
        REGISTERED_P2P_USER_TC_INCOMPLETE,
        /**
         * user is on hold
         */
        ON_HOLD_P2P_USER,
        /**
         * loading contacts for an on hold user to see if they are mobile
         */
        ON_HOLD_MOBILE_P2P_USER_LOAD_CONTACTS,
        /**
         * user is on hold but a valid mobile app user
         */
        ON_HOLD_MOBILE_P2P_USER,
        /**
         * user is on hold in an oob experience
         */
        ON_HOLD_MOBILE_P2P_USER_IN_OOB,
        /**
         * user is on hold but a web p2p user
         */
        ON_HOLD_WEB_P2P_USER,
        /**
         * user is on hold and needs customer service
         */
        ON_HOLD_CUSTOMER_SERVICE_P2P_USER,
        /**
         * suspended user
         */
        SUSPENDED_P2P_USER,
        /**
         * active user ready for data and fi is valid
         */
        ACTIVE_P2P_USER_AND_FI,
        /**
         * loading fi
         */
        LOADING_P2P_FI,
        /**
         * invalid fi
         */
        INVALID_P2P_FI,
        /**
         * loading data refresh
         */
        LOADING_P2P_DATA_REFRESH,
        /**
         * account and contacts are loading
         */
        LOADING_P2P_ACCOUNTS_AND_CONTACTS,
        /**
         * account service returned invalid data
         */
        INVALID_P2P_ACCOUNTS,
        /**
         * no p2p accounts
         */
        NO_P2P_ACCOUNTS,
        /**
         * accounts with low balances
         */
        LOW_BALANCE_P2P_ACCOUNTS,
        /**
         * account service returned valid data
         */
        VALID_P2P_ACCOUNTS,
        /**
         * contacts service returned invalid data
         */
        INVALID_P2P_CONTACTS,
        /**
         * contacts service returned valid data
         */
        VALID_P2P_CONTACTS,
        /**
         * account and contact services returned valid data
         */
        VALID_P2P_ACCOUNTS_AND_CONTACTS,
        /**
         * external request sent
         */
        EXTERNAL_P2P_REQUEST;

    }
}
