package com.banking.bankinglibrary.model.datacontainer.message;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's alert message history as the messaging service returns it.
 */
@Root(name = "messages", strict = false)
public class Messages {

    @ElementList(entry = "message", inline = true, required = false)
    private List<Message> mMessages = new ArrayList<>();

    public List<Message> getMessages() {
        return mMessages;
    }
}
