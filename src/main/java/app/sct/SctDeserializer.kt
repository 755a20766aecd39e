/*
 * Reads one SCT field by field in wire order: a version byte, a 32-byte log id, an 8-byte
 * timestamp, length-prefixed extensions, two algorithm bytes, and a length-prefixed signature.
 */
package app.sct

import java.io.IOException
import java.io.InputStream

/** Reads one serialized SCT in the TLS encoding of RFC 6962. */
object SctDeserializer {
    private const val LOG_ID_LENGTH = 32
    private const val TIMESTAMP_LENGTH = 8

    fun deserialize(input: InputStream): SignedCertificateTimestamp {
        val version = input.read()
        if (version != 0) throw IOException("Unsupported SCT version $version")
        val logId = input.readExactly(LOG_ID_LENGTH)
        // Builds the timestamp big-endian. Masking with 0xFF keeps a byte such as 0x80 at 128
        // instead of sign-extending it to -128.
        val timestamp = input.readExactly(TIMESTAMP_LENGTH).fold(0L) { acc, b -> (acc shl 8) or (b.toLong() and 0xFF) }
        val extensions = input.readLengthPrefixed()
        val hashAlgorithm = input.read()
        val signatureAlgorithm = input.read()
        if (signatureAlgorithm < 0) throw IOException("Truncated SCT signature")
        val signature = input.readLengthPrefixed()
        return SignedCertificateTimestamp(version, logId, timestamp, extensions, hashAlgorithm, signatureAlgorithm, signature)
    }
}
