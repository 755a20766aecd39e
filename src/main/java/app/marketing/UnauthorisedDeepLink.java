/*
 * Immutable pair of a link URL and the epoch-millisecond time it was stored, written to JSON by
 * MarketingPrefs and checked against a five-minute window.
 */
package app.marketing;

/**
 * Wrapper for Unauthorised deep link url and timestamp.
 */

public class UnauthorisedDeepLink {
    public final String url;
    public final long timestamp;

    public UnauthorisedDeepLink(String rawUrl, long timestamp) {
        this.url = rawUrl;
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }
}
