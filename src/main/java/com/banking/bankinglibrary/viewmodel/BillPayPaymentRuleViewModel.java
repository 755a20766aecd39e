/*
 * Wraps a PaymentRule and sends display and memo calls to a sub view model: an automatic one for
 * AUTOMATIC rules and a recurring one for every other rule type. It also gives access to the
 * rule's funding account, email alert flags and email option list. Each dispatching method checks
 * getRuleType on the live rule, while the sub view model was chosen once in the constructor, so
 * the rule type must not change after construction.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules.PaymentRule;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DateTimeUtils;

import java.util.ArrayList;

public class BillPayPaymentRuleViewModel {
    /**
     * Exactly one of these two fields is non-null, depending on the rule type at construction.
     */
    public final BillPayAutomaticRuleViewModel automaticRuleViewModel;
    public final BillPayRecurringRuleViewModel recurringRuleViewModel;
    public final PaymentRule paymentRule;

    public BillPayPaymentRuleViewModel(PaymentRule paymentRule) {
        this.paymentRule = paymentRule;
        // Any type other than AUTOMATIC, including null, takes the recurring branch.
        if (PaymentRule.RuleType.AUTOMATIC == paymentRule.getRuleType()) {
            automaticRuleViewModel = new BillPayAutomaticRuleViewModel(paymentRule.getAutomaticRule());
            recurringRuleViewModel = null;
        } else {
            recurringRuleViewModel = new BillPayRecurringRuleViewModel(paymentRule.getRecurringRule());
            automaticRuleViewModel = null;
        }
    }

    public String getAccountId() {
        return paymentRule.getAccountId();
    }

    public BillPayAutomaticRuleViewModel getAutomaticRuleViewModel() {
        return automaticRuleViewModel;
    }

    /**
     * Automatic rules summarise their payment date and recurring rules their frequency.
     */
    public String getSummaryText() {
        String rv;
        if (PaymentRule.RuleType.AUTOMATIC == getRuleType()) {
            rv = automaticRuleViewModel.getPaymentDateSummary();
        } else {
            rv = recurringRuleViewModel.getFrequencyText();
        }
        return rv;
    }

    public String getDefaultDate() {
        // Today's start formatted as an ISO date without time.
        return DateTimeUtils.formatIsoDateOnly(DateTimeUtils.getTodayStart());
    }

    public String getPaymentMemo() {
        String rv;
        if (PaymentRule.RuleType.AUTOMATIC == getRuleType()) {
            rv = automaticRuleViewModel.getMemo();
        } else {
            rv = recurringRuleViewModel.getMemo();
        }
        return rv;
    }

    /**
     * Returns item title for automatic payment.
     *
     * @return The item title for automatic payment.
     */
    public String getItemTitle(int paymentRuleIndex) {
        String rv = "";
        // A negative index gives ""; otherwise both rule types use the same title template, filled
        // with the lower-cased action label or the recurring payment amount.
        if (paymentRuleIndex >= 0) {
            if (PaymentRule.RuleType.AUTOMATIC == getRuleType()) {
                rv = Utils.getFormattedString(R.string.automatic_payment_item_title, automaticRuleViewModel.getActionLabelLowerCase());
            } else {
                rv = Utils.getFormattedString(R.string.automatic_payment_item_title, recurringRuleViewModel.getPaymentAmountText());
            }
        }

        return rv;
    }

    public String getPayeeId() {
        return paymentRule.getPayeeId();
    }

    public PaymentRule getPaymentRule() {
        return paymentRule;
    }

    public String getPaymentRuleId() {
        return paymentRule.getPaymentRuleId();
    }

    public BillPayRecurringRuleViewModel getRecurringRuleViewModel() {
        return recurringRuleViewModel;
    }

    public PaymentRule.RuleType getRuleType() {
        return paymentRule.getRuleType();
    }
    public enum SendEmailOption {
        WHEN_PAYMENT_SCHEDULED(R.string.bill_pay_automatic_payment_email_when_scheduled),
        WHEN_PAYMENT_SENT(R.string.bill_pay_automatic_payment_email_when_sent),
        BEFORE_LAST_PAYMENT(R.string.bill_pay_automatic_payment_email_before_last_payment);

        final private int mResourceId;

        SendEmailOption(int resourceId) {
            mResourceId = resourceId;
        }

        public int getResourceId() {
            return mResourceId;
        }
    }
    /**
     * Both rule types get the scheduled and sent options; only RECURRING rules also get the
     * before-last-payment option, in that order.
     */
    public ArrayList<SendEmailOption> getEmailOptions() {
        ArrayList<SendEmailOption> rv = new ArrayList<SendEmailOption>();
        rv.add(SendEmailOption.WHEN_PAYMENT_SCHEDULED);
        rv.add(SendEmailOption.WHEN_PAYMENT_SENT);
        if (paymentRule.getRuleType() == PaymentRule.RuleType.RECURRING) {
            rv.add(SendEmailOption.BEFORE_LAST_PAYMENT);
        }
        return rv;
    }

    public String getThresholdText() {
        String rv;
        // An automatic rule with a less-than amount gives the threshold template with the
        // currency-formatted amount, and one without gives ""; a recurring rule reuses its own
        // summary text instead.
        if (PaymentRule.RuleType.AUTOMATIC == getRuleType()) {
            String amount = automaticRuleViewModel.getThresholdAmount();
            if(!TextUtils.isEmpty(amount)) {
                amount = Utils.formatCurrency(amount);
                rv = Utils.getFormattedString(R.string.bill_pay_automatic_payment_threshold_text, amount);
            } else {
                rv = "";
            }
        } else {
            rv = recurringRuleViewModel.getSummaryText();
        }
        return rv;
    }

    public boolean hasAccountId() {
        return !TextUtils.isEmpty(paymentRule.getAccountId());
    }

    public boolean isEmailOptionEnabled(SendEmailOption option) {
        boolean enabled = false;
        switch (option) {
            case WHEN_PAYMENT_SCHEDULED:
                enabled = paymentRule.isPaymentScheduledAlert();
                break;
            case WHEN_PAYMENT_SENT:
                enabled = paymentRule.isPaymentSentAlert();
                break;
            case BEFORE_LAST_PAYMENT:
                // The expiration alert belongs to the recurring model, so for other rule types
                // this option always reports false.
                if (PaymentRule.RuleType.RECURRING == getRuleType()) {
                    enabled = getRecurringRuleViewModel().isExpirationAlert();
                }
                break;
        }
        return enabled;
    }

    public void setFundingAccount(FundingAccount account) {
        // A null account is ignored; otherwise the id, nickname and name are copied together so
        // the three stay consistent.
        if (account != null) {
            paymentRule.setAccountId(account.getFundingAccId());
            paymentRule.setAccountNickname(account.getNickName());
            paymentRule.setAccountName(account.getName());
        }
    }

    public void setPaymentScheduledAlert(boolean isAlert) {
        paymentRule.setIsPaymentScheduledAlert(isAlert);
    }

    public void setPaymentSentAlert(boolean isAlert) {
        paymentRule.setIsPaymentSentAlert(isAlert);
    }

    public void setMemo(String memo) {
        // The memo goes to whichever sub view model matches the rule type, and that model writes
        // it into its own rule.
        if (PaymentRule.RuleType.AUTOMATIC == getRuleType()) {
            automaticRuleViewModel.setMemo(memo);
        } else {
            recurringRuleViewModel.setMemo(memo);
        }
    }
}
