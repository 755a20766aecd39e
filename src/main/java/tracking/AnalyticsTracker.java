/*
 * Keeps the current section, state, customer, account, user, session and TIN flag in static fields
 * and reports names to App Center Analytics through send. Setters only store a value, while the
 * track methods may store one and then send; each report reads the fields at that moment, so a
 * value must be set before the report that should carry it. Many public methods only forward to
 * init, setSection, trackState or trackEvent. Every read and write of the shared fields happens
 * under the class lock.
 */
package tracking;

import android.content.Context;

import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's screen states and events to App Center Analytics. Every report carries the
 * current section, customer, account and TIN flag that the screens set beforehand.
 */
public final class AnalyticsTracker {

    /**
     * Property keys of each report; STATE_PREFIX begins the name of state reports, while
     * trackSection uses its own "Section: " prefix.
     */
    static final String SECTION = "Section";
    static final String CUSTOMER_GUID = "CustomerGuid";
    static final String ACCOUNT_GUID = "AccountGuid";
    static final String USER_ID = "UserId";
    static final String SESSION_ID = "SessionId";
    static final String TIN_ENABLED = "TinEnabled";
    static final String LABEL = "Label";
    static final String STATE_PREFIX = "State: ";

    /**
     * Holds an application context, never the screen passed in, so this static field keeps no
     * activity alive.
     */
    private static Context context;
    private static IfsAppSection section;
    /**
     * The state is stored by setState and trackState but is not added to the report properties;
     * only a report's name carries it.
     */
    private static IfsAppState state;
    private static String customerGuid;
    private static String accountGuid;
    private static String userId;
    private static String sessionId;
    private static boolean tinEnabled;

    private AnalyticsTracker() {
    }

    public static synchronized void init(Context appContext) {
        // A null context clears the stored one instead of throwing.
        context = appContext == null ? null : appContext.getApplicationContext();
    }

    public static void initialize(Context appContext) {
        init(appContext);
    }

    /** The screen that reports next; its application context is kept. */
    public static void setContext(Context screen) {
        init(screen);
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setCustomerGuid(String guid) {
        customerGuid = guid;
    }

    public static synchronized void setAccountGuid(String guid) {
        accountGuid = guid;
    }

    public static void trackActiveAccount(String guid) {
        setAccountGuid(guid);
    }

    public static synchronized void setUserId(String id) {
        userId = id;
    }

    public static synchronized void setSessionId(String id) {
        sessionId = id;
    }

    public static synchronized void setTinEnabled(boolean enabled) {
        tinEnabled = enabled;
    }

    public static synchronized void setSection(IfsAppSection appSection) {
        section = appSection;
    }

    public static void setAppSection(IfsAppSection appSection) {
        setSection(appSection);
    }

    /** Makes the section current and reports it. */
    public static void trackSection(IfsAppSection appSection) {
        setSection(appSection);
        send("Section: " + appSection, null);
    }

    /** Makes the state current without reporting it. */
    public static synchronized void setState(IfsAppState appState) {
        state = appState;
    }

    /** Makes the state current and reports it. */
    public static void setAppState(IfsAppState appState) {
        trackState(appState);
    }

    public static synchronized IfsAppState getState() {
        return state;
    }

    public static void trackState(IfsAppState appState) {
        trackState(appState, null);
    }

    public static void trackState(IfsAppState appState, Map<String, ?> params) {
        setState(appState);
        // The name is the prefix plus the state's toString, so a state printing as LOGIN is sent
        // as "State: LOGIN".
        send(STATE_PREFIX + appState, params);
    }

    public static void trackAppState(IfsAppState appState) {
        trackState(appState);
    }

    public static void record(IfsAppState appState) {
        trackState(appState);
    }

    public static void track(IfsAppState appState) {
        trackState(appState);
    }

    /** Reports the state with a label, such as the name of the link followed. */
    public static void track(IfsAppState appState, String label) {
        Map<String, String> params = new HashMap<>();
        // A null or empty label is dropped by putIfSet, which makes the report the same as the
        // unlabelled trackState.
        params.put(LABEL, label);
        trackState(appState, params);
    }

    public static void track(IfsAppEvent event) {
        trackEvent(event, null);
    }

    public static void trackEvent(IfsAppEvent event) {
        trackEvent(event, null);
    }

    public static void logEvent(IfsAppEvent event) {
        trackEvent(event, null);
    }

    public static void trackEvent(IfsAppEvent event, Map<String, ?> data) {
        // String.valueOf turns a null event into the name "null" rather than throwing.
        send(String.valueOf(event), data);
    }

    /** A state reported as a one-off event: the current state stays as it is. */
    public static void trackEvent(IfsAppState appState) {
        send(String.valueOf(appState), null);
    }

    /**
     * Built under the class lock so the fields form one snapshot. Extra entries are put after the
     * stored ones and replace any with the same key, so an extra "Section" of "Cards" overrides
     * the current section; a null or empty extra value leaves the stored one in place.
     */
    static synchronized Map<String, String> properties(Map<String, ?> extra) {
        Map<String, String> properties = new HashMap<>();
        putIfSet(properties, SECTION, section == null ? null : section.toString());
        putIfSet(properties, CUSTOMER_GUID, customerGuid);
        putIfSet(properties, ACCOUNT_GUID, accountGuid);
        putIfSet(properties, USER_ID, userId);
        putIfSet(properties, SESSION_ID, sessionId);
        // Unlike the other fields, the TIN flag is always present, as "true" or "false".
        properties.put(TIN_ENABLED, String.valueOf(tinEnabled));
        if (extra != null) {
            for (Map.Entry<String, ?> entry : extra.entrySet()) {
                putIfSet(properties, entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
            }
        }
        return properties;
    }

    private static void putIfSet(Map<String, String> properties, String key, String value) {
        // Null and empty values are left out, so fields that AnalyticsSession clears to null are
        // absent from the report rather than sent empty.
        if (key != null && value != null && !value.isEmpty()) {
            properties.put(key, value);
        }
    }

    private static void send(String name, Map<String, ?> extra) {
        // Analytics.trackEvent runs outside the class lock; only the property snapshot is taken
        // under it.
        Analytics.trackEvent(name, properties(extra));
    }
}
