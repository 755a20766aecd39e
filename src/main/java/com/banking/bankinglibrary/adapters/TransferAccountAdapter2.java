/*
 * Renders transfer accounts as rows with a check mark on the selected position. getView stores the
 * row's views in fields through bindViews, resets them, builds a label from nickname, ownership
 * and account numbers, then calls one binder per account category. The binders write through those
 * fields, so they are valid only after bindViews for the same row. The hideAmounts flag drops due,
 * minimum-due and payoff lines and changes which balance loans show.
 */
package com.banking.bankinglibrary.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.AccessibilityHelper;
import app.support.AccountHelper;
import app.support.AmountFormatter;
import app.support.DateTimeUtils;
import app.theme.BrandingColors;
import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

public class TransferAccountAdapter2 extends ArrayAdapter<Account> {

    public final List<Account> accounts;

    /**
     * These point at the views of the row currently being bound; each getView call overwrites
     * them.
     */
    public TextView categoryLabel;
    public TextView nameLabel;
    public TextView amountDollarLabel;
    public TextView payOffLineView;
    public TextView payOffView;

    /**
     * Index of the checked row; -1, or any index outside the list, leaves every row unchecked.
     */
    public int selectedPosition = -1;
    public final Context context;

    /**
     * When true, loan and credit-card rows omit due-date, minimum-due and payoff lines, and loans
     * show available or current balance instead of next payment.
     */
    public boolean hideAmounts;
    public final Typeface typeface;

    public final LayoutInflater inflater;

    public TransferAccountAdapter2(Context context, int resourceId, List<Account> accList, boolean hideAmounts,
                                   Dialog transferFromDialog, int selected) {
        super(context, resourceId, accList);
        accounts = accList;
        this.context = context;
        this.typeface = FontAttributeHelper.getTypefaceByIndex(this.context, 13);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hideAmounts = hideAmounts;
        this.selectedPosition = selected;
    }

    /**
     * GetItem returns the Account at the given position
     */
    @Override
    public Account getItem(int position) {
        return accounts.get(position);
    }

    public final void bindViews(View convertView) {
        categoryLabel = (TextView) convertView.findViewById(R.id.tr_acc_category);
        nameLabel = (TextView) convertView.findViewById(R.id.tr_acc_name);
        amountDollarLabel = (TextView) convertView.findViewById(R.id.tr_acc_amount);
        payOffLineView = (TextView) convertView.findViewById(R.id.tr_acc_misc);
        payOffView = (TextView) convertView.findViewById(R.id.tr_acc_misc_line_2);
    }

    public final void hidePayOff() {
        payOffView.setVisibility(View.GONE);
    }

    public final void applyTypeface() {
        categoryLabel.setTypeface(typeface);
        nameLabel.setTypeface(typeface);
        amountDollarLabel.setTypeface(typeface);
        payOffLineView.setTypeface(typeface);
        payOffView.setTypeface(typeface);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Account account = getItem(position);

        if (convertView == null) {
            // Inflated against parent without attaching, so the row root keeps its layout params;
            // a recycled view is reused and reset by the steps below.
            convertView = inflater.inflate(R.layout.ensenta_modern_ui_transfer_popup_list_row, parent, false);
        }

        convertView.setTag(account);
        bindViews(convertView);
        hidePayOff();
        applyTypeface();

        // Set check mark on selected item.
        ImageView checkImageView = (ImageView) convertView.findViewById(R.id.check_image);
        // The check is tinted with the branding color and shown only on the selected row; every
        // other row hides it, clearing any recycled state.
        if (position == selectedPosition) {
            checkImageView.setColorFilter(BrandingColors.getFiColor());
            checkImageView.setVisibility(View.VISIBLE);
        } else {
            checkImageView.setVisibility(View.GONE);

        }

        String nickName;
        // An empty nickname falls back to the account description.
        if (TextUtils.isEmpty(account.getNickName())) nickName = account.getDescription();
        else nickName = account.getNickName();

        String primaryMemberName = "";

        // The primary holder name is appended, after a space, only for joint ownership and only
        // when it is not empty.
        if(Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())) {
        	String primaryHolderName = account.getPrimaryHolderName();
        	if(!TextUtils.isEmpty(primaryHolderName)) {
        	   primaryMemberName = " " + primaryHolderName;
            }
        }
        nickName = nickName + primaryMemberName;

