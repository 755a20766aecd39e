/*
 * A Switch whose checked state changes only through setCheckedReal; the normal setChecked does
 * nothing, so user taps, which toggle through setChecked, and any other callers leave it
 * unchanged.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import com.banking.bankinglibrary.R;

public class ConditionalCheckedSwitch extends Switch {

    public ConditionalCheckedSwitch(Context context) {
        this(context, null);
    }

    public ConditionalCheckedSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.switchStyle_di);
    }

    public ConditionalCheckedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // ignored; the state is only changed through setCheckedReal
    }

    /**
     * Goes straight to the Switch implementation, bypassing the override that ignores calls.
     */
    public void setCheckedReal(boolean checked) {
        super.setChecked(checked);
        invalidate(); // force redraw
    }
}
