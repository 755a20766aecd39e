/*
 * Turns an account's category, type and balance fields into the strings shown in account rows,
 * either written straight into TextViews or returned as text. The category checks pick an amount
 * getter, which chooses between available balance, current balance, next payment, cash advance or
 * payoff values. A balSource of 100 selects the amount view and 101 selects the payment view. All
 * text is written through setTextOrHide, so a blank value hides its view instead of showing empty
 * text. getVisibleText reads the views back into one spoken string for accessibility.
 */
package app.support;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.AccountsConfiguration;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;

public class AccountDisplayUtils {

    /**
     * Returns an empty string unless accessibility is enabled, so callers can assign the result
     * without checking first. Visible views are joined in the order view1, view3, view2, view4,
     * not in parameter order, and each one becomes " text\r". For example, view1 "Checking", view3
     * hidden and view2 "$10.00" give " Checking\r $10.00\r". Null or non-VISIBLE views are
     * skipped.
     */
    public static String getVisibleText(TextView view1, TextView view2, TextView view3, TextView view4) {
        if (!AccessibilityHelper.isAccessibilityEnabled(Utils.getAppContext())) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (view1 != null && view1.getVisibility() == View.VISIBLE) {
            sb.append(" ");
            sb.append(view1.getText());
            sb.append("\r");
        }
        if (view3 != null && view3.getVisibility() == View.VISIBLE) {
            sb.append(" ");
            sb.append(view3.getText());
            sb.append("\r");
        }
        if (view2 != null && view2.getVisibility() == View.VISIBLE) {
            sb.append(" ");
            sb.append(view2.getText());
            sb.append("\r");
        }
        if (view4 != null && view4.getVisibility() == View.VISIBLE) {
            sb.append(" ");
            sb.append(view4.getText());
            sb.append("\r");
        }
        return sb.toString();
    }

