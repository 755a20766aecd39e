/*
 * Caps text at 14 characters, but only while it looks like a phone number. The phoneMatched flag
 * persists across calls: it is set when the text after an edit matches Patterns.PHONE, and
 * forceMatch pins it on from the start. Until then, edits pass through unchanged.
 */
package p2p.contacts;

import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;

public class PhoneLengthFilter implements InputFilter {

    public boolean forceMatch = false;

    public boolean phoneMatched = false;

    public PhoneLengthFilter() {
    }

    public PhoneLengthFilter(boolean forceMatch) {
        this.forceMatch = forceMatch;
        phoneMatched = forceMatch;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (!forceMatch) {
            if (!phoneMatched) {
                phoneMatched = Patterns.PHONE.matcher(new StringBuilder(dest)
                        .replace(dstart, dend, source.subSequence(start, end).toString())).matches();
            } else {
                // Once matched, the cap stays on until an edit starts from an empty field, which
                // clears the flag so the next edit is tested again.
                phoneMatched = (dest.length() > 0);
            }
        }

        if (!phoneMatched) {
            return null;
        }

        // Prevent the user from entering more than 14 characters.
        int keep = 14 - (dest.length() - (dend - dstart));

        if (keep <= 0) {
            return "";
        } else if (keep >= end - start) {
            return null; // Keep original.
        } else {
            // Example: dest has 12 characters and 5 are pasted with nothing selected, so keep is 2
            // and only the first two pasted characters are inserted.
            keep += start;
            // Avoid ending up with the first part of a surrogate pair.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }

            return source.subSequence(start, keep);
        }
    }
}
