package listeners;

import android.os.Bundle;
import com.banking.bankinglibrary.p2p.P2PDataManager;

/**
 * The person-to-person screen, told by its data manager and its fragments what happened.
 */
public interface P2PEventListener {
    void onDataStatusChanged(P2PDataManager.P2PDataStatus status);

    /** A request or fragment finished with a result code (an error code for a failed request). */
    void onFragmentResult(int requestCode, Bundle result, int resultCode);

    /** A request or fragment reports an event with its data. */
    void onFragmentEvent(int messageId, Bundle data);
}
