/*
 * Maps one accountTransaction XML element onto the HistoryItem interface, keeping values mostly as
 * raw strings and converting them only on request. Amounts and the ledger balance become Double,
 * and a failure to parse gives null. The transaction date is parsed once from its first ten
 * characters using a shared format and then cached. The unapplied funds balance has no XML binding
 * and is filled only through its setter. Equality and hashing use the same twelve mapped fields.
 */
package com.banking.bankinglibrary.model.datacontainer.history;

import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem;
import com.banking.core.models.response.TransactionType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "accountTransaction", strict = false)
public class CBSHistoryItem extends HistoryItem {
    /**
     * SimpleDateFormat is not thread-safe and this one instance is shared by all items, so each
     * parse holds its lock.
     */
    private static final DateFormat transactionDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Holds the cached result of getParsedTransactionDate. It has no annotation, so it is never
     * read from XML and starts as null on every item.
     */
    private Date parsedDate;

    //<accountId>
    @Element(name = "accountId", required = false)
    private String mAccountId;

    //<amount>
    @Element(name = "amount", required = false)
    private Money mAmount;

    //<memo>
    @Element(name = "memo", required = false)
    private String mMemo;

    //<description>
    @Element(name = "description", required = false)
    private String mDescription;

    //<displayDescription>
    @Element(name = "displayDescription", required = false)
    private String mDisplayDescription;

    //<pending>
    @Element(name = "pending", required = false)
    private boolean mIsPending;

    //<checkNumberStr>
    @Element(name = "checkNumberStr", required = false)
    private String mCheckNumber;

    //<checkImageIdentifier>
    @Element(name = "checkImageIdentifier", required = false)
    private String mStrCheckImageIdentifier;

    //<depositSlipIdentifier>
    @Element(name = "depositSlipIdentifier", required = false)
    private String mDepositSlipIdentifier;

    //<transactionDate>
    @Element(name = "transactionDate", required = false)
    private String mTransactionDate;

    @Element(name = "creditTransaction", required = false)
    private boolean mIsCreditTransaction;

    /**
     * Reads the amount element nested under ledgerBalance, so it does not clash with the top-level
     * amount that goes into mAmount.
     */
    @Element(name = "amount", required = false)
    @Path("ledgerBalance")
    private String mRunningBalance;

    @Element(name = "transactionType", required = false)
    private TransactionType mTransactionType;

    /**
     * Has no Element annotation, so deserialization leaves it null until setUnappliedFundsBalance
     * is called.
     */
    private String unappliedFundsBalance;

    @Element(name = "amountToPrincipal", required = false)
    private Money amountToPrincipal;

    @Element(name = "amountToInterest", required = false)
    private Money amountToInterest;

    @Override
    public boolean equals(Object o) {
        // Compares only the twelve mapped fields that hashCode also uses; the deposit slip
        // identifier, principal and interest amounts, unapplied funds balance and cached date play
        // no part. The getClass check keeps subclasses from ever counting as equal to this class.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CBSHistoryItem that = (CBSHistoryItem) o;
        if (mIsPending != that.mIsPending) return false;
        if (mIsCreditTransaction != that.mIsCreditTransaction) return false;
        if (!Objects.equals(mAmount, that.mAmount)) return false;
        if (!Objects.equals(mMemo, that.mMemo)) return false;
        if (!Objects.equals(mAccountId, that.mAccountId)) return false;
        if (!Objects.equals(mDescription, that.mDescription)) return false;
        if (!Objects.equals(mDisplayDescription, that.mDisplayDescription))
            return false;
        if (!Objects.equals(mCheckNumber, that.mCheckNumber)) return false;
        if (!Objects.equals(mStrCheckImageIdentifier, that.mStrCheckImageIdentifier))
            return false;
        if (!Objects.equals(mTransactionDate, that.mTransactionDate)) return false;
        if (!Objects.equals(mTransactionType, that.mTransactionType)) return false;
        return Objects.equals(mRunningBalance, that.mRunningBalance);
    }

