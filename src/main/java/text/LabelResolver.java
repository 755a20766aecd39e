package text;

import org.apache.commons.lang3.StringUtils;

/**
 * String checks and label shaping used by the screens: emptiness and blankness tests, capitalized
 * labels, placeholder replacement and normalized codes.
 */
public final class LabelResolver {

    private LabelResolver() {
    }

    public static boolean isEmpty(CharSequence value) {
        return StringUtils.isEmpty(value);
    }

    public static boolean isNotEmpty(CharSequence value) {
        return StringUtils.isNotEmpty(value);
    }

    public static boolean hasText(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean hasLabel(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean isPresent(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean isValid(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean isResolvable(CharSequence value) {
        return isNotEmpty(value);
    }

    public static boolean isBlank(CharSequence value) {
        return StringUtils.isBlank(value);
    }

    public static boolean isNotBlank(CharSequence value) {
        return StringUtils.isNotBlank(value);
    }

    /** The label with its first letter in upper case. */
    public static String resolve(String label) {
        return StringUtils.capitalize(label);
    }

    /** The part of the value after the first separator (an account number without its member number). */
    public static String resolve(String value, String separator) {
        return StringUtils.substringAfter(value, separator);
    }

    /** Lower-cased, without whitespace, so that codes differing only in case or spacing compare equal. */
    public static String normalize(String value) {
        return StringUtils.deleteWhitespace(StringUtils.lowerCase(value));
    }

    public static String replace(String text, String placeholder, String replacement) {
        return StringUtils.replace(text, placeholder, replacement);
    }

    public static String replacePlaceholder(String text, String placeholder, String replacement) {
        return replace(text, placeholder, replacement);
    }
}
