package listeners;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;

/**
 * Told when the user asks to edit a contact of the list.
 */
public interface ContactActionListener {
    void onEditContact(P2PContactEntry entry);
}
