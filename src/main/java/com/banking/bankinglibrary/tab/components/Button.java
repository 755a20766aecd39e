/*
 * A platform Button that applies a custom typeface from FontAttributeHelper, read from the layout
 * attributes or from a text appearance. When the helper returns null, the inherited typeface is
 * kept.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import app.ui.inflater.FontAttributeHelper;

public class Button extends android.widget.Button {
    
    /**
     * Has no attributes to read, so the inherited typeface stays.
     */
    public Button(Context context) {
        super(context);
    }
    
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface androidFont = FontAttributeHelper.getTypefaceFromAttributes(
                context, attrs);
        if (androidFont != null)
            setTypeface(androidFont);
    }
    
    public Button(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface androidFont = FontAttributeHelper.getTypefaceFromAttributes(
                context, attrs);
        if (androidFont != null) {
            setTypeface(androidFont);
        }
    }


	@Override
    public void setTextAppearance(Context context, int resId) {
    	super.setTextAppearance(context, resId);
    	// The text appearance resource id is passed to the helper as the lookup value, and it
    	// replaces the typeface that super just set.
    	Typeface androidFont = FontAttributeHelper.getTypefaceByIndex(context, resId);
    	if(androidFont != null)
    		setTypeface(androidFont);
    }
}
