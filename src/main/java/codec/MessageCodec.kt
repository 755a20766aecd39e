package codec

import java.nio.ByteBuffer

/**
 * Payloads of the messages exchanged with the wear app: a status code as four big-endian bytes,
 * and text such as an account id as UTF-8.
 */
object MessageCodec {

    @JvmStatic
    fun toByta(value: Int): ByteArray = ByteBuffer.allocate(Integer.BYTES).putInt(value).array()

    @JvmStatic
    fun fromBytes(data: ByteArray?): String? = data?.toString(Charsets.UTF_8)
}
