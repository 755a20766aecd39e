package app.mais.events;

import com.banking.bankinglibrary.notifications.helper.NotificationResponseErrorEnum;
import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;
import com.banking.bankinglibrary.notifications.mais.exception.MAISParserException;

/**
 * A MAIS response whose body could not be parsed; it carries no service error info.
 */
public class MAISParserErrorEvent extends MAISErrorEvent {

    public MAISParserErrorEvent(MAISEventEnum eventType,
                                NotificationResponseErrorEnum errorType,
                                MAISParserException cause) {
        super(eventType, null, errorType, cause);
    }
}
