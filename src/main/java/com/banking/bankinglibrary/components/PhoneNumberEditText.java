/*
 * A phone number field that can show numbers as (XXX) XXX-XXXX, with an optional leading 1, and
 * keeps a linked clear button in step with its text. When formatting is on, each text change posts
 * to updateHandler, which refreshes the button and runs applyFormattedText. applyFormattedText
 * reformats through formatPhoneNumber and writes the text back. lastFormatted and maxLength are
 * static, so all instances share them. setFormattingRequired switches the accepted characters and
 * rewrites the text, adding or removing the formatting.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DialerKeyListener;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.inflater.FontAttributeHelper;

public class PhoneNumberEditText extends AppCompatEditText implements TextWatcher, View.OnTouchListener {

    /**
     * Chooses the formatting path in afterTextChanged and the key set in setFormattingRequired.
     */
    public boolean formattingRequired;
    public static String lastFormatted = "";
    /**
     * The 14 fits "(555) 123-4567"; setLength raises it to 15 for a leading "1".
     */
    public static int maxLength = 14;
    public static final char[] phoneChars = new char[]{'1', '2','3','4','5','6','7','8','9','0',')','(','-'};
    public static final char[] digitChars = new char[]{'1', '2','3','4','5','6','7','8','9','0'};

    /**
     * Defers formatting out of the TextWatcher callback; the setText it triggers posts another
     * message, and that pass stops because the text then equals lastFormatted.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            updateClearButton(PhoneNumberEditText.this);
            formatInput(PhoneNumberEditText.this, getText().toString());
        }
    };


    public ImageButton clearButton;

    public PhoneNumberEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
        initListeners();
    }

    public  PhoneNumberEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyTypeface(context, attrs);
        initListeners();
    }

    public PhoneNumberEditText(Context context) {
        super(context);
        initListeners();
    }

    public final void initListeners(){
        this.setOnTouchListener(this);
        this.addTextChangedListener(this);
        InputFilter[] FilterArray = new InputFilter[1];
        // Replaces any filters set from the layout with a length limit only.
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        this.setFilters(FilterArray);

    }

    public final void applyTypeface(Context context, AttributeSet attrs){
        Typeface tf = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
        if (tf != null) { setTypeface(tf); }
    }

    public void setFormattingRequired(boolean required){
        formattingRequired = required;
        if(required) {
            setKeyListener(new DialerKeyListener() {
                @Override
                public char[] getAcceptedChars() {
                    return getPhoneChars();

                }
            });
            // Digits are first taken from the current text without formatting, then formatted
            // again, so turning the option on or off keeps the number.
            setText(formatPhoneNumber(getOriginalString(), 0));
        }
        else {
            setKeyListener(new DialerKeyListener() {
                @Override
                public char[] getAcceptedChars() {
                    return getDigitChars();

                }
            });
            setText(getOriginalString());
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A press clears any text that contains "x", and resets lastFormatted so the next input is
        // formatted from scratch.
        if(event.getAction() == MotionEvent.ACTION_DOWN && this.getText().toString().contains("x")){
            this.setText("");
            lastFormatted = "";
        }
        return false;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(formattingRequired) {
            // Only one message 10 is queued at a time, so rapid changes are handled in one
            // formatting pass.
            if (!updateHandler.hasMessages(10)) {
                updateHandler.sendEmptyMessage(10);
            }
        } else {
            refreshClearButton();
        }


    }


    public static void updateClearButton(PhoneNumberEditText phoneNumberEditText){
        phoneNumberEditText.refreshClearButton();
    }
    public static void formatInput(PhoneNumberEditText phoneNumberEditText, String input)
    {
        phoneNumberEditText.applyFormattedText(input);
    }

    private void setLength(String formatted)
    {
        // A leading "1" adds one character to the formatted form, so the limit grows to 15.
        if(!TextUtils.isEmpty(formatted) && formatted.startsWith("1"))
        {
            maxLength = 15;

        }
        else
        {
            maxLength = 14;
        }
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        this.setFilters(FilterArray);
    }


    public final void applyFormattedText(String s)
    {
        if(s != null && !s.equalsIgnoreCase(lastFormatted)) {
            // On a deletion at the end the text is kept as typed, so a backspace can remove a
            // bracket or a dash without it being added back at once; a deletion elsewhere is
            // reformatted.
            if (lastFormatted != null && lastFormatted.length() > s.length()) {
                if (getSelectionEnd() != s.length()) {
                    lastFormatted = formatPhoneNumber(s, 0);
                } else {
                    lastFormatted = s;
                }
            } else {
                lastFormatted = formatPhoneNumber(s, 0);
            }
            // The limit is chosen from the input as typed, before it is written back.
            setLength(s);
            this.setText(lastFormatted);
            this.setSelection(this.getText().toString().length());
        }
    }

    public String getOriginalString()
    {

        String orginalNumber = this.getText().toString();
        if(orginalNumber.length() > 1){
            orginalNumber = orginalNumber.replace("(","").replace(")","")
                    .replace("-","").replace(" ","");
            // If the text is still longer than maxLength, the first character is dropped.
            if(orginalNumber.length() > maxLength){
                orginalNumber = orginalNumber.substring(1,orginalNumber.length());
            }
        }
        return orginalNumber;
    }

    /**
     * Removes separators, then inserts "(" before the area code, ") " after it and "-" after the
     * next three digits, with offset skipping a leading 1. Example: "5551234567" becomes "(555)
     * 123-4567", and "15551234567" becomes "1(555) 123-4567". The from argument is not used.
     */
    public final String formatPhoneNumber(String s, int from) {

        // only keeps the numbers
        String phone = s.replace("(","").replace(")", "").replace("-", "").replace(" ", "").replace("*", "").replace("#", "").replace(",", "").replace(".", "").replace("+", "").replace("$", "");

        // inserts characters to the form the format (XXX) XXX-XXXX
        StringBuilder newStr = new StringBuilder(phone);
       int offset = 0;
        if(s.startsWith("1"))
        {
            offset = 1;
        }
        for (int j = offset; j < phone.length(); j++) {
            if ((j - offset) == 0) {
                newStr.insert(j, "(");
            } else
                if ((j - offset) == 3) {
                newStr.insert(offset+4, ") ");
            } else if ((j - offset) == 6) {
                newStr.insert(offset+9, "-");
            }

        }

        return newStr.toString();
    }


    public final void refreshClearButton(){
        if(clearButton != null) {
            if (this.getText().toString() != null && this.getText().toString().length() > 0) {
                clearButton.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift as text comes and goes.
                clearButton.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId)
    {
        super.setTextAppearance(context , resId);
        Typeface tf = FontAttributeHelper.getTypefaceByIndex(context, resId);
        if (tf != null) {setTypeface(tf); }
    }


    public void setClearButton(ImageButton clearButton){
        this.clearButton = clearButton;
        // Set the visibility at once, so the button matches text that is already there.
        refreshClearButton();
    }

    public static char[] getPhoneChars(){
        return  phoneChars;
    }
    public static char[] getDigitChars(){
        return  digitChars;
    }

}
