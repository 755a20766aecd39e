/*
 * Wraps the user's alert messages in a success event that is always tagged GET_MESSAGES. It stores
 * the messages as passed, without checks.
 */
package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.model.datacontainer.message.Messages;

/**
 * The user's alert messages.
 */
public class GetMessagesSuccessEvent extends MAISEvent {

    private final Messages mMessages;

    public GetMessagesSuccessEvent(Messages mMessages) {
        super(MAISEventEnum.GET_MESSAGES);
        this.mMessages = mMessages;
    }

    public Messages getMessages() {
        return mMessages;
    }
}
