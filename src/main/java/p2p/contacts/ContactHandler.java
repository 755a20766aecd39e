package p2p.contacts;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactCategoryEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;

import java.util.Locale;

/**
 * Name, phone number and search helpers for the P2P contact loaders and searches, and the
 * conversion of a recipient contact with one of its tokens into a list entry.
 */
public final class ContactHandler {

    private ContactHandler() {
    }

    /**
     * The digits of the number, without a leading US country code, so that "(555) 123-4567" and
     * "+1 555-123-4567" compare equal. Null stays null.
     */
    public static String normalizePhoneNumber(String number) {
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.length() == 11 && digits.charAt(0) == '1') {
            digits = digits.substring(1);
        }
        return digits;
    }

    /** Whether the value contains the query, ignoring case. A null value never matches. */
    public static boolean matchesQuery(String value, String query) {
        return value != null
                && value.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    /** The first word of the full name, or null when the name is null or blank. */
    public static String firstNameOf(String fullName) {
        if (fullName == null || fullName.trim().isEmpty()) {
            return null;
        }
        return fullName.trim().split("\\s+", 2)[0];
    }

    /** What follows the first word of the full name, or null when there is nothing after it. */
    public static String lastNameOf(String fullName) {
        if (fullName == null) {
            return null;
        }
        String[] parts = fullName.trim().split("\\s+", 2);
        return parts.length > 1 ? parts[1] : null;
    }

    /** A recipient entry for the contact, reached through the given token. */
    public static P2PContactEntry toContactEntry(P2PContactDataContainer contact, P2PToken token) {
        P2PContactEntry entry = new P2PContactEntry();
        entry.setId(contact.getId());
        entry.setFirstName(contact.getFirstName());
        entry.setLastName(contact.getLastName());
        entry.setContactTokenId(token.getId());
        entry.setContactTokenInfo(token.getContactInfo());
        entry.setType(token.getTokenType());
        entry.setTokenReference(token);
        entry.setCategory(P2PContactCategoryEnum.POPMONEY_CONTACT);
        return entry;
    }
}
