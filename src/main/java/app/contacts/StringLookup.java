package app.contacts;

/**
 * Hands back the strings that the contact and bridge code passes through it, as given: this project
 * decodes none of them. The id picks nothing here.
 */
public final class StringLookup {

    private StringLookup() {
    }

    public static String decode(int id, String text) {
        return text;
    }

    public static String getString(int id, String text) {
        return text;
    }

    /** Never 0, since callers divide by it. */
    public static int seed() {
        return 1;
    }

    /** Never 0, since callers divide by it. */
    public static int key() {
        return 1;
    }
}
