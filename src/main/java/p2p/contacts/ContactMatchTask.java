package p2p.contacts;

import android.os.AsyncTask;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import listeners.ContactMatchListener;

/**
 * Matches the supplied contact entries against the known contacts and returns
 * the entries that are unmatched.
 */
public class ContactMatchTask extends AsyncTask<P2PContactEntry, Void, List<P2PContactEntry>> {
    /**
     * Contact entries that receive lookup data when a search token matches; must be set before
     * execution, since a null list fails in doInBackground on its size.
     */
    public List<P2PContactEntry> entries;
    public P2PContactsDataContainer contactsContainer;
    public ContactMatchListener listener;

    public ContactMatchTask() {

    }

    /**
     * Copies lookup and image data to the provided contact entry.
     * @param p2pEntry              The destination contact entry object
     * @param localEntry            The source contact entry object
     */
    public final void copyLookupInfo(P2PContactEntry p2pEntry, P2PContactEntry localEntry) {
        // A null on either side is silently ignored, so a matched contact whose id is missing from
        // the entry map gets no lookup data.
        if (null != p2pEntry && null != localEntry) {
            p2pEntry.setLocalLookup(localEntry.getLocalLookup());
            p2pEntry.setImageUri(localEntry.getImageUri());
        }
    }

    /**
     * Builds a map of contact entries to look up source records.
     * @return                      The map of entries
     */
    public final Map<String, P2PContactEntry> buildContactMap() {
        Map<String, P2PContactEntry> entryMap;
        int entryCount;
        P2PContactEntry entry;
        String key;

        // Entries are keyed by the id of their container contact; getContact must return a contact
        // for every entry id, or the chained getId call throws.
        entryCount = entries.size();
        entryMap = new HashMap<>(entryCount);

        // On cancellation the map is returned partially built; the caller then discards its result
        // because it checks isCancelled before returning.
        for (int i = 0;
                i < entryCount &&
                !this.isCancelled();
                ++i) {
            entry = entries.get(i);
            key = contactsContainer.getContact(entry.getId()).getId();
            // Two entries resolving to the same contact id keep only the later one in the map.
            entryMap.put(key, entry);
        }

        return entryMap;
    }

    /**
     * Searches for unmatched contacts.
     * @param tokens                The contacts to be searched for
     * @return                      A list of the unmatched contact entries
     */
    @Override
    public List<P2PContactEntry> doInBackground(final P2PContactEntry ... tokens) {
        Collection<P2PContactDataContainer> searchCandidates;
        List<P2PContactEntry> localLookupEntries;
        List<P2PContactEntry> entriesToSearchFor;
        int searchCount;
        int localContacts;
        P2PContactEntry entry;
        Map<String, P2PContactEntry> entryMap;

        // Cache the number of current entries.
        localContacts = entries.size();

        // Remove duplicate entries by their contact token information.
        entriesToSearchFor = dedupeEntries(tokens);

        // If there are no contact entries.
        if (0 >= localContacts) {
            // Just return the collection of search tokens.
            return (isCancelled() ? null : entriesToSearchFor);
        }

        // Create the data structure used to hold the unmatched contact entries to be returned.
        localLookupEntries = new ArrayList<>();

        // Cache the list of all contacts.
        searchCandidates = contactsContainer.getContacts();

        // Build a map of the contact entries for later look up.
        entryMap = buildContactMap();

        // Check the number of entries being searched for.
        searchCount = entriesToSearchFor.size();

        // For every contact the user has provided.
        for (int i = 0;
             i < searchCount &&
             !this.isCancelled();
             ++i) {
            String triggerId;
            boolean matched;
            Iterator<P2PContactDataContainer> contactHandlers;

            // Start without a match for the next contact.
            matched = false;
            triggerId = null;
            entry = entriesToSearchFor.get(i);

            // Start with the set of all known contacts.
            contactHandlers = searchCandidates.iterator();

            // While no match has been found and there are contacts left to check.
            while (!this.isCancelled() &&
                   !matched &&
                   contactHandlers.hasNext()) {
                final P2PContactDataContainer contactSearchEntry;

                // Get the next contact to search for.
                contactSearchEntry = contactHandlers.next();

                // Check whether the entry matches this contact.
                matched = matchContact(entry, contactSearchEntry);
                // The id is cleared on every miss, so after the loop it holds a contact id only
                // when the last contact checked matched.
                triggerId = (matched ? contactSearchEntry.getId() : null);
            }

            // If we didn't find a matching entry, track the token otherwise copy the user contact info.
            if (!matched) {
                // Unmatched entries are returned in the deduplicated order of the search tokens.
                localLookupEntries.add(entry);
            } else {
                // Lookup data flows from the search token to the stored entry of the matched
                // contact, the reverse of what the parameter names suggest, because the token is
                // the local source.
                copyLookupInfo(entryMap.get(triggerId), entry);
            }
        }

        // Return all the unmatched entries.
        return (isCancelled() ? null : localLookupEntries);
    }

