package listeners;

import java.util.List;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;

/**
 * Receives the contacts that a contact search found.
 */
public interface SearchResultListener {
    void onSearchResults(List<P2PContactEntry> results, P2PContactSearchTypeEnum searchType);
}
