package encoding;

import java.io.UnsupportedEncodingException;

/**
 * Text to bytes in a named charset, as a web form post sends it.
 */
public final class TextEncoding {

    private TextEncoding() {
    }

    /**
     * The text's bytes in the named charset; in the platform's default charset when the name is
     * unknown.
     */
    public static byte[] getBytes(String data, String charset) {
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
