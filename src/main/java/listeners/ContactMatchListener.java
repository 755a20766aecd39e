package listeners;

import java.util.List;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

/**
 * Receives the contacts matched against the person-to-person recipients.
 */
public interface ContactMatchListener {
    void showSearchResults(List<P2PContactEntry> contactList);
}
