/*
 * Static helpers behind the transfer screens: they validate a transfer's accounts and amount, turn
 * scheduled recurring transfer settings into localized summary text, and read switches, messages,
 * limits and loan-overpayment option masks from the TransferConfiguration that FeatureConfigLookup
 * returns. Validation runs a fixed sequence of checks and hands off to the balance, minimum and
 * maximum helpers, whose bounds come from string resources with built-in defaults. The schedule
 * text builders combine the frequency, the repeats config and the end config through a shared set
 * of date and last-day-of-month helpers. A cached Subscriptions container in AppSession is read,
 * trimmed and cleared here, and SubscriptionDateComparator sorts its entries. Some mutable static
 * state is shared: isWithinCutoffWindow writes cutoffRemainingTime, so that field means something
 * only right after that call, and createLogInfo reads eventId and featureName for every logged
 * event.
 */
package com.banking.bankinglibrary.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Message;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.TransferAmountFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration.ContextualFromMessageConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration.ContextualMessageConfiguration;
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration.TransferMemoConfiguration;
import com.banking.bankinglibrary.model.datacontainer.SRTConfigurationData;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionAction;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition.RepeatFrequency;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.TransferGlobalLogInfoObj;
import com.banking.core.models.response.SubscriptionModel;
import com.google.gson.Gson;

import app.support.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.ObjectUtils;

import text.LabelResolver;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.transfer.ui.TransferListItem;
import app.transfer.ui.AccountItem;
import app.transfer.ui.TypedItem;
import app.transfer.ui.NewRecipientItem;
import org.apache.commons.lang3.time.DurationFormatUtils;

import static com.banking.bankinglibrary.utils.Utils.getFormattedString;
import static com.banking.bankinglibrary.utils.Utils.getQuantityFormattedString;
import static com.banking.bankinglibrary.utils.Utils.getStringOrNull;
import static com.banking.bankinglibrary.utils.Utils.isBlankString;
import static com.banking.bankinglibrary.utils.Utils.parseIntOrDefault;

/**
 * Holds only static members and nested types; the three public static String fields below are
 * process-wide mutable state that any caller can read or overwrite.
 */
public class TransferUtils {

    /**
     * Set by isWithinCutoffWindow to the time left in the current cutoff window as HH:mm, or to an
     * empty string when the current time is outside the window. It keeps its previous value when
     * that method ends in an exception or skips the check, so read it only right after a call.
     */
    public static String cutoffRemainingTime;
    /**
     * Defaults for this field and featureName are assigned in the static initializer below.
     * createLogInfo copies both into every log object it builds, so changing either one affects
     * all later events.
     */
    public static String eventId;
    public static String featureName;
    /**
     * Pairs three fixed code keys with replacement codes. The map is an anonymous HashMap subclass
     * whose instance initializer does the puts, so the final field still refers to a map that
     * callers can modify. findMatchingErrorCode and findValueByKeyFragment both search maps of
     * this shape.
     */
    public static final Map<String, String> ERROR_CODE_MAP = new HashMap<String, String>() {
        {
            put("TFR_10031", "25034");
            put("TFR_10032", "25035");
            put("TFR_10033", "25036");
        }
    };

    static {
        // Runs once at class load, before any static method can read these values.
        eventId = "transfer";
        featureName = "Transfers Page";
    }

    /**
     * Copies the app's current configuration, overrides only the locale and creates a new
     * configuration context from it. The returned Resources therefore resolve strings in that
     * locale and leave the app's own configuration untouched. Each call builds a fresh context.
     */
    public static Resources getResourcesForLocale(Locale locale) {
        Configuration config = new Configuration(Utils.getAppContext().getResources().getConfiguration());
        config.setLocale(locale);
        Context ctx = Utils.getAppContext().createConfigurationContext(config);
        return ctx.getResources();
    }

    /**
     * Returns the first failing check in a fixed order: account selection, same account, empty
     * amount, both accounts personal, then amount parsing and bounds. With both accounts null the
     * result is FROM_NOT_SELECTED, and a both-personal pair is rejected before the amount is
     * parsed. Example: amount "150" from an account with available balance "100.00" and
     * validateBalance true gives AMOUNT_OVER_AVAILABLE even if 150 also exceeded the maximum,
     * because the balance is checked before the maximum.
     */
    public static ValidationResult validateTransfer(Account fromAccount, Account toAccount, String amt, boolean validateBalance) {
        ValidationResult result;
        if(fromAccount == null) {
            result = ValidationResult.FROM_NOT_SELECTED;
        }
        else if(toAccount == null) {
            result = ValidationResult.TO_NOT_SELECTED;
        }
        else if(fromAccount.equals(toAccount)) {
            // Sameness is decided by Account.equals, so it depends on how Account defines
            // equality.
            result = ValidationResult.TO_AND_FROM_ACCTS_SAME;
        }
        else if(TextUtils.isEmpty(amt)) {
            // TextUtils.isEmpty is true for null and "". A string of spaces passes here and then
            // fails parsing below as AMOUNT_INVALID.
            result = ValidationResult.AMOUNT_NOT_ENTERED;
        }
        else if (isPersonalAccount(fromAccount) && isPersonalAccount(toAccount)) {
            // isPersonalAccount looks up each account's owner TIN in the session, so this branch
            // needs AppSession's TIN accounts to be available.
            result = ValidationResult.PERSONAL_ACC_TRANSFER;
        }
        else {
            float transferAmt;
            try {
                // Float.parseFloat rejects grouping commas, so "1,000" becomes AMOUNT_INVALID; it
                // accepts forms such as a leading sign or an exponent.
                transferAmt = Float.parseFloat(amt);
            }
            catch (Exception ex) {
                // Only a failure to parse the amount ends here. Exceptions thrown while reading
                // the bounds or the balances below are not caught here and reach the caller.
                return ValidationResult.AMOUNT_INVALID;
            }

            // The minimum is inclusive: with the default "0.01", an amount of 0.01 passes and
            // 0.009 gives AMOUNT_UNDER_MINIMUM.
            if(transferAmt < TransferUtils.getMinAmount())
                result = ValidationResult.AMOUNT_UNDER_MINIMUM;
            else if(TransferUtils.exceedsAvailableBalance(validateBalance, fromAccount, transferAmt))
                result = ValidationResult.AMOUNT_OVER_AVAILABLE;
            else if(TransferUtils.exceedsMaxAmount(transferAmt))
                result = ValidationResult.AMOUNT_OVER_MAXIMUM;
            else
                result = ValidationResult.VALID;
        }
        return result;
    }

    /**
     * When validateBalance is false the account is not read at all. Otherwise the available
     * balance is used unless it is null or exactly "0.00", then the current balance under the same
     * rule, and otherwise zero, so any positive amount exceeds it. Example: available "0.00",
     * current "50.00" and an amount of 60 compares 60 > 50 and returns true. A balance string that
     * is not a plain number throws NumberFormatException.
     */
    public static boolean exceedsAvailableBalance(boolean validateBalance, Account a, float transferAmt) {
        boolean isOverAvailable;
        if(!validateBalance) {
            isOverAvailable = false;
        }
        else {
            float avail = 0;
            // Only the literal "0.00" is treated like a null value, which lets a zero available
            // balance fall through to the current balance. A value such as "0" does not match and
            // is parsed as zero.
            if(a.getAvailableBalance() != null && !a.getAvailableBalance().equalsIgnoreCase("0.00"))
                avail = Float.parseFloat(a.getAvailableBalance());
            else if(a.getCurrentBalance() != null && !a.getCurrentBalance().equalsIgnoreCase("0.00"))
                avail = Float.parseFloat(a.getCurrentBalance());
            // Strictly greater, so an amount equal to the chosen balance is allowed.
            isOverAvailable = transferAmt > avail;
        }
        return isOverAvailable;
    }

