/*
 * Receives the message history's outcomes: the loaded messages, an error shown as a titled dialog,
 * or an authentication failure.
 */
package listeners;

import java.util.List;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;

/**
 * The view of the message history.
 */
public interface MessageHistoryView {
    void showMessages(List<NotificationMessage> messages);

    void showErrorDialog(String title, String message);

    void showAuthFailure();
}
