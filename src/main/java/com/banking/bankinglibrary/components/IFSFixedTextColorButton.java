/*
 * Styled button that keeps whatever text color it already shows while enabled, instead of the
 * branding color, and switches to the disabled color when disabled.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class IFSFixedTextColorButton extends IFSButton {

    public IFSFixedTextColorButton(Context context) {
        // The superclass constructor has already run applyAttributes, so this call reads the
        // attributes again and reapplies the style.
        super(context);
        applyAttributes(context, null, 0);
    }

    public IFSFixedTextColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public IFSFixedTextColorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void applyAttributes(Context context, AttributeSet attrs, int defStyle) {
        super.applyAttributes(context, attrs, defStyle);
    }

    /**
     * When enabled, the argument is ignored and the current text color is set again. When
     * disabled, the fixed disabled color is used.
     */
    @Override
    public void applyTextColor(int textColorRes) {
        if (isEnabled()) {
            setTextColor(getCurrentTextColor());
        } else {
            setTextColor(Utils.getColorById(R.color.disabled_btn_text));
        }
    }
}
