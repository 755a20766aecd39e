package codec;

import android.util.Base64;

/**
 * Base64 for the check images sent with a deposit.
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    /** The bytes as Base64 text (ASCII bytes, without line breaks). */
    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
