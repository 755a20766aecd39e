/*
 * Restricts an Android text field to integers between two bounds. For each edit, filter builds the
 * text as it would look after the edit and parses it. It then asks canReachRange whether that
 * value, or a longer number typed from it, can still land in the range. This lets partial entries
 * through while the user is typing.
 */
package numrange;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {
    public int max;
    public int min;

    /**
     * Either argument order works: the larger value becomes max, so (10, 1) and (1, 10) give the
     * same range.
     */
    public NumberRangeInputFilter(int i, int i2) {
        if (i > i2) {
            this.max = i;
            this.min = i2;
            return;
        }
        this.min = i;
        this.max = i2;
    }

    /**
     * The arguments are lower bound, upper bound, then the value, and both bounds are inclusive.
     */
    public final boolean isInRange(int i, int i2, int i3) {
        return i <= i3 && i2 >= i3;
    }

    /**
     * Returning null keeps the edit as typed, and returning an empty string drops the inserted
     * text; any text that fails Integer.parseInt, such as "" or "-", is dropped.
     */
    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(spanned.subSequence(0, i3).toString());
            stringBuilder.append(charSequence);
            stringBuilder.append(spanned.subSequence(i4, spanned.length()));
            if (canReachRange(Integer.parseInt(stringBuilder.toString()))) {
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        return "";
    }

    // True when the value, or a value formed by typing more digits after it, lies in [min, max].
    private boolean canReachRange(int v) {
        if (v == 0) {
            // Digits typed after a zero give values that can be typed without it.
            return isInRange(this.min, this.max, 0);
        }
        long lo = v;
        long hi = v;
        // Each pass widens [lo, hi] to every value one more digit can give; with min=100, max=500,
        // v=5 this gives [5,5], then [50,59], then [500,599], which overlaps the range.
        for (int k = 0; k < 10; k++) {
            if (lo <= this.max && hi >= this.min) {
                return true;
            }
            if (v > 0) {
                lo = lo * 10;
                hi = hi * 10 + 9;
            } else {
                lo = lo * 10 - 9;
                hi = hi * 10;
            }
        }
        return false;
    }
}
