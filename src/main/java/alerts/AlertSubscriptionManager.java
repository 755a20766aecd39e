/*
 * Manages push-alert subscriptions for a customer's accounts. For one account it merges the
 * subscriptions held by MAISCoordinator with placeholder entries drawn from the alerts
 * configuration into a sorted list of SubscriptionLink objects, and syncSubscriptions sends the
 * user's edits back as subscribe or update requests. Callbacks from NSCoordinator (push
 * destination) and MAISCoordinator (subscription service) feed an integer state machine in
 * advanceState, and each step is reported to a weakly held TinListener view. start registers the
 * listeners and begins token and subscription loading, syncSubscriptions acts only in
 * ST_SYNCREADY, and the state can be saved to and restored from a Bundle.
 */
package alerts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AlertsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.config.Entry;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.MatureThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.PayDueThreshold;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionConditionless;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionErrorEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.ValueThreshold;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinatorListener;
import com.banking.bankinglibrary.notifications.mais.exception.SubscriptionException;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinatorListener;
import com.banking.bankinglibrary.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listeners.TinListener;

import app.data.AppSession;
import app.bridge.FeatureConfigLookup;
import app.mais.events.MAISErrorEvent;
import events.MAISCallback;
import push.FcmTokenUtils;

public class AlertSubscriptionManager implements NSCoordinatorListener, MAISCoordinatorListener {

    /**
     * Key passed to initialize on the default weekly balance condition, paired with the day from
     * getBalanceUpdateDay.
     */
    private static final String ENTRY_FREQUENCY_DAY = "DAYOFWEEK";

    //STATE INTERNALIZATION
    private static final int ST_IGNORE = 0;
    /**
     * These int values are what saveState writes and restoreState reads back, so renumbering one
     * makes a restored state land in a different case of advanceState. 0 (ST_IGNORE) is both the
     * field's initial value and the restore default.
     */
    private static final int ST_LOADING = 3;
    private static final int ST_SYNCREADY = 4;
    private static final int ST_FIXING = 1;
    private static final int ST_NEWING = 2;
    private static final int ST_SYNCING = 5;
    /**
     * Within this class no assignment moves state out of ST_ERROR except restoreState, so once
     * set, each advanceState call only reports the error to the view again.
     */
    private static final int ST_ERROR = 99;

    //STATE PERSISTENCE
    private static final String CURRENT_STATE_KEY = "CURRENT_STATE_KEY";

    /**
     * Held weakly so the manager does not keep a view alive. Every notifyView method checks both a
     * null reference and a referent that has already been collected, and drops the notice in
     * either case.
     */
    public WeakReference<TinListener> viewRef = null;
    /**
     * Filled lazily by getFiId. Because the field is public, a value set from outside is returned
     * as is.
     */
    public String fiId;
    /**
     * Filled lazily by getCustomerId from the session and then reused, so a later change of
     * session customer is not picked up while this is non-null.
     */
    public String customerId;
    /**
     * Current step of the state machine. It is read by advanceState and isReadyToSync and
     * persisted by saveState.
     */
    public int state = 0;

    /**
     * Pairs an event type with the condition to use when no server subscription exists for it.
     * Both getAlertsForAccount and getDefaultAlertsForAccount produce these.
     */
    public static class EventSubscriptionEntry {
        public final EventTypeEnum eventType;
        public final SubscriptionCondition condition;

        public EventSubscriptionEntry(EventTypeEnum eventType, SubscriptionCondition condition) {
            this.eventType = eventType;
            this.condition = condition;
        }

        public SubscriptionCondition getCondition() {
            return condition;
        }

        public EventTypeEnum getEventType() {
            return eventType;
        }
    }

    /**
     * Returns an empty list, not null, when the session has no account details container, so
     * callers such as findCheckingSummaryAccount can iterate without a null check.
     */
    public List<Account> getInternalAccounts() {
        AppSession appsession = AppSession.getInstance();

        AccountDetailsDataContainer acctList = (AccountDetailsDataContainer) appsession.getDataContainer(AccountDetailsDataContainer.class.getName());
        if (null != acctList) {
            return acctList.getSortedListOfInternalAccounts();
        }

        return new ArrayList<>();
    }

    /**
     * Returns the value of the first ACCOUNT entry, or null when there is none. The loop condition
     * stops as soon as acctId is non-null, so an ACCOUNT entry whose value is null does not end
     * the scan.
     */
    public final String getAccountEntryValue(List<Entry> entries) {
        String acctId = null;

        for (Iterator<Entry> it = entries.iterator(); it.hasNext() && null == acctId; ) {
            Entry entry = it.next();
            if ("ACCOUNT".equals(entry.getKey())) {
                acctId = entry.getValue();
            }
        }

        return acctId;
    }

