/*
 * Android TextView that sets its typeface from custom XML attributes through FontAttributeHelper,
 * and again from a text appearance style when one is applied.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.ui.inflater.FontAttributeHelper;

public class TextView extends android.widget.TextView {

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context, attrs);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context, attrs);
    }

    /**
     * No attribute set is given here, so no font is applied.
     */
    public TextView(Context context) {
        super(context);
    }

    public final void applyFont(Context context, AttributeSet attrs) {
        // Skipped in the layout editor preview; a null typeface from the helper leaves the current
        // one in place.
        if (isInEditMode()) {
            return;
        }

        Typeface font = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
        if (font != null) {
            this.setTypeface(font);
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);

        // a typeface defined by the text appearance replaces the one applied before
        Typeface font = FontAttributeHelper.getTypefaceByIndex(context, resId);
        if (font != null) {
            this.setTypeface(font);
        }
    }

}
