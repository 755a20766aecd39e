/*
 * An EditText that offers keys to a listener before the input method sees them, such as a back
 * press while the soft keyboard is open.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditTextWithEventListener extends EditText {

    public KeyPreImeListener eventListener;

    public EditTextWithEventListener(Context context) {
        super(context);
    }

    public EditTextWithEventListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextWithEventListener(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // The listener goes first and consumes the key by returning true; otherwise, or when no
        // listener is set, the default handling runs.
        return (eventListener != null && eventListener.onKey(this, keyCode, event)) || super.onKeyPreIme(keyCode, event);
    }

    public void setEventListener(KeyPreImeListener listener) {
        this.eventListener = listener;
    }

    public interface KeyPreImeListener {
        boolean onKey(EditText v, int keyCode, KeyEvent event);
    }

}