    /**
     * Strictly greater, so an amount equal to the maximum passes.
     */
    public static boolean exceedsMaxAmount(float transferAmt) {
        return transferAmt > getMaxAmount();
    }

    /**
     * Parsed again on every call; a resource value that is not a number throws
     * NumberFormatException.
     */
    public static float getMaxAmount() {
        return Float.parseFloat(getMaxAmountString());
    }

    /**
     * Falls back to "99999999.99" when the resource string is null or blank.
     */
    public static String getMaxAmountString() {
        String maxAmt = Utils.getStringOrNull(R.string.transfer_max_amount);
        return isBlankString(maxAmt) ? "99999999.99" : maxAmt;
    }

    public static float getMinAmount() {
        return Float.parseFloat(getMinAmountString());
    }

    /**
     * Falls back to "0.01" when the resource string is null or blank; getMinAmount parses the
     * result on every call.
     */
    public static String getMinAmountString() {
        String maxAmt = Utils.getStringOrNull(R.string.transfer_min_amount);
        return isBlankString(maxAmt) ? "0.01" : maxAmt;
    }

    /**
     * A null option is treated as REGULAR. REGULAR, LOC_PAYDOWN and PAYOFF all reach the default
     * branch and map to DEFAULT, and MULTIPLE_PAYMENT is never produced here.
     */
    public static PaymentOptionType toPaymentOptionType(LoanOverpaymentDisplayOption loanOverpaymentDisplayOption) {
       if(loanOverpaymentDisplayOption == null) loanOverpaymentDisplayOption = LoanOverpaymentDisplayOption.REGULAR;
       switch (loanOverpaymentDisplayOption) {
           case EXCESS_TO_PRINCIPAL: return PaymentOptionType.EXCESS_TO_PRINCIPAL;
           case EXCESS_TO_INTEREST: return PaymentOptionType.EXCESS_TO_INTEREST;
           case PRINCIPAL_ONLY: return PaymentOptionType.PRINCIPAL_ONLY;
           case INTEREST_ONLY: return PaymentOptionType.INTEREST_ONLY;
           case ESCROW_ONLY: return PaymentOptionType.ESCROW_ONLY;
           case FEES_ONLY: return PaymentOptionType.FEES_ONLY;
           default: return PaymentOptionType.DEFAULT;
       }
    }

    /**
     * With undefinedIfDefault true, a DEFAULT result becomes "" and any other result becomes its
     * enum constant name. Example: (true, null) goes from null to REGULAR to DEFAULT and returns
     * "", while (false, null) returns "DEFAULT".
     */
    public static String getPaymentOptionTypeName(boolean undefinedIfDefault, LoanOverpaymentDisplayOption loanOverpaymentDisplayOption) {
        PaymentOptionType paymentOptionType = toPaymentOptionType(loanOverpaymentDisplayOption);
        return undefinedIfDefault && paymentOptionType == PaymentOptionType.DEFAULT ? "" : paymentOptionType.name();
    }

    /**
     * Reverses the names produced above by matching constant names case-sensitively. Null, "",
     * lower-case spellings and "MULTIPLE_PAYMENT" all come back as DEFAULT.
     */
    public static PaymentOptionType paymentOptionFromName(String name) {
        if(name == null) name = PaymentOptionType.DEFAULT.name();
        switch(name) {
            case "EXCESS_TO_PRINCIPAL": return PaymentOptionType.EXCESS_TO_PRINCIPAL;
            case "EXCESS_TO_INTEREST": return PaymentOptionType.EXCESS_TO_INTEREST;
            case "PRINCIPAL_ONLY": return PaymentOptionType.PRINCIPAL_ONLY;
            case "INTEREST_ONLY": return PaymentOptionType.INTEREST_ONLY;
            case "ESCROW_ONLY": return PaymentOptionType.ESCROW_ONLY;
            case "FEES_ONLY": return PaymentOptionType.FEES_ONLY;
            default: return PaymentOptionType.DEFAULT;
        }
    }

    /**
     * Maps the transfer type values 10, 11, 12, 14 and 15 to fixed codes. Any other value,
     * including 13, yields -1, which callers must treat as having no code.
     */
    public static int mapTransferTypeToCode(int transferType) {
        int code;
        switch(transferType) {
            case 10: code = 1005; break;
            case 11: code = 1045; break;
            case 12: code = 1065; break;
            case 14: code = 1066; break;
            case 15: code = 1064; break;
            default: code = -1;
        }
        return code;
    }

    /**
     * Values 10, 11 and 15 get the transfer loading text; 12, 14 and every other value get the
     * generic please-wait text.
     */
    public static int getLoadingMessageResId(int transferType) {
        int resId;
        switch(transferType) {
            case 10: resId = R.string.Loading_Trnf_Message; break;
            case 11: resId = R.string.Loading_Trnf_Message; break;
            case 12: resId = R.string.Please_wait; break;
            case 14: resId = R.string.Please_wait; break;
            case 15: resId = R.string.Loading_Trnf_Message; break;
            default: resId = R.string.Please_wait; break;
        }
        return resId;
    }

    /**
     * Returns the day part of a schedule. Weekly-based and monthly frequencies use the configured
     * repeats-on value, quarterly and semiannual use the start date's day of month, annual uses
     * the start date's month and day, and DAILY, ONETIME or any other frequency get "". The start
     * date must be in "MMM dd, yyyy" form.
     */
    public static String getRepeatsOnText(SRTConfigurationData srtConfigurationData) {
        String value = "";
        switch (srtConfigurationData.getRepeatFrequency()) {
            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
            case MONTHLY:
            case MONTHLYTWICE:
                value = srtConfigurationData.getRepeatsConfig().getRepeatsOnValue();
                break;
            case QUARTERLY:
            case SEMIANNUALLY: {
                // Example: a start date whose day field is 05 yields "05", which toDayOfMonthText
                // parses to the integer 5 before converting it to text.
                value = TransferUtils.formatDate(srtConfigurationData.getStartDate(), "MMM dd, yyyy", "dd");
                value = toDayOfMonthText(value);
                // With isLowerCase false, formatLastDayOfMonth hands the value back unchanged, so
                // this step never alters the text.
                value = formatLastDayOfMonth(value, false);
                break;
            }

            case ANNUALLY:
                value = TransferUtils.formatDate(srtConfigurationData.getStartDate(), "MMM dd, yyyy", "MMM dd");
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Builds the sentence that describes a schedule. The frequency picks the template family, and
     * the ends key picks end-date, transfer-count or no-end-date wording. Frequencies without a
     * case, and DAILY when the key is neither end date nor transaction count, leave the result as
     * "".
     */
    public static String getFrequencyDescription(SRTConfigurationData srtConfigurationData) {
        String description = "";

        // All five values are read before the switch for every frequency, so the repeats and end
        // configs must be non-null even for ONETIME.
        String startDate = srtConfigurationData.getStartDate();
        String repeatsOnValue = srtConfigurationData.getRepeatsConfig().getRepeatsOnValue();
        String repeatsAndValue = srtConfigurationData.getRepeatsConfig().getRepeatsAndValue();
        String endsLabelKey = srtConfigurationData.getEndConfig().getEndsConfigKey();
        String endsLabelValue = srtConfigurationData.getEndConfig().getEndsConfigValue();
        switch (srtConfigurationData.getRepeatFrequency()) {

            case DAILY:
                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_daily_by_end_date, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    // DAILY uses parseIntOrDefault, like the other frequencies.
                    int numberOfTransfers = parseIntOrDefault(endsLabelValue);
                    // The count is passed twice: first as the quantity that selects the plural
                    // form, then as the format argument that appears in the text.
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_daily_by_transfers, numberOfTransfers, numberOfTransfers);
                }
                break;

            case WEEKLY:
            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS:
                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_weekly_by_end_date, repeatsOnValue, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfer = parseIntOrDefault(endsLabelValue);
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_weekly_by_transfers, numberOfTransfer, repeatsOnValue, numberOfTransfer);
                }
                else {
                    description = getFormattedString(R.string.srt_frequency_text_weekly_by_no_end_date, repeatsOnValue);
                }
                break;

