package p2p.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;

import java.io.IOException;
import java.io.InputStream;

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
}
