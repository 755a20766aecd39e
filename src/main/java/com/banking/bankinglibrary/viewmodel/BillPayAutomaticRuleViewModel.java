/*
 * Presents and edits an automatic bill-pay rule: it turns the rule's timing into date-picker
 * labels and its payment action into display text, and pushes edits back into the rule. The
 * payment action is read through two lazily filled fields: payAction caches the parsed action
 * enum, and paymentActionHolder wraps the rule's PaymentAction together with picker options built
 * from the bill-pay configuration. Action strings are matched by enum constant name, such as
 * "PAY_FULL", while configuration amount types are matched by each constant's code, such as
 * "FULL_BALANCE". Label methods return null or "" rather than throwing when the rule lacks data,
 * except where noted.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.PickerItem;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.AutomaticRule;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.payee.PaymentAction;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.BillPayUtils;

import java.util.ArrayList;
import java.util.List;

public class BillPayAutomaticRuleViewModel {
    /**
     * The wrapped rule; every setter below writes straight into it, so edits are visible to
     * whoever else holds the same AutomaticRule.
     */
    public final AutomaticRule rule;
    /**
     * Lazily parsed action of the rule; filled on the first resolvePayAction call and then reused.
     */
    public EBillAutomaticPayActionEnum payAction;
    /**
     * Lazily built by getPaymentActionHolder; stays null while the rule has no PaymentAction.
     */
    public PaymentActionHolder paymentActionHolder;

    public BillPayAutomaticRuleViewModel(AutomaticRule rule) {
        this.rule = rule;
    }

    /**
     * Converts payment account string value into corresponding item of EBillAutomaticPayActionEnum.
     * @param paymentAccount The value of payment account.
     * @return The {@link EBillAutomaticPayActionEnum} object, or null if the value is empty or unknown.
     */
    public static EBillAutomaticPayActionEnum toAction(final String paymentAccount) {
        // Delegates to parseAction, so an empty string or a name that is not an enum constant
        // yields null.
        return parseAction(paymentAccount);
    }

    /**
     * Finds the picker row matching the rule's current timing by comparing label text, so the
     * options must carry labels made by the same label helpers used here; returns -1 when nothing
     * matches.
     */
    public int findPaymentDateIndex(List<PickerItem> datePaymentOptions) {
        String selectedDate;
        if (rule.isPayWhenBillArrives()) {
            selectedDate = getBillArrivalLabel();
        } else if (rule.getDaysBeforeDueDate() > 0) {
            selectedDate = formatPriorDays(Integer.toString(getDaysBeforeDueDate()));
        } else {
            selectedDate = getDueOptionLabel();
        }

        for(int i = 0; i < datePaymentOptions.size(); ++i) {
            PickerItem option = datePaymentOptions.get(i);
            // TextUtils.equals treats two nulls as equal, so a null option label matches a null
            // selected label.
            if (TextUtils.equals(selectedDate, option.getLabel())) {
                return i;
            }
        }

        return -1;
    }

    public int getDaysBeforeDueDate() {
        return rule.getDaysBeforeDueDate();
    }

    /**
     * Returns label of action ( pay nothing, Pay current balance, Pay minimum balance or Pay due amount).
     * @return The label of action.
     */
    public String getActionLabel() {
        // Result order: a formatted fixed amount, then the action's own label, then the
        // custom-payment label when the action string did not parse; otherwise null.
        String payActionString = null;
        EBillAutomaticPayActionEnum action = resolvePayAction();

        if (action != null) {
            if (EBillAutomaticPayActionEnum.PAY_FIXED == action) {
                String ruleAmountText = getPaymentActionHolder().getRuleAmountText();
                if (!TextUtils.isEmpty(ruleAmountText)) {
                    // Example: PAY_FIXED with a rule amount of "25.00" gives the
                    // currency-formatted amount instead of the generic fixed-payment label.
                    payActionString = AmountFormatter.formatCurrency(ruleAmountText);
                }
            }
            // Also covers PAY_FIXED with no stored amount, which falls back to the enum's label.
            if (TextUtils.isEmpty(payActionString)) {
                payActionString = Utils.getStringOrNull(action.getStringResId());
            }
        } else if (getPaymentActionHolder() != null && PaymentActionHolder.isCustomized(getPaymentActionHolder())) {
            payActionString = Utils.getStringOrNull(R.string.automatic_payment_custom_payment_action);
        }

        return payActionString;
    }

    public String getPaymentDateLabel() {
        String rv;

        // Pay-when-bill-arrives takes priority over any stored day count.
        if (rule.isPayWhenBillArrives()) {
            rv = getBillArrivalLabel();
        } else if (rule.getDaysBeforeDueDate() == 0) {
            rv = Utils.getStringOrNull(R.string.bill_pay_payment_date_option_due);
        } else {
            // For a negative count, formatPriorDays returns the plain prior-to-due title, because
            // only counts above zero get the plural text.
            rv = formatPriorDays(Integer.toString(rule.getDaysBeforeDueDate()));
        }

        return rv;
    }

    /**
     * Same branching as getPaymentDateLabel, but it uses the summary variants of the due-date and
     * prior-days strings.
     */
    public String getPaymentDateSummary() {
        String rv;

        if (rule.isPayWhenBillArrives()) {
            rv = getBillArrivalLabel();
        } else if (rule.getDaysBeforeDueDate() == 0) {
            rv = Utils.getStringOrNull(R.string.bill_pay_summary_payment_date_option_due);
        } else {
            rv = formatPriorDaysSummary(Integer.toString(rule.getDaysBeforeDueDate()));
        }

        return rv;
    }

    public String getDueOptionLabel() {
        return Utils.getStringOrNull(R.string.bill_pay_payment_date_option_due);
    }

    /**
     * Gets current PayAction
     * @return The EBillAutomaticPayActionEnum object.
     */
    public final EBillAutomaticPayActionEnum resolvePayAction() {
        // The cache is never cleared here, so a later PaymentActionHolder.applyAction on the same
        // rule is not seen unless payAction is reassigned.
        if (payAction == null) {
            payAction = actionFromRule(rule);
        }
        return payAction;
    }

    public String getMemo() {
        return rule.getMemo();
    }

    /**
     * Used in item titles; a fixed action shows the formatted amount, which is not lower-cased,
     * and a null action gives "".
     */
    public String getActionLabelLowerCase() {
        String payActionString = "";
        EBillAutomaticPayActionEnum action = resolvePayAction();

        if (action != null) {
            if (EBillAutomaticPayActionEnum.PAY_FIXED == action) {
                payActionString = AmountFormatter.formatCurrency(getPaymentActionHolder().getRuleAmountText());
            } else {
                payActionString = Utils.getStringOrNull(action.getStringResId()).toLowerCase();
            }

        }

        return payActionString;
    }

    public PaymentActionHolder getPaymentActionHolder() {
        // The holder wraps the PaymentAction object returned by the rule, so setRuleAmount,
        // setLessAmount and applyAction change that object.
        if (null == paymentActionHolder) {
            PaymentAction payAction = rule.getPaymentAction();
            if (payAction != null) {
                paymentActionHolder = new PaymentActionHolder(payAction, BillPayUtils.getBillPayConfiguration());
            }
        }
        return paymentActionHolder;
    }

    /**
     * Options come in a fixed order (due date, bill arrival, prior days), and two of them appear
     * only when BillPayUtils reports support; the prior-days entry uses the rule's current day
     * count.
     */
    public ArrayList<String> getPaymentDateOptions() {
        ArrayList<String> paymentDateOptions = new ArrayList<String>();
        if (BillPayUtils.isOnDueDateSupported()) {
            paymentDateOptions.add(getDueOptionLabel());
        }

        paymentDateOptions.add(getBillArrivalLabel());

        if (BillPayUtils.isDaysBeforeDueDateSupported()) {
            paymentDateOptions.add(formatPriorDays(Integer.toString(getDaysBeforeDueDate())));
        }

        return paymentDateOptions;
    }

    /**
     * Example: "3" gives the plural string for 3 with 3 as its format argument, followed by the
     * suffix; "", "0" or a negative number gives the prior-to-due title alone. Text that is not an
     * integer makes Integer.parseInt throw NumberFormatException.
     */
    public String formatPriorDays(String priorDays) {
        int priorDaysInt = 0;
        if (!TextUtils.isEmpty(priorDays)) {
            priorDaysInt = Integer.parseInt(priorDays);
        }
        String priorDateStr = Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_title);
        if (priorDaysInt > 0) {
            priorDateStr = Utils.getQuantityFormattedString(R.plurals.bill_pay_payment_date_option_n_days_prior_to_due, priorDaysInt, priorDaysInt)
                    + Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_suffix);
        }
        return priorDateStr;
    }

    /**
     * Same as formatPriorDays but ends with the summary suffix string.
     */
    public final String formatPriorDaysSummary(String priorDays) {
        int priorDaysInt = 0;
        if (!TextUtils.isEmpty(priorDays)) {
            priorDaysInt = Integer.parseInt(priorDays);
        }
        String priorDateStr = Utils.getStringOrNull(R.string.bill_pay_payment_date_option_prior_to_due_title);
        if (priorDaysInt > 0) {
            priorDateStr = Utils.getQuantityFormattedString(R.plurals.bill_pay_payment_date_option_n_days_prior_to_due, priorDaysInt, priorDaysInt)
                + Utils.getStringOrNull(R.string.bill_pay_summary_payment_date_option_prior_to_due_suffix);
        }
        return priorDateStr;
    }

    /**
     * Returns the less-than amount only when hasLessAmount() is true, which includes the null
     * case; otherwise an empty string.
     */
    public String getThresholdAmount() {
        PaymentActionHolder paymentActionHolder = getPaymentActionHolder();
        if (null != paymentActionHolder &&  paymentActionHolder.hasLessAmount()) {
            return paymentActionHolder.getLessAmountText();
        }
        return "";
    }

    public void setDaysBeforeDueDate(int numberOfDays) {
        rule.setDaysBeforeDueDate(numberOfDays);
    }

    public void setMemo(String memo) {
        rule.setMemo(memo);
    }

    public void setPayWhenBillArrives(boolean enable) {
        rule.setPayWhenBillArrives(enable);
    }
    public String getBillArrivalLabel() {
        return Utils.getStringOrNull(R.string.bill_pay_payment_date_option_bill_arrival);
    }

    /**
     * Matches by constant name, case-sensitive: "PAY_MINIMUM" gives PAY_MINIMUM, while
     * "MINIMUM_DUE" or "pay_minimum" gives null.
     */
    public static EBillAutomaticPayActionEnum parseAction(String action) {
        EBillAutomaticPayActionEnum rv = null;
        if (!TextUtils.isEmpty(action)) {
            try {
                rv = EBillAutomaticPayActionEnum.valueOf(action);
            } catch (IllegalArgumentException ignored) {
                // it is another action.
            } catch (NullPointerException ignored) {
                // do nothing here
            }
        }
        return rv;
    }

    public static EBillAutomaticPayActionEnum actionFromRule(AutomaticRule paymentRule) {
        EBillAutomaticPayActionEnum rv;
        PaymentAction paymentAction = paymentRule.getPaymentAction();
        // A rule without a PaymentAction parses null, which gives a null action.
        rv = parseAction(paymentAction != null ? paymentAction.getAction() : null);
        return rv;
    }

    /**
     * Edits one PaymentAction and holds the action choices the configuration allows; options are
     * filled once, in the constructor.
     */
    public static class PaymentActionHolder {
        public List<PickerItem> options = new ArrayList<PickerItem>();
        public PaymentAction paymentAction;

        public PaymentActionHolder(PaymentAction paymentAction, BillPayConfiguration billPayConfiguration) {
            this.paymentAction = paymentAction;
            // The configuration must not be null and its type list must not be null, or building
            // the options fails.
            buildOptions(billPayConfiguration.getAutomaticPaymentAmountTypes());
        }

        /**
         * Expects a non-null holder; callers check that before calling.
         */
        public static boolean isCustomized(PaymentActionHolder holder) {
            return holder.hasCustomizedPayment();
        }

        /**
         * Adds one picker item per configured amount type, in configuration order, keyed by the
         * enum name and labelled with its string resource. Unknown codes and "NOT_SET" add
         * nothing, a repeated code adds a repeated item, and a second call appends to the existing
         * list.
         */
        public final void buildOptions(List<String> amountTypes) {
            for (String type: amountTypes) {
                if (EBillAutomaticPayActionEnum.PAY_FULL.getBillPayConfigurationPaymentAmountType().equals(type)) {
                    options.add(new PickerItem(EBillAutomaticPayActionEnum.PAY_FULL.name(),
                            Utils.getStringOrNull(EBillAutomaticPayActionEnum.PAY_FULL.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_MINIMUM.getBillPayConfigurationPaymentAmountType().equals(type)) {
                    options.add(new PickerItem(EBillAutomaticPayActionEnum.PAY_MINIMUM.name(),
                            Utils.getStringOrNull(EBillAutomaticPayActionEnum.PAY_MINIMUM.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.getBillPayConfigurationPaymentAmountType().equals(type)) {
                    options.add(new PickerItem(EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.name(),
                            Utils.getStringOrNull(EBillAutomaticPayActionEnum.PAY_AMOUNT_DUE.getStringResId())));
                } else if (EBillAutomaticPayActionEnum.PAY_FIXED.getBillPayConfigurationPaymentAmountType().equals(type)) {
                    options.add(new PickerItem(EBillAutomaticPayActionEnum.PAY_FIXED.name(),
                            Utils.getStringOrNull(EBillAutomaticPayActionEnum.PAY_FIXED.getStringResId())));
                }
            }
        }

        public String getAction() {
            return paymentAction.getAction();
        }

        public String getRuleAmountText() {
            // Returns the amount text of customized payment, rule amount, in that order, or null
            // when either level is missing.
            PaymentAction.CustomizedAutomaticPayment customPayment = paymentAction.getCustomizedAutomaticPayment();
            if (customPayment != null) {
                Money ruleAmount = customPayment.getRuleAmount();
                if (ruleAmount != null) {
                    return ruleAmount.getAmount();
                }
            }
            return null;
        }

        public List<PickerItem> getOptions() {
            return options;
        }

        public String getLessAmountText() {
            // Follows customized payment, less action, fixed amount; null as soon as any level is
            // missing.
            PaymentAction.CustomizedAutomaticPayment customPayment = paymentAction.getCustomizedAutomaticPayment();
            Money fixedAmount = null;
            String rv = null;
            if (customPayment != null) {
                PaymentAction.CustomizedPaymentAction lessAction = customPayment.getLessAction();
                if (lessAction != null) {
                    fixedAmount = lessAction.getFixedAmount();
                }
            }
            if (fixedAmount != null) {
                rv = fixedAmount.getAmount();
            }
            return rv;
        }

        public final boolean hasCustomizedPayment() {
            return paymentAction.getCustomizedAutomaticPayment() != null;
        }

        public boolean hasRuleAmount() {
            String ruleAmountText = getRuleAmountText();
            // True when no amount is set, so only a present amount that BillPayUtils rejects as
            // out of range gives false.
            return ruleAmountText == null || BillPayUtils.isAmountInRange(ruleAmountText);
        }

        public boolean hasLessAmount() {
            String ruleAmountText = getLessAmountText();
            return ruleAmountText == null || BillPayUtils.isAmountInRange(ruleAmountText);
        }

        public void applyAction(EBillAutomaticPayActionEnum action) {
            if (action != null) {
                // Compares parsed enums, so an unparsable stored action counts as different from
                // any valid one.
                EBillAutomaticPayActionEnum prevAction = BillPayAutomaticRuleViewModel.toAction(paymentAction.getAction());
                if (action != prevAction) {
                    paymentAction.setAction(action.name());
                    // Switching actions drops the customized payment, which removes both the rule
                    // amount and the less amount; reapplying the same action keeps them.
                    paymentAction.setCustomizedAutomaticPayment(null);
                }
            }
        }

        public void applyActionName(String actionName) {
            // An unknown or empty name maps to null, and applyAction ignores null, so the
            // PaymentAction is left unchanged.
            EBillAutomaticPayActionEnum actionEnum = BillPayAutomaticRuleViewModel.toAction(actionName);
            applyAction(actionEnum);
        }

        public void setRuleAmount(String amount) {
            String formattedAmount = null;
            try {
                // If formatting throws or gives an empty result, nothing is written.
                formattedAmount = AmountFormatter.formatAmount(amount);
            } catch (Throwable throwable) {
                // an unparsable amount leaves the rule unchanged
            }
            if (!TextUtils.isEmpty(formattedAmount)) {
                PaymentAction.CustomizedAutomaticPayment customizedAutomaticPay = paymentAction.getCustomizedAutomaticPayment();
                // Creates the missing customized payment and Money levels on demand, so a first
                // amount can be set on a bare PaymentAction.
                if (customizedAutomaticPay == null) {
                    customizedAutomaticPay = new PaymentAction.CustomizedAutomaticPayment();
                    paymentAction.setCustomizedAutomaticPayment(customizedAutomaticPay);
                }
                Money ruleAmount = customizedAutomaticPay.getRuleAmount();
                if (ruleAmount == null) {
                    ruleAmount = new Money();
                    customizedAutomaticPay.setRuleAmount(ruleAmount);
                }
                ruleAmount.setAmount(formattedAmount);
                ruleAmount.setCurrenyCode("USD");
            }
        }

        public void setLessAmount(String amount) {
            if (!TextUtils.isEmpty(amount)) {
                // Unlike setRuleAmount, an exception from formatAmount is not caught here and
                // reaches the caller.
                String formattedAmount = AmountFormatter.formatAmount(amount);
                PaymentAction.CustomizedAutomaticPayment customizedAutomaticPay = paymentAction.getCustomizedAutomaticPayment();
                if (customizedAutomaticPay == null) {
                    customizedAutomaticPay = new PaymentAction.CustomizedAutomaticPayment();
                    paymentAction.setCustomizedAutomaticPayment(customizedAutomaticPay);
                }
                PaymentAction.CustomizedPaymentAction lessAction = customizedAutomaticPay.getLessAction();
                if (lessAction == null) {
                    lessAction = new PaymentAction.CustomizedPaymentAction();
                    customizedAutomaticPay.setLessAction(lessAction);
                }
                Money fixedAmount = lessAction.getFixedAmount();
                if (fixedAmount == null) {
                    fixedAmount = new Money();
                    lessAction.setFixedAmount(fixedAmount);
                }
                fixedAmount.setAmount(formattedAmount);
                fixedAmount.setCurrenyCode("USD");
            } else {
                // An empty amount removes the whole customized payment, including any rule amount
                // set through setRuleAmount.
                paymentAction.setCustomizedAutomaticPayment(null);
            }
        }
    }

    /**
     * Each constant pairs a display string resource with the amount-type code used in the bill-pay
     * configuration; parseAction uses the constant name, and buildOptions uses the code.
     */
    public enum EBillAutomaticPayActionEnum {
        PAY_NOTHING(R.string.bill_pay_payment_action_pay_nothing, "NOT_SET"),
        PAY_MINIMUM(R.string.bill_pay_payment_action_pay_minimum, "MINIMUM_DUE"),
        PAY_FULL(R.string.bill_pay_payment_action_pay_full, "FULL_BALANCE"),
        PAY_AMOUNT_DUE(R.string.bill_pay_payment_action_amount_due, "DUE"),
        PAY_FIXED(R.string.bill_pay_payment_action_pay_fixed, "FIXED");

        final private int mStringResId;
        final private String mConfigPaymentAmountType;

        EBillAutomaticPayActionEnum(int stringResId, String configPaymentAmountType) {
            mStringResId = stringResId;
            mConfigPaymentAmountType = configPaymentAmountType;
        }

        public String getBillPayConfigurationPaymentAmountType() {
            return mConfigPaymentAmountType;
        }

        public int getStringResId() {
            return mStringResId;
        }
    }
}
