/*
 * Collects every byte written to it in memory and decodes the collected bytes as UTF-8 text when
 * asked.
 */
package com.banking.bankinglibrary.notifications.helper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class XmlStringWriter extends OutputStream {

    public ByteArrayOutputStream buffer;

    public XmlStringWriter() {
        super();
        buffer = new ByteArrayOutputStream();
    }

    public String getBuffer() {
        // Decodes the whole buffer on each call without clearing it, so repeated calls return text
        // that grows.
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public void write(int oneByte) {
        // ByteArrayOutputStream keeps only the low eight bits of the int.
        buffer.write(oneByte);
    }

}
