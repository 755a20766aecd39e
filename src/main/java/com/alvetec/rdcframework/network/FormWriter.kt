package com.alvetec.rdcframework.network

import java.io.Closeable
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Writer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/**
 * Writes the body of a multipart/form-data POST, one part per text field or file, to a connection's
 * output stream. finish() writes the closing boundary; nothing more may be added after it.
 */
class FormWriter(private val outputStream: OutputStream, private val boundary: String) : Closeable {

    private val writer: Writer = OutputStreamWriter(outputStream, Charsets.UTF_8)

    /** Adds one field; a null value is sent as an empty field. */
    fun addField(name: String, value: String?) {
        writer.write("--$boundary$CRLF")
        writer.write("Content-Disposition: form-data; name=\"$name\"$CRLF")
        writer.write("Content-Type: text/plain; charset=UTF-8$CRLF$CRLF")
        writer.write(value ?: "")
        writer.write(CRLF)
    }

    /** Adds one file part holding the given bytes. */
    fun addFile(name: String, fileName: String, contentType: String, data: ByteArray) {
        writer.write("--$boundary$CRLF")
        writer.write("Content-Disposition: form-data; name=\"$name\"; filename=\"$fileName\"$CRLF")
        writer.write("Content-Type: $contentType$CRLF$CRLF")
        writer.flush()
        outputStream.write(data)
        outputStream.flush()
        writer.write(CRLF)
    }

    fun flush() {
        writer.flush()
    }

    fun finish() {
        writer.write("--$boundary--$CRLF")
        writer.flush()
    }

    override fun close() {
        writer.close()
    }

    companion object {
        private const val CRLF = "\r\n"
        private const val TIMEOUT_MS = 30000

        /** A new boundary, unlikely to occur in any field. */
        fun createBoundary(): String = "RDCBoundary" + UUID.randomUUID().toString().replace("-", "")

        fun contentType(boundary: String): String = "multipart/form-data; boundary=$boundary"

        /** A connection set up for a form POST; the caller sets the content type and writes the body. */
        fun openConnection(url: URL): HttpURLConnection {
            val connection = url.openConnection() as HttpURLConnection
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.doInput = true
            connection.useCaches = false
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            return connection
        }
    }
}