        nameLabel.setVisibility(View.VISIBLE);
        nameLabel.setText(account.getPrimaryHolderName());
        // The label is filled and then hidden, so the holder name reaches the row only through the
        // joint-account suffix above.
        nameLabel.setVisibility(View.GONE);

        String accNumber = account.getDisplayAccNumber();	//returned back number could be composite or just the account number
        String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();	//primary member number
        // Example: primary 123 and account 45 append "(123:45)"; only account 45 gives "(45)";
        // only primary 123 gives "(123)"; with both empty the middle branch appends the account
        // number as it is.
        if (!TextUtils.isEmpty(accNumber) && !TextUtils.isEmpty(primaryMemberNumber)) {	//display the composite
            nickName = nickName + " (" + String.format("%s:%s", primaryMemberNumber, accNumber) + ")";
        } else if (TextUtils.isEmpty(primaryMemberNumber)) {	//else if there is no primary member number, display account number
            nickName = nickName + " (" + accNumber + ")";
        } else {
            nickName = nickName + " (" + primaryMemberNumber + ")";
        }

        categoryLabel.setText(nickName);

        // Categories are compared ignoring case, and LOAN is split by whether the type is
        // CREDIT_CARD_LOAN; a category matching none of these gets no binder call.
        if ("DEPOSIT".equalsIgnoreCase(account.getCategory())) {
            bindDepositAccount(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && account.getAccountTypeEnum() != Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
            bindLoan(account);
        } else if ("LOAN".equalsIgnoreCase(account.getCategory())
                && (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN)) {
            bindCreditCard(account);
        } else if ("INVESTMENT".equalsIgnoreCase(account.getCategory())) {
            bindInvestment(account);
        } else if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(account.getCategory())) {
            bindLinkedAccount();
        }
        return convertView;
    }

    /**
     * Notifying redraws every row, so the check mark moves to the new position.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public final void bindCreditCard(Account account) {
        payOffLineView.setVisibility(View.VISIBLE);
        amountDollarLabel.setVisibility(View.VISIBLE);

        String nextPayment = AmountFormatter.formatCurrency(account.getNextPayment());
        String lastStatementBal = AmountFormatter.formatCurrency(account.getLastStateMentBal());
        String payOffLineStr = "";
        // The minimum-due line depends on which values are present: both give the combined
        // message, only one gives its own message, neither leaves the text empty.
        if (!hideAmounts) {
            if (!TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStatementBal)) {
                payOffLineStr = String.format(context.getString(R.string.Tranfer_min_due_of_message),
                        nextPayment, lastStatementBal);
            } else if (TextUtils.isEmpty(nextPayment) && !TextUtils.isEmpty(lastStatementBal)) {
                payOffLineStr = String.format(context.getString(R.string.Tranfer_stmt_bal_message),
                        lastStatementBal);
            } else if (TextUtils.isEmpty(lastStatementBal) && !TextUtils.isEmpty(nextPayment)) {
                payOffLineStr = String.format(context.getString(R.string.Tranfer_min_due_message),
                        nextPayment);
            }
        }
        else {
            // With amounts hidden, the minimum-due line is hidden and its text set to empty.
            payOffLineView.setVisibility(View.GONE);
        }
        payOffLineView.setText(payOffLineStr);

        // Current balance is shown first and is replaced below by available balance when no payoff
        // is shown and the account has one.
        amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
        amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                account.getCurrentBalance()));

        String payOffAmt = account.getPayOffAmount();
        boolean isPayoffSuppressed = AccountHelper.isPayoffAmountSuppressed();

        // The zero test compares formatted text, so a payoff that formats like 0.00 counts as
        // none; the suppression flag also hides it, and this branch hides the minimum-due line
        // too.
        if (TextUtils.isEmpty(payOffAmt) || Utils.formatCurrency(payOffAmt)
                .equals(Utils.formatCurrency("0.00")) || isPayoffSuppressed) {
            payOffLineView.setVisibility(View.GONE);

            if (account.hasAvailableBalance()) {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getAvailableBalance()));
            } else {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getCurrentBalance()));
            }
        } else {
            payOffView.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                    Utils.formatCurrency(payOffAmt)));
            payOffView.setVisibility(View.VISIBLE);
        }
    }

    public final void bindLinkedAccount() {
        payOffLineView.setVisibility(View.GONE);
        amountDollarLabel.setVisibility(View.VISIBLE);
        amountDollarLabel.setText(context.getString(R.string.Transfer_linked));
    }

    public final void bindDepositAccount(Account account) {
        payOffLineView.setVisibility(View.GONE);
        amountDollarLabel.setVisibility(View.VISIBLE);
        // Available balance is preferred, falling back to current when it is empty; the spoken
        // description is the accessibility prefix followed by the balance.
        if (TextUtils.isEmpty(account.getAvailableBalance())) {
            amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
            amountDollarLabel.setContentDescription(Utils.getStringOrNull(R.string.amount_accessibility)
                    + AccessibilityHelper.formatBalance(account.getCurrentBalance()));
        } else {
            amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
            amountDollarLabel.setContentDescription(Utils.getStringOrNull(R.string.amount_accessibility)
                    + AccessibilityHelper.formatBalance(account.getAvailableBalance()));
        }
    }

    /**
     * Investments always show current balance and never a payoff or due line.
     */
    public final void bindInvestment(Account account) {
        payOffLineView.setVisibility(View.GONE);
        amountDollarLabel.setVisibility(View.VISIBLE);
        amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
        amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                account.getCurrentBalance()));
    }

    public final void bindLoan(Account account) {
        payOffLineView.setVisibility(View.VISIBLE);
        amountDollarLabel.setVisibility(View.VISIBLE);
        // The due line appears only when amounts are shown and a due date exists, formatted with
        // the pattern "MMM d" (short month and day).
        if (!hideAmounts && !TextUtils.isEmpty(account.getDueDate())) {
            String strDuedate = Utils.getFormattedString(R.string.due_prefix,
                    DateTimeUtils.formatIsoDate(account.getDueDate(), "MMM d"));
            payOffLineView.setText(strDuedate);
        } else {
            payOffLineView.setVisibility(View.GONE);
        }
        if (!hideAmounts) {
            // Next payment is preferred; an empty next payment falls back to current balance.
            if (!TextUtils.isEmpty(account.getNextPayment())) {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getNextPayment()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getNextPayment()));
            } else {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getCurrentBalance()));
            }
            String payOffAmt = account.getPayOffAmount();
            boolean isPayoffSuppressed = AccountHelper.isPayoffAmountSuppressed();

            if (!TextUtils.isEmpty(payOffAmt) && !Utils.formatCurrency(payOffAmt)
                    .equals(Utils.formatCurrency("0.00")) && !isPayoffSuppressed) {
                payOffView.setText(Utils.getFormattedString(R.string.transfer_to_account_payoff_text,
                        Utils.formatCurrency(payOffAmt)));
                payOffView.setVisibility(View.VISIBLE);
            }
        } else {
            // With amounts hidden, loans show available balance when there is one, else current,
            // and never a payoff line.
            if (account.hasAvailableBalance()) {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getAvailableBalance()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getAvailableBalance()));
            } else {
                amountDollarLabel.setText(AmountFormatter.formatCurrency(account.getCurrentBalance()));
                amountDollarLabel.setContentDescription(AccessibilityHelper.formatBalance(
                        account.getCurrentBalance()));
            }
        }
    }
}
