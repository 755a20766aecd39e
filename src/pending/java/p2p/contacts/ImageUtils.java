package p2p.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationOptionsEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;

import app.data.AppSession;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Helpers of the P2P contact screens: contact photos, phone tokens and names, the session's
 * contacts and their tokens, and the user's ways out of a hold.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /** Null-safe; two nulls are equal. */
    public static boolean areEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    /** The digits of a phone number, e.g. "(555) 123-4567" gives "5551234567"; null gives "". */
    public static String normalizePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    /** Ten-digit phone tokens read "(555) 123-4567"; every other token is shown as stored. */
    public static String formatTokenInfo(String tokenInfo, P2PContactTokenTypeEnum tokenType) {
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == tokenType) {
            String digits = normalizePhone(tokenInfo);
            if (digits.length() == 10) {
                return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
            }
        }
        return tokenInfo;
    }

    /** The first word of a display name; null when the name is blank. */
    public static String extractFirstName(String fullName) {
        if (fullName == null || fullName.trim().isEmpty()) return null;
        return fullName.trim().split("\\s+", 2)[0];
    }

    /** Everything after the first word of a display name; "" when there is nothing more. */
    public static String extractLastName(String fullName) {
        if (fullName == null) return "";
        String[] parts = fullName.trim().split("\\s+", 2);
        return parts.length > 1 ? parts[1] : "";
    }

    /** The side, in pixels, that contact photos are scaled to: the placeholder icon's width. */
    public static float getDrawableSize(Drawable drawable) {
        return drawable.getIntrinsicWidth();
    }

    /** The photo at the content or file URI, or null when it cannot be read. */
    public static Bitmap loadBitmap(Context context, String imageUri) {
        if (imageUri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri))) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException ex) {
            return null;
        }
    }

    /** Scales so that the longer side is size pixels, keeping the aspect; null stays null. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float size, boolean filter) {
        if (bitmap == null || size <= 0) return bitmap;
        float ratio = size / Math.max(bitmap.getWidth(), bitmap.getHeight());
        int width = Math.max(1, Math.round(bitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /** True when the user's hold can be lifted in the app (the MOBILE mitigation option). */
    public static boolean hasMobileMitigation(P2PUserDataContainer user) {
        return hasMitigation(user, P2PMitigationOptionsEnum.MOBILE);
    }

    /** True when the user's hold can be lifted on the web site (the WEB mitigation option). */
    public static boolean hasWebMitigation(P2PUserDataContainer user) {
        return hasMitigation(user, P2PMitigationOptionsEnum.WEB);
    }

    private static boolean hasMitigation(P2PUserDataContainer user, P2PMitigationOptionsEnum option) {
        List<P2PMitigationOptionsEnum> options = user != null ? user.getMitigationOptions() : null;
        return options != null && options.contains(option);
    }

    /** The contacts of the session; null before they are loaded. */
    public static P2PContactsDataContainer getContacts() {
        return (P2PContactsDataContainer) AppSession.getInstance().getDataContainer(P2PContactsDataContainer.class.getName());
    }

    /** The session's contact with the given id, or null. */
    public static P2PContactDataContainer findContactContainer(String contactId) {
        P2PContactsDataContainer contacts = getContacts();
        return contacts != null && contactId != null ? contacts.getContact(contactId) : null;
    }

    /** The token with the given id of the session's contact with the given id, or null. */
    public static P2PToken createTokenReference(String contactId, String tokenId) {
        P2PContactDataContainer contact = findContactContainer(contactId);
        return contact != null ? contact.getContactToken(tokenId) : null;
    }

    /**
     * An entry for the contact through its token with the same contact info as the given one (the
     * token that clashed with it); through its best token when it holds no such token.
     */
    public static P2PContactEntry getEntryForToken(P2PContactDataContainer contact, P2PToken token) {
        P2PToken reached = token != null ? contact.getContactTokenFromContactInfo(token.getContactInfo()) : null;
        return ContactHandler.toContactEntry(contact, reached != null ? reached : contact.getBestToken());
    }

    /** An entry for the contact through its default token, else its best one. */
    public static P2PContactEntry toContactEntry(P2PContactDataContainer contact) {
        return ContactHandler.toContactEntry(contact, contact.getBestToken());
    }

    /** The entry with the address book's lookup key and photo filled in, where the linker finds them. */
    public static P2PContactEntry prepareEntry(P2PContactEntry entry, ContactLinker linker) {
        return linker != null ? linker.resolveContact(entry) : entry;
    }

    /**
     * The most tokens of the type a contact may hold, as the institution sets it; 0 when it sets
     * none or the institution is not loaded.
     */
    public static int getMaxTokens(P2PContactTokenTypeEnum type) {
        P2PFIDataContainer fi = (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
        if (fi == null) {
            return 0;
        }
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == type) {
            return fi.getActivePhoneContactLimit();
        }
        return P2PContactTokenTypeEnum.EMAIL_TOKEN == type ? fi.getActiveEmailLimit() : 0;
    }

    /** The account's nickname, or its name when the nickname is blank; "" for no account. */
    public static String getAccountDisplayName(P2PAccountDataContainer account) {
        if (account == null) {
            return "";
        }
        String nickname = account.getNickname();
        return nickname != null && !nickname.trim().isEmpty() ? nickname : account.getName();
    }
}