            case MONTHLY:
                // Only a last-day value is rewritten, to its lower-case form because it sits
                // mid-sentence; any other day text passes through unchanged.
                repeatsOnValue = formatLastDayOfMonth(repeatsOnValue, true);

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_by_end_date, repeatsOnValue, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsLabelValue);
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_monthly_by_transfers, numberOfTransfers, repeatsOnValue, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_by_no_end_date, repeatsOnValue);
                }
                break;

            case MONTHLYTWICE:
                // For the last-day case only the second day is lowercased; the first day is used
                // as configured.
                String repeatsAndValueFormatted = formatLastDayOfMonth(repeatsAndValue, true);

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_twice_by_end_date, repeatsOnValue, repeatsAndValueFormatted, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsLabelValue);
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_monthly_twice_by_transfers, numberOfTransfers, repeatsOnValue, repeatsAndValueFormatted, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_twice_by_no_end_date, repeatsOnValue, repeatsAndValueFormatted);
                }
                break;

            case QUARTERLY:
            case SEMIANNUALLY:
                // Quarterly and semiannual reuse the monthly templates and fill in the start
                // date's day of month in place of a repeats-on value. Example: a day field of 05
                // becomes 5 and then its text form, lowercased if it is the last day.
                String startDateDayOfMonthFormatted = formatDate(startDate, "MMM dd, yyyy", "dd");
                String startDateDayOfMonth = toDayOfMonthText(startDateDayOfMonthFormatted);
                startDateDayOfMonth = formatLastDayOfMonth(startDateDayOfMonth, true);

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_by_end_date, startDateDayOfMonth, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsLabelValue);
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_monthly_by_transfers, numberOfTransfers, startDateDayOfMonth, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_frequency_text_monthly_by_no_end_date, startDateDayOfMonth);
                }
                break;

            case ANNUALLY:
                // Reformats the start date from "MMM dd, yyyy" to "MMM dd", keeping the month and
                // day and dropping the year.
                String startMonthAndDay = formatDate(startDate, "MMM dd, yyyy", "MMM dd");

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsLabelKey)) {
                    description = getFormattedString(R.string.srt_frequency_text_annually_by_end_date, startMonthAndDay, endsLabelValue);
                }
                else if(endsLabelKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsLabelValue);
                    description = getQuantityFormattedString(R.plurals.srt_frequency_text_annually_by_transfers, numberOfTransfers, startMonthAndDay, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_frequency_text_annually_by_no_end_date, startMonthAndDay);
                }
                break;

            case ONETIME:
                // One-time schedules ignore the ends config and show the start date as stored.
                description = getFormattedString(R.string.srt_frequency_text_once_by_start_date, startDate);
                break;
        }
        return description;
    }

    /**
     * Maps each frequency to its short label resource. ONETIME and any other value without a case
     * get the default label.
     */
    public static String getFrequencyLabel(SubscriptionFrequencyCondition.RepeatFrequency repeatFrequency) {

        String description;
        switch (repeatFrequency) {

            case DAILY: {
                description = getStringOrNull(R.string.srt_frequency_daily);
                break;
            }

            case WEEKLY: {
                description = getStringOrNull(R.string.srt_frequency_weekly);
                break;
            }

            case BIWEEKLY: {
                description = getStringOrNull(R.string.srt_frequency_bi_weekly);
                break;
            }

            case EVERY4WEEKS: {
                description = getStringOrNull(R.string.srt_frequency_4_weeks);
                break;
            }

            case EVERY8WEEKS: {
                description = getStringOrNull(R.string.srt_frequency_8_weeks);
                break;
            }

            case MONTHLY: {
                description = getStringOrNull(R.string.srt_frequency_monthly);
                break;
            }

            case MONTHLYTWICE: {
                description = getStringOrNull(R.string.srt_frequency_twice_monthly);
                break;
            }

            case QUARTERLY: {
                description = getStringOrNull(R.string.srt_frequency_quarterly);
                break;
            }

            case SEMIANNUALLY: {
                description = getStringOrNull(R.string.srt_frequency_semi_annually);
                break;
            }

            case ANNUALLY: {
                description = getStringOrNull(R.string.srt_frequency_annually);
                break;
            }

            default: {
                description = getStringOrNull(R.string.srt_repeat_frequency_default_value);
                break;
            }
        }
        return description;
    }

    /**
     * List-row version of getFrequencyDescription, using its own templates. Unlike that method it
     * gives DAILY a no-end-date text and uses dedicated end-of-month templates for MONTHLY that
     * omit the day. It fills the multi-week and multi-month templates with a cycle value from
     * RepeatFrequency.cycleFromName. It has no ONETIME case, so one-time schedules get "".
     */
    public static String getFrequencyListDescription(SRTConfigurationData data) {

        String description = "";

        String startDate = data.getStartDate();
        String repeatsOnValue = data.getRepeatsConfig().getRepeatsOnValue();
        String repeatsAndValue = data.getRepeatsConfig().getRepeatsAndValue();
        String endsSelectedKey = data.getEndConfig().getEndsConfigKey();
        String endsSelectedValue = data.getEndConfig().getEndsConfigValue();
        switch (data.getRepeatFrequency()) {

            case DAILY: {

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    description = getFormattedString(R.string.srt_list_frequency_text_daily_end_date, endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_daily_number_of_transfers, numberOfTransfers, numberOfTransfers);
                }
                else {
                    description = getStringOrNull(R.string.srt_list_frequency_text_daily_no_end_date);
                }
                break;
            }

            case WEEKLY: {

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    description = getFormattedString(R.string.srt_list_frequency_text_weekly_end_date, repeatsOnValue, endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfer = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_weekly_number_of_transfers, numberOfTransfer, repeatsOnValue, numberOfTransfer);
                }
                else {
                    description = getFormattedString(R.string.srt_list_frequency_text_weekly_no_end_date, repeatsOnValue);
                }
                break;
            }

            case MONTHLY: {

                // A last-day repeats-on value switches to templates that take no day argument, so
                // the day text is left out of the row.
                if (isLastDayOfMonth(repeatsOnValue)) {
                    if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                        description = getFormattedString(R.string.srt_list_frequency_text_monthly_eom_end_date, endsSelectedValue);
                    }
                    else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                        int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                        description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_monthly_eom_number_of_transfers, numberOfTransfers, numberOfTransfers);
                    }
                    else {
                        description = getStringOrNull(R.string.srt_list_frequency_text_monthly_eom_no_end_date);
                    }
                }
                else {
                    if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                        description = getFormattedString(R.string.srt_list_frequency_text_monthly_end_date, repeatsOnValue, endsSelectedValue);
                    }
                    else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                        int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                        description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_monthly_number_of_transfers, numberOfTransfers, repeatsOnValue, numberOfTransfers);
                    }
                    else {
                        description = getFormattedString(R.string.srt_list_frequency_text_monthly_no_end_date, repeatsOnValue);
                    }
                }
                break;
            }

            case BIWEEKLY:
            case EVERY4WEEKS:
            case EVERY8WEEKS: {

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    // The cycle argument comes from the frequency's constant name, so BIWEEKLY,
                    // EVERY4WEEKS and EVERY8WEEKS share one template that differs only in that
                    // argument.
                    description = getFormattedString(R.string.srt_list_frequency_text_multi_weekly_end_date, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), repeatsOnValue, endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfer = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_multi_weekly_number_of_transfers, numberOfTransfer, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), repeatsOnValue, numberOfTransfer);
                }
                else {
                    description = getFormattedString(R.string.srt_list_frequency_text_multi_weekly_no_end_date, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), repeatsOnValue);
                }
                break;
            }

            case MONTHLYTWICE: {

                String repeatsAndValueFormatted = formatLastDayOfMonth(repeatsAndValue, true);

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    description = getFormattedString(R.string.srt_list_frequency_text_monthly_twice_end_date, repeatsOnValue, repeatsAndValueFormatted, endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_monthly_twice_number_of_transfers, numberOfTransfers, repeatsOnValue, repeatsAndValueFormatted, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_list_frequency_text_monthly_twice_no_end_date, repeatsOnValue, repeatsAndValueFormatted);
                }
                break;
            }

            case QUARTERLY:
            case SEMIANNUALLY: {

                // Handles the start date as the description method does: it takes the day of month
                // from "MMM dd, yyyy", converts it through an integer to text, and lowercases it
                // in each branch when it is the last day.
                String startDateDayOfMonthFormatted = formatDate(startDate, "MMM dd, yyyy", "dd");
                String startDateDayOfMonth = toDayOfMonthText(startDateDayOfMonthFormatted);

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    description = getFormattedString(R.string.srt_list_frequency_text_multi_monthly_end_date, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), formatLastDayOfMonth(startDateDayOfMonth, true), endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_multi_monthly_number_of_transfers, numberOfTransfers, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), formatLastDayOfMonth(startDateDayOfMonth, true), numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_list_frequency_text_multi_monthly_no_end_date, RepeatFrequency.cycleFromName(data.getRepeatFrequency().name()), formatLastDayOfMonth(startDateDayOfMonth, true));
                }
                break;
            }

            case ANNUALLY: {

                String startMonthAndDay = formatDate(startDate, "MMM dd, yyyy", "MMM dd");

                if (SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_ENDDATE.toString().equals(endsSelectedKey)) {
                    description = getFormattedString(R.string.srt_list_frequency_text_annually_end_date, startMonthAndDay, endsSelectedValue);
                }
                else if(endsSelectedKey.equals(SubscriptionFrequencyCondition.RepeatFrequencyLifeType.SUBSCRIPTION_LIFETYPE_TRANSACTIONS.toString())) {
                    int numberOfTransfers = parseIntOrDefault(endsSelectedValue);
                    description = getQuantityFormattedString(R.plurals.srt_list_frequency_text_annually_number_of_transfers, numberOfTransfers, startMonthAndDay, numberOfTransfers);
                }
                else {
                    description = getFormattedString(R.string.srt_list_frequency_text_annually_no_end_date, startMonthAndDay);
                }
                break;
            }
        }
        return description;
    }

    /**
     * Reads the allowed frequency names from the recurring-transfer section; the transfer config
     * and that section must both be present.
     */
    public static List<String> getFrequencies() {

        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getScheduledRecurringTransfersConfiguration().getFrequencies();
    }

    /**
     * Returns whatever the session stores under the Subscriptions class name, cast to
     * Subscriptions. The result can be null, which hasNoSubscriptions and removeSubscription check
     * for.
     */
    public static Subscriptions getCachedSubscriptions() {
        AppSession session = AppSession.getInstance();
        return (Subscriptions)session.getDataContainer(Subscriptions.class.getName());
    }

    /**
     * Resolves the string in English regardless of the device locale, creating an English resource
     * context on every call.
     */
    public static String getEnglishString(int resId) {
        return getResourcesForLocale(new Locale("en")).getString(resId);
    }

    /**
     * Returns "" for a null account, the nickname when it is non-blank, and otherwise the
     * description exactly as stored.
     */
    public static String getAccountDisplayName(Account account) {
        if(account == null) {
            return "";
        }

        if (!isBlankString(account.getNickName())) {
            return account.getNickName();
        }
        else {
            return account.getDescription();
        }
    }

    public static String getConfirmationMessage() {
        // Requires the transfer config and its confirmation message to be present, and returns the
        // message's string form.
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getConfirmationMessage().getString();
    }

    /**
     * Returns null when the contextual-message section is null or disabled; otherwise the
     * per-account-type lookup decides the text.
     */
    public static String getContextualMessage(String accountType) {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        ContextualMessageConfiguration contextualMessageConfiguration = config.getContextualMessageConfiguration();

        if(contextualMessageConfiguration != null && contextualMessageConfiguration.isContextMessageEnabled()) {
            return contextualMessageConfiguration.getContextualMessagesByAccountType(accountType);
        }
        return null;
    }

    /**
     * Follows the same rules as getContextualMessage, but for the from-account message section.
     */
    public static String getContextualFromMessage(String accountType) {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        ContextualFromMessageConfiguration contextualFromMessageConfiguration = config.getContextualFromMessageConfiguration();

        if(contextualFromMessageConfiguration != null && contextualFromMessageConfiguration.isContextFromMessageEnabled()) {
            return contextualFromMessageConfiguration.getContextualFromMessagesByAccountType(accountType);
        }
        return null;
    }

    /**
     * Returns the memo section as configured; no default is substituted here.
     */
    public static TransferMemoConfiguration getTransferMemoConfiguration() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getTransferMemoConfiguration();
    }

    /**
     * Resolves in two passes. The type value picks the base kind: 10 or an unknown value gives
     * TRANSFER, 12 gives TEST_TRANSFER, 14 gives TEST_LUCKY_TRANSFER, 15 gives LUCKY_TRANSFER, and
     * 11 keeps the TRANSFER default. Then a PAYOFF or LOC_PAYDOWN option overrides it: type 11
     * gives the TEST_ variant and every other type gives the plain one. Example: type 12 with
     * PAYOFF ends as PAYOFF, not as a test type.
     */
    public static TransferType getTransferType(int type, LoanOverpaymentDisplayOption loanOverpaymentDisplayOption) {
        // Null becomes REGULAR so the second switch can run without a null check; it then leaves
        // the first result alone.
        if(loanOverpaymentDisplayOption == null) loanOverpaymentDisplayOption = LoanOverpaymentDisplayOption.REGULAR;
        TransferType result = TransferType.TRANSFER;
        switch(type) {
            case 10:
                result = TransferType.TRANSFER;
                break;
            case 12:
                result = TransferType.TEST_TRANSFER;
                break;
            case 14:
                result = TransferType.TEST_LUCKY_TRANSFER;
                break;
            case 15:
                result = TransferType.LUCKY_TRANSFER;
                break;
        }
        switch (loanOverpaymentDisplayOption) {
            case PAYOFF: result = 11 == type ?  TransferType.TEST_PAYOFF : TransferType.PAYOFF; break;
            case LOC_PAYDOWN: result =  11 == type ? TransferType.TEST_LOC_PAYDOWN : TransferType.LOC_PAYDOWN; break;
            default: break;
        }
        return result;
    }

    /**
     * DEFAULT maps to 0 and MULTIPLE_PAYMENT through FEES_ONLY map to 1 through 7, which matches
     * each constant's ordinal. Because the codes are written out here, reordering the constants
     * does not change them.
     */
    public static int getPaymentOptionCode(PaymentOptionType paymentOptionType) {
        switch (paymentOptionType) {
            case MULTIPLE_PAYMENT: return 1;
            case INTEREST_ONLY: return 2;
            case PRINCIPAL_ONLY: return 3;
            case EXCESS_TO_INTEREST: return 4;
            case EXCESS_TO_PRINCIPAL: return 5;
            case ESCROW_ONLY: return 6;
            case FEES_ONLY: return 7;
            default:
            case DEFAULT: return 0;
        }
    }

    /**
     * Payment kinds that getPaymentOptionCode sends as codes. paymentOptionFromName matches
     * constants by name, so renaming one breaks that lookup.
     */
    public enum PaymentOptionType {
        DEFAULT,
        MULTIPLE_PAYMENT,
        INTEREST_ONLY,
        PRINCIPAL_ONLY,
        EXCESS_TO_INTEREST,
        EXCESS_TO_PRINCIPAL,
        ESCROW_ONLY,
        FEES_ONLY
    }

    /**
     * Each kind has a plain and a TEST_ variant; isTestType, isPayoffType and isLocPaydownType
     * group them.
     */
    public enum TransferType {
        TRANSFER,
        LOC_PAYDOWN,
        LUCKY_TRANSFER,
        PAYOFF,
        TEST_TRANSFER,
        TEST_LOC_PAYDOWN,
        TEST_LUCKY_TRANSFER,
        TEST_PAYOFF
    }

    public enum ScheduleTransferType {
        ACTIVE(0),
        EXPIRED(1),
        HEADER(2);

        ScheduleTransferType(int value) {}
    }

    /**
     * Requires the transfer config and its IntraFI limit section to be present. The limit comes
     * back as a string and is parsed only in exceedsIntraFiTransferLimit.
     */
    public static String getIntraFiTransferLimit() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getIntraFITransferLimit().getLimit();
    }

    /**
     * Reads the same IntraFI limit section, so that section must exist even when the limit is
     * turned off.
     */
    public static boolean isIntraFiTransferLimitEnabled() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getIntraFITransferLimit().isEnabled();
    }

    /**
     * True only when the limit is enabled, non-empty and strictly below the amount. Example: limit
     * "500" with amount 500 gives false, and 500.01 gives true. The limit string is fetched before
     * the enabled flag is checked.
     */
    public static boolean exceedsIntraFiTransferLimit(Float amount) {
        String limit = getIntraFiTransferLimit();
        boolean exceedsLimit = false;
        try {
            if (isIntraFiTransferLimitEnabled() && !LabelResolver.isEmpty(limit) && amount > Float.parseFloat(limit)) {
                exceedsLimit = true;
            }
        } catch (NumberFormatException ex) {
            // an unparsable limit is treated as not exceeded
        }
        return exceedsLimit;
    }

    /**
     * Each flag helper masks one bit of the permitted-options value and compares it with that bit:
     * 1 excess to principal, 2 excess to interest, 4 principal, 8 interest, 16 escrow, 32 fees, 64
     * LOC paydown, 128 payoff. Other bits never interfere; for example 20 (16 + 4) has only the
     * escrow and principal flags set.
     */
    public static boolean hasEscrowFlag(int permittedOpts) {
        return (permittedOpts & 0x10) == 16;
    }

    public static boolean hasExcessToInterestFlag(int permittedOpts) {
        return (permittedOpts & 2) == 2;
    }

    public static boolean hasExcessToPrincipalFlag(int permittedOpts) {
        return (permittedOpts & 1) == 1;
    }

    public static boolean hasFeesFlag(int permittedOpts) {
        return (permittedOpts & 0x20) == 32;
    }

    public static boolean hasInterestFlag(int permittedOpts) {
        return (permittedOpts & 8) == 8;
    }

    public static boolean hasLocPaydownFlag(int permittedOpts) {
        return (permittedOpts & 0x40) == 64;
    }

    public static boolean hasPayoffFlag(int permittedOpts) {
        return (permittedOpts & 0x80) == 128;
    }

    public static boolean hasPrincipalFlag(int permittedOpts) {
        return (permittedOpts & 4) == 4;
    }

    public static boolean isPayoffType(TransferType transferType) {
        return transferType == TransferType.TEST_PAYOFF
                || transferType == TransferType.PAYOFF;
    }

    /**
     * Both the plain and the TEST_ variant count, as isPayoffType does for payoff.
     */
    public static boolean isLocPaydownType(TransferType transferType) {
        return transferType == TransferType.TEST_LOC_PAYDOWN
                || transferType == TransferType.LOC_PAYDOWN;
    }

    /**
     * Counts exactly the four TEST_ constants; null and every plain kind return false.
     */
    public static boolean isTestType(TransferType transferType) {
        return transferType == TransferType.TEST_LOC_PAYDOWN
                || transferType == TransferType.TEST_LUCKY_TRANSFER
                || transferType == TransferType.TEST_PAYOFF
                || transferType == TransferType.TEST_TRANSFER;
    }

    /**
     * These are the same two options that getTransferType turns into PAYOFF or LOC_PAYDOWN kinds.
     */
    public static boolean isPayInFullOption(LoanOverpaymentDisplayOption option) {
        return option == LoanOverpaymentDisplayOption.LOC_PAYDOWN || option == LoanOverpaymentDisplayOption.PAYOFF;
    }

    /**
     * Finds the TIN that owns the account among the session's TIN accounts. When no owner is
     * found, the account is not personal.
     */
    public static boolean isPersonalAccount(Account account) {
        TINAccount accTIN = AppSession.getInstance().getTinAccounts().findOwnerTIN(account);
        return accTIN != null && accTIN.isRetailTin();
    }

    /**
     * Removes the cached Subscriptions container from the session under the same class-name key
     * that getCachedSubscriptions reads.
     */
    public static void clearSubscriptions() {
        AppSession appSession = AppSession.getInstance();
        appSession.removeDataContainer(Subscriptions.class.getName());
    }

    /**
     * Edits the cached list in place, removing only the first subscription whose id equals the
     * given one. Nothing happens when there is no cache or no id matches. Returning right after
     * remove means the index loop never continues over the shortened list.
     */
    public static void removeSubscription(String subscriptionId) {
        Subscriptions subscriptions = getCachedSubscriptions();
        if (subscriptions != null) {
            List<Subscription> subscriptionList = subscriptions.getSubscriptions();
            for (int i = 0; i < subscriptionList.size(); i++) {
                if (subscriptionList.get(i).getId().equals(subscriptionId)) {
                    subscriptionList.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * False when the recurring-transfer section is null; otherwise that section's own flag
     * decides.
     */
    public static boolean isSrtEnabled() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        TransferConfiguration.ScheduledRecurringTransfersConfiguration srtc = config.getScheduledRecurringTransfersConfiguration();

        if (srtc == null) {
            return false;
        }

        boolean supportedApiVersion = srtc.isSRTEnabled();

        return supportedApiVersion;
    }

    /**
     * Unlike isSrtEnabled, this requires the recurring-transfer section to be present.
     */
    public static boolean shouldVerifySrtFees() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config.getScheduledRecurringTransfersConfiguration().shouldVerifyFees();
    }

    /**
     * Parses with one pattern and formats with another through DateTimeUtils. For example, the
     * patterns "MMM dd, yyyy" and "dd" keep only the two-digit day.
     */
    public static String formatDate(String dateStr, String parseFormat, String resultFormat) {
        return DateTimeUtils.formatDate(DateTimeUtils.parseDate(dateStr, parseFormat), resultFormat);
    }

    /**
     * Converts an ISO-format date string into month-day-year display form via DateTimeUtils.
     */
    public static String reformatDate(String dateStr) {
        return DateTimeUtils.formatMonthDayYear(DateTimeUtils.parseIsoDate(dateStr));
    }

    /**
     * Treats a null cache the same as an empty one.
     */
    public static boolean hasNoSubscriptions() {
        Subscriptions subscriptions = getCachedSubscriptions();
        return subscriptions == null || subscriptions.size() <= 0;
    }

    /**
     * Does a case-insensitive match against the localized last-day-of-month text, and blank or
     * null input gives false. It also decides which strings formatLastDayOfMonth rewrites.
     */
    public static boolean isLastDayOfMonth(final java.lang.String day) {
        return !isBlankString(day) && day.equalsIgnoreCase(getStringOrNull(R.string.notification_last_day_of_month));
    }
    /**
     * Returns the lower-case last-day text only when both conditions hold; otherwise the input
     * comes back as given.
     */
    public static String formatLastDayOfMonth(final java.lang.String day, final boolean isLowerCase) {
        if ( isLastDayOfMonth(day) && isLowerCase) {
            return getStringOrNull(R.string.notification_last_day_of_month_lower_case);
        } else {
            return day;
        }
    }

    /**
     * Expects digits only. "05" parses to 5 and is passed to dayOfMonthToString, while non-numeric
     * text throws NumberFormatException.
     */
    public static String toDayOfMonthText(String dateStr) {
        return SubscriptionFrequencyCondition.dayOfMonthToString(Integer.parseInt(dateStr));
    }

    /**
     * Always returns a new container. With null or empty input, setSubscriptions is never called
     * and the container keeps whatever list it starts with. Otherwise each non-null model is
     * wrapped in a Subscription in input order, and null entries are skipped.
     */
    public static Subscriptions toSubscriptions(List<SubscriptionModel> subscriptionModel) {
        Subscriptions subscriptions = new Subscriptions();
        if (subscriptionModel != null && subscriptionModel.size() > 0) {
            List<Subscription> list = new ArrayList<Subscription>();
            for (SubscriptionModel sm : subscriptionModel) {
               if (sm != null) {
                   list.add(new Subscription(sm));
               }
            }
            subscriptions.setSubscriptions(list);
        }
        return subscriptions;
    }

    /**
     * Returns the last transfer date of the subscription, falling back to its end date and then its start date.
     */
    public static String getSubscriptionDate(Subscription subscription) {
        // The three keys are tried in order, and the first non-blank value wins.
        String date = subscription.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.LASTTRANSFERDATE.toString());
        if (isBlankString(date)) {
            date = subscription.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.ENDDATE.toString());
            if (isBlankString(date)) {
                date = subscription.getEventConditionEntry(SubscriptionFrequencyCondition.EventConditionKeyEnum.STARTDATE.toString());
            }
        }
        // A blank or null result becomes "". SubscriptionDateComparator then fails to parse it and
        // treats the pair as equal.
        return isBlankString(date) ? "" : date;
    }

    /**
     * Removes every occurrence of the text from Utils.getCurrencyFormat and every comma, then
     * trims. Example: if that text is "$", " $1,234.50 " becomes "1234.50". Null stays null.
     */
    public static String stripAmountFormatting(String amount) {
        if (amount == null) {
            return null;
        }
        return amount.replace(Utils.getCurrencyFormat(), "").replace(",", "").trim();
    }

    /**
     * Returns the value of the first entry whose key contains the given fragment, or null. A blank
     * fragment matches nothing. With ERROR_CODE_MAP, the fragment "10032" matches "TFR_10032" and
     * yields "25035". When several keys match, the winner depends on the map's iteration order.
     */
    public static String findValueByKeyFragment(String key, Map<String, String> map) {
        return map.entrySet().stream()
                .filter(entry -> keyContains(key, entry))
                .map(Map.Entry::getValue)
                .findFirst()
                .orElse(null);
    }

    /**
     * The value of the first code in the map that the message text holds; null when it holds none.
     */
    public static String findMatchingErrorCode(String message, Map<String, String> codes) {
        // Works the reverse way from findValueByKeyFragment, because the message must contain the
        // whole key. Example: a message holding "TFR_10031" returns "25034" from ERROR_CODE_MAP. A
        // null message matches nothing.
        return codes.entrySet().stream()
                .filter(entry -> message != null && message.contains(entry.getKey()))
                .map(Map.Entry::getValue)
                .findFirst()
                .orElse(null);
    }

    /**
     * The entry is a raw Map.Entry whose key is cast to String, so a map with non-String keys
     * throws ClassCastException here.
     */
    public static boolean keyContains(String key, Map.Entry entry) {
        return LabelResolver.isNotBlank(key) && ((String) entry.getKey()).contains(key);
    }

    /**
     * Orders subscriptions in two groups. Those with a next date come first, earliest first, and
     * those without follow, ordered by their fallback date with the newest first. Equal dates are
     * broken by the first action's transaction amount when both sides have actions, and unparsable
     * dates compare as equal.
     */
    public static class SubscriptionDateComparator implements Comparator<Subscription>
    {
        @Override
        public int compare(Subscription left, Subscription right) {

            String rightDate;
            String leftDate;
            // Read once so that every branch below sees the same availability for both sides.
            boolean leftNextDateAvailable = left.isNextDateAvailable();
            boolean rightNextDateAvailable = right.isNextDateAvailable();
            boolean leftTxnAmtExists = left.getSubscriptionActions() != null
                                                 && left.getSubscriptionActions().size() > 0;

            boolean rightTxnAmtExists = right.getSubscriptionActions() != null
                                                 && right.getSubscriptionActions().size() > 0;

            if(leftNextDateAvailable && rightNextDateAvailable) {
                // Sorting by subscriptions by next date
                leftDate = left.getFulfillment().getNextDate();
                rightDate = right.getFulfillment().getNextDate();
                // Identical date strings skip parsing and go straight to the amount tie-break; if
                // either side has no actions they compare as equal.
                if(leftDate.equals(rightDate)) {
                    if (leftTxnAmtExists && rightTxnAmtExists) {
                        SubscriptionAction leftSubsAction = left.getSubscriptionActions().get(0);
                        SubscriptionAction rightSubsAction = right.getSubscriptionActions().get(0);
                        return compareTxnAmount(leftSubsAction, rightSubsAction);
                    } else {
                        return 0;
                    }
                }
                else {
                    // Next dates use the "yyyy-MM-dd-HH:mm" pattern with a fixed US locale, and a
                    // new formatter is created on each comparison.
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH:mm", Locale.US);
                    Date date1;
                    Date date2;

                    try {
                        date1 = df.parse(leftDate);
                        date2 = df.parse(rightDate);
                    }
                    catch (ParseException pe) {
                        return 0;
                    }
                    // Ascending order, so the earlier next date sorts first.
                    return date1.compareTo(date2);
                }
            }
            else if(leftNextDateAvailable && !rightNextDateAvailable) {
                // A subscription with a next date always precedes one without.
                return -1;
            }
            else if (!leftNextDateAvailable && rightNextDateAvailable) {
                return 1;
            }
            else {
                // Without next dates, both sides fall back to getSubscriptionDate, parsed as
                // "MM/dd/yyyy". A blank fallback arrives as "", fails parsing, and makes the pair
                // equal.
                DateFormat df = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                Date date1;
                Date date2;

                try {
                    date1 = df.parse(getSubscriptionDate(left));
                    date2 = df.parse(getSubscriptionDate(right));
                }
                catch (ParseException pe) {
                    return 0;
                }
                // The arguments are reversed here, so the later fallback date sorts first, the
                // opposite of the next-date branch.
                int x = date2.compareTo(date1);
                if (x == 0 && (leftTxnAmtExists && rightTxnAmtExists)) {
                    SubscriptionAction leftSubsAction = left.getSubscriptionActions().get(0);
                    SubscriptionAction rightSubsAction = right.getSubscriptionActions().get(0);
                    return compareTxnAmount(leftSubsAction, rightSubsAction);
                } else {
                    return x;
                }
            }
        }

        /**
         * Compare SubscriptionAction TxnAmount
         * @param left, left SubscriptionAction
         * @param right, right SubscriptionAction
         */
        public final int compareTxnAmount(SubscriptionAction left, SubscriptionAction right) {
            // Both actions are compared by their TXNAMOUNT attribute through
            // Utils.compareAmountsInOrder, with its flag set to true.
            SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum attributeKey = SubscriptionFrequencyCondition.TransferActionAttributeKeyEnum.TXNAMOUNT;
            return Utils.compareAmountsInOrder(left.getAttribute(attributeKey.toString()), right.getAttribute(attributeKey.toString()), true);
        }
    }

    /**
     * False when the transfer config is null; otherwise its shouldUseTotalTransferCountForRegD
     * flag decides.
     */
    public static boolean shouldUseTotalTransferCount(){
            TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
            return config != null && config.shouldUseTotalTransferCountForRegD();
    }
    /**
     * A pending subscription edit, flagged statically on TransferAmountFragment, turns cutoff
     * handling off before the config is consulted. Otherwise a null config also means disabled.
     */
    public static boolean isCutoffEnabled() {
        if (TransferAmountFragment.subscriptionEditPending) {
            return false;
        } else {
            TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
            return !(config == null) && config.shouldCutoffEnabled();
        }
    }
    /**
     * Returns "" rather than null when the config or its cutoff message is null.
     */
    public static String getCutoffMessage() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return !(config == null || config.getCutoffMessage() == null)
                ? config.getCutoffMessage().getString()
                : "";
    }

    /**
     * Checks whether the current Pacific time is inside a configured cutoff window, and as a side
     * effect stores the remaining time in cutoffRemainingTime. Today's window is tried first. The
     * previous day's window is used when today has none or has not started yet, which covers
     * windows that run past midnight.
     */
    public static boolean isWithinCutoffWindow() {
        boolean isChecked = false;
        try {
            TransferConfiguration.CutoffTimeConfigs cutoffTimes = getCutoffTimeConfigs();
            if (isCutoffEnabled() && ObjectUtils.isNotEmpty(cutoffTimes)) {
                // Determine current date/time in PT format
                LocalDateTime ptNow = LocalDateTime.now(ZoneId.of("America/Los_Angeles"));
                // Days are matched by DayOfWeek.toString, for example "MONDAY", compared
                // case-insensitively with each config's day list.
                TransferConfiguration.CutoffTimeConfig ptCurrentDay = findCutoffTimeConfig(cutoffTimes, ptNow.getDayOfWeek().toString());
                // Create cutoff window for the current day using start times and durations from the config
                LocalDateTime start = null;
                LocalDateTime end = null;
                // A day needs both a start time and a duration to form a window. LocalTime.parse
                // expects ISO text such as "22:00".
                if (LabelResolver.isNotEmpty(ptCurrentDay.getStartTimeInPT()) && ObjectUtils.isNotEmpty(ptCurrentDay.getDurationInMinutes())) {
                    start = ptNow.with(LocalTime.parse(ptCurrentDay.getStartTimeInPT()));
                    end = start.plusMinutes(ptCurrentDay.getDurationInMinutes().intValue());
                }
                // Fall back to the previous day's window, which may extend past midnight
                if (ObjectUtils.isEmpty(start) || ptNow.isBefore(start)) {
                    // Example: yesterday starts at 22:00 for 240 minutes, today also starts at
                    // 22:00, and it is now 01:00. Now is before today's start, so yesterday's
                    // window from 22:00 to 02:00 is taken, and 01:00 lies inside it. If yesterday
                    // has no window, start and end keep today's values.
                    TransferConfiguration.CutoffTimeConfig ptPreviousDay = findCutoffTimeConfig(cutoffTimes, ptNow.minusDays(1).getDayOfWeek().toString());
                    if (LabelResolver.isNotEmpty(ptPreviousDay.getStartTimeInPT()) && ObjectUtils.isNotEmpty(ptPreviousDay.getDurationInMinutes())) {
                        start = ptNow.minusDays(1).with(LocalTime.parse(ptPreviousDay.getStartTimeInPT()));
                        end = start.plusMinutes(ptPreviousDay.getDurationInMinutes().intValue());
                    }
                }
                // Check to see if the current PT time falls within the cutoff window
                isChecked = ptNow.isAfter(start) && ptNow.isBefore(end);
                // The bounds are exclusive, so the exact start and end instants count as outside.
                // In the example above the gap to 02:00 is 3,600,000 ms, formatted as "01:00".
                // Outside the window the field is set to "".
                cutoffRemainingTime = isChecked
                        ? DurationFormatUtils.formatDuration(ChronoUnit.MILLIS.between(ptNow, end), "HH:mm", true)
                        : "";
            }
        } catch (Exception ex) {}
        // Any exception, for instance when neither day has a window and start stays null, goes to
        // the empty catch and leaves the result false with cutoffRemainingTime unchanged.
        return isChecked;
    }

    /**
     * Parses the cutoff schedule from the config's JSON string with Gson. A null config, a null or
     * empty string, or a parse exception gives a new empty CutoffTimeConfigs instead of an
     * exception.
     */
    public static TransferConfiguration.CutoffTimeConfigs getCutoffTimeConfigs() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        try {
            String cutoffTime = (config == null) ? null :  config.getCutoffTime();
            if (cutoffTime != null && LabelResolver.isNotEmpty(cutoffTime)) {
                Gson gson = new Gson();
                return gson.fromJson(config.getCutoffTime(), TransferConfiguration.CutoffTimeConfigs.class);
            }
        }
        catch (Exception ex) {
        }
        return new TransferConfiguration.CutoffTimeConfigs();
    }
    /**
     * Returns the first config whose day list contains the given day, or a new empty config when
     * none matches, so callers receive an object rather than null. The default is built on every
     * call because orElse evaluates its argument eagerly.
     */
    public static TransferConfiguration.CutoffTimeConfig findCutoffTimeConfig(TransferConfiguration.CutoffTimeConfigs cutoffTimes, String day) {
        return cutoffTimes
                .getCutoffTimeConfig()
                .stream().filter(c -> hasCutoffDay(day, c))
                .findFirst()
                .orElse(new TransferConfiguration.CutoffTimeConfig());
    }

    /**
     * Does a case-insensitive match of the day name against each entry in the config's day list.
     */
    public static boolean hasCutoffDay(String day, TransferConfiguration.CutoffTimeConfig ptCutoffTimeConfig) {
        return ptCutoffTimeConfig.getDays().stream().anyMatch(day::equalsIgnoreCase);
    }

    /**
     * Builds the log object first, then sends it with Utils.startNetworkRequest, whose result
     * message is passed to onLogResult together with that same object.
     */
    public static void logTransferEvent(final String tappedOption, final String actionCategory, final String amount) {

        TransferGlobalLogInfoObj globalLogInfoObj = createLogInfo(actionCategory, amount, tappedOption);
        Utils.startNetworkRequest(globalLogInfoObj, msg -> onLogResult(globalLogInfoObj, msg));
    }

    public static void onLogResult(TransferGlobalLogInfoObj dataObj, Message msg) {
        if (msg.arg1 == 2002) {
            dataObj.getFeatureName();
            dataObj.getEventId();
        }
    }

    /**
     * The amount must be a decimal string: Double.parseDouble throws NumberFormatException for
     * text such as "" and NullPointerException for null, before any request starts. The tapped
     * option is also used as the message, success starts as false, and the event id and feature
     * name come from the shared static fields.
     */
    public static TransferGlobalLogInfoObj createLogInfo(String actionCategory, String amount, String tappedOption) {
        TransferGlobalLogInfoObj obj = new TransferGlobalLogInfoObj(Double.parseDouble(amount), actionCategory, tappedOption);

        obj.setEventId(eventId);
        obj.setFeatureName(featureName);
        obj.setMessage(tappedOption);
        obj.setSuccess(false);

        return obj;
    }

    /**
     * False when the transfer config is null; otherwise the calculated loan payoff flag decides.
     */
    public static boolean shouldDisplayLoanPayoff() {
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        return config != null && config.shouldDisplayCalculatedLoanPayoff();
    }

    /**
     * Looks up the overpayment flag mask for an account type. It returns -1 when the map or the
     * entry is null, which getOverpaymentDisplayOptions reads as no options. The loan-overpayment
     * section must exist.
     */
    public static int getOverpaymentFlags(final String fiAccountType) {
        final Map<String, Integer> overpaymentOptionsByAccountType =
                FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class)
                        .getLoanOverPayment()
                        .getOverpaymentOptionsByAccountType();

        return (overpaymentOptionsByAccountType == null || overpaymentOptionsByAccountType.get(fiAccountType) == null)
                ? -1 : overpaymentOptionsByAccountType.get(fiAccountType);
    }

    /**
     * An account is eligible only when its payment rule is UNKNOWN_TO_CLIENT, its fiAccountType is
     * non-blank, overpayment is enabled, and the type's mask is zero or more, since only then is
     * the option list non-empty. The conditions short-circuit in order, so the overpayment section
     * is not read when an earlier check fails.
     */
    public static boolean isLoanOverpaymentEligible(final Account account) {
        if (account != null) {
            final TransferConfiguration config =
                    FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);

            final String fiAccountType = account.getFiAccountType();

            return account.getPaymentRule() == Account.PaymentRule.UNKNOWN_TO_CLIENT
                    && !isBlankString(fiAccountType)
                    && config.getLoanOverPayment().isEnabled()
                    && !getOverpaymentDisplayOptions(fiAccountType).isEmpty();
        }

        return false;
    }

    /**
     * Builds the options offered for an account type from its flag mask, in a fixed order that
     * starts with REGULAR. A mask of -1 gives an empty list, and 0 gives only REGULAR. Example: 5
     * sets the bits 1 and 4, giving REGULAR, EXCESS_TO_PRINCIPAL and PRINCIPAL_ONLY.
     */
    public static List<LoanOverpaymentDisplayOption> getOverpaymentDisplayOptions(final String fiAccountType) {
        final List<LoanOverpaymentDisplayOption> overpaymentDisplayOptions = new ArrayList<>();
        final int overpaymentFlags = getOverpaymentFlags(fiAccountType);

        // The mask must be zero or more because -1 has every bit set and would otherwise turn on
        // every option.
        if (overpaymentFlags >= 0) {
            overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.REGULAR);


            if (hasExcessToPrincipalFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.EXCESS_TO_PRINCIPAL);
            }

            if (hasExcessToInterestFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.EXCESS_TO_INTEREST);
            }

            if (hasPrincipalFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.PRINCIPAL_ONLY);
            }

            if (hasInterestFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.INTEREST_ONLY);
            }

            if (hasEscrowFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.ESCROW_ONLY);
            }

            if (hasFeesFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.FEES_ONLY);
            }

            if (hasLocPaydownFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.LOC_PAYDOWN);
            }

            if (hasPayoffFlag(overpaymentFlags)) {
                overpaymentDisplayOptions.add(LoanOverpaymentDisplayOption.PAYOFF);
            }
        }

        return overpaymentDisplayOptions;
    }

    /**
     * Holds two strings fixed at construction. No equals or hashCode is defined here, so two pairs
     * with equal strings are not equal objects.
     */
    public static class StringPair {
        public final String first;
        public final String second;

        public StringPair(String str1, String str2) {
            this.first = str1;
            this.second = str2;
        }
    }

    /**
     * Appends one AccountItem per account, in list order and all under the same section, modifying
     * the target list in place.
     */
    public static void addAccountItems(List<TransferListItem> items, List<Account> accounts, int section) {
        for (Account account : accounts) {
            items.add(new AccountItem(account, section));
        }
    }

    public static void addLabeledItem(List<TransferListItem> items, int section, String label) {
        items.add(new TypedItem(label, section));
    }

    /**
     * Appends exactly one NewRecipientItem, which takes no section value.
     */
    public static void addSeparatorItem(List<TransferListItem> items) {
        // The recipients are still loading: the loading row stands in for them.
        items.add(new NewRecipientItem());
    }

    /**
     * Maps a category key to its title with case-sensitive matching. "ACCOUNT" and any
     * unrecognized key share the error-account title.
     */
    public static String getCategoryTitle(String category) {
        switch (category) {
            case "ACCOUNTS":
                return getStringOrNull(R.string.transfer_row_category_accounts);
            case "RECIPIENT":
                return getStringOrNull(R.string.transfer_row_category_recipient);
            case "ACCOUNT":
            default:
                return getStringOrNull(R.string.transfer_row_category_error_account);
        }
    }

    /**
     * Prefers the configured from-account message for HOME_EQUITY_LOAN. When that section is
     * enabled but gives a blank message, the built-in warning string is used instead. When the
     * section is null or disabled, the lookup has already returned null, and that null is
     * returned.
     */
    public static String getHelocWarning() {
        final String warning = getContextualFromMessage(Account.AccountTypeEnum.HOME_EQUITY_LOAN.name());
        TransferConfiguration config = FeatureConfigLookup.getFeatureConfig(TransferConfiguration.class);
        ContextualFromMessageConfiguration contextualFromMessageConfiguration = config.getContextualFromMessageConfiguration();

        if(contextualFromMessageConfiguration != null && contextualFromMessageConfiguration.isContextFromMessageEnabled() && isBlankString(warning)) {
            return getStringOrNull(R.string.transfer_from_heloc_account_warning);
        }
        return warning;
    }

    /**
     * Loan payment choices offered to the user, each tied to a label resource that toString
     * resolves.
     */
    public enum LoanOverpaymentDisplayOption {
        REGULAR(R.string.transfer_type_regular),
        EXCESS_TO_PRINCIPAL(R.string.transfer_type_extra_to_principal),
        EXCESS_TO_INTEREST(R.string.transfer_type_extra_to_interest),
        PRINCIPAL_ONLY(R.string.transfer_type_principal_only),
        INTEREST_ONLY(R.string.transfer_type_interest_only),
        ESCROW_ONLY(R.string.transfer_type_escrow_only),
        FEES_ONLY(R.string.transfer_type_fees_only),
        LOC_PAYDOWN(R.string.transfer_type_pay_in_full_without_close),
        PAYOFF(R.string.transfer_type_pay_in_full_and_close);

        private final int labelRes;

        LoanOverpaymentDisplayOption(final int labelRes) {
            this.labelRes = labelRes;
        }

        /**
         * Returns the localized label, or "" when the resource lookup gives null. Because toString
         * is localized, use name() wherever a stable identifier is needed.
         */
        @Override
        public String toString() {
            final String label = Utils.getStringOrNull(this.labelRes);

            return label == null ? "" : label;
        }
    }

    /**
     * Outcomes of validateTransfer. The declaration order differs from the order in which the
     * checks run, so comparing ordinals does not reflect which check fired first.
     */
    public enum ValidationResult {FROM_NOT_SELECTED, TO_NOT_SELECTED, AMOUNT_NOT_ENTERED, AMOUNT_INVALID,
                                  AMOUNT_UNDER_MINIMUM, AMOUNT_OVER_AVAILABLE, AMOUNT_OVER_MAXIMUM,
                                  TO_AND_FROM_ACCTS_SAME, PERSONAL_ACC_TRANSFER, VALID}
}
