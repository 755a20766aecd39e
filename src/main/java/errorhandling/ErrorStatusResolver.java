package errorhandling;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * Turns the network status and error data of a failed request into the error status that a screen
 * acts on.
 */
public interface ErrorStatusResolver {
    ErrorStatus toErrorStatus(NetworkEventListener.Status status, ErrorDataContainer errorContainer);
}
