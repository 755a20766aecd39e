package tracking;

/**
 * The user context that the analytics events carry (customer, account, user, session, TIN):
 * cleared when a new sign-in starts, so no event of the new session carries the last one's.
 */
public final class AnalyticsSession {

    public static final AnalyticsSession instance = new AnalyticsSession();

    private AnalyticsSession() {
    }

    public void clear() {
        AnalyticsTracker.setCustomerGuid(null);
        AnalyticsTracker.setAccountGuid(null);
        AnalyticsTracker.setUserId(null);
        AnalyticsTracker.setSessionId(null);
        AnalyticsTracker.setTinEnabled(false);
    }
}
