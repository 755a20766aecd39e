/*
 * Orders contact entries by their own natural ordering, answering equal at once when both
 * references are the same object.
 */
package p2p.contacts;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

import java.util.Comparator;

public class ContactComparator implements Comparator<P2PContactEntry> {
    @Override
    public int compare(P2PContactEntry lhs, P2PContactEntry rhs) {

        if (lhs == rhs){
            return 0;
        }

        return lhs.compareTo(rhs);
    }
}
