package app.sct

import java.io.IOException

private const val TAG_OCTET_STRING = 0x04

/**
 * Unwraps [count] DER OCTET STRINGs nested one in the other and returns the innermost contents;
 * a certificate extension value is an OCTET STRING whose contents are the extension's own encoding.
 */
fun ByteArray.readNestedOctets(count: Int): ByteArray {
    var content = this
    repeat(count) { content = content.readOctetString() }
    return content
}

private fun ByteArray.readOctetString(): ByteArray {
    if (size < 2 || (this[0].toInt() and 0xFF) != TAG_OCTET_STRING) throw IOException("Not an OCTET STRING")
    var offset = 1
    val first = this[offset++].toInt() and 0xFF
    val length = if (first < 0x80) first else {
        val lengthBytes = first and 0x7F
        if (lengthBytes == 0 || lengthBytes > 4 || offset + lengthBytes > size) throw IOException("Bad DER length")
        var value = 0
        repeat(lengthBytes) { value = (value shl 8) or (this[offset++].toInt() and 0xFF) }
        value
    }
    if (length < 0 || offset + length > size) throw IOException("DER length past the end of the data")
    return copyOfRange(offset, offset + length)
}
