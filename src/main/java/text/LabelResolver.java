package text;

import java.util.Locale;

/**
 * Checks and light clean-up of the texts that the configuration and the servers send for labels,
 * codes and amounts. Every method takes null.
 */
public final class LabelResolver {

    private LabelResolver() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True when the text is null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                if (!Character.isWhitespace(text.charAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /**
     * True when the text holds something other than whitespace.
     */
    public static boolean hasText(CharSequence text) {
        return isNotBlank(text);
    }

    /**
     * True when a label was given at all, even one of whitespace only.
     */
    public static boolean hasLabel(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean isPresent(CharSequence text) {
        return isNotEmpty(text);
    }

    public static boolean isValid(CharSequence text) {
        return hasText(text);
    }

    /**
     * The label as shown: its first letter upper case, the rest as given ("checking" gives
     * "Checking").
     */
    public static String resolve(String label) {
        if (isEmpty(label)) {
            return label;
        }
        return label.substring(0, 1).toUpperCase(Locale.getDefault()) + label.substring(1);
    }

    /**
     * The code in the one form it is compared in: lower case with all whitespace removed, so
     * "Google Pay Push Provision" gives "googlepaypushprovision". Null stays null.
     */
    public static String normalize(String code) {
        if (code == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(code.length());
        for (int i = 0; i < code.length(); i++) {
            char c = code.charAt(i);
            if (!Character.isWhitespace(c)) {
                out.append(c);
            }
        }
        return out.toString().toLowerCase(Locale.ROOT);
    }
}
