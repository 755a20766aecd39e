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

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.data.AppSession;

/**
 * Helpers of the P2P contact screens: contact photos, phone tokens and names.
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

    /** The session's P2P contact with this id, or null when the contacts are not loaded or hold no such contact. */
    public static P2PContactDataContainer findContactContainer(String contactId) {
        P2PContactsDataContainer contacts = (P2PContactsDataContainer) AppSession.getInstance()
                .getDataContainer(P2PContactsDataContainer.class.getName());
        return contacts == null ? null : contacts.getContact(contactId);
    }

    /** The token of the session's contact that has this token id; null when either is unknown. */
    public static P2PToken createTokenReference(String contactId, String tokenId) {
        P2PContactDataContainer contact = findContactContainer(contactId);
        return contact == null ? null : contact.getContactToken(tokenId);
    }

    /** A recipient entry for the contact through its default token, or its best one. */
    public static P2PContactEntry toContactEntry(P2PContactDataContainer contact) {
        return ContactHandler.toContactEntry(contact, contact.getBestToken());
    }

    /** A recipient entry for the contact through its own token with the id of the given token. */
    public static P2PContactEntry getEntryForToken(P2PContactDataContainer contact, P2PToken token) {
        P2PToken own = token == null ? null : contact.getContactToken(token.getId());
        return ContactHandler.toContactEntry(contact, own == null ? contact.getBestToken() : own);
    }

    /** Links the entry to the device contact (lookup key and photo) that the cache knows. */
    public static P2PContactEntry prepareEntry(P2PContactEntry entry, ContactLinker lookupCache) {
        return lookupCache == null ? entry : lookupCache.resolveContact(entry);
    }

    /** How many active tokens of the type a contact may hold at the institution; 0 when unknown. */
    public static int getMaxTokens(P2PContactTokenTypeEnum tokenType) {
        P2PFIDataContainer fi = getFiContainer();
        if (fi == null) return 0;
        return P2PContactTokenTypeEnum.PHONE_TOKEN == tokenType ? fi.getActivePhoneContactLimit()
                : fi.getActiveEmailLimit();
    }

    public static boolean hasMobileMitigation(P2PUserDataContainer user) {
        return hasMitigation(user, P2PMitigationOptionsEnum.MOBILE);
    }

    public static boolean hasWebMitigation(P2PUserDataContainer user) {
        return hasMitigation(user, P2PMitigationOptionsEnum.WEB);
    }

    /** A held payment can be resolved in the app when the user's hold offers the mobile way. */
    public static boolean canResolveOnMobile(P2PUserDataContainer user) {
        return user != null && hasMobileMitigation(user);
    }

    private static boolean hasMitigation(P2PUserDataContainer user, P2PMitigationOptionsEnum option) {
        List<P2PMitigationOptionsEnum> options = user.getMitigationOptions();
        return options != null && options.contains(option);
    }

    /**
     * Where the user resolves the holds that the app does not list: the institution's web address
     * when the user's hold offers the web way, else its phone number; "" without institution data.
     */
    public static String getTodoDetailText() {
        P2PFIDataContainer fi = getFiContainer();
        if (fi == null) return "";
        P2PUserDataContainer user = (P2PUserDataContainer) AppSession.getInstance()
                .getDataContainer(P2PUserDataContainer.class.getName());
        String url = fi.getUrl();
        if (user != null && hasWebMitigation(user) && !TextUtils.isEmpty(url)) return url;
        return TextUtils.isEmpty(fi.getPhoneNumber()) ? "" : fi.getPhoneNumber();
    }

    /** "Nickname number", the number as "member:account" when both are known; the number alone without a nickname. */
    public static String getAccountDisplayName(P2PAccountDataContainer account) {
        String number = account.getDisplayAccountNumber();
        String member = account.getDisplayPrimaryMemberNumber();
        if (TextUtils.isEmpty(number)) {
            number = member;
        } else if (!TextUtils.isEmpty(member)) {
            number = member + ":" + number;
        }
        String nickname = account.getNickname();
        return TextUtils.isEmpty(nickname) ? number : nickname + " " + number;
    }

    private static P2PFIDataContainer getFiContainer() {
        return (P2PFIDataContainer) AppSession.getInstance().getDataContainer(P2PFIDataContainer.class.getName());
    }
}
