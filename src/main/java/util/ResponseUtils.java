package util;

/**
 * Helpers for the text bodies of the quick-balance and transaction replies.
 */
public final class ResponseUtils {

    private ResponseUtils() {
    }

    /**
     * Returns the XML document held in a reply body: whatever stands before its first '<' (a
     * byte-order mark, blank lines) is dropped, since the pull parser refuses anything before the
     * XML declaration. A body without any '<' is returned as it is, and null stays null.
     */
    public static String toXml(String response) {
        if (response == null) {
            return null;
        }
        int start = response.indexOf('<');
        return start > 0 ? response.substring(start) : response;
    }
}
