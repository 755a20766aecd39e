package app.support;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class AmountFormatter {

    public static String defaultPattern = "0.00";

    /**
     * The amount goes through the two-decimal string first, so "$1,234.567" parses as 1234.57. A
     * null or non-numeric input throws.
     */
    public static float parseAmount(String source) throws NumberFormatException {
       return Float.parseFloat(formatAmount(source));
    }

    //Return amount string with currency sign stripped out and formatted to two decimal places in en-US
    public static String formatAmount( String source) {
        return formatAmountTwoDecimals(source, Locale.US);
    }

    public static String formatAmountTwoDecimals( String source, Locale locale) {
        try {
            // Every character except digits and dots is removed, so a minus sign is dropped too:
            // "-$5" becomes "5.00", and "1.2.3" throws.
            String strippedAmount = source.replaceAll("[^0-9.]", "");
            // DecimalFormat uses HALF_EVEN rounding, so 0.125 becomes "0.12".
            DecimalFormat formatter = new DecimalFormat(defaultPattern, new DecimalFormatSymbols(locale));
            double value = Double.parseDouble(strippedAmount);
            return formatter.format(value);
        }
        catch (NumberFormatException e){
            Utils.logDebug("convertAmountStringTwoDecimals", e.getMessage());
            throw e;
        }
        catch (IllegalArgumentException e){
            Utils.logDebug("convertAmountStringTwoDecimals", e.getMessage());
            // A pattern or symbol failure returns "0.00" instead of throwing.
            return "0.00";
        }

    }

    /*
      Return a currency string in US format
      Handles negative amounts formatting
    */
    public static String formatCurrency( String source)
    {
        // A null or empty input is returned as it is, not formatted.
        if(TextUtils.isEmpty(source))
            return source;

        return formatCurrency(source, Locale.US);
    }

    //Return a currency string in US format; the locale argument is not used
    public static String formatCurrency( String source, Locale locale)
    {
        if(TextUtils.isEmpty(source))
            return source;
        try
        {
            // Negative amounts get a leading minus sign before the currency symbol and no suffix
            Double doubleValue = Double.parseDouble(source);
            // Always uses Locale.US, whatever locale was passed in.
            DecimalFormat decimalFormatter = (DecimalFormat) NumberFormat.getCurrencyInstance(Locale.US);
            // Replaces any parentheses style for negatives, so -5 is shown as "-$5.00".
            String negativePrefix = "-" + decimalFormatter.getCurrency().getSymbol(Locale.US);
            decimalFormatter.setNegativePrefix(negativePrefix);
            decimalFormatter.setNegativeSuffix("");
            return decimalFormatter.format(doubleValue);
        }
        catch(NumberFormatException ex)
        {
            Utils.logDebug("CurrencyUtils.formatCurrency", ex.getMessage());
            // Unparseable input gives an empty string instead of throwing.
            return "";
        }
        catch (IllegalArgumentException ex)
        {
            Utils.logDebug("CurrencyUtils.formatCurrency", ex.getMessage());
            return "";
        }

    }
}
