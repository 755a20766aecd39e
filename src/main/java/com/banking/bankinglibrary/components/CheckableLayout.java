/*
 * A LinearLayout that carries a checked flag and exposes it as the platform checked drawable
 * state, so state-list backgrounds and children can react to it.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.CheckableView;

public class CheckableLayout extends LinearLayout implements CheckableView {

    public boolean isChecked = false;

    public static final int[] CHECKED_STATE = new int[]{android.R.attr.state_checked};

    public CheckableLayout(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so that merging the checked state has room in the array;
        // setChecked refreshes the state only when the flag actually changes.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checkedState) {
        if (checkedState != isChecked) {
            isChecked = checkedState;
            refreshDrawableState();
        }
    }
}
