package app.sct

import java.io.EOFException
import java.io.InputStream

/**
 * Read exactly [byteCount] bytes from this [InputStream]
 *
 * @param byteCount count of bytes
 * @return byte buffer
 * @throws EOFException if not enough data could be read
 */
fun InputStream.readExactly(byteCount: Int): ByteArray {
    // A zero or negative count yields an empty array without touching the stream.
    if (byteCount < 1) return byteArrayOf()
    val buffer = ByteArray(byteCount)
    // A single read call must return every requested byte; a short read is treated as end of data.
    if (byteCount != read(buffer, 0, byteCount)) throw EOFException()
    return buffer
}

fun InputStream.readLengthPrefixed(): ByteArray {
    val length = readLength()
    return readExactly(length)
}

/** Reads a big-endian two-byte length. */
fun InputStream.readLength(): Int {
    val firstChar = read()
    val secondChar = read()

    // Only the second byte is checked, since a missing first byte leaves the second missing too.
    if (secondChar < 0)
        throw EOFException()

    // Example: bytes 0x01, 0x2C give 300.
    return secondChar or (firstChar shl 8)
}
