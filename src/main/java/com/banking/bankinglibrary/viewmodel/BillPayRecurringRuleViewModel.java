/*
 * Wraps a mutable RecurringRule and exposes it to a bill-pay recurring-payment form. Setters write
 * user input into the rule: amounts go in as Money with the code "USD", dates as ISO date-only
 * strings, and frequency as the enum constant name. They also cache display values such as
 * startDate, endDate and the formatted amount texts in public fields. Getters rebuild those caches
 * from the rule when they are null or empty, so a view model built around a saved rule shows its
 * stored state. A schedule ends by end date, by a positive payment count, or by neither (until
 * cancelled), and the until-option and summary methods check the end date first.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PickerItem;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.RecurringRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.BillPayUtils;
import app.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class BillPayRecurringRuleViewModel {
    public enum RecurringRuleFrequencyEnum {
        ANNUALLY(R.string.bill_pay_recurring_payment_freq_annually),
        SEMI_ANNUALLY(R.string.bill_pay_recurring_payment_freq_semi_annually),
        QUATERLY(R.string.bill_pay_recurring_payment_freq_quarterly),
        EVERY_4_MONTHS(R.string.bill_pay_recurring_payment_freq_four_months),
        BI_MONTHLY(R.string.bill_pay_recurring_payment_freq_bi_monthly),
        MONTHLY(R.string.bill_pay_recurring_payment_freq_monthly),
        EVERY_4_WEEKS(R.string.bill_pay_recurring_payment_freq_every_four_weeks),
        SEMI_MONTHLY(R.string.bill_pay_recurring_payment_freq_semi_monthly),
        BI_WEEKLY(R.string.bill_pay_recurring_payment_freq_bi_weekly),
        WEEKLY(R.string.bill_pay_recurring_payment_freq_weekly),
        ONE_TIME(R.string.bill_pay_recurring_payment_freq_once);

        private final int mStringResId;

        RecurringRuleFrequencyEnum(final int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() { return mStringResId; }

        /**
         * Builds the picker list from every constant except ONE_TIME and EVERY_4_MONTHS, nine in
         * all, in reverse declaration order, so WEEKLY is at index 0 and ANNUALLY at index 8.
         * getFrequencyOptions and selectFrequency both call this, so an index taken from the
         * option list maps back to the same constant.
         */
        public static List<RecurringRuleFrequencyEnum> getSelectableFrequencies() {
            final List<RecurringRuleFrequencyEnum> selectableFrequencies =
                    new LinkedList<RecurringRuleFrequencyEnum>();
            for (RecurringRuleFrequencyEnum frequency : RecurringRuleFrequencyEnum.values()) {
                if (ONE_TIME != frequency && EVERY_4_MONTHS != frequency) {
                    // inserted at the head, so the list runs in reverse declaration order
                    selectableFrequencies.add(0, frequency);
                }
            }
            return selectableFrequencies;
        }
    };

    /**
     * How a schedule ends. buildUntilOptions uses the constant names as PickerItem keys and
     * findOptionByLabel matches on them, so renaming a constant changes those keys.
     */
    public enum RecurringRuleUntilEnum {
        AUTO_PAY_I_CANCEL(R.string.bill_pay_automatic_payment_end_configuration_i_cancel),
        AUTO_PAY_NUMBER_OF_PAYMENT(R.string.bill_pay_automatic_payment_end_configuration_no_of_payments),
        AUTO_PAY_END_DATE(R.string.bill_pay_automatic_payment_end_configuration_end_date);

        private final int mStringResId;

        RecurringRuleUntilEnum(final int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() { return mStringResId; }
    };

    /**
     * The rule being edited. Every setter writes through to it, and the lazy getters fall back to
     * it when their cache is empty.
     */
    public final RecurringRule recurringRule;
    /**
     * These caches mean "not yet derived" when null (or empty, for the texts), and the matching
     * getter then rebuilds them from recurringRule.
     */
    public RecurringRuleFrequencyEnum selectedFrequency;
    public String paymentAmountText;
    public String finalPaymentAmountText;
    public Date startDate;
    public Date endDate;

    public BillPayRecurringRuleViewModel(final RecurringRule recurringRule) {
        this.recurringRule = recurringRule;
    }

    /**
     * Labels come out in the same order as getSelectableFrequencies, so position i here is the
     * frequency that selectFrequency(i) picks.
     */
    public List<String> getFrequencyOptions() {
        final List<RecurringRuleFrequencyEnum> frequencies
                = RecurringRuleFrequencyEnum.getSelectableFrequencies();

        final List<String> options = new ArrayList<String>(frequencies.size());
        for (RecurringRuleFrequencyEnum frequency : frequencies) {
            options.add(Utils.getStringOrNull(frequency.getStringResId()));
        }

        return options;
    }

    /**
     * Matches the stored frequency string to a constant by exact, case-sensitive name. An unknown
     * value such as "monthly" makes valueOf throw IllegalArgumentException, and a null string
     * makes it throw NullPointerException; both are caught and give null instead.
     */
    public static RecurringRuleFrequencyEnum parseFrequency(final RecurringRule recurringRule) {
        RecurringRuleFrequencyEnum frequency = null;
        try {
            frequency = RecurringRuleFrequencyEnum.valueOf(recurringRule.getFrequency());
        } catch (IllegalArgumentException e) {
            // unknown frequency: leave null
        } catch (NullPointerException e) {
            // missing frequency: leave null
        }
        return frequency;
    }

    public void setBeforeLastPaymentAlert(final boolean expirationAlert) {
        recurringRule.setIsModelExpirationAlert(expirationAlert);
    }

    public void setMemo(final String memo) { recurringRule.setMemo(memo); }

    /**
     * Zero and negative counts are ignored, so 0 or -3 leaves the stored count as it was; only
     * clearEndRule resets it to 0.
     */
    public void setNumberOfPayments(final int number) {
        if (number > 0) {
            recurringRule.setNumberOfPayments(number);
        }
    }

    /**
     * Reuses the rule's existing Money object when there is one, so only its amount and currency
     * change. paymentAmountText is reformatted from the raw string so the cached text matches the
     * new amount.
     */
    public void setPaymentAmount(final String amount) {
        Money money = recurringRule.getPaymentAmount();
        if (money == null) {
            money = new Money();
            recurringRule.setPaymentAmount(money);
        }
        money.setAmount(amount);
        money.setCurrenyCode("USD");
        paymentAmountText = Utils.formatCurrency(amount);
    }

    /**
     * An index that is negative or 9 and above changes nothing. Otherwise the constant name, e.g.
     * "BI_WEEKLY", is stored in the rule, which is the form parseFrequency reads back.
     */
    public void selectFrequency(final int index) {
        final List<RecurringRuleFrequencyEnum> frequencies
                = RecurringRuleFrequencyEnum.getSelectableFrequencies();
        if (index >= 0 && frequencies.size() > index) {
            final RecurringRuleFrequencyEnum frequency = frequencies.get(index);
            selectedFrequency = frequency;
            recurringRule.setFrequency(frequency.name());
        }
    }

    /**
     * Null is ignored. Otherwise both the Date cache and the rule's ISO string are updated, so
     * getStartDate and the rule agree.
     */
    public void setStartDate(final Date date) {
        if (date != null) {
            startDate = date;
            recurringRule.setStartDate(DateTimeUtils.formatIsoDateOnly(date));
        }
    }

    /**
     * Resets the payment count, the end date and the final amount, both in the rule and in the
     * caches. getSelectedUntilOption then takes its until-cancelled branch.
     */
    public void clearEndRule() {
        recurringRule.setNumberOfPayments(0);
        recurringRule.setEndDate(null);
        endDate = null;
        recurringRule.setFinalPaymentAmount(null);
        finalPaymentAmountText = null;
    }

    /**
     * Uses the first value it can get: the formatted end date, then the plural payment-count text,
     * then the until-cancelled label. An end date that formats to an empty string also falls
     * through to the count check.
     */
    public String getEndRuleSummary() {
        final Date endDate = getEndDate();
        String label = null;
        if (endDate != null) {
            final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                    "EEE, MMM d");
            label = DateTimeUtils.formatDate(endDate, pattern);
        }
        if (TextUtils.isEmpty(label)) {
            final int number = recurringRule.getNumberOfPayments();
            if (number > 0) {
                label = Utils.getQuantityFormattedString(
                        R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value,
                        number, number);
            } else {
                label = Utils.getStringOrNull(
                        RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId());
            }
        }
        return label;
    }

    /**
     * Returns true when the payment amount is at least the configured minimum. For example, a
     * minimum of 1.00 and an amount of 25.00 give true. Returns false when the rule has no Money.
     */
    public boolean isAmountExceedingBalance() {
        boolean exceedingBalance = false;
        if (recurringRule.getPaymentAmount() != null) {
            final String amount = recurringRule.getPaymentAmount().getAmount();
            final double minimumAmount = AmountFormatter.parseAmount(BillPayUtils.getMinimumPaymentAmount());
            final double paymentAmount = AmountFormatter.parseAmount(amount);
            exceedingBalance =  (minimumAmount <= paymentAmount);
        }
        return exceedingBalance;
    }

    /**
     * Null is ignored here, so an end date is removed only through clearEndRule.
     */
    public void setEndDate(final Date date) {
        if (date != null) {
            endDate = date;
            recurringRule.setEndDate(DateTimeUtils.formatIsoDateOnly(date));
        }
    }

    /**
     * A non-empty amount that parses to zero or more is stored the same way setPaymentAmount
     * stores its amount. An empty string, or one that parses negative, removes the final amount
     * and its cached text.
     */
    public void setFinalPaymentAmount(final String finalAmount) {
        if (!TextUtils.isEmpty(finalAmount)
                && 0.0 <= AmountFormatter.parseAmount(finalAmount)) {
            Money money = recurringRule.getFinalPaymentAmount();
            if (money == null) {
                money = new Money();
                recurringRule.setFinalPaymentAmount(money);
            }
            money.setAmount(finalAmount);
            money.setCurrenyCode("USD");
            finalPaymentAmountText = Utils.formatCurrency(finalAmount);
        } else {
            recurringRule.setFinalPaymentAmount(null);
            finalPaymentAmountText = null;
        }
    }

    /**
     * Picks the picker entry for the rule's current end condition and checks the end date before
     * the count, so a rule with both selects the end-date entry. Returns null for a null list or
     * when the key is absent, e.g. when end dates are unsupported and buildUntilOptions left that
     * entry out.
     */
    public PickerItem getSelectedUntilOption(final ArrayList<PickerItem> pickerItems) {
        if (pickerItems == null) {
            return null;
        }
        if (!TextUtils.isEmpty(recurringRule.getEndDate())) {
            return findOptionByLabel(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(), pickerItems);
        } else if (recurringRule.getNumberOfPayments() > 0) {
            return findOptionByLabel(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(), pickerItems);
        } else {
            return findOptionByLabel(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(), pickerItems);
        }
    }

    /**
     * Matches on the PickerItem key, not its display text, ignoring case, and returns the first
     * match. Null items and null keys are skipped. pickerItems is dereferenced, so it must not be
     * null.
     */
    public PickerItem findOptionByLabel(final String label, final ArrayList<PickerItem> pickerItems) {
        if (!TextUtils.isEmpty(label) && !pickerItems.isEmpty()) {
            for (int i = 0; i < pickerItems.size(); i++) {
                final PickerItem pickerItem = pickerItems.get(i);
                if (pickerItem != null && pickerItem.getKey() != null) {
                    if (pickerItem.getKey().equalsIgnoreCase(label)) {
                        return pickerItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Loads the end date from the rule only when end dates are supported. Otherwise it returns
     * just what setEndDate cached, which is null until set. Once cached, later changes to the
     * rule's end-date string are not picked up, except that clearEndRule empties the cache.
     */
    public Date getEndDate() {
        if (BillPayUtils.isPaymentEndDateSupported() && endDate == null) {
            endDate = DateTimeUtils.parseIsoDate(recurringRule.getEndDate());
        }
        return endDate;
    }

    /**
     * Uses the highlighted plural only when the count is positive and there is no end date. For
     * example, "3" with no end date gives the plural text for 3, while "" or "0" gives the plain
     * option label. Text that is not an integer makes parseInt throw NumberFormatException.
     */
    public String getNumberOfPaymentsDisplay(final String numberOfPaymentsText) {
        final int number = TextUtils.isEmpty(numberOfPaymentsText) ? 0 : Integer.parseInt(numberOfPaymentsText);
        if (number > 0 && getEndDate() == null) {
            return Utils.getQuantityFormattedString(
                    R.plurals.bill_pay_automatic_payment_end_configuration_no_of_payments_value_highlighted,
                    number, number);
        }
        return Utils.getStringOrNull(RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.getStringResId());
    }

    /**
     * Falls back to the plain end-date option label when no end date is known.
     */
    public String getEndDateDisplay() {
        final String endDate = getEndDateText();
        return TextUtils.isEmpty(endDate)
                ? Utils.getStringOrNull(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.getStringResId())
                : endDate;
    }

    /**
     * Builds the options in a fixed order: until-cancelled always, then number-of-payments and
     * end-date only when BillPayUtils reports them supported. The labels reflect the current rule,
     * so the list must be rebuilt after the rule changes.
     */
    public ArrayList<PickerItem> buildUntilOptions() {
        final ArrayList<PickerItem> untilPickerItems = new ArrayList<PickerItem>();
        untilPickerItems.add(new PickerItem(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.name(),
                Utils.getStringOrNull(RecurringRuleUntilEnum.AUTO_PAY_I_CANCEL.getStringResId())));

        if (BillPayUtils.isFixedNumberOfPaymentsSupported()) {
            final String numberOfPayments = getNumberOfPaymentsText();
            final String numberOfPaymentsDisplay = getNumberOfPaymentsDisplay(numberOfPayments);
            untilPickerItems.add(new PickerItem(
                    RecurringRuleUntilEnum.AUTO_PAY_NUMBER_OF_PAYMENT.name(),
                    numberOfPaymentsDisplay));
        }

        if (BillPayUtils.isPaymentEndDateSupported()) {
            untilPickerItems.add(new PickerItem(RecurringRuleUntilEnum.AUTO_PAY_END_DATE.name(),
                    getEndDateDisplay()));
        }
        return untilPickerItems;
    }

    /**
     * Puts the end date, in the locale's "EEE, MMM d" pattern, into the until-end-date string.
     * Returns null when there is no end date.
     */
    public String getEndDateText() {
        String label = null;
        final Date endDate = getEndDate();
        if (endDate != null) {
            final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                    "EEE, MMM d");
            final String formattedDate = DateTimeUtils.formatDate(endDate, pattern);
            label = Utils.getFormattedString(R.string.bill_pay_payment_rule_until_end_date,
                    formattedDate);
        }
        return label;
    }

    /**
     * Same approach as getEndDateText but with the summary string. It returns "" rather than null
     * when there is no end date.
     */
    public final String getEndDateSummaryText() {
        String label = "";
        final Date endDate = getEndDate();
        if (endDate != null) {
            final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                    "EEE, MMM d");
            final String formattedDate = DateTimeUtils.formatDate(endDate, pattern);
            label = Utils.getFormattedString(R.string.bill_pay_summary_payment_rule_until_end_date, formattedDate);
        }
        return label;
    }

    /**
     * Fills the cache from the rule's final Money. With no Money it stays null, so each call tries
     * again.
     */
    public String getFinalPaymentAmountText() {
        if (TextUtils.isEmpty(finalPaymentAmountText)) {
            final Money money = recurringRule.getFinalPaymentAmount();
            finalPaymentAmountText = (money == null) ? null : Utils.formatCurrency(money.getAmount());
        }
        return finalPaymentAmountText;
    }

    /**
     * Parses the stored frequency only while none is cached. If the stored value is unknown, both
     * selectedFrequency and the label stay null.
     */
    public String getFrequencyText() {
        if (selectedFrequency == null) {
            selectedFrequency = parseFrequency(recurringRule);
        }
        final String label = (selectedFrequency == null) ? null
                : Utils.getStringOrNull(selectedFrequency.getStringResId());
        return label;
    }

    public String getPaymentAmountText() {
        if (TextUtils.isEmpty(paymentAmountText)) {
            final Money paymentAmount = recurringRule.getPaymentAmount();
            paymentAmountText = (paymentAmount == null) ? null
                    : Utils.formatCurrency(paymentAmount.getAmount());
        }
        return paymentAmountText;
    }

    /**
     * Returns "" for zero or negative counts so the field shows blank rather than "0".
     * buildUntilOptions passes this text to getNumberOfPaymentsDisplay.
     */
    public String getNumberOfPaymentsText() {
        String text = "";
        final int number = recurringRule.getNumberOfPayments();
        if (number > 0) {
            text = String.valueOf(number);
        }
        return text;
    }

    public String getMemo() { return recurringRule.getMemo(); }

    public Date getStartDate() {
        if (startDate == null) {
            startDate = DateTimeUtils.parseIsoDate(recurringRule.getStartDate());
        }
        return startDate;
    }

    /**
     * The end date takes priority over the count. With neither, the result is "" from
     * getEndDateSummaryText, not an until-cancelled label.
     */
    public String getSummaryText() {
        String text = getEndDateSummaryText();
        if (TextUtils.isEmpty(text)) {
            final int number = recurringRule.getNumberOfPayments();
            if (number > 0) {
                text = Utils.getQuantityFormattedString(
                        R.plurals.bill_pay_automatic_payment_summary_end_no_of_payments_value, number, number);
            }
        }
        return text;
    }

    public String getStartDateText() {
        final Date startDate = getStartDate();
        final String pattern = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(),
                "EEE, MMM d");
        return DateTimeUtils.formatDate(startDate, pattern);
    }

    /**
     * True when either an end-date string or a positive count is stored. These are the same two
     * tests as the first two branches of getSelectedUntilOption.
     */
    public boolean hasEndCondition() {
        return !TextUtils.isEmpty(recurringRule.getEndDate())
                || recurringRule.getNumberOfPayments() > 0;
    }

    /**
     * A missing final amount counts as valid, unlike isPaymentAmountValid, where a missing payment
     * amount is invalid.
     */
    public boolean isFinalPaymentValid() {
        final Money money = recurringRule.getFinalPaymentAmount();
        return (money == null) || BillPayUtils.isPaymentAmountValid(money);
    }

    public boolean isPaymentAmountValid() {
        final Money money = recurringRule.getPaymentAmount();
        return (money != null) && BillPayUtils.isPaymentAmountValid(money);
    }

    public boolean isExpirationAlert() { return recurringRule.isModelExpirationAlert(); }
}
