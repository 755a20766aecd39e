/*
 * A multi-line edit text that keeps the keyboard's Enter action available and offers Back or Enter
 * presses to a dismiss listener before the input method handles them.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import listeners.KeyboardDismissListener;

public class MultiLineEditText extends EditText {

    public KeyboardDismissListener keyBoardDismissListener;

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

    public MultiLineEditText(Context context) {
        super(context);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiLineEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        int imeActions = outAttrs.imeOptions
                & EditorInfo.IME_FLAG_NO_ENTER_ACTION; // clears IME_FLAG_NO_ENTER_ACTION so the enter action is shown
        // XOR with only the bit taken from imeOptions turns that flag off when it was set and
        // changes nothing otherwise, leaving every other option untouched.
        outAttrs.imeOptions ^= imeActions;

        return connection;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // On key down for Back or Enter the listener is asked first; a true result consumes the
        // key, so the keyboard does not handle it.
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
}