    // balSource 101 shows due and payoff details, 100 shows the available amounts
    @Deprecated
    public static void populateAccountViews(Account acct, int balSource, TextView balanceLabel, TextView dueOrAddingMessage, TextView balanceDisplayAmount, TextView payOffTextOrTitle) {
        // Any balSource other than 100 or 101 returns before any view is touched. For 101 the
        // payoff view is hidden first, and the loan branches below show it again only when a
        // payoff line is built.
        if (balSource == 101) {
            if (payOffTextOrTitle != null) {
                payOffTextOrTitle.setVisibility(View.GONE);
            }
        } else if (balSource != 100) {
            return;
        }
        // Made visible up front because setTextOrHide only hides on blank text. The LOAN 100 and
        // TIERED_LOAN branches hide it again directly. A category that matches none of the
        // branches leaves it visible with whatever text it already had.
        dueOrAddingMessage.setVisibility(View.VISIBLE);
        if ("DEPOSIT".equalsIgnoreCase(acct.getCategory())) {
            // The label is the holder name and member number for joint accounts only, so the view
            // is hidden for any other ownership.
            setTextOrHide(dueOrAddingMessage, getJointHolderLabel(acct));
            setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getUsableBalance(acct)));
        } else if ("LOAN".equalsIgnoreCase(acct.getCategory())
                && !Account.AccountTypeEnum.CREDIT_CARD_LOAN.equals(acct.getAccountTypeEnum())) {
            if (balSource == 101) {
                // The due date is reformatted to "MMM d" inside the due_prefix string. An empty
                // due date gives "", which hides the view.
                setTextOrHide(dueOrAddingMessage,!TextUtils.isEmpty(acct.getDueDate()) ?
                        Utils.getFormattedString(R.string.due_prefix, DateTimeUtils.formatIsoDate(acct.getDueDate(), "MMM d")) : "");
                setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getLoanNextPaymentAmount(acct)));
                // TransferUtils.shouldDisplayLoanPayoff decides whether the calculated or the
                // stored payoff amount is used.
                String payOffAmount = TransferUtils.shouldDisplayLoanPayoff() ? acct.getCalculatedPayOffAmount() : acct.getPayOffAmount();
                // The payoff line is blanked, and so hidden, when the amount is empty, when it
                // formats the same as "0.00" (so "0" is treated as zero), or when AccountHelper
                // suppresses payoff amounts.
                if (TextUtils.isEmpty(payOffAmount)
                        || Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00"))
                        || AccountHelper.isPayoffAmountSuppressed()) {
                    payOffAmount = "";
                } else {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(payOffAmount));
                }
                setTextOrHide(payOffTextOrTitle, payOffAmount);
            } else {
                // For balSource 100 a loan shows only its available amount, so the due line is
                // hidden.
                dueOrAddingMessage.setVisibility(View.GONE);
                setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getLoanAvailableAmount(acct)));
            }
        } else if ("LOAN".equalsIgnoreCase(acct.getCategory())
                && Account.AccountTypeEnum.CREDIT_CARD_LOAN.equals(acct.getAccountTypeEnum())) {
            if (balSource == 101) {

                String dueText;
                // The due text depends on which of the next payment and last statement balance are
                // present. Both give the min-due-of message, one alone gives its single-value
                // message, and neither gives null, which hides the view.
                if (!TextUtils.isEmpty(acct.getNextPayment()) && !TextUtils.isEmpty(acct.getLastStateMentBal())) {
                    dueText = Utils.getFormattedString(R.string.Tranfer_min_due_of_message,
                            AmountFormatter.formatCurrency(acct.getNextPayment()), AmountFormatter.formatCurrency(acct.getLastStateMentBal()));
                } else if (TextUtils.isEmpty(acct.getNextPayment()) && !TextUtils.isEmpty(acct.getLastStateMentBal())) {
                    dueText = Utils.getFormattedString(R.string.Tranfer_stmt_bal_message, AmountFormatter.formatCurrency(acct.getLastStateMentBal()));
                } else if (TextUtils.isEmpty(acct.getLastStateMentBal()) && !TextUtils.isEmpty(acct.getNextPayment())) {
                    dueText = Utils.getFormattedString(R.string.Tranfer_min_due_message, AmountFormatter.formatCurrency(acct.getNextPayment()));
                } else {
                    dueText = null;
                }
                setTextOrHide(dueOrAddingMessage, dueText);

                setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getCreditCardMinimumAmount(acct)));
                String payOffAmount = TransferUtils.shouldDisplayLoanPayoff() ? acct.getCalculatedPayOffAmount() : acct.getPayOffAmount();
                // Here the payoff text is only written when it should show. Otherwise the view
                // keeps the GONE state set at the start for balSource 101.
                if (!TextUtils.isEmpty(payOffAmount)
                        && !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00"))
                        && !AccountHelper.isPayoffAmountSuppressed()) {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(payOffAmount));
                    setTextOrHide(payOffTextOrTitle, payOffAmount);
                }
            } else {
                dueOrAddingMessage.setVisibility(View.GONE);
                // For balSource 100 a credit card shows the cash-advance amount when the
                // configuration enables it and the account has one; otherwise it shows the loan
                // available amount.
                setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getCashAdvanceAmount(acct)));
            }
        } else if ("INVESTMENT".equalsIgnoreCase(acct.getCategory())) {
            setTextOrHide(dueOrAddingMessage, getJointHolderLabel(acct));
            setTextOrHide(balanceDisplayAmount, AmountFormatter.formatCurrency(getInvestmentBalance(acct)));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(acct.getCategory())) {
            // Cross-user accounts show the primary holder's name and the fixed linked label in
            // place of an amount.
            setTextOrHide(dueOrAddingMessage, acct.getPrimaryHolderName());
            setTextFromResource(balanceDisplayAmount, R.string.Transfer_linked);
        } else if ("TIERED_LOAN".equalsIgnoreCase(acct.getCategory())) {
            // The displayed value is the available balance when the account has one, otherwise the
            // current balance.
            String rate = AmountFormatter.formatCurrency(getAvailableOrCurrentBalance(acct));
            dueOrAddingMessage.setVisibility(View.GONE);
            setTextOrHide(balanceDisplayAmount, rate);
            if (balSource == 101) {
                String payOffAmount = TransferUtils.shouldDisplayLoanPayoff() ? acct.getCalculatedPayOffAmount() : acct.getPayOffAmount();
                // Unlike the LOAN branches, this check does not compare the payoff against zero. A
                // non-empty, unsuppressed amount is always shown.
                if (!TextUtils.isEmpty(payOffAmount) && !AccountHelper.isPayoffAmountSuppressed()) {
                    payOffAmount = Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(payOffAmount));
                } else {
                    payOffAmount = "";
                }
                setTextOrHide(payOffTextOrTitle, payOffAmount);
            }
        }
    }

    /**
     * Gives the same amount choice as populateAccountViews but as a string, with no payoff or due
     * text. Categories that are not recognised return "". TIERED_LOAN is compared with equals, so
     * it matches only that exact case.
     */
    public static String getDisplayAmount(Account acct, int balSource) {
        if ("DEPOSIT".equalsIgnoreCase(acct.getCategory())) {
            return AmountFormatter.formatCurrency(getUsableBalance(acct));
        } else if ("LOAN".equalsIgnoreCase(acct.getCategory())) {
            if (Account.AccountTypeEnum.CREDIT_CARD_LOAN.equals(acct.getAccountTypeEnum())) {
                return AmountFormatter.formatCurrency(getCreditCardAmount(acct, balSource));
            }
            return AmountFormatter.formatCurrency(getLoanDisplayAmount(acct, balSource));
        } else if ("TIERED_LOAN".equals(acct.getCategory())) {
            return AmountFormatter.formatCurrency(getAvailableOrCurrentBalance(acct));
        } else if ("INVESTMENT".equalsIgnoreCase(acct.getCategory())) {
            return AmountFormatter.formatCurrency(getInvestmentBalance(acct));
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(acct.getCategory())) {
            return Utils.getStringOrNull(R.string.Transfer_linked);
        } else {
            return "";
        }
    }

    /**
     * The fallback to the current balance happens only for an empty value or the exact string
     * "0.00". For example, "0.0" is returned as it is.
     */
    public static String getUsableBalance(Account acct) {
        String balance = acct.getAvailableBalance();
        return TextUtils.isEmpty(balance) || "0.00".equals(balance) ? acct.getCurrentBalance() : balance;
    }

    /**
     * Precondition: FeatureConfigLookup must return an AccountsConfiguration, because it is
     * dereferenced without a check. For balSource 100 the cash advance wins only when the config
     * flag and the account both allow it. Any other balSource returns the current balance.
     */
    public static String getCreditCardAmount(Account acct, int balSource) {
        if (balSource == 100) {
            AccountsConfiguration accountsConfig = FeatureConfigLookup.getFeatureConfig(AccountsConfiguration.class);
            if (accountsConfig.shouldShowCashAdvanceAmounts() && acct.hasAvailableCashAdvance()) {
                return acct.getAvailableCashAdvance();
            }
            return getLoanAvailableAmount(acct);
        }
        return acct.getCurrentBalance();
    }

    /**
     * For balSource 100 the available balance is used if present, else the current balance.
     * Otherwise the next payment is used, falling back to the current balance when no payment is
     * set.
     */
    public static String getLoanDisplayAmount(Account acct, int balSource) {
        if (balSource == 100) {
            return acct.hasAvailableBalance() ? acct.getAvailableBalance() : acct.getCurrentBalance();
        }
        String nextPayment = acct.getNextPayment();
        if (TextUtils.isEmpty(nextPayment)) {
            return acct.getCurrentBalance();
        }
        return nextPayment;
    }

    /**
     * Text-only form of the loan payoff line. It returns "" unless the category is LOAN, balSource
     * is 101, payoffs aren't suppressed, and the amount is non-empty and not formatted as zero.
     */
    public static String getPayOffText(Account account, int balSource) {
        String payOffAmount = TransferUtils.shouldDisplayLoanPayoff() ?
                account.getCalculatedPayOffAmount() : account.getPayOffAmount();
        return "LOAN".equalsIgnoreCase(account.getCategory()) && balSource == 101
                && !AccountHelper.isPayoffAmountSuppressed()
                && !TextUtils.isEmpty(payOffAmount)
                && !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) ?
                Utils.getFormattedString(R.string.transfer_to_account_payoff_text, Utils.formatCurrency(payOffAmount)) : "";
    }

    /**
     * Returns "" unless the ownership type string equals JOINT's enum name. With a holder name,
     * the label is name plus a space plus the member number. For example, "X" and "1234" give "X
     * 1234", and "X" alone gives "X " with a trailing space. Without a name it is the member
     * number alone, which may be empty or null.
     */
    public static String getJointHolderLabel(Account acct) {
        String holderName = acct.getPrimaryHolderName();
        String memberId = acct.getDisplayPrimaryMemberNumber();
        String appender = "";
        String ownershipType = Account.AccountOwnershipEnum.JOINT.toString();
        if (ownershipType.equals(acct.getOwnershipType())) {
            if (!TextUtils.isEmpty(holderName)) {
                appender = String.format("%s %s", holderName, TextUtils.isEmpty(memberId) ? "" : memberId);
            } else {
                appender = memberId;
            }
        }
        return appender;
    }

    /**
     * The wrappers below fix balSource to 101 (payment view) or 100 (amount view) for the shared
     * credit-card and loan getters.
     */
    public static String getCreditCardMinimumAmount(Account account) {
        return getCreditCardAmount(account, 101);
    }

    public static String getLoanNextPaymentAmount(Account account) {
        return getLoanDisplayAmount(account, 101);
    }

    public static String getInvestmentBalance(Account acct) {
        return acct.getCurrentBalance();
    }

    public static String getCashAdvanceAmount(Account acct) {
        return getCreditCardAmount(acct, 100);
    }

    public static String getLoanAvailableAmount(Account acct) {
        return getLoanDisplayAmount(acct, 100);
    }

    public static String getAvailableOrCurrentBalance(Account acct) {
        return acct.hasAvailableBalance() ? acct.getAvailableBalance() : acct.getCurrentBalance();
    }

    public static void setTextFromResource(TextView text, int resId) {
        setTextOrHide(text, Utils.getStringOrNull(resId));
    }

    /**
     * A null view is ignored. Blank text only sets GONE and leaves the old text in place.
     * Non-blank text also becomes the content description, so screen readers read the same value.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (Utils.isBlankString(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setContentDescription(text);
        }
    }

    /**
     * Hides the view by passing null, which setTextOrHide treats as blank.
     */
    public static void clearView(TextView textView) {
        setTextOrHide(textView, null);
    }
}
