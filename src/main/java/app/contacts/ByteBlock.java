/*
 * Pairs a byte array with an int count; both fields are final and set once.
 */
package app.contacts;

public final class ByteBlock {
    public final byte[] bytes;
    public final int count;

    public ByteBlock(int initialSize, byte[] initialBytes) {
        this.count = initialSize;
        this.bytes = initialBytes;
    }
}
