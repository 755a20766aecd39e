/*
 * Reads the P2PContact elements under ResponseCollection of a Success response into a list, then
 * serves contacts from a map keyed by contact id. After Simple XML finishes deserializing, the
 * @Commit method copies the list into the map; addContact writes only to the map, so getContact,
 * getContacts and size all read the map, never the list. When two contacts share an id, the one
 * added last replaces the earlier one.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "Success", strict = false)
public class P2PContactsDataContainer extends BaseDataContainer {

    @ElementList(inline = true, name = "P2PContact", required = false)
    @Path("ResponseCollection")
    private List<P2PContactDataContainer> mContacts;
    /**
     * Keyed by each container's getId(); the source of truth for all lookups after build runs.
     */
    private Map<String, P2PContactDataContainer> mContactsMap;

    public P2PContactsDataContainer() {
        mContacts = new ArrayList<P2PContactDataContainer>();
        mContactsMap = new HashMap<String, P2PContactDataContainer>();
    }

    // Rebuilds the id lookup from the deserialized list.
    @Commit
    private void build() {
        // Cleared first so a repeated commit does not keep entries from a previous pass.
        mContactsMap.clear();
        for (P2PContactDataContainer aDataContainer : mContacts) {
            mContactsMap.put(aDataContainer.getId(), aDataContainer);
        }
    }

    public void addContact(P2PContactDataContainer dataContainer) {
        if (null != dataContainer) {
            // A null container is ignored; an existing id is overwritten.
            mContactsMap.put(dataContainer.getId(), dataContainer);
        }
    }

    public P2PContactDataContainer getContact(String contactId) {
        return mContactsMap.get(contactId);
    }

    public Collection<P2PContactDataContainer> getContacts() {
        // Read-only view backed by the map, so contacts added later show up in it.
        return Collections.unmodifiableCollection(mContactsMap.values());
    }

    public boolean hasValidData() {
        return true;
    }

    public int size() {
        return mContactsMap.size();
    }

    @Override
    public String toString() {
        return "P2PContactsDataContainer [contacts=" + mContactsMap + "]";
    }

}
