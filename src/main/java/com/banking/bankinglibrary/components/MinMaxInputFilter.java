package com.banking.bankinglibrary.components;

import android.text.InputFilter;
import android.text.Spanned;

import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;

// Accepts input only while the resulting amount lies between the two given bounds.
public class MinMaxInputFilter implements InputFilter {
    public float maxAmount = 100000000f;
    public float minAmount = 0;

    public MinMaxInputFilter(String minAmount, String maxAmount) {

        try {
            // Keeps only digits and dots, so "1,000.50" becomes "1000.50".
            maxAmount = maxAmount.replaceAll("[^\\d.]", "");
            this.minAmount = Float.parseFloat(minAmount.replaceAll("[^\\d.]", ""));
            // If either bound fails to parse, the defaults of 0 and 100000000 stay in place for
            // any bound not yet set.
            this.maxAmount = Float.parseFloat(maxAmount);
        } catch (NumberFormatException nfe) {
            Utils.logDebug("AmountInputFilter NFE", nfe.getMessage());
        }
    }

    /**
     * Bounds may come in either order; c must lie between a and b, ends included.
     */
    public final boolean isInRange(float a, float b, float c) {
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it will read after the edit, with the new text at the cursor
        // in place of any replaced range.
        String newVal = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length()).toString();
        try {
            float amount = AmountFormatter.parseAmount(newVal);
            if (isInRange(minAmount, maxAmount, amount))
                return null;
        } catch (NumberFormatException nfe) {
            // Input that does not parse as an amount is let through unchanged.
            return null;
        }
        // Returning an empty string rejects the typed text.
        return "";
    }
}
