package numrange;

import android.text.InputFilter;
import android.text.Spanned;

public class NumberRangeInputFilter implements InputFilter {
    public int max;
    public int min;

    /**
     * Arguments may come in either order; the smaller becomes min and the larger max.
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

    public final boolean isInRange(int i, int i2, int i3) {
        // Inclusive on both ends: value v passes when i <= v <= i2.
        return i <= i3 && i2 >= i3;
    }

    @Override
    public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(spanned.subSequence(0, i3).toString());
            stringBuilder.append(charSequence);
            stringBuilder.append(spanned.subSequence(i4, spanned.length()));
            // Empty text, a lone "-" or a value beyond int range fails parsing and the edit is
            // rejected.
            if (isInRange(this.min, this.max, Integer.parseInt(stringBuilder.toString()))) {
                // Null keeps the edit as typed; the empty string below drops it.
                return null;
            }
        } catch (NumberFormatException unused) {
        }
        return "";
    }
}
