/*
 * Binds accounts into rows of the transfer popup list, choosing by account category a friendly
 * name, a member and account number, an optional joint holder name, and a balance or payment line.
 * Each getView inflates or reuses a row and stores the account as its tag. bindViews then copies
 * the row's text views into adapter fields, which the hide, typeface and bind helpers write
 * through. Those helpers must therefore run after bindViews and act only on the row bound last.
 * isPaymentMode, set at construction, switches loan and credit card loan rows between payment
 * figures and due or payoff details.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.support.AccessibilityHelper;
import app.support.AccountHelper;
import app.support.AmountFormatter;
import app.support.DateTimeUtils;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

/**
 * Adapter for binding relevant data to the UI for From Accounts to Transfer money into and out of.
 *
 */


public class TransferAccountAdapter extends ArrayAdapter<Account> {

    public final List<Account> accounts;
    public final Typeface typeface;

    /**
     * These view fields are shared by all rows and overwritten by bindViews on each getView, so
     * they are valid only for the row being bound.
     */
    public TextView categoryText;
    public TextView numberText;
    public TextView nameText;
    public TextView amountText;
    public TextView miscText;
    public TextView miscLine2Text;
    /**
     * When true, loan and credit card loan rows show the available or current balance and hide the
     * due date, minimum due and payoff lines.
     */
    public boolean isPaymentMode;
    public final Context context;
    public final LayoutInflater inflater;