    @Override
    public final String getAccountId() {
        return mAccountId;
    }

    /**
     * Returns null in three cases: there is no amount element, so mAmount is null; the Money holds
     * a null string, since Double.parseDouble(null) throws NullPointerException; or the text is
     * not numeric, which raises NumberFormatException. For example, an amount of "12.50" gives
     * 12.5.
     */
    @Override
    public Double getAmount() {
        try {
            return Double.parseDouble(mAmount.getAmount());
        } catch (NullPointerException e){
            // no amount present
        } catch (Exception e) {
            mAmount.getAmount();
        }
        return null;
    }

    @Override
    public String getAmountToInterest() {
        return amountToInterest != null ? amountToInterest.getAmount() : null;
    }

    @Override
    public String getAmountToPrincipal() {
        return amountToPrincipal != null ? amountToPrincipal.getAmount() : null;
    }

    @Override
    public String getCheckImageIdentifier() {
        return mStrCheckImageIdentifier;
    }

    @Override
    public String getCheckNumber() {
        return mCheckNumber;
    }

    @Override
    public String getDepositSlipIdentifier() {
        return mDepositSlipIdentifier;
    }

    @Override
    public String getDescription() {
        return mDescription;
    }

    @Override
    public String getDisplayDescription() {
        return mDisplayDescription;
    }

    /**
     * Any parse failure, including a missing ledgerBalance that leaves the string null, gives null
     * rather than an exception.
     */
    @Override
    public Double getLedgerBalance() {
        try {
            return Double.parseDouble(mRunningBalance);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final String getMemo() {
        return mMemo;
    }

    /**
     * Parses lazily and stores the result in parsedDate, so later calls skip parsing. Only the
     * first ten characters go to the yyyy-MM-dd format, which drops any time part after the date.
     * A null date or one shorter than ten characters throws, the exception is swallowed and null
     * is returned; since nothing was cached, the next call tries to parse again.
     */
    @Override
    public Date getParsedTransactionDate() {
        if (parsedDate == null) {
            try {
                synchronized (transactionDateFormat) {
                    parsedDate = transactionDateFormat.parse(mTransactionDate.substring(0, 10));
                }
            } catch (Exception ignored) {}
        }
        return parsedDate;
    }

    @Override
    public String getTransactionDate() {
        return mTransactionDate;
    }

    @Override
    public String getTransactionType() {
        // Returns the enum's string value, or null when no transactionType was mapped or set.
        return mTransactionType != null ? mTransactionType.getValue() : null;
    }

    @Override
    public String getUnappliedFundsBalance() {
        return unappliedFundsBalance;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields compared in equals, so equal items always give equal hashes.
        return Objects.hash(mAmount, mMemo, mAccountId, mIsPending, mDescription,
                mDisplayDescription, mCheckNumber, mStrCheckImageIdentifier,
                mTransactionDate, mIsCreditTransaction, mRunningBalance, mTransactionType);
    }

    @Override
    public boolean isCreditTransaction() {
        return mIsCreditTransaction;
    }

    @Override
    public final boolean isPending() {
        return mIsPending;
    }

    /**
     * The setters below let code overwrite values after parsing; the unapplied funds balance can
     * only be filled this way.
     */
    public void setAmountToInterest(Money amountToInterest) {
        this.amountToInterest = amountToInterest;
    }

    public void setAmountToPrincipal(Money amountToPrincipal) {
        this.amountToPrincipal = amountToPrincipal;
    }

    public void setCreditTransaction(boolean creditTransaction) {
        mIsCreditTransaction = creditTransaction;
    }

    public void setTransactionType(TransactionType mTransactionType) {
        this.mTransactionType = mTransactionType;
    }

    public void setUnappliedFundsBalance(String unappliedFundsBalance) {
        this.unappliedFundsBalance = unappliedFundsBalance;
    }
}
