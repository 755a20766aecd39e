package text;

/**
 * Checks on strings read from server replies.
 */
public final class StringChecks {

    private StringChecks() {
    }

    /** True when the text holds at least one character that is not white space. */
    public static boolean hasText(CharSequence text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