    public TransferAccountAdapter(Context context, int resource,
                                  List<Account> objects, boolean isPaymentMode) {

        super(context, resource, objects);

        // retain the reference to the accounts, context and load font
        this.accounts = objects;
        this.context = context;
        this.typeface = FontAttributeHelper.getTypefaceByIndex(context, 13);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isPaymentMode = isPaymentMode;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get model representation of the data row
        Account account = getItem(position);

        // Inflate if we need to; else it's recycled view
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.transfer_popup_list_row, parent, false);
        }

        // Set the account as the tag of the view.
        convertView.setTag(account);

        //Get references to the view elements for this layout
        bindViews(convertView);

        //Hide the Misc line 2
        hideMiscLine2();

        // Set typeface for all
        applyTypeface();

        // Figure out friendly name for the account
        if (!TextUtils.isEmpty(account.getNickName())) {
            categoryText.setText(account.getNickName());
        } else {
            categoryText.setText(account.getDescription());
        }

        // Format the account number
        String accountNo = account.getDisplayAccNumber();
        String primaryMemberNo = account.getDisplayPrimaryMemberNumber();
        // With both parts present, the member number comes first, then the account number, joined
        // by a colon, e.g. "12" and "3456" give "12:3456". With no member number the account
        // number is shown alone, and with only a member number that number is shown.
        if(!TextUtils.isEmpty(accountNo) && !TextUtils.isEmpty(primaryMemberNo)){
            numberText.setText(String.format("%s:%s",primaryMemberNo,accountNo));
        }else if (TextUtils.isEmpty(primaryMemberNo)){
            numberText.setText(accountNo);
        }
        else{
            numberText.setText(primaryMemberNo);
        }

        // Format the primary holder (Joint Account)
        if(Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType()) && !TextUtils.isEmpty(account.getPrimaryHolderName())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(account.getPrimaryHolderName());
        } else {
            nameText.setVisibility(View.GONE);
        }

        // Category is compared ignoring case, and LOAN rows split on whether the account type is
        // CREDIT_CARD_LOAN; CROSS_USER_ACCOUNT rows get the fixed linked label.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            bindDeposit(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindLoan(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindCreditCardLoan(account);
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            bindInvestment(account);
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            bindLinkedAccount();
        }

        return convertView;
    }

    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    /**
     * Must run before the other helpers in getView, since they all write through the fields set
     * here.
     */
    public final void bindViews(View view) {
        // Get references to the view elements for this layout
        categoryText = (TextView) view.findViewById(R.id.tr_acc_category);
        numberText = (TextView) view.findViewById(R.id.tr_acc_number);
        nameText = (TextView) view.findViewById(R.id.tr_acc_name);
        amountText = (TextView) view.findViewById(R.id.tr_acc_amount);
        miscText = (TextView) view.findViewById(R.id.tr_acc_misc);
        miscLine2Text = (TextView) view.findViewById(R.id.tr_acc_misc_line_2);
    }

    /**
     * Runs on every bind because only the loan binders turn the second misc line back on, so a
     * recycled row does not keep a payoff line from its previous account.
     */
    public final void hideMiscLine2() {
        miscLine2Text.setVisibility(View.GONE);
    }

    public final void applyTypeface() {
        categoryText.setTypeface(typeface);
        numberText.setTypeface(typeface);
        nameText.setTypeface(typeface);
        amountText.setTypeface(typeface);
        miscText.setTypeface(typeface);
        miscLine2Text.setTypeface(typeface);
    }

    /**
     * Bind deposit account data to the view
     *
     * @param account - Deposit account to bind data from
     */
    public final void bindDeposit(Account account) {
        miscText.setVisibility(View.GONE);
        amountText.setVisibility(View.VISIBLE);
        // The available balance is preferred, and the current balance is used only when the
        // available balance is empty. Either way, the description is prefixed with the amount
        // accessibility string.
        if (TextUtils.isEmpty(account.getAvailableBalance())) {
            amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            amountText.setContentDescription(Utils.getStringOrNull(R.string.amount_accessibility)
                    + AccessibilityHelper.formatBalance(account.getCurrentBalance()));
        } else {
            amountText.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
            amountText.setContentDescription(Utils.getStringOrNull(R.string.amount_accessibility)
                    + AccessibilityHelper.formatBalance(account.getAvailableBalance()));
        }
    }

    /**
     * Bind Investment account data to the view
     *
     * @param account - Investment account to bind data from
     */
    public final void bindInvestment(Account account) {
        miscText.setVisibility(View.GONE);
        amountText.setVisibility(View.VISIBLE);

        amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
        // Unlike deposit rows, the description here carries the balance without the amount
        // accessibility prefix.
        amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getCurrentBalance()));
    }

    /**
     * Bind Loan account data to the view
     *
     * @param account - Loan account to bind data from
     */
    public final void bindLoan(Account account) {
        miscText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        String dueDate = account.getDueDate();
        // The due line is hidden in payment mode or when no due date is given. Otherwise the ISO
        // due date is reformatted to a month abbreviation and day and placed into the due prefix
        // string.
        if (isPaymentMode || TextUtils.isEmpty(dueDate)) {
            miscText.setVisibility(View.GONE);
        } else {
            dueDate = DateTimeUtils.formatIsoDate(dueDate, "MMM d");
            dueDate = Utils.getFormattedString(R.string.due_prefix, dueDate);
            miscText.setText(dueDate);
        }
        // Payment mode shows the available balance when the account has one, else the current
        // balance. Otherwise the next payment amount is shown, falling back to the current balance
        // when it is empty.
        if (isPaymentMode) {
            if (account.hasAvailableBalance()) {
                amountText.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getAvailableBalance()));
            } else {
                amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getCurrentBalance()));
            }

        } else {
            String nextPayment = account.getNextPayment();
            if (!TextUtils.isEmpty(nextPayment)) {
                amountText.setText(AmountFormatter.formatCurrency(account.getNextPayment()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getNextPayment()));

            } else {
                amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getCurrentBalance()));
            }


            String payOffAmount = account.getPayOffAmount();
            boolean isPayoffDisable = AccountHelper.isPayoffAmountSuppressed();
            // The payoff line appears only when the payoff amount is non-empty, is not formatted
            // the same as zero, and payoff display is not suppressed by AccountHelper. Because
            // formatted strings are compared, a value such as 0.00 counts as zero.
            if (!TextUtils.isEmpty(payOffAmount) && !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) &&
                    !isPayoffDisable) {
                miscLine2Text.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                        Utils.formatCurrency(payOffAmount)));
                miscLine2Text.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Bind account data to the view for Credit card loan account
     *
     * @param account - credit card loan account to bind data from
     */
    public final void bindCreditCardLoan(Account account) {
        miscText.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        // Both amounts are formatted before the emptiness checks below, so those checks test the
        // formatted strings rather than the raw values.
        String nextPayment = AmountFormatter.formatCurrency(account.getNextPayment());
        String lastStateMentBal = AmountFormatter.formatCurrency(account.getLastStateMentBal());
        if (!isPaymentMode) {
            String miscTextVal = "";
            // With both amounts, the minimum-due template takes the next payment, then the
            // statement balance. With only one amount, the matching single-value template is used.
            // With neither, the misc line is hidden and its text is set to empty.
            if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStateMentBal)) {
                miscTextVal = String.format(context.getString(R.string.Tranfer_min_due_of_message), nextPayment, lastStateMentBal);
            } else if (TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStateMentBal)) {
                miscTextVal = String.format(context.getString(R.string.Tranfer_stmt_bal_message), lastStateMentBal);
            } else if (TextUtils.isEmpty(lastStateMentBal) && !TextUtils.isEmpty(nextPayment)) {
                miscTextVal = String.format(context.getString(R.string.Tranfer_min_due_message), nextPayment);
            } else {
                miscText.setVisibility(View.GONE);
            }
            miscText.setText(miscTextVal);
            // Outside payment mode the row's amount is always the current balance, and the payoff
            // line follows the same rule as in bindLoan.
            amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getCurrentBalance()));
            String payOffAmount = account.getPayOffAmount();
            boolean isPayoffDisable = AccountHelper.isPayoffAmountSuppressed();

            if (!TextUtils.isEmpty(payOffAmount) && !Utils.formatCurrency(payOffAmount).equals(Utils.formatCurrency("0.00")) &&
                    !isPayoffDisable) {
                miscLine2Text.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                        Utils.formatCurrency(payOffAmount)));
                miscLine2Text.setVisibility(View.VISIBLE);
            }
        } else {
            // Payment mode hides the minimum-due line and shows the available balance when
            // present, else the current balance; no payoff line is shown.
            miscText.setVisibility(View.GONE);

            if (account.hasAvailableBalance()) {
                amountText.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getAvailableBalance()));
            } else {
                amountText.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountText.setContentDescription(AccessibilityHelper.formatBalance(account.getCurrentBalance()));
            }
        }
    }

    /**
     * Bind data needed for Linked account
     */
    public final void bindLinkedAccount() {
        // Linked accounts show a fixed label instead of a balance, and the amount's content
        // description is not set here.
        miscText.setVisibility(View.GONE);
        amountText.setVisibility(View.VISIBLE);
        amountText.setText(context.getString(R.string.Transfer_linked));
    }
}
