package app.contacts;

/**
 * Hands back the strings that the contact and bridge code passes through it, as given: this project
 * decodes none of them. The id picks nothing here.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(int id, String text) {
        return text;
    }
}
