/*
 * Shows a phone number entered one key at a time, optionally grouped as (xxx) xxx-xxxx. handleKey
 * builds the next unformatted number in rawPhone from formattedPhone and posts a message whose
 * handler hands it to displayNumber, which formats it when formattingRequired is set and stores
 * the unformatted value back. Both strings are static, so all instances in the process share one
 * number.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import com.banking.bankinglibrary.utils.Utils;

/**
 * 
 * this class is utility class to help to user input,help user input the phone number format with '-'
 *
 */
public class PhoneTextView extends TextView {
	/**
	 * Holds the unformatted number last accepted by displayNumber or recovered from the displayed
	 * text, not the formatted string; handleKey edits this value.
	 */
	public static String formattedPhone = "";
	public boolean formattingRequired = false;

	public static String rawPhone = "";
	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * built the view; rawPhone is read when the message is handled, not when it was sent.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			applyNumber(PhoneTextView.this, getRawPhone());
		}
	};

	/**
	 * 
	 * @return the input raw text
	 */
	public static String getRawPhone() {
		return rawPhone;
	}

	/**
	 * set the input text to the view
	 * @param number the input content
	 */
	public static void applyNumber(PhoneTextView phoneTextView, String number) {
		phoneTextView.displayNumber(number);
	}

	public PhoneTextView(Context context) {
		super(context);
		initView();
	}

	public PhoneTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public PhoneTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void setChars(String substring) {
		displayNumber(substring);
	}

	/**
	 * clear the input
	 */
	public void reset() {
		formattedPhone = "";
		initView();
	}

	/**
	 * set the number
	 */
	public final void displayNumber(String number) {

		if (TextUtils.isEmpty(number)) {
			formattedPhone = "";
			setText("");
			return;
		} else if (number.equalsIgnoreCase(formattedPhone)) {
			return;
		}

		String formattedText = null;
		// A stored number longer than the new one means a character was removed; then formatting
		// is applied only if the selection end is not at the new number's length, otherwise the
		// number is shown unformatted.
		if (formattedPhone != null
				&& formattedPhone.length() > number.length()) {
			if (getSelectionEnd() != number.length() && formattingRequired) {
				formattedText = formatPhone(number);
			} else {
				formattedText = number;
			}
		} else {
			if (formattingRequired) {
				formattedText = formatPhone(number);
			} else {
				formattedText = number;
			}
		}

		// The unformatted input is stored, not formattedText, so the next key edits digits rather
		// than punctuation.
		formattedPhone = number;
		setText(formattedText);
	}

	/**
	 * set the phone format as (xxx) xxx-xxxx
	 * @param number
	 * @return the input format for the phone
	 */
	public final String formatPhone(String number) {

		String number1 = number.replace("(", "").replace(")", "").replace("-",
				"");
		number1 = number1.replace(" ", "");
		number1 = number1.replace("*", "");
		number1 = number1.replace("#", "");
		number1 = number1.replace(",", "");
		number1 = number1.replace(".", "");
		number1 = number1.replace("+", "");
		number1 = number1.replace("$", "");

		StringBuilder phoneBuilder = new StringBuilder(number1);
		// Each insert shifts later characters, so positions 4 and 9 allow for the '(' and ') '
		// already added: "1234567890" becomes "(1234567890", then "(123) 4567890", then "(123)
		// 456-7890"; a two-character input only gets the '('.
		for (int i = 0; i < number1.length(); i++) {
			if (i == 0) {
				phoneBuilder.insert(i, "(");
			} else if (i == 3) {
				phoneBuilder.insert(4, ") ");
			} else if (i == 6) {
				phoneBuilder.insert(9, "-");
			}
		}

		String finalPhone = phoneBuilder.toString();
		// Fourteen characters hold ten grouped digits, so an eleventh digit and beyond are cut
		// off.
		if (finalPhone.length() > 14) {
			finalPhone = finalPhone.substring(0, 14);
		}
		return finalPhone;
	}

	/**
	 * initialize the view
	 */
	public final void initView() {
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(14) });
		// Since formattedPhone is static, a newly built view shows the number left by any other
		// instance, formatted even when formattingRequired is false.
		if (formattedPhone.length() == 0) {
			setText("");
		} else {
			String formattedText = formatPhone(formattedPhone);
			setText(formattedText);
		}

	}

	/**
	 * get the input String
	 * @return the original input String
	 */
	public String getOriginalString() {
		String number1 = getText().toString();

		// Only '(', ')', '-' and spaces are removed; text of one character is returned as it is.
		if (number1.length() > 1) {
			number1 = number1.replace("(", "").replace(")", "").replace("-", "");
			number1 = number1.replace(" ", "");
			if (number1.length() > 14) {

				number1 = number1.substring(1, number1.length());
			}
		}
		return number1;
	}
	
	public final void alignLeft() {
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    }

	/**
	 * handle a key press: append the digit or, when deleting, drop the last one
	 */
	public boolean handleKey(String number, boolean delete) {

		int length = getText().length();
		rawPhone = null;
		if (delete == true) {
			if(formattedPhone.length() == 0){
				return true;
			}
			
			rawPhone = formattedPhone.substring(0,
					formattedPhone.length() - 1);
			handler.sendEmptyMessage(0);
		} else {
			// At 14 displayed characters a typed key is dropped: rawPhone stays null and no
			// message is posted. The method returns true in every case.
			if (length < 14) {
				Utils.logDebug("onKeyDown", "onKeyDown");
				StringBuffer sb = new StringBuffer(formattedPhone);
				rawPhone = sb.append(number).toString();

				handler.sendEmptyMessage(0);

			}
		}

		return true;
	}


	@Override
    public void onRestoreInstanceState(Parcelable savedState) {
        if (savedState instanceof Bundle) {
            Bundle bundle = (Bundle) savedState;
            // setText must come first because getOriginalString reads the restored text to rebuild
            // formattedPhone.
            setText(bundle.getString("KEY_PHONE_VIEW_TEXT"));
            formattedPhone = getOriginalString();
            Parcelable state = bundle.getParcelable("KEY_INSTANCE_STATE");
            super.onRestoreInstanceState(state);
        } else {
            super.onRestoreInstanceState(savedState);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_INSTANCE_STATE", superState);
        bundle.putString("KEY_PHONE_VIEW_TEXT", getText().toString());

        return bundle;
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (getText().length() == 0) {
            alignLeft();
        }
    }
    
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (text.length() == 0) {
            alignLeft();
        }
        super.setText(text, type); 
    }
    
    /**
     * set the input format
     */
	public void setFormattingRequired(boolean required) {
		formattingRequired = required;

		// Both branches recover the unformatted number from the current text; e.g. "(123)
		// 456-7890" with required false is shown as "1234567890".
		if(formattingRequired==true)
		{
			formattedPhone = getOriginalString();
		}
		else
		{
			formattedPhone = getOriginalString();
		}
	    setText(formattingRequired ? formatPhone(formattedPhone) : formattedPhone);
	}
	
	public void setNumber(String phone){
		reset();
		setChars(phone);
	}
}
