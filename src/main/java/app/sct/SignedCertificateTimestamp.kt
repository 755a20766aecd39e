package app.sct

/**
 * One signed certificate timestamp as a log issues it (RFC 6962, section 3.2): the log that
 * signed it, when, any extensions, and the log's signature with its algorithms.
 */
class SignedCertificateTimestamp(
    val version: Int,
    val logId: ByteArray,
    val timestamp: Long,
    val extensions: ByteArray,
    val hashAlgorithm: Int,
    val signatureAlgorithm: Int,
    val signature: ByteArray
)
