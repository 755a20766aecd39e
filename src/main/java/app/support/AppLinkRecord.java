package app.support;

/**
 * An app link the app was opened with: the landing page it asks for and when it arrived.
 */
public class AppLinkRecord {
    private final String landingPage;
    private final long timestamp;

    public AppLinkRecord(String landingPage, long timestamp) {
        this.landingPage = landingPage;
        this.timestamp = timestamp;
    }

    public String getLandingPage() {
        return landingPage;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