    /**
     * Lists the alerts the configuration offers for an account: first the event types mapped to
     * its category, then those mapped to its account type. A type is kept only when it is
     * supported, every bit of its required flags is set in maturity, and createDefaultCondition
     * yields a condition. The same type can appear twice when both maps list it. Returns an empty
     * list when there is no configuration.
     */
    public final List<EventSubscriptionEntry> getAlertsForAccount(String type, String className, int maturity) {
        List<EventSubscriptionEntry> list = new ArrayList<>();
        String value;

        AlertsConfiguration config = FeatureConfigLookup.getFeatureConfig(AlertsConfiguration.class);

        if (null != config) {
            Map<String, List<String>> categoryMap = config.getAlertsByCategory();
            // A missing map is replaced by an empty one so that the get calls below return null
            // instead of failing.
            if (null == categoryMap) {
                categoryMap = new HashMap<>();
            }

            Map<String, List<String>> classNameMap = config.getAlertsByAccountType();
            if (null == classNameMap) {
                classNameMap = new HashMap<>();
            }

            // ok, let's get everything we know about
            List<String> types = categoryMap.get(type);
            if (null != types) {
                for (Iterator<String> it = types.iterator(); it.hasNext(); ) {
                    value = it.next();
                    EventTypeEnum eventType = EventTypeEnum.fromString(value);
                    int flgs = eventType.getRequiredFlags();
                    // Required flags must be a subset of the maturity mask. For example, flags 1
                    // with maturity 0 gives 1 & 0 = 0, which is not 1, so the type is skipped;
                    // with maturity 1 it passes. A type whose flags are 0 always passes.
                    if (eventType.isSupported() && flgs == (flgs & maturity)) {
                        SubscriptionCondition condition = createDefaultCondition(eventType);
                        // Types without a default condition (for example PRSNL, SCHTRNSFR,
                        // CHECKCLR) get null here and are left out.
                        if (null != condition) {
                            list.add(new EventSubscriptionEntry(eventType, condition));
                        }
                    }
                }
            }

            // The account-type pass does not check what the category pass already added, which is
            // why removeEventType removes every match.
            types = classNameMap.get(className);
            if (null != types) {
                for (Iterator<String> it = types.iterator(); it.hasNext(); ) {
                    value = it.next();
                    EventTypeEnum eventType = EventTypeEnum.fromString(value);
                    int flgs = eventType.getRequiredFlags();
                    if (eventType.isSupported() && flgs == (flgs & maturity)) {
                        SubscriptionCondition condition = createDefaultCondition(eventType);
                        if (null != condition) {
                            list.add(new EventSubscriptionEntry(eventType, condition));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Starts from FRIDAY and switches to the configured day only when the configuration names a
     * non-empty one, mapped through dayFromValue.
     */
    public final String getBalanceUpdateDay() {
        AlertsConfiguration config = FeatureConfigLookup.getFeatureConfig(AlertsConfiguration.class);
        String day = SubscriptionFrequencyCondition.DayOfWeek.FRIDAY.value;

        if (!TextUtils.isEmpty(config.getBalanceUpdateDayOfTheWeek())) {
            day = SubscriptionFrequencyCondition.DayOfWeek.dayFromValue(config.getBalanceUpdateDayOfTheWeek()).value;
        }

        return day;
    }

    /**
     * Supplies the starting condition for a placeholder alert: fixed amount thresholds, a 5 for
     * PAYDUE and MATURE, a weekly condition for PERBAL and no condition for PAYOVERDUE. Any other
     * event type returns null, and each caller drops such entries.
     */
    public final SubscriptionCondition createDefaultCondition(EventTypeEnum eventType) {
        SubscriptionCondition condition = null;
        switch (eventType) {
            case LOWBAL:
                condition = new ValueThreshold("100.00");
                break;
            case HIGHBAL:
                condition = new ValueThreshold("500.00");
                break;
            case PERBAL:
                condition = new SubscriptionFrequencyCondition(SubscriptionFrequencyCondition.FrequencyTypeEnum.WEEKLY);
                // The weekly condition needs its day set here, because the constructor only fixes
                // the frequency type.
                condition.initialize(ENTRY_FREQUENCY_DAY, getBalanceUpdateDay());
                break;
            case PAYDUE:
                condition = new PayDueThreshold("5");
                break;
            case PAYOVERDUE:
                condition = new SubscriptionConditionless();
                break;
            case MATURE:
                condition = new MatureThreshold("5");
                break;
            case LRGWDRWL:
                condition = new ValueThreshold("100.00");
                break;
            case LRGDPST:
                condition = new ValueThreshold("100.00");
                break;
        }
        return condition;
    }

    /**
     * The first successful call caches the session's customer GUID. A SubscriptionException with
     * NO_CUSTOMER_ID is thrown when the session is absent or has no GUID, and nothing is cached
     * then, so the next call tries again.
     */
    public final String getCustomerId() throws SubscriptionException {
        if (null == customerId) {
            AppSession appSession = AppSession.getInstance();
            if (null != appSession) {
                customerId = appSession.getCustomerGuid();
            }
            if (null == customerId) {
                throw new SubscriptionException(SubscriptionErrorEnum.NO_CUSTOMER_ID, "Missing FI customer Id. Is data store loaded?");
            }
        }
        return customerId;
    }

    /**
     * Reads the fiid string resource and normalizes its prefix. A null result is not cached, so it
     * is recomputed on the next call.
     */
    public final String getFiId() {

        if (null == fiId) {
            fiId = Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid));
        }
        return fiId;
    }

    /**
     * Returns false for an empty list. Boolean.parseBoolean turns a null attribute, or any text
     * other than "true" in any case, into false.
     */
    public final boolean hasPrimaryAction(List<SubscriptionAction> actions) {
        boolean primary = false;

        for (Iterator<SubscriptionAction> it = actions.iterator(); !primary && it.hasNext(); ) {
            // Any action whose PRIMARYACCT attribute parses as true counts. This differs from
            // isPrimaryAccount, which parses the value of the first action only.
            String data = it.next().getAttribute("PRIMARYACCT");
            primary = Boolean.parseBoolean(data);
        }

        return primary;
    }

    /**
     * Rebuilds a client-side condition from a server subscription in two passes. The first pass
     * takes the first THRESHOLD or FREQUENCY entry for which createCondition returns a condition;
     * when there is none, a SubscriptionConditionless is used. The second pass feeds every entry,
     * including that one, to initialize. For example, LOWBAL with [ACCOUNT=7, THRESHOLD=100.00]
     * gives ValueThreshold("100.00"), then initialized with both entries. Returns null when the
     * subscription has no condition list.
     */
    public final SubscriptionCondition buildCondition(Subscription subscr) {
        SubscriptionCondition cond = null;

        List<Entry> entries = subscr.getEventConditions();
        if (null != entries) {
            // extract default frequency condition
            for (Iterator<Entry> it = entries.iterator(); it.hasNext() && null == cond; ) {
                Entry entry = it.next();
                String key = entry.getKey();
                String value = entry.getValue();

                if ("THRESHOLD".equalsIgnoreCase(key)
                        || "FREQUENCY".equalsIgnoreCase(key)) {
                    // When createCondition returns null for this event type, cond stays null and
                    // the loop keeps looking at later entries.
                    cond = createCondition(subscr.getEventType(), value);
                }
            }
            if (null == cond) {
                cond = new SubscriptionConditionless();
            }

            // load entries
            for (Entry entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                cond.initialize(key, value);
            }
        }

        return cond;
    }

    /**
     * Builds a condition of the class that fits the event type from the stored raw value. For
     * PERBAL and PRSNL the value must be an exact FrequencyTypeEnum constant name, because
     * Enum.valueOf throws IllegalArgumentException for any other text. Types not listed return
     * null.
     */
    public final SubscriptionCondition createCondition(EventTypeEnum eventType, String value) {
        SubscriptionCondition condition = null;

        switch (eventType) {
            case LOWBAL:
            case HIGHBAL:
            case LRGWDRWL:
            case LRGDPST:
                condition = new ValueThreshold(value);
                break;
            case PERBAL:
            case PRSNL:
                condition = new SubscriptionFrequencyCondition
                        (SubscriptionFrequencyCondition.FrequencyTypeEnum.valueOf(value));
                break;
            case PAYDUE:
                condition = new PayDueThreshold(value);
                break;
            case MATURE:
                condition = new MatureThreshold(value);
                break;
        }

        return condition;
    }

    /**
     * Gates every use of the push destination id: an empty id and the literal "ID_NOT_SET" both
     * count as absent.
     */
    public final boolean isValidId(String id) {
        return !TextUtils.isEmpty(id) && !"ID_NOT_SET".equals(id);
    }

    /**
     * Regenerates the condition's entries for the account and replaces the subscription's entries
     * only when it has none or when they do not already contain every new entry, as compared by
     * Entry's equals. For example, current [ACCOUNT=7, THRESHOLD=100] against new [ACCOUNT=7,
     * THRESHOLD=200] is replaced and returns true. Extra entries beyond the new ones do not cause
     * a replacement. Returns false for a null subscription, a null condition or an empty account
     * id.
     */
    public final boolean updateConditions(Subscription subscr, String acctId, SubscriptionCondition
            condition) {
        boolean needsUp = false;
        if (null != subscr && null != condition && !TextUtils.isEmpty(acctId)) {
            List<Entry> entries = condition.makeEventConditions(acctId);
            List<Entry> currentEntries = subscr.getEventConditions();
            if (null == currentEntries || !currentEntries.containsAll(entries)) {
                subscr.setEventConditions(entries);
                needsUp = true;
            }
        }

        return needsUp;
    }

    /**
     * Produces the maturity mask used by the configuration filters: bit 1 is set only when the
     * account has a non-empty maturity date.
     */
    public int getMaturityFlag(Account acct) {
        int flgs = (!TextUtils.isEmpty(acct.getMaturityDate()) ? 1 : 0);
        return flgs;
    }

    /**
     * Removal goes through the iterator, so the list can be changed while it is walked. The
     * comparison uses ==, which is correct for enum constants.
     */
    public final void removeEventType(List<EventSubscriptionEntry> historicList, EventTypeEnum eventType) {
        for (Iterator<EventSubscriptionEntry> itE = historicList.iterator(); itE.hasNext(); ) {
            EventSubscriptionEntry entry = itE.next();
            // Removes every matching entry, because the list can hold the same type twice when
            // both the category and the account-type mappings list it.
            if (eventType == entry.getEventType()) {
                itE.remove();
            }
        }
    }

    /**
     * Only summary accounts produce links; any other account, or null, yields an empty list. Each
     * server subscription for this account with a supported type becomes a link with its id and
     * parsed condition. Every config-derived type not already covered this way becomes a
     * placeholder link with a null id. All links carry the primary flag from the account's
     * ownership and are sorted in SubscriptionLink's natural order.
     */
    public List<SubscriptionLink> buildLinksForAccount(Account acct) {
        List<SubscriptionLink> list = new ArrayList<>();

        if (null != acct && acct.isSummary()) {
            AlertSubscriptionManager.EventSubscriptionEntry entry;
            List<AlertSubscriptionManager.EventSubscriptionEntry> historicList = getAlertsForAccount(acct.getCategory(),
                    acct.getFiAccountType(), getMaturityFlag(acct));

            String fcmId = FcmTokenUtils.getFcmDestId();
            boolean primary = Account.AccountOwnershipEnum.PRIMARY == acct.getAccountOwnershipEnum();
            String acctId = acct.getAcctIdentifier();
            SubscriptionLink link;

            //collect available links
            MAISCoordinator root = MAISCoordinator.getInstance();
            // Every subscription the coordinator holds is scanned, and isAccount narrows the scan
            // to this account.
            String[] ids = root.getSubscriptionIds();
            Subscription subscr;

            for (String id : ids) {
                subscr = root.getSubscriptionById(id);

                if (subscr.isAccount(acctId) && subscr.getEventType().isSupported()) {
                    link = new SubscriptionLink(subscr.getId(), subscr.getEventType(), buildCondition(subscr), acctId, primary);
                    // Push state is set only when a usable push destination id exists; otherwise
                    // the link keeps its default push state.
                    if (isValidId(fcmId)) {
                        link.setPushOn(subscr.hasChannel(Destination.Protocol.PUSH, fcmId));
                    }
                    list.add(link);
                    // Drops config-derived entries of the same event type, so a type
                    // already backed by a server subscription is not listed again as an unsaved
                    // placeholder.
                    removeEventType(historicList, link.getEventType());
                }
            }

            // populate historical links
            for (Iterator<AlertSubscriptionManager.EventSubscriptionEntry> itE = historicList.iterator(); itE.hasNext(); ) {
                entry = itE.next();
                list.add(new SubscriptionLink(null, entry.getEventType(), entry.getCondition(), acctId, primary));
            }

            Collections.sort(list);
        }

        return list;
    }


    public void clearView() {
        this.viewRef = null;
    }

    public void attachView(TinListener view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Saves only the state number. The view, the cached ids and the listener registrations are not
     * part of the Bundle.
     */
    public void saveState(Bundle out) {
        out.putInt(CURRENT_STATE_KEY, state);
    }

    /**
     * A Bundle without the key restores 0 (ST_IGNORE), which makes the next start run the full
     * startup path instead of only calling advanceState.
     */
    public void restoreState(Bundle in) {
        state = in.getInt(CURRENT_STATE_KEY, 0);
    }

    /**
     * Each notifyView method forwards to one TinListener callback when a view is attached and
     * still alive. Otherwise the notice is lost, not queued, so a view attached later has to get
     * its status through a later advanceState.
     */
    public final void notifyViewRefreshed() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionsRefreshed();
            }
        }
    }

    /**
     * Reached on DELETE events from NSCoordinator and mapped to the view's onSessionEnded.
     */
    public final void notifyViewDeleted() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSessionEnded();
            }
        }
    }

    /**
     * Used while MAISCoordinator still reports pending work, and mapped to the view's
     * onCloseDialog.
     */
    public final void notifyViewProcessing() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onCloseDialog();
            }
        }
    }

    public final void notifyViewReady() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionManagerReady();
            }
        }
    }

    public final void notifyViewError() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionsLoadFailed();
            }
        }
    }

    public final void notifyViewSubscribeFailed(EventTypeEnum type, String message) {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionCreateFailed(type, message);
            }
        }
    }

    public final void notifyViewSubscribed(SubscriptionLink link) {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionCreated(link);
            }
        }
    }

    public final void notifyViewUnsubscribed(String id) {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionDeleted(id);
            }
        }
    }

    public final void notifyViewUpdated(SubscriptionLink link) {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionUpdated(link);
            }
        }
    }

    public final void notifyViewUpdateFailed(SubscriptionLink link) {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.onSubscriptionUpdateFailed(link);
            }
        }
    }

    /**
     * Sent when ST_SYNCING drains to zero pending work, and mapped to the view's requestRefresh.
     */
    public final void notifyViewAlertsLoaded() {
        if (null != viewRef) {
            TinListener view = viewRef.get();
            if (null != view) {
                view.requestRefresh();
            }
        }
    }

    /**
     * Registers this object with both coordinators on every call. From ST_IGNORE it checks the FCM
     * token and push destination and makes sure subscriptions are loading. From any other state,
     * such as one restored from a Bundle, it only calls advanceState so the view hears the current
     * step again.
     */
    public void start(Context context) {
        NSCoordinator.getOrCreateInstance().addListener(this);
        MAISCoordinator.getInstance().addListener(this);

        if (ST_IGNORE == state) {
            //fix up FCM token if needs be
            //time to get that token.
            if (FcmTokenUtils.clearTokenIfNoDestination()) {
                state = ST_FIXING;
            } else if (FcmTokenUtils.consumeDestinationNew()) {
                state = ST_NEWING;
            }

            try {
                // With a known customer: an existing destination advances at once, and when
                // fixUpToken returns false the step is treated as an UPDATE. When fixUpToken
                // returns true, no callback is made here. Without a customer id, only a token
                // fetch is started.
                if (!TextUtils.isEmpty(NSCoordinator.getCustomerId())) {
                    if (FcmTokenUtils.hasFcmDestination()) {
                        onCleared(NSCoordinator.NSEnum.EXISTING);
                    } else if (!FcmTokenUtils.fixUpToken()) {
                        onCleared(NSCoordinator.NSEnum.UPDATE);
                    }
                } else {
                    FcmTokenUtils.fetchToken(context);
                }
            } catch (IllegalStateException e) {
                onErrorSet(NSCoordinator.NSEnum.EXISTING);
            }

            // Loading is started after the token step, so an advanceState made above can do
            // nothing yet. The SUBSCRIPTIONS completion in onMAISComplete then calls advanceState
            // again.
            if (!MAISCoordinator.getInstance().hasLoadedSubscriptions()) {
                MAISCoordinator.getInstance().loadSubscriptions();
            }
        } else {
            advanceState();
        }

    }

    /**
     * Acts only when defaults are configured, a push destination exists, subscriptions are loaded
     * and none of them use the current destination id. It first tries to add the destination to
     * existing active subscriptions, and creates default subscriptions for the account only when
     * none were updated. A null account is ignored by subscribeDefaults.
     */
    public final void subscribeIfNoneForDestination(Account account) {
        if (isDefaultsConfigured() && FcmTokenUtils.hasFcmDestination()) {
            MAISCoordinator root = MAISCoordinator.getInstance();
            // do we have any subscriptions using current Token id?
            if (root.hasLoadedSubscriptions() &&
                    0 == root.getSubscriptionCountForDestination(FcmTokenUtils.getFcmDestId())) {
                //add destination to existing subscriptions, if possible
                if (!updatePrimaryDestinations()) {
                    subscribeDefaults(account);
                }
            }
        }
    }

    /**
     * Example: in ST_NEWING with a destination, loaded subscriptions and 2 pending operations, it
     * subscribes defaults, moves to ST_LOADING and signals processing. A later call that sees 0
     * pending moves to ST_SYNCREADY and signals ready. From then on each call in ST_SYNCREADY only
     * signals a refresh.
     */
    public final void advanceState() {
        //process state machine
        switch (state) {
            case ST_FIXING:
            case ST_NEWING:
            case ST_IGNORE:
                //if fixed up or new
                if (FcmTokenUtils.hasFcmDestination() &&
                        MAISCoordinator.getInstance().hasLoadedSubscriptions()) {
                    // ST_IGNORE skips the default subscription step. Since the state then becomes
                    // ST_LOADING or ST_SYNCREADY, the step runs at most once for each ST_FIXING or
                    // ST_NEWING.
                    if (ST_FIXING == state || ST_NEWING == state) {
                        subscribeIfNoneForDestination(findCheckingSummaryAccount());
                    }

                    // The pending count is read after the default subscription step, so any work
                    // that step adds to the count is seen here.
                    if (MAISCoordinator.getInstance().getProcessCount() > 0) {
                        state = ST_LOADING;
                        notifyViewProcessing();
                    } else {
                        state = ST_SYNCREADY;
                        notifyViewReady();
                    }
                }
                break;
            case ST_LOADING:
                if (MAISCoordinator.getInstance().getProcessCount() == 0) {
                    state = ST_SYNCREADY;
                    notifyViewReady();
                } else {
                    notifyViewProcessing();
                }
                break;
            case ST_SYNCREADY:
                notifyViewRefreshed();
                break;
            // While operations are pending the view gets no notice. Once the count reaches zero,
            // syncing ends and the view is asked to refresh.
            case ST_SYNCING:
                if (MAISCoordinator.getInstance().getProcessCount() == 0) {
                    state = ST_SYNCREADY;
                    notifyViewAlertsLoaded();
                }
                break;
            case ST_ERROR:
                notifyViewError();
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless the state is ST_SYNCREADY. Each link whose id matches a stored
     * subscription has its push channel and conditions compared with the link, and an update is
     * sent only if one of them changed. Links without a match become new subscriptions. Any
     * request sent moves the state to ST_SYNCING, so further syncs are refused until advanceState
     * sees no pending work.
     */
    public void syncSubscriptions(List<SubscriptionLink> updates) {
        if (isReadyToSync()) {
            String fcmId = FcmTokenUtils.getFcmDestId();
            SubscriptionLink link;
            String id;
            Subscription subscr;
            boolean eventTypePushStatus, push, updated;

            for (Iterator<SubscriptionLink> it = updates.iterator(); it.hasNext(); ) {
                link = it.next();
                id = link.getSubscriptionId();
                push = link.isPushOn();
                subscr = MAISCoordinator.getInstance().getSubscriptionById(id);
                updated = false;

                // update existing
                if (subscr != null) {
                    // update existing subscription
                    subscr = new Subscription(subscr);
                    //we need to update push/conditions (if we need to)
                    if (isValidId(fcmId)) {
                        // if we support push notifications
                        eventTypePushStatus = subscr.hasChannel(Destination.Protocol.PUSH, fcmId);
                        // Push is changed only when the link's wanted push state differs from the
                        // current channel state for this destination.
                        if (eventTypePushStatus != push) {
                            // was on, but now off -- loses it
                            if (eventTypePushStatus) {
                                subscr.removeDestination(fcmId);
                            } else {
                                // was off but now on, need to add it
                                subscr = addPushDestination(subscr, fcmId, link.isPrimaryAcct());
                            }
                            updated = true;
                        }
                    }
                    //if conditions on
                    SubscriptionCondition subsCondition = SubscriptionCondition.copy(link.getSubscriptionCondition());
                    // The |= lets either a push change or a condition change trigger a single
                    // update request.
                    updated |= updateConditions(subscr, link.getAccountIdentifier(), subsCondition);

                    if (updated) {
                        MAISCoordinator.getInstance().updateSubscription(subscr);
                    }

                } else {
                    try {
                        // if they've created a new alert
                        subscr = new Subscription(getFiId(), getCustomerId(), link.getEventType().name(), new ArrayList<Entry>(), new ArrayList<SubscriptionAction>());
                        if (isValidId(fcmId)) {
                            subscr = addPushDestination(subscr, fcmId, link.isPrimaryAcct());
                        }
                        // The return value is not needed, because a new subscription is always
                        // sent.
                        updateConditions(subscr, link.getAccountIdentifier(), link.getSubscriptionCondition());
                        MAISCoordinator.getInstance().subscribe(subscr);
                        updated = true;
                    } catch (SubscriptionException e) {
                        updated = false;
                        notifyViewSubscribeFailed(link.getEventType(), link.getAccountIdentifier());
                    }
                }

                //any updates?
                if (updated) {
                    // Set after each sent request; a link that changed nothing leaves the state as
                    // it was.
                    state = ST_SYNCING;
                }
            }
        }
    }

    /**
     * EXISTING, UPDATE and CONVERT let the state machine continue, and DELETE ends the view's
     * session. Other values are ignored.
     */
    @Override
    public void onCleared(final NSCoordinator.NSEnum nsEvent) {
        nsEvent.name();
        switch (nsEvent) {
            case EXISTING:
            case UPDATE:
            case CONVERT:
                advanceState();
                break;
            case DELETE:
                notifyViewDeleted();
                break;
        }
    }

    /**
     * For EXISTING, UPDATE and CONVERT the state is set to ST_ERROR before advanceState, so the
     * state machine case for errors runs. DELETE is handled the same way as in onCleared.
     */
    @Override
    public void onErrorSet(final NSCoordinator.NSEnum nsEvent) {
        nsEvent.name();
        switch (nsEvent) {
            case EXISTING:
            case UPDATE:
            case CONVERT:
                notifyViewError();
                state = ST_ERROR;
                advanceState();
                break;
            case DELETE:
                notifyViewDeleted();
                break;
        }
    }

    /**
     * Adds the current push destination to every active ("A") subscription with a supported type,
     * keeping each one's primary flag from its first action. Subscriptions that already have the
     * channel return null from addPushDestination and are skipped. Example: three subscriptions,
     * one not active and one already on this channel, gives one update and returns true. Returns
     * false when the coordinator has no assigned subscriptions or nothing changed.
     */
    public final boolean updatePrimaryDestinations() {
        boolean saved = false;
        MAISCoordinator root = MAISCoordinator.getInstance();

        if (root.hasAssignedSubscriptions()) {
            String id;
            Subscription subscr, alteredSubscr;
            boolean primary;

            for (String s : root.getSubscriptionIds()) {
                id = s;
                subscr = root.getSubscriptionById(id);
                if ("A".equals(subscr.getStatus()) && subscr.getEventType().isSupported()) {
                    primary = isPrimaryAccount(subscr);

                    alteredSubscr = addPushDestination(subscr, FcmTokenUtils.getFcmDestId(), primary);
                    if (null != alteredSubscr) {
                        root.updateSubscription(alteredSubscr);
                        saved = true;
                    }
                }
            }
        }
        return saved;
    }

    /**
     * Returns false for a null subscription, an empty action list, a null first action, or a first
     * action whose PRIMARYACCT does not parse as true.
     */
    public boolean isPrimaryAccount(Subscription subscr) {
        boolean isPrimary = false;
        if (null != subscr) {
            List<SubscriptionAction> actions = subscr.getSubscriptionActions();
            if (!actions.isEmpty()) {
                SubscriptionAction action = actions.get(0);
                if (null != action) {
                    isPrimary = Boolean.parseBoolean(action.getAttribute("PRIMARYACCT"));
                }
            }
        }
        return isPrimary;
    }

    /**
     * Returns null when there is nothing to change: a null subscription, an unusable destination
     * id, or a subscription that already has a push channel for this destination. Callers treat
     * null as "no update". Otherwise it builds a new Subscription from the given one and adds the
     * destination to its first push action, or appends a new push action. The primary flag is used
     * only in that second case.
     */
    public final Subscription addPushDestination(Subscription subscr, final String fcmDest, boolean primary) {
        Subscription alteredSubscr = null;

        if (null != subscr && isValidId(fcmDest)) {
            if (!subscr.hasChannel(Destination.Protocol.PUSH, fcmDest)) {
                alteredSubscr = new Subscription(subscr);

                List<SubscriptionAction> actions = alteredSubscr.getSubscriptionActions();
                SubscriptionAction action = null;

                // use the first push action found, if any
                for (Iterator<SubscriptionAction> itActions = actions.iterator(); action == null && itActions.hasNext(); ) {
                    SubscriptionAction sa = itActions.next();
                    if (sa.isProtocol(Destination.Protocol.PUSH)) {
                        action = sa;
                    }
                }
                if (action != null) {
                    action.addDestination(fcmDest);
                } else {
                    action = createPushAction(fcmDest, primary);
                    actions.add(action);
                }
            }
        }

        return alteredSubscr;
    }

    /**
     * Builds the SENDMSG action whose PRIMARYACCT entry is later read by isPrimaryAccount and
     * hasPrimaryAction. The value is written as the text "true" or "false".
     */
    public final SubscriptionAction createPushAction(String destId, boolean primary) {
        List<Entry> entries = new ArrayList<>();
        entries.add(new Entry("CONTACTID", destId));
        entries.add(new Entry("PROTOCOL", Destination.Protocol.PUSH.toString()));
        entries.add(new Entry("PRIMARYACCT", Boolean.toString(primary)));
        return new SubscriptionAction("SENDMSG", entries);
    }

    /**
     * Checks event type, account id and condition, each with its own error code. fiId and
     * customerId are passed through unchecked. A push action is added only for a usable
     * destination id; otherwise the subscription has no actions.
     */
    public final Subscription createSubscription(String fiId, String customerId, EventTypeEnum eventType, String acctId,
            SubscriptionCondition condition, String destId, boolean primary) throws SubscriptionException {
        if (null == eventType) {
            throw new SubscriptionException(SubscriptionErrorEnum.SUBSCRIPTION_TYPE_MISSING,
                    "Missing subscription event type.");
        }
        if (null == acctId) {
            throw new SubscriptionException(SubscriptionErrorEnum.ACCOUNT_MISSING, "Missing account Id");
        }
        if (null == condition) {
            throw new SubscriptionException(SubscriptionErrorEnum.INVALID_SUBSCRIPTION_CONDITION,
                    "Missing subscription condition");
        }
        List<Entry> conditions = condition.makeEventConditions(acctId);
        List<SubscriptionAction> actions = new ArrayList<>();
        if (isValidId(destId)) {
            actions.add(createPushAction(destId, primary));
        }
        return new Subscription(fiId, customerId, eventType.name(), conditions, actions);
    }

    /**
     * Rebuilds a link from a server subscription: the account comes from its ACCOUNT entry, and it
     * counts as primary when any action is marked so. Push state is set whenever destId is
     * non-empty, which is a looser test than the isValidId check used in buildLinksForAccount.
     */
    public final SubscriptionLink toSubscriptionLink(Subscription subscr, String destId) {
        String acctId = getAccountEntryValue(subscr.getEventConditions());
        boolean primary = hasPrimaryAction(subscr.getSubscriptionActions());
        SubscriptionLink link = new SubscriptionLink(subscr.getId(), subscr.getEventType(), buildCondition(subscr),
                acctId, primary);
        if (!TextUtils.isEmpty(destId)) {
            link.setPushOn(subscr.hasChannel(Destination.Protocol.PUSH, destId));
        }
        return link;
    }


    /**
     * Picks the first summary checking account in the DEPOSIT category from the sorted internal
     * list. Returns null when there is none.
     */
    public Account findCheckingSummaryAccount() {
        Account acct = null;

        List<Account> accounts = getInternalAccounts();
        for (Iterator<Account> it = accounts.iterator(); null == acct && it.hasNext(); ) {
            Account cur = it.next();
            if ("DEPOSIT".equals(cur.getCategory()) && Account.AccountTypeEnum.CHECKING == cur.getAccountTypeEnum()
                    && cur.isSummary()) {
                acct = cur;
            }
        }

        return acct;
    }

    /**
     * For each configured default alert of a summary account, a missing subscription is created
     * with the current push destination and subscribed. An existing one only gets the destination
     * added and is updated when that changed. Null and non-summary accounts are ignored.
     */
    public final void subscribeDefaults(Account account) {
        if (null != account && account.isSummary()) {
            //find default alerts for account
            List<AlertSubscriptionManager.EventSubscriptionEntry> list = getDefaultAlertsForAccount(account.getCategory(), account.getFiAccountType(), getMaturityFlag(account));
            if (!list.isEmpty()) {
                boolean primary = Account.AccountOwnershipEnum.PRIMARY == account.getAccountOwnershipEnum();
                MAISCoordinator root = MAISCoordinator.getInstance();
                Subscription subscr;
                for (Iterator<AlertSubscriptionManager.EventSubscriptionEntry> it = list.iterator(); it.hasNext(); ) {
                    AlertSubscriptionManager.EventSubscriptionEntry entry = it.next();
                    subscr = root.getSubscription(account.getAcctIdentifier(), entry.getEventType());

                    if (null == subscr) {
                        try {
                            subscr = createSubscription(getFiId(), getCustomerId(),
                                    entry.getEventType(), account.getAcctIdentifier(), entry.getCondition(),
                                    FcmTokenUtils.getFcmDestId(), primary);
                            root.subscribe(subscr);
                        } catch (SubscriptionException e) {
                        }
                    } else {
                        subscr = addPushDestination(subscr, FcmTokenUtils.getFcmDestId(), primary);
                        if (null != subscr) {
                            root.updateSubscription(subscr);
                        }
                    }
                }
            }
        }
    }

    /**
     * False when the alerts configuration is missing, as well as when it has no defaults.
     */
    public final boolean isDefaultsConfigured() {
        AlertsConfiguration config = FeatureConfigLookup.getFeatureConfig(AlertsConfiguration.class);
        boolean hasDefaults = null != config && config.hasDefaults();

        return hasDefaults;
    }

    /**
     * Returns default alerts only for the DEPOSIT category when the configuration has a default
     * list. A default type is kept when it is supported and either listed for the category, with
     * no maturity check, or listed for the account type and passing the maturity mask. Example:
     * defaults [A, B], category lists A, and account type lists B with required flags 1; with
     * maturity 0 only A is kept.
     */
    public List<EventSubscriptionEntry> getDefaultAlertsForAccount(String type, String className, int maturity) {
        List<EventSubscriptionEntry> list = new ArrayList<>();
        String value;

        AlertsConfiguration config = FeatureConfigLookup.getFeatureConfig(AlertsConfiguration.class);

        if (config.hasDefaults()) {
            List<String> defaultValues = config.getDefaultEventTypes();
            if (null != defaultValues && "DEPOSIT".equals(type)) {
                // next pull in what every category supports
                Map<String, List<String>> categoryMap = config.getAlertsByCategory();
                if (null == categoryMap) {
                    categoryMap = new HashMap<>();
                }

                Map<String, List<String>> classNameMap = config.getAlertsByAccountType();
                if (null == classNameMap) {
                    classNameMap = new HashMap<>();
                }

                List<String> types = categoryMap.get(type);
                if (null == types) {
                    types = new ArrayList<>();
                }

                List<String> supportedTypes = classNameMap.get(className);
                if (null == supportedTypes) {
                    supportedTypes = new ArrayList<>();
                }

                for (Iterator<String> it = defaultValues.iterator(); it.hasNext(); ) {
                    value = it.next();
                    EventTypeEnum eventType = EventTypeEnum.fromString(value);
                    int flgs = eventType.getRequiredFlags();
                    if (eventType.isSupported()
                            && (types.contains(value) || (supportedTypes.contains(value) && flgs == (flgs & maturity)))) {
                        SubscriptionCondition condition = createDefaultCondition(eventType);
                        if (null != condition) {
                            list.add(new EventSubscriptionEntry(eventType, condition));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Undoes the registrations made by start. The view reference is left as it is; clearView drops
     * it separately.
     */
    public void detachListeners() {
        NSCoordinator.getOrCreateInstance().removeListener(this);
        MAISCoordinator.getInstance().removeListener(this);
    }

    /**
     * True only in ST_SYNCREADY, which syncSubscriptions requires.
     */
    public boolean isReadyToSync() {
        return ST_SYNCREADY == state;
    }

    /**
     * SUBSCRIBE and UPDATE report a link rebuilt from the stored subscription, when one is found,
     * and UNSUBSCRIBE reports the id. Every handled case then calls advanceState, which lets
     * ST_LOADING or ST_SYNCING finish once pending work reaches zero, and lets the startup states
     * go on after SUBSCRIPTIONS loads.
     */
    @Override
    public void onMAISComplete(final MAISCoordinator.MAISEnum maisEnum, final String id) {
        maisEnum.name();

        Subscription s;

        switch (maisEnum) {
            case SUBSCRIBE:
                s = MAISCoordinator.getInstance().getSubscriptionById(id);
                if (null != s) {
                    notifyViewSubscribed(toSubscriptionLink(s, FcmTokenUtils.getFcmDestId()));
                }
                advanceState();
                break;
            case UPDATE:
                s = MAISCoordinator.getInstance().getSubscriptionById(id);
                if (null != s) {
                    notifyViewUpdated(toSubscriptionLink(s, FcmTokenUtils.getFcmDestId()));
                }
                advanceState();
                break;
            case SUBSCRIPTIONS:
                advanceState();
                break;
            case UNSUBSCRIBE:
                notifyViewUnsubscribed(id);
                advanceState();
                break;
        }
    }

    /**
     * For SUBSCRIBE the failed type and account come from the callback, falling back to UNKNOWN
     * and null when there is none. For UPDATE and UNSUBSCRIBE, advanceState runs with the previous
     * state before ST_ERROR is set, so a pending ST_SYNCING can still finish first. For
     * SUBSCRIPTIONS, ST_ERROR is set first.
     */
    @Override
    public void onMAISError(final MAISCoordinator.MAISEnum maisEnum, final MAISErrorEvent maisErrorEvent) {
        maisEnum.name();
        maisErrorEvent.toString();

        Subscription s;
        String id;
        MAISCallback cb = maisErrorEvent.getCallback();
        switch (maisEnum) {
            case SUBSCRIBE:
                notifyViewSubscribeFailed(cb != null ? cb.getEventType() : EventTypeEnum.UNKNOWN,
                        cb != null ? cb.getAccountId() : null);
                advanceState();
                break;
            case UPDATE:
            case UNSUBSCRIBE:
                id = cb != null ? cb.getSubscriptionId() : null;
                s = MAISCoordinator.getInstance().getSubscriptionById(id);
                if (null != s) {
                    notifyViewUpdateFailed(toSubscriptionLink(s, FcmTokenUtils.getFcmDestId()));
                }
                advanceState();
                state = ST_ERROR;
                break;
            case SUBSCRIPTIONS:
                notifyViewError();
                state = ST_ERROR;
                advanceState();
                break;
        }
    }

    /**
     * Returns an empty string for event types with no label resource (for example PERBAL,
     * PAYOVERDUE, SCHTRNSFR, CHECKCLR) and when context is null. The -1 marks "no resource".
     */
    public static String getEventLabel(EventTypeEnum eventType, Context context) {
        int iMsg = -1;

        switch (eventType) {
            case LOWBAL:
                iMsg = R.string.notifications_lowbal_label;
                break;
            case HIGHBAL:
                iMsg = R.string.notifications_highbal_label;
                break;
            case PAYDUE:
                iMsg = R.string.notifications_paydue_label;
                break;
            case MATURE:
                iMsg = R.string.notifications_mature_label;
                break;
            case LRGWDRWL:
                iMsg = R.string.notifications_lrgwdrl_label;
                break;
            case LRGDPST:
                iMsg = R.string.notifications_lrgdpst_label;
                break;
            case PRSNL:
                iMsg = R.string.notifications_prsnl_label;
                break;
        }

        String txt = "";
        if (iMsg > -1 && context != null) {
            txt = context.getResources().getString(iMsg);
        }

        return txt;
    }

    /**
     * Event types without their own entry fall back to the generic event name resource. A null
     * context yields an empty string.
     */
    public static String getEventName(EventTypeEnum eventType, Context context) {
        int iMsg = R.string.notifications_event_name;

        switch (eventType) {
            case LOWBAL:
                iMsg = R.string.notifications_lowbal_name;
                break;
            case HIGHBAL:
                iMsg = R.string.notifications_highbal_name;
                break;
            case PERBAL:
                iMsg = R.string.notifications_perbal_name;
                break;
            case PAYDUE:
                iMsg = R.string.notifications_paydue_name;
                break;
            case PAYOVERDUE:
                iMsg = R.string.notifications_payoverdue_name;
                break;
            case MATURE:
                iMsg = R.string.notifications_mature_name;
                break;
            case LRGWDRWL:
                iMsg = R.string.notifications_lrgwdrl_name;
                break;
            case LRGDPST:
                iMsg = R.string.notifications_lrgdpst_name;
                break;
            case SCHTRNSFR:
                iMsg = R.string.notifications_schtrnsfr_name;
                break;
            case CHECKCLR:
                iMsg = R.string.notifications_checkclr_name;
                break;
            case PRSNL:
                iMsg = R.string.notifications_prsnl_name;
                break;
        }

        String txt = context != null ? context.getString(iMsg) : "";

        return txt;
    }
}
