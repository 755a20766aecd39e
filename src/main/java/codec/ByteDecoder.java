package codec;

import android.util.Base64;

/**
 * Reads the Base64 check images that the deposit history returns.
 */
public final class ByteDecoder {

    private ByteDecoder() {
    }

    /** The bytes the Base64 text stands for; line breaks in it are skipped. */
    public static byte[] decode(byte[] base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
