/*
 * Wraps the list of Destination objects read from a Destinations XML root; the entries are inline,
 * so each destination element sits directly under the root. Every read or write of the backing
 * list happens inside synchronized(lock). That lock is public, so outside code can also
 * synchronize on it. Lookups return the first match or null. NSCoordinator holds one instance and
 * finds, replaces and removes entries through it.
 */
package com.banking.bankinglibrary.notifications.ns;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Destinations", strict = false)
@Namespace(reference = "http://schema.intuit.com/domain/banking/notification/v2", prefix = "ns1")
public class DestinationList {

    @ElementList(inline = true, name = "Destinations")
    @Namespace(prefix = "ns1")
    private List<Destination> mDestinations = new ArrayList<>();

    public final Object lock = new Object();

    public void add(Destination destination) {
        synchronized (lock) {
            mDestinations.add(destination);
        }
    }

    public void clear() {
        synchronized (lock) {
            mDestinations.clear();
        }
    }

    /**
     * Returns null at once for null or empty contactInfo. Otherwise it scans in order, and the
     * loop condition stops at the first entry whose protocol is the same constant and whose
     * contact is equal; TextUtils.equals tolerates a null contact on an entry.
     */
    public Destination findByProtocolAndContact(Destination.Protocol protocol, String contactInfo) {
        Destination destination = null;

        if (!TextUtils.isEmpty(contactInfo)) {
            synchronized (lock) {
                for (Iterator<Destination> it = mDestinations.iterator(); it.hasNext() && (null == destination);) {
                    Destination candidate = it.next();
                    if ((candidate.getProtocol() == protocol) && TextUtils.equals(candidate.getContactInfo(), contactInfo)) {
                        destination = candidate;
                    }
                }
            }
        }

        return destination;
    }

    /**
     * Same first-match scan, keyed by id. Null or empty input returns null. Each candidate's id
     * must be non-null, because equals is called on it.
     */
    public Destination findById(String id) {
        Destination destination = null;

        if (!TextUtils.isEmpty(id)) {
            synchronized (lock) {
                final Iterator<Destination> iterator = mDestinations.iterator();
                while (iterator.hasNext() && (null == destination)) {
                    Destination candidate = iterator.next();
                    if (candidate.getId().equals(id)) {
                        destination = candidate;
                    }
                }
            }
        }

        return destination;
    }

    /**
     * Removes at most the first matching entry, through the iterator so the list is not changed
     * under a live loop. There is no empty check, so an empty id removes the first entry with an
     * empty id, such as one built by the five-argument constructor. A null id removes nothing.
     */
    public void removeById(String id) {
        synchronized (lock) {
            Destination next = null;
            final Iterator<Destination> iterator = mDestinations.iterator();
            while (iterator.hasNext() && (null == next)) {
                Destination candidate = iterator.next();
                if (candidate.getId().equals(id)) {
                    iterator.remove();
                    next = candidate;
                }
            }
        }
    }

    public int size() {
        int result;
        synchronized (lock) {
            result = mDestinations.size();
        }
        return result;
    }

    @Override
    public String toString() {
        String result;
        synchronized (lock) {
            // Built under the lock because the list's toString walks every entry.
            result = "Destinations{" +
                    "mDestinations=" + mDestinations.toString() +
                    '}';
        }
        return result;
    }
}
