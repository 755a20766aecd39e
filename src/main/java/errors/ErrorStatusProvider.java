package errors;

import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * Gives the error status a screen shows for a failed request: from the network status, or from
 * the error the backend sent.
 */
public interface ErrorStatusProvider {
    ErrorStatus getErrorStatus(NetworkEventListener.Status status, ErrorDataContainer errorDataContainer);

    ErrorStatus getBackendErrorStatus(ErrorDataContainer errorDataContainer);
}
