/*
 * Reads one certificate extension and turns it into a list of SignedCertificateTimestamp objects.
 * After readNestedOctets(2), the bytes hold a two-byte length and then entries, each with its own
 * two-byte length prefix, which SctDeserializer decodes in order.
 */
package app.sct

import java.io.ByteArrayInputStream
import java.security.cert.X509Certificate

/** Parse the SCTs from this [X509Certificate] */
fun X509Certificate.parseSctExtension(): List<SignedCertificateTimestamp> {
    // getExtensionValue returns null when the extension is absent, and the !! then throws.
    val signedCertificateTimestampList = getExtensionValue("1.3.6.1.4.1.11129.2.4.2")!!.readNestedOctets(2)
    return signedCertificateTimestampList.parseScts()
}

/** Parse the SCTs from this [ByteArray] */
fun ByteArray.parseScts(): List<SignedCertificateTimestamp> {

    val results = mutableListOf<SignedCertificateTimestamp>()

    val sctStream = ByteArrayInputStream(this)
    val serializedSctsLength = sctStream.readLength()
    // Entries are consumed until two or fewer bytes remain.
    while (sctStream.available() > 2) {
        val serializedSct = sctStream.readLengthPrefixed()
        val byteStream = ByteArrayInputStream(serializedSct)
        val sct = SctDeserializer.deserialize(byteStream)
        results.add(sct)
    }

    return results.toList()
}
