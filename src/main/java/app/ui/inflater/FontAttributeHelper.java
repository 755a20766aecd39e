/*
 * Resolves a typeface from the textFont attribute of the MyCustomWidget styleable. The attribute's
 * string value is parsed as an integer, and getTypefaceByIndex maps it to one of sixteen Roboto
 * font resources. The result is null when the attribute is not set, not numeric or out of range,
 * leaving the caller with its default font.
 */
package app.ui.inflater;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.ResourcesCompat;

import com.banking.bankinglibrary.R;

public class FontAttributeHelper {

    public static Typeface getTypefaceFromAttributes(Context ctx, AttributeSet attrs) {
        TypedArray ta = ctx.obtainStyledAttributes(attrs, R.styleable.MyCustomWidget);
        Typeface tf = null;

        // getIndexCount counts only the attributes actually present, so the loop visits just
        // those; when textFont is absent, tf stays null.
        int count = ta.getIndexCount();
        for(int i=0; i < count; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.MyCustomWidget_textFont) {
                // getString may return null here, and Integer.parseInt(null) throws
                // NumberFormatException, so a null value is handled by the same catch as text like
                // bold.
                String fontId = ta.getString(attr);
                try {
                    tf = getTypefaceByIndex(ctx, Integer.parseInt(fontId));
                } catch (NumberFormatException ne){
                    // no need to handle, will use default font
                }
            }
        }

        // recycle returns the TypedArray to the system pool, so it must come after every read and
        // before the array is dropped; using ta after this line is not allowed.
        ta.recycle();

        return tf;
    }

    public static Typeface getTypefaceByIndex(Context context, int index) {
        // The index is the position in this list. For example, the attribute value 2 yields
        // robotobold and 13 yields robotoregular, while a negative value or anything above 15
        // returns null.
        switch (index) {
            case 0: return ResourcesCompat.getFont(context, R.font.robotoblack);
            case 1: return ResourcesCompat.getFont(context, R.font.robotoblackitalic);
            case 2: return ResourcesCompat.getFont(context, R.font.robotobold);
            case 3: return ResourcesCompat.getFont(context, R.font.robotoboldcondensed);
            case 4: return ResourcesCompat.getFont(context, R.font.robotoboldcondenseditalic);
            case 5: return ResourcesCompat.getFont(context, R.font.robotobolditalic);
            case 6: return ResourcesCompat.getFont(context, R.font.robotocondensed);
            case 7: return ResourcesCompat.getFont(context, R.font.robotocondenseditalic);
            case 8: return ResourcesCompat.getFont(context, R.font.robotoitalic);
            case 9: return ResourcesCompat.getFont(context, R.font.robotolight);
            case 10: return ResourcesCompat.getFont(context, R.font.robotolightitalic);
            case 11: return ResourcesCompat.getFont(context, R.font.robotomedium);
            case 12: return ResourcesCompat.getFont(context, R.font.robotomediumitalic);
            case 13: return ResourcesCompat.getFont(context, R.font.robotoregular);
            case 14: return ResourcesCompat.getFont(context, R.font.robotothin);
            case 15: return ResourcesCompat.getFont(context, R.font.robotothinitalic);
            default:
                return null;
        }
    }

}
