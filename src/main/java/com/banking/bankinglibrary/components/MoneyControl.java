/*
 * An edit text for money amounts that fills from the right like a till: each digit typed shifts
 * into the cents, so keying 1, 2, 3 shows 0.01, 0.12, 1.23. Every text change posts a message to
 * updateHandler, whose handler runs applyInput. applyInput strips the currency formatting and
 * compares the result with displayedAmount. A longer entry adds the new digit through
 * formatDigits, while a shorter one is rebuilt whole through formatDigitsAsAmount. The result goes
 * back through AmountFormatter.formatCurrency, with the cursor forced to the end. setAmount
 * replays a preset value one character at a time through appendNextChar and applyInput, sharing
 * digits, displayedAmount, amountChars and charIndex.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.support.AmountFormatter;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.utils.Utils;

import listeners.KeyboardDismissListener;
import listeners.ViewTouchListener;

public class MoneyControl extends AppCompatEditText implements TextWatcher, View.OnKeyListener, View.OnLongClickListener, TextView.OnEditorActionListener {

    //Context
    public Context context;

    //KeyboardDismissListener
    public KeyboardDismissListener keyBoardDismissListener;
    //ViewTouchListener
    public ViewTouchListener viewTouchListener;

    /**
     * Digits keyed so far, of which the last two are the cents; formatDigits appends to it and
     * formatDigitsAsAmount replaces it.
     */
    public String digits = "";
    /**
     * Last amount written to the field in plain "x.yy" form; applyInput compares new input against
     * it and briefly holds it without the dot while deciding.
     */
    public String displayedAmount = "0.00";

    /**
     * Number of digits in the most recent input seen by applyInput.
     */
    public int digitCount = 0;

    /**
     * Characters still to be replayed by setAmount; charIndex is the position of the one currently
     * being applied.
     */
    public char[]  amountChars;
    public  int  charIndex;

    /**
     * Uses the looper of the creating thread, so applyInput runs later on that thread rather than
     * inside the TextWatcher callback that setText would re-enter.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            applyInput(getText().toString());
        }
    };


    public MoneyControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        setTypeFace(attrs);
    }

    public  MoneyControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setTypeFace(attrs);
    }

    public MoneyControl(Context context) {
        super(context);
        initView(context);
    }


    /**
     * Will init view setup onclick editor action etc.
     */
    public final void initView(Context context)
    {

        // Accepts only the ten digits and asks for a phone-style keypad, so a dot or a currency
        // sign can never be typed; the decimal point comes only from the formatting.
        setKeyListener(new NumberKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_CLASS_PHONE;
            }

            @Override
            public char[] getAcceptedChars() {
                return new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
            }
        });
        this.addTextChangedListener(this);
        this.setOnKeyListener(this);
        this.setOnEditorActionListener(this);
        this.context = context;
    }



    private void setTypeFace(AttributeSet attrs)
    {
        // Skipped in the layout editor preview, where the font helper is not used.
        if(!isInEditMode()) {
            Typeface tf = FontAttributeHelper.getTypefaceFromAttributes(context, attrs);
            if (tf != null) {
                setTypeface(tf);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    /**
     * Returning false lets no touch through, so the user cannot move the cursor or select text by
     * tapping, and input always lands at the end.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(viewTouchListener != null) {
            // With a touch listener set, a D-pad centre press stands in for the touches that
            // dispatchTouchEvent refuses.
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                viewTouchListener.onViewTouched();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Coalesces bursts of changes into one pending message 10, so a setText inside applyInput
        // does not queue a second pass while one is still waiting.
        if (!updateHandler.hasMessages(10)) {
            updateHandler.sendEmptyMessage(10);
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo editorInfo) {
        return new KeyDeleteInputConnection(
                super.onCreateInputConnection(editorInfo), true);
    }


    /**
     * Soft keyboards often delete by calling deleteSurroundingText instead of sending keys; a
     * single character deleted before the cursor is turned into a DEL key down and up, so onKey
     * and the key listener see it as a normal backspace.
     */
    public class KeyDeleteInputConnection extends InputConnectionWrapper {
        public KeyDeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }
    }




    /**
     * Appends keyValue to digits unless its last character is not a digit, drops one leading zero
     * and treats a lone "0" as empty, then places the dot two places from the right. Example:
     * digits "1" plus "2" gives "12", which returns "0.12"; adding "3" gives "123", which returns
     * "1.23".
     */
    public final String formatDigits(String keyValue) {

        char c = keyValue.length() > 0 ? keyValue.charAt(keyValue.length() - 1) : 0;
        if (!Character.isDigit(c))
            keyValue = "";
        digits = digits + keyValue;

        if (digits.length() > 1 && digits.charAt(0) == '0') {
            digits = digits.substring(1);
        }

        if (digits.equalsIgnoreCase("0")) {
            digits = "";
        }
        if (digits.length() == 0) {
            return "0.00";
        } else if (digits.length() == 1) {
            return "0.0" + digits;
        } else if (digits.length() == 2) {
            return "0." + digits;
        } else if (digits.length() == 3) {
            return digits.substring(0, 1) + "."
                    + digits.substring(1, digits.length());
        } else {
            return digits.substring(0, digits.length() - 2) + "."
                    + digits.substring(digits.length() - 2, digits.length());
        }
    }

   /**
    * Clears only the internal state; the text shown is left as it is until the next applyInput.
    */
   public void reset()
   {
       digits = "";
       displayedAmount = "0.00";
   }

    public String getAmountString() {
        Editable amount = this.getText();
        String amountInCurrency = "";
        // Strips the currency formatting so callers get the bare number; an empty string is
        // returned when there is no text.
        if(amount != null) {
            amountInCurrency = Utils.stripCurrencyFormatting(amount.toString());
        }

        return amountInCurrency;
    }

    public ViewTouchListener getViewTouchListener() {
        return viewTouchListener;
    }


    /**
     * @param value
     * Will set the Amount to the MoneyInput Control
     */
    public void setAmount(String value)
    {
        // If formatting fails the exception is only logged, and the raw value is replayed as
        // given.
        try {
            value = AmountFormatter.formatAmount(value);
        } catch (NumberFormatException ex) {
            Utils.logDebug("MoneyControl set Amount", ex.getMessage());
        }
        reset();
        // Dots are removed so each remaining digit is typed in as if keyed, letting the normal
        // right-filling logic rebuild the amount.
        value = value.replace(".", "").trim();
        setSelection(getText().toString().length());

        amountChars = value.toCharArray();
        charIndex   = 0;
        if (amountChars.length > 0) {
            appendNextChar();
        }
    }


    /**
     * @param viewTouchListener the viewTouchListener to set
     */
    public void setViewTouchListener(ViewTouchListener viewTouchListener) {
        this.viewTouchListener = viewTouchListener;
    }

    /**
     * @return the keyBoardDismissListener
     */
    public KeyboardDismissListener getKeyBoardDismissListener() {
        return keyBoardDismissListener;
    }

    /**
     * @param keyBoardDismissListener the keyBoardDismissListener to set
     */
    public void setKeyBoardDismissListener(
            KeyboardDismissListener keyBoardDismissListener) {
        this.keyBoardDismissListener = keyBoardDismissListener;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        int textLength = this.getText().toString().length();
        // Moves the cursor to the end before the key is handled; returning false lets the normal
        // key handling go on.
        setSelection(textLength);

        return false;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Back or Enter pressed while the keyboard is up is offered to the dismiss listener first,
        // and it consumes the key by returning true.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            KeyboardDismissListener keyBoardListener = getKeyBoardDismissListener();
            if (keyBoardListener != null) {
                if (keyBoardListener.onKeyboardDismissed()) {
                    return true;
                }

            }
        }
        return super.onKeyPreIme(keyCode, event);
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        try {
            // Soft keyboard actions can arrive with a null event; the call then throws, and the
            // catch block hides the keyboard anyway.
            if (event.getKeyCode  () == KeyEvent.KEYCODE_ENTER) {//Enter key pressed

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                  imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
                  }
        catch (Exception ex){
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
           // Returning false leaves the default editor action handling in place.
           return false;
    }

    public void setMinMaxFilter(String min, String max)
    {
        // Replaces every filter already set on the field with this one.
        this.setFilters(new InputFilter[]{new MinMaxInputFilter(min, max)});
    }


    @Override
    public void setTextAppearance(Context context, int resId){

        super.setTextAppearance(context, resId);
        // The typeface is looked up by the style resource, using the field context set in initView
        // rather than the parameter.
        Typeface tf = FontAttributeHelper.getTypefaceByIndex(this.context, resId);
        if (tf != null) {
            setTypeface(tf);
        }
    }


    public final String formatDigitsAsAmount(String keyValue)
    {
        // When the cursor is not at the end the cursor is moved and keyValue is returned
        // unchanged, so edits in the middle are not reformatted.
        if(getSelectionStart() < getText().length()) {
            setSelection(displayedAmount.length());
            return keyValue;
        }
        digits = keyValue;

        // "0" and "00" both mean zero, so digits is cleared and the field shows "0.00".
        if(digits.equalsIgnoreCase("00") || digits.equalsIgnoreCase("0"))
        {
            digits  = "";
            return "0.00";
        }
        if (digits.length() == 1) {
            return "0.0" + digits;
        } else if (digits.length() == 2) {
            return "0." + digits;
        } else if (digits.length() == 3) {
            return digits.substring(0, 1) + "."
                    + digits.substring(1, digits.length());
        } else {
            return digits.substring(0, digits.length() - 2) + "."
                    + digits.substring(digits.length() - 2, digits.length());
        }
    }

    /**
     * @param currentInput
     * This would apply the currenInput value to the MoneyControl, does some insertion deletion checks etc.
     */
    public final void applyInput(String currentInput)
    {
        currentInput = Utils.stripCurrencyFormatting(currentInput);
        // The zero state needs no work; this also returns early when a replay or a reset leaves
        // "0.00" in the field.
        if(currentInput.equals("0.00")){
            return;
        }
        String amountInput = currentInput;
        if (amountInput != null) {
            amountInput = amountInput.replace(" ", "");
        }
        if (amountInput != null && !amountInput.equalsIgnoreCase(displayedAmount)) {
            // An edit with the cursor away from the end is undone by writing back the last
            // displayed amount.
            if (getSelectionStart() < getText().length()) {
                String currencyFormatted = AmountFormatter.formatCurrency(displayedAmount);
                setText(currencyFormatted);
                setSelection(getText().length());
                return;
            }

            amountInput = amountInput.replace(".", "");
            digitCount = amountInput.length();
            displayedAmount = displayedAmount.replace(".", "");
            String formattedAmount;
            // Same or more digits than before means a digit was added. Replacing the previous
            // digits in the input leaves only the new one: shown "0.01" as "001" and input "0.012"
            // as "0012" leave "2", which gives "0.12".
            if (displayedAmount == null || displayedAmount.length() <= digitCount) {
                // From the zero state "000" the whole input is handed to formatDigits after digits
                // is cleared, since no earlier digits can be removed from it.
                if (displayedAmount == null || displayedAmount.equals("0.00".replace(".", ""))) {
                    if (displayedAmount.equals("0.00".replace(".", ""))) {
                        digits = "";
                    }
                    formattedAmount = formatDigits(amountInput);
                } else {
                    formattedAmount = formatDigits(amountInput.replace(displayedAmount, ""));
                }
                String currencyFormatted = AmountFormatter.formatCurrency(formattedAmount);
                setText(currencyFormatted);
                setSelection(getText().length());
                displayedAmount = formattedAmount;
            } else {
                // Fewer digits means a deletion, so the amount is rebuilt from all that is left:
                // "1.2" after a backspace on "1.23" becomes "12", which gives "0.12".
                if (amountInput.length() > 0) {
                    formattedAmount = formatDigitsAsAmount(amountInput);
                } else {
                    formattedAmount = "0.00";
                    digits = "";
                }
                String currencyFormatted = AmountFormatter.formatCurrency(formattedAmount);
                setText(currencyFormatted);
                setSelection(getText().length());
                displayedAmount = formattedAmount;
            }

            // While setAmount is replaying, each finished step feeds the next character, so the
            // replay recurses until the last one has been applied.
            if(amountChars != null && charIndex < amountChars.length - 1) {
                charIndex++;
                appendNextChar();
            }
        }
    }

    /**
     * Method to process the next character
     */
    public final void appendNextChar() {
        // The first character is applied after a "0.00" prefix so it counts as a new digit against
        // the zero state; later ones are appended to whatever the field now shows.
        if (charIndex == 0) {
             applyInput("0.00"+amountChars[charIndex]);
        } else {
            applyInput(getText().toString() + amountChars[charIndex]);
        }
    }

}
