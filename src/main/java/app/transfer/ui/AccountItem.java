/*
 * Wraps one Account as a row of the transfer list. The constructor works out the category, display
 * name and display number once, and the getters return those stored values. describe builds the
 * amount shown on the row, and its spoken form, from the account's raw category. Two items are
 * equal when their accounts have the same identifier. The row reports type 0 and is never a header
 * or read-only, and it ignores selection and highlight calls.
 */
package app.transfer.ui;

import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccessibilityHelper;
import app.support.AccountDisplayUtils;
import app.support.AmountFormatter;

/**
 * An adapter for Account that returns 0 in getType
 */
public class AccountItem implements TransferListItem {

    /**
     * The wrapped account, returned by getTarget. Its identifier alone drives getId, equals and
     * hashCode.
     */
    public final Account account;
    /**
     * Not used for display here; it is only passed on to AccountDisplayUtils when working out loan
     * and credit card amounts.
     */
    public final int position;
    public final String category;
    public final String displayName;
    public final String displayNumber;

    /**
     * The three derived fields are computed once, so a later change to the account does not update
     * them. The builder methods are final, so a subclass cannot override them while the object is
     * still being built.
     */
    public AccountItem(Account account, int position) {
        this.account = account;
        this.position = position;
        this.category = normalizeCategory(account);
        this.displayName = buildDisplayName(account);
        this.displayNumber = buildDisplayNumber(account);
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getDisplayNumber() {
        return displayNumber;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setSelected(boolean checked) {

    }

    @Override
    public Object getTarget() {
        return account;
    }

    @Override
    public String getId() {
        return account.getAcctIdentifier();
    }

    @Override
    public boolean isHeader() {
        return false;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getAccountType() {
        return account.getAccountType();
    }

    @Override
    public String getFiAccountType() {
        return account.getFiAccountType();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void setHighlighted(boolean b) {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AccountItem other = (AccountItem) o;
        // Only the identifier is compared, so two items for the same account at different
        // positions are equal.
        return account.getAcctIdentifier().equals(other.account.getAcctIdentifier());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(account.getAcctIdentifier());
    }

    @Override
    public TransferUtils.StringPair describe(Context context) {
        // This uses the raw category, not the normalized one, so TIERED_LOAN reaches its own
        // branch below. A category that matches no branch leaves amountText empty, and that empty
        // text is still formatted.
        String category = account.getCategory();
        String amountText = "";

        // A cross-user account shows the same linked label as both the visible and the spoken
        // text, and skips amount formatting.
        if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            String linked = context.getString(R.string.Transfer_linked);
            return new TransferUtils.StringPair(linked, linked);
        } else if ("DEPOSIT".equalsIgnoreCase(category)) {
            amountText = AccountDisplayUtils.getUsableBalance(account);
        } else if ("LOAN".equalsIgnoreCase(category)) {
            // Within LOAN, the account-type enum picks the credit card amount over the general
            // loan amount.
            if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                amountText = AccountDisplayUtils.getCreditCardAmount(account, position);
            } else {
                amountText = AccountDisplayUtils.getLoanDisplayAmount(account, position);
            }
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            amountText = AccountDisplayUtils.getInvestmentBalance(account);
        } else if ("TIERED_LOAN".equalsIgnoreCase(category)) {
            amountText = AccountDisplayUtils.getAvailableOrCurrentBalance(account);
        }

        String formatted = AmountFormatter.formatCurrency(amountText);
        // The spoken text is the amount_accessibility label, a space, then the balance formatted
        // for screen readers.
        String accessibility = String.format("%s %s",
                Utils.getStringOrNull(R.string.amount_accessibility),
                AccessibilityHelper.formatBalance(amountText));
        return new TransferUtils.StringPair(formatted, accessibility);
    }

    public final String buildDisplayNumber(Account a) {
        String number = a.getDisplayAccNumber();
        String memberNumber = a.getDisplayPrimaryMemberNumber();

        // For example, number "1234" with member "56" gives "56:1234". Member "56" alone gives
        // "56". Number "1234" alone gives "1234", returned unchanged.
        if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(memberNumber)) {
            number = memberNumber + ":" + number;
        } else if (!TextUtils.isEmpty(memberNumber)) {
            number = memberNumber;
        }
        return number;
    }

    public final String normalizeCategory(Account account) {
        String category = account.getCategory();

        // For example, "tiered_loan" and "CREDIT_CARD_LOAN" both become "LOAN", while "Deposit"
        // keeps its original case.
        if ("TIERED_LOAN".equalsIgnoreCase(category)
                || "CREDIT_CARD_LOAN".equalsIgnoreCase(category)) {
            category = "LOAN";
        }

        return category;
    }

    public final String buildDisplayName(Account a) {
        // A null or empty nickname falls back to the description.
        return TextUtils.isEmpty(a.getNickName()) ? a.getDescription() : a.getNickName();
    }
}
