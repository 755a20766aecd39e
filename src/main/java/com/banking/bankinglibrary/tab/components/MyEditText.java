/*
 * An EditText that applies a custom typeface from layout attributes (in the two-argument
 * constructor only), creates a Handler on the constructing thread, and lets a
 * KeyboardDismissListener claim back and enter presses before the input method sees them.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatEditText;

import app.ui.inflater.FontAttributeHelper;

import listeners.KeyboardDismissListener;

public class MyEditText extends AppCompatEditText{

	public Handler handler;
	public KeyboardDismissListener keyboardDismissListener;

	public MyEditText(Context context) {
		super(context);
		if (handler == null) {
			handler=new Handler();
		}
	}
	
	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (handler == null) {
			handler=new Handler();		
		}	    
		Typeface androidFont = FontAttributeHelper.getTypefaceFromAttributes(
				context, attrs);

		if (androidFont != null)
			setTypeface(androidFont);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (handler == null) {
			handler=new Handler();
			
		}
	}

	public void setKeyBoardDismissListener(KeyboardDismissListener kbListener) {
        this.keyboardDismissListener = kbListener;
	}
	
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
			super.onInitializeAccessibilityEvent(event);
	}
	
	@Override
	public void onInitializeAccessibilityNodeInfo(
			AccessibilityNodeInfo info) {
			super.onInitializeAccessibilityNodeInfo(info);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
	    // Only the key-down of BACK or ENTER is offered to the listener. If it returns true, the
	    // event is consumed and the input method and default back handling never see it; if it
	    // returns false, or no listener is set, normal handling continues.
	    if (event.getAction() == KeyEvent.ACTION_DOWN
	            && (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
	        if(this.keyboardDismissListener != null && this.keyboardDismissListener.onKeyboardDismissed()) {
	            return true;
	        }
	    }
	    return super.onKeyPreIme(keyCode, event);
	}
}
