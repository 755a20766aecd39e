package com.banking.bankinglibrary.notifications.helper;

import java.io.OutputStream;

public class XmlStringWriter extends OutputStream {

    public StringBuilder buffer;

    public XmlStringWriter() {
        super();
        buffer = new StringBuilder();
    }

    public String getBuffer() {
        return buffer.toString();
    }

    @Override
    public void write(int oneByte) {
        buffer.append((char) oneByte);
    }

}
