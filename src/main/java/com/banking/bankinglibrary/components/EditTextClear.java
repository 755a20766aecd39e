/*
 * An EditText styled as a search field that shows a search icon on the left while empty and a
 * clear icon on the right once it has text. A text watcher swaps the icons on every change, and a
 * touch listener empties the field when a finished tap lands over the clear icon. The two- and
 * three-argument constructors also apply a typeface from the layout attributes, except in layout
 * preview.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import app.ui.inflater.FontAttributeHelper;

public class EditTextClear extends EditText {

    public Drawable clearIcon;
    public Drawable searchIcon;

    public EditTextClear(Context context) {
        super(context);
        this.init(context);
    }

    public EditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
        if (!isInEditMode()) {
            Typeface typeface = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    public EditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
        if (!isInEditMode()) {
            Typeface typeface = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }

    /**
     * Keeps the top and bottom drawables and sets the left and right slots exclusively: the search
     * icon when the text is empty, the clear icon otherwise, so only one of the two shows at a
     * time.
     */
    public void updateDrawables() {
        if (this.getText().toString().equals("")) {
            this.setCompoundDrawables(
                    searchIcon,
                    this.getCompoundDrawables()[1],
                    null,
                    this.getCompoundDrawables()[3]);
        } else {
            this.setCompoundDrawables(
                    null,
                    this.getCompoundDrawables()[1],
                    clearIcon,
                    this.getCompoundDrawables()[3]);
        }
    }

    /**
     * Runs after the EditText constructors, so the colours and background set here replace any
     * given in the layout attributes.
     */
    public void init(Context context) {
        clearIcon = getResources().getDrawable(R.drawable.icon_x);
        searchIcon = getResources().getDrawable(R.drawable.icon_search);
        setHintTextColor(getResources().getColor(R.color.search_text_hint_color_light));
        setTextColor(getResources().getColor(R.color.search_text_color_light));
        setBackground(getResources().getDrawable(R.drawable.textfield_holo_white));
        // setCompoundDrawables draws each drawable with its own bounds, so both icons are sized to
        // their intrinsic dimensions here before use.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        searchIcon.setBounds(0, 0, searchIcon.getIntrinsicWidth(), searchIcon.getIntrinsicHeight());
        updateDrawables();
        this.setOnTouchListener((view, motionEvent) -> {
            final EditTextClear myEditText = EditTextClear.this;
            // With no right drawable the field is empty and there is nothing to clear.
            if (myEditText.getCompoundDrawables()[2] == null) {
                return false;
            }
            // Only a finished tap clears.
            if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            // a tap on the clear icon empties the field
            if (motionEvent.getX() > (myEditText.getWidth() - myEditText.getPaddingRight()
                    - clearIcon.getIntrinsicWidth())) {
                myEditText.setText("");
                EditTextClear.this.updateDrawables();
            }
            // Returning false lets the EditText handle the touch as usual, including cursor
            // placement and focus.
            return false;
        });
        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateDrawables();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }
}