    /**
     * Checks for a match amongst the provided numbers.
     * @param entry                 The current entry being compared
     * @param numbers               The numbers to match against
     * @return                      True if a match has been found otherwise false
     */
    public final boolean matchAccountToken(final P2PContactEntry entry, final List<P2PAccountToken> numbers) {
        // Account numbers compare exactly and case-sensitively, unlike emails; null account
        // numbers never match.
        String number;
        boolean found;
        Iterator<P2PAccountToken> tokenIterator;

        found = false;
        // An empty token list returns false without checking cancellation.
        tokenIterator = numbers.iterator();

        while (!this.isCancelled() &&
               !found &&
               tokenIterator.hasNext()) {
            P2PAccountToken token;

            token = tokenIterator.next();
            number = token.getAccountNumber();
            // The entry's token info is the argument of equals, so a null token info simply fails
            // to match.
            found = null != number &&
                    number.equals(entry.getContactTokenInfo());
        }

        return found;
    }

    /**
     * Adds the provided item only if it's not already part of the collection.
     * @param entry             The contact entry
     * @param entries           The entries already present
     */
    public final void addIfAbsent(final P2PContactEntry entry, List<P2PContactEntry> entries) {
        // Duplicates are decided by case-insensitive comparison of token info, so the first
        // occurrence wins and keeps its position.
        Iterator<P2PContactEntry> entryIterator;
        boolean found;

        found = false;
        entryIterator = entries.iterator();

        while (!found &&
               !this.isCancelled() &&
               entryIterator.hasNext()) {
            // A stored entry with null token info throws here; a null in the new entry compares as
            // not equal.
            found = entryIterator.next().
                    getContactTokenInfo().
                    equalsIgnoreCase(entry.getContactTokenInfo());
        }

        if (!found) {
            entries.add(entry);
        }
    }

    /**
     * Checks for a match amongst the provided email addresses.
     * @param entry                 The current entry being compared
     * @param emails                The email addresses to match against
     * @return                      True if a match has been found otherwise false
     */
    public final boolean matchEmailToken(final P2PContactEntry entry, final List<P2PEmailToken> emails) {
        String email;
        boolean found;
        Iterator<P2PEmailToken> tokenIterator;

        found = false;
        tokenIterator = emails.iterator();

        // Cancellation ends the scan early with whatever has been found, which may be false for a
        // contact that would have matched.
        while (!this.isCancelled() &&
               !found &&
               tokenIterator.hasNext()) {
            P2PEmailToken token;

            token = tokenIterator.next();
            email = token.getEmail();
            // Emails are compared ignoring case, matching how duplicates are removed.
            found = null != email &&
                    email.equalsIgnoreCase(entry.getContactTokenInfo());
        }

        return found;
    }

    /**
     * Compares the user contact against the feed contact.
     * @param entry                 The user contact entry
     * @param contactSearchEntry    The feed contact entry
     * @return                      True if the contacts match
     */
    public final boolean matchContact(final P2PContactEntry entry, final P2PContactDataContainer contactSearchEntry) {
        boolean matched;

        // First compare the contact by name.
        matched = matchName(entry, contactSearchEntry.getFirstName(), contactSearchEntry.getLastName());

        // If the contact names don't match.
        if (!matched) {
            // Only the list of tokens of the entry's own type is searched, so a phone token is
            // never compared against emails.
            switch (entry.getType()) {
                // If the contact is represented by a phone number.
                case PHONE_TOKEN:
                    matched = matchPhoneToken(entry, contactSearchEntry.getPhoneTokens());
                    break;

                // If the contact is represented by an email address.
                case EMAIL_TOKEN:
                    matched = matchEmailToken(entry, contactSearchEntry.getEmailTokens());
                    break;

                // If the contact is represented by an account number.
                case ACCOUNT_TOKEN:
                    matched = matchAccountToken(entry, contactSearchEntry.getAccountTokens());
                    break;

                // Everything else is a no match.
                default:
                    // Unknown token types never match, so such entries always end up in the
                    // unmatched list.
                    matched = false;
                    break;
            }
        }

        return matched;
    }

