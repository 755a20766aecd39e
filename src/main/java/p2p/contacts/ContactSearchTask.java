package p2p.contacts;

import android.os.AsyncTask;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactStatusEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;
import com.banking.bankinglibrary.p2p.P2PContactSearchTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listeners.SearchResultListener;

/**
 * Searches the supplied P2P contacts for active contacts whose name,
 * phone number or email address matches the supplied string.
 */
public class ContactSearchTask extends AsyncTask<P2PContactDataContainer, Void, List<P2PContactEntry>> {
    /**
     * Receives results on the main thread only when the task was not cancelled.
     */
    public SearchResultListener callback;
    /**
     * Must be set before execution; a null query reaches contains and matchesQuery.
     */
    public String query;

    /**
     * Creates an unconfigured instance of a search task.
     */
    public ContactSearchTask() {

    }

    /**
     * Searches the supplied contacts for matches with the query.
     * @param loadedContacts        The list of contacts to be matched against
     * @return                      The list of matching contact entries
     */
    @Override
    public List<P2PContactEntry> doInBackground(final P2PContactDataContainer ... loadedContacts) {
        List<P2PContactEntry> results;
        int cnt;

        // Create the result set.
        results = new ArrayList<>();

        cnt = loadedContacts.length;
        for (int i = 0;
             i < cnt &&
             !this.isCancelled();
             ++i) {
            final P2PContactDataContainer contact;

            // Get the next contact to be processed.
            contact = loadedContacts[i];

            // Only consider active contacts.
            if (P2PContactStatusEnum.ACTIVE == contact.getStatus()) {
                // If the FIRST NAME, LAST NAME, or FULL NAME matches the query.
                if (ContactHandler.matchesQuery(contact.getFirstName(),query) ||
                    ContactHandler.matchesQuery(contact.getLastName(),query) ||
                    ContactHandler.matchesQuery(contact.getFullName(),query) ) {
                    P2PToken token;

                    // Try and get the best contact for the user.
                    token = contact.getBestToken();
                    if (null != token) {
                        // Add the contact information into the result set.
                        results.add(ContactHandler.toContactEntry(contact, token));
                    }
                } else {
                    // The first name, last name, or full name doesn't match, check
                    // to see if the phone or email address does.
                    P2PToken bestToken;
                    boolean matched;

                    // By default the contact does not match; check the best token first.
                    matched = false;
                    // The best token is checked first so a contact is shown by its primary method
                    // when that method matches.
                    bestToken = contact.getBestToken();
                    if (null != bestToken) {
                        // Only check active tokens.
                        if (P2PTokenStatusEnum.ACTIVE == bestToken.getStatus()) {
                            // If the contact received is for a user registered by their phone number.
                            if (P2PContactTokenTypeEnum.PHONE_TOKEN == bestToken.getTokenType()) {
                                // Check whether the formatted phone number contains the query.
                                matched = Utils.formatPhoneNumber(bestToken.getContactInfo()).contains(query);
                                if (matched) {
                                    // Add the contact information into the result set.
                                    results.add(ContactHandler.toContactEntry(contact, bestToken));
                                }
                            } else if (P2PContactTokenTypeEnum.EMAIL_TOKEN == bestToken.getTokenType()) {
                                matched = ContactHandler.matchesQuery(bestToken.getContactInfo(), query);
                                if (matched) {
                                    // Add the contact information into the result set.
                                    results.add(ContactHandler.toContactEntry(contact, bestToken));
                                }
                            }
                        }
                    }

                    // Did we match a recipients main account for a contact?
                    if (!matched) {
                        // No, so lets See whether we can find a match against a phone number.
                        phoneNumbers:
                        {
                            // Inactive phone tokens are skipped; the first active match ends the
                            // loop so a contact is added at most once.
                            for (final P2PPhoneToken phoneToken: contact.getPhoneTokens()) {
                                // Find the next phone token that is valid.
                                if (P2PTokenStatusEnum.ACTIVE != phoneToken.getStatus()) {
                                    continue;
                                }

                                // Does the phone number match a contacts phone number?
                                matched = Utils.formatPhoneNumber(phoneToken.getPhoneNumber()).contains(query);
                                if (matched) {
                                    // When the best token is a phone, it is listed in place of the
                                    // matching number, keeping one consistent entry per contact.
                                    if (null != bestToken) {
                                        // If the phone number is the main contact method.
                                        if (P2PContactTokenTypeEnum.PHONE_TOKEN == bestToken.getTokenType()) {
                                            // Add the contact information into the result set.
                                            results.add(ContactHandler.toContactEntry(contact, bestToken));
                                            break phoneNumbers;
                                        }
                                    }

                                    // The contact is not the main entity to be listed, use this one.
                                    results.add(ContactHandler.toContactEntry(contact, phoneToken));
                                    break phoneNumbers;
                                }
                            }
                        }

                        // We didn't get a phone match, try and find a match.
                        if (!matched) {
                            // Check the users email addresses.
                            emailAddresses:
                            for (final P2PEmailToken emailToken: contact.getEmailTokens()) {
                                // Find the next email token that is valid.
                                if (P2PTokenStatusEnum.ACTIVE != emailToken.getStatus()) {
                                    continue;
                                }

                                // We did't get a phone number match, try and find an email address match.
                                matched = ContactHandler.matchesQuery(emailToken.getEmail(), query);

                                // We have a match?
                                if (matched) {
                                    // Same preference for the best token as for phones, applied to
                                    // email matches.
                                    if (null != bestToken) {
                                        // If the email address is the main contact method.
                                        if (P2PContactTokenTypeEnum.EMAIL_TOKEN == bestToken.getTokenType()) {
                                            // Add the contact information into the result set.
                                            results.add(ContactHandler.toContactEntry(contact, bestToken));
                                            break emailAddresses;
                                        }
                                    }

                                    // The email address is not the main contact method, use this email address.
                                    results.add(ContactHandler.toContactEntry(contact, emailToken));
                                    // Leaves the email loop just as the labelled break above does.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // The result keeps the order of the supplied contacts.
        return results;
    }

    /**
     * If requested, invokes the callback with the outcome of the search.
     * @param entries                 The list of new entries found (if any)
     */
    @Override
    public void onPostExecute(final List<P2PContactEntry> entries) {
        // Only callback the originator if they've requested it.
        if (!this.isCancelled() &&
            null != callback) {
            // Results are tagged as P2P so the listener can tell them from the local phone and
            // email searches that report through the same interface.
            callback.onSearchResults(entries, P2PContactSearchTypeEnum.P2P);
        }
    }

    /**
     * Sets the string that will be used to perform the search with.
     * @param searchString          The query to search with
     */
    public void setQuery(String searchString) {
        this.query = searchString;
    }

    /**
     * Sets the search callback that will be called with the results.
     * @param callback              The object that will be called with the
     *                              search results if any.
     */
    public void setCallback(final SearchResultListener callback) {
        this.callback = callback;
    }
}
