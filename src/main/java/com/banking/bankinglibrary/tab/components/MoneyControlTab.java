package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.banking.bankinglibrary.utils.Utils;

import listeners.MoneyControlListener;

/**
 * The view for money tab.
 */
public class MoneyControlTab extends TextView {
	/**
	 * Amounts above this value reset the display to "0.00".
	 */
	public float maxAmount = 100000000f; // default maximum amount
	public char[] amountDigits;
	public int digitIndex;
	/**
	 * Held per instance, so each control keeps its own amount.
	 */
	public String amountReceivedStr = "0.00"; // amount last applied to the view
	public static String amountSendStr = "";

	public MoneyControlTab(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setText("0.00");
	}

	public MoneyControlTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("0.00");
	}

	public MoneyControlTab(Context context) {
		super(context);
		setText("0.00");
	}

	public void setMoneyControlListener(MoneyControlListener mListener) {
	}

	/**
	 * Appends a digit to the amount or, for backspace, drops the last one; the display is
	 * refreshed through the handler, which applies the raw amount.
	 */
	public boolean processKey(String letter, boolean isBackSpace) {
		String digits = amountReceivedStr.replace(".", "");
		if (isBackSpace) {
			if (digits.length() == 0) {
				return true;
			}
			amountSendStr = digits.substring(0, digits.length() - 1);
		} else {
			amountSendStr = digits + letter;
		}
		handler.sendEmptyMessage(0);
		return true;
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			applyAmount(getRawAmount());
		}
	};

	/**
	 * Amounts are compared without the decimal point: a shorter new digit string than the previous
	 * one counts as a backspace and skips the maximum check.
	 */
	public final void applyAmount(String amt) {
		// check if the new amount is not null and is different from the one it
		// had

		if (amt != null && !amt.equalsIgnoreCase(amountReceivedStr)) {
			String newAmountString = amt.replace(".", "");
			int length = newAmountString.length();

			amountReceivedStr = amountReceivedStr.replace(".", "");
			// Backspace press
			if (amountReceivedStr != null
					&& amountReceivedStr.length() > length) {
				String newHVal = "0.00";
				if (newAmountString.length() > 0) {
					newHVal = formatAmount(newAmountString);
				}
				// Update view
				setText(newHVal);
				// and remember the current amount received
				amountReceivedStr = newHVal;
			} else {

				String amountField;
				// verify the maximum here
				try {
					amountField = formatAmount(newAmountString);
					if (Float.valueOf(amountField) > maxAmount) {
						amountField = "0.00";
					}
				} catch (NumberFormatException e) {
					amountField = formatAmount(newAmountString);
				}
				// Update view
				setText(amountField);
				// and remember the current amount received
				amountReceivedStr = amountField;

			}

			// feed the next digit of an amount being set
			if (amountDigits != null && digitIndex < (amountDigits.length - 1)) {
				digitIndex++;
				appendNextDigit();
			}
		}

	}
	
	public void setMaxAmount(String maxAmount) {
		if (TextUtils.isEmpty(maxAmount)) {
			return;
		}
		try {
			// Strips everything but digits and dots, so "$1,250.00" becomes 1250.00; an unparsable
			// value leaves the previous maximum.
			this.maxAmount = Float.parseFloat(maxAmount.replaceAll("[^\\d.]", ""));
		} catch (NumberFormatException e) {
			Utils.logDebug("setMaxAmount", e.getMessage());
		}
	}

	/**
	 * Turns a digit string with no point into cents format after dropping one leading zero; e.g.
	 * "5" gives "0.05", "012" gives "0.12" and "12345" gives "123.45". Null input throws at the
	 * length check.
	 */
	public static String formatAmount(String amountField) {
		if (amountField != null && amountField.length() > 1) {
			if (amountField.charAt(0) == '0') {
				amountField = amountField.substring(1);
			}
		}
		if (amountField.length() == 0) {
			amountField = "0.00";
		} else if (amountField.length() == 1) {
			amountField = "0.0" + amountField;
		} else if (amountField.length() == 2) {
			amountField = "0." + amountField;
		} else if (amountField.length() == 3) {
			amountField = amountField.substring(0, 1)
					+ "."
					+ amountField
							.substring(1, amountField.length());
		} else {
			amountField = amountField.substring(0, amountField.length() - 2)
					+ "."
					+ amountField.substring(amountField.length() - 2,
							amountField.length());
		}

		return amountField;
	}

	public final void appendNextDigit() {
		// The first digit is appended to "0.00" so that, once the point is removed, it sits after
		// the previous zeros.
		if (digitIndex == 0)
			applyAmount("0.00" + amountDigits[digitIndex]);
		else
			applyAmount(getText().toString() + amountDigits[digitIndex]);
	}

	/** Reset all params. */
	public void resetAmount() {
		amountReceivedStr = "0.00";
		setText("0.00");
	}

	public static String getRawAmount() {
		return amountSendStr;
	}

	public void setText(String text) {
		super.setText(Utils.formatCurrency(text));
	}
	/** Set the amount and display it. */
	public void setAmount(String amount) {
		// Replays the amount one digit at a time through applyAmount, as if it had been typed.
		resetAmount();
		amountDigits = amount.replace(".", "").trim().toCharArray();
		digitIndex = 0;
		if (amountDigits.length > 0)
			appendNextDigit();
	}

}