    /**
     * Removes duplicate contact entries by contact information.
     * @param entries               The entries to be de-duped
     * @return                      The list of de-duped entries
     */
    public final List<P2PContactEntry> dedupeEntries(final P2PContactEntry[] entries) {
        List<P2PContactEntry> uniqueEntries;
        int entryCount;

        // Generate a list with no duplicates.
        entryCount = entries.length;
        // Linear duplicate check makes this quadratic in the number of tokens; fine for small
        // token sets.
        uniqueEntries = new ArrayList<>();

        for (int i = 0;
             i < entryCount &&
             !this.isCancelled();
             ++i) {
            addIfAbsent(entries[i], uniqueEntries);
        }

        return uniqueEntries;
    }

    /**
     * Checks for a match amongst the provided names.
     * @param localContactEntry     The contact entry being checked
     * @param entryFirstName        The first name to compare against
     * @param entryLastName         The last name to compare against
     * @return                      True if a match has been found otherwise false
     */
    public final boolean matchName(
            final P2PContactEntry localContactEntry,
            final String entryFirstName,
            final String entryLastName
    ) {
        String firstName;
        String lastName;

        firstName = localContactEntry.getFirstName();
        lastName = localContactEntry.getLastName();

        // The container names are the receivers, so a null first or last name on the container
        // throws, while null names on the entry just fail to match.
        return entryFirstName.equalsIgnoreCase(firstName) &&
               entryLastName.equalsIgnoreCase(lastName);
    }

    /**
     * Checks for a match amongst the provided phone numbers.
     * @param entry                 The current entry being compared
     * @param phoneTokens           The phone numbers to match against
     * @return                      True if a match has been found otherwise false
     */
    public final boolean matchPhoneToken(P2PContactEntry entry, final List<P2PPhoneToken> phoneTokens) {
        boolean found;
        String normalizedNumber;
        Iterator<P2PPhoneToken> i;
        String phoneNumber;

        found = false;
        i = phoneTokens.iterator();
        // Both sides pass through the same normalization so formatting differences such as spacing
        // do not block a match.
        normalizedNumber = ContactHandler.normalizePhoneNumber(entry.getContactTokenInfo());

        while (!this.isCancelled() &&
               !found &&
               i.hasNext()) {
            P2PPhoneToken token;

            token = i.next();
            phoneNumber = ContactHandler.normalizePhoneNumber(token.getPhoneNumber());
            // The normalized result of the stored number must be non-null, or equals throws.
            found = phoneNumber.equals(normalizedNumber);
        }

        return found;
    }

    /**
     * If requested, invokes the callback with the outcome of the search.
     * @param entries               The list of new entries found (if any)
     */
    @Override
    public void onPostExecute(final List<P2PContactEntry> entries) {
        // Only callback the originator if they've requested it.
        if (!this.isCancelled() &&
            null != listener) {
            // Receives null when the task was cancelled during doInBackground but the cancellation
            // was not seen here.
            listener.showSearchResults(entries);
        }
    }

    /**
     * Sets the contact match listener handler.
     * @param listener              This is the listener that should receive the
     *                              results of the contact search.
     */
    public void setListener(ContactMatchListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the container of contacts to match against.
     * @param containers            The contacts to search for matches; an empty
     *                              container is used if this is null.
     */
    public void setContactsContainer(P2PContactsDataContainer containers) {
        // Substituting an empty container keeps later getContacts and getContact calls from
        // failing on null.
        if (null != containers) {
            contactsContainer = containers;
        } else {
            contactsContainer = new P2PContactsDataContainer();
        }
    }

    /**
     * Sets the collection of contact entries that receive the lookup data of matched contacts.
     * @param entries               The list to be set for comparison
     */
    public void setEntries(List<P2PContactEntry> entries) {
        this.entries = entries;
    }
}
