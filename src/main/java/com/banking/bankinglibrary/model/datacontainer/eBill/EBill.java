/*
 * Represents one bill read from namespaced XML: payee, dates, three Money amounts and a list of
 * payments. compareTo orders bills by due date, then by payee display name. As a Parcelable it
 * crosses Android component boundaries: writeToParcel and the private Parcel constructor must
 * handle the fields in exactly the same order, and CREATOR rebuilds instances and arrays.
 * getPayeeName prefers the nickname, and the sort uses that same display name.
 */
package com.banking.bankinglibrary.model.datacontainer.eBill;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import app.support.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(reference = "http://www.provider.example/payment/cdm/v1")
@Root(name = "Bill", strict = false)
public class EBill extends BaseDataContainer implements Comparable<EBill>, Parcelable
{
    /**
     * Android finds this static CREATOR to rebuild EBill objects and arrays from a Parcel; it
     * delegates to the private Parcel constructor.
     */
    public static final Creator<EBill> CREATOR = new Creator<EBill>()
    {
        @Override
        public EBill createFromParcel(Parcel in)
        {
            return new EBill(in);
        }

        @Override
        public EBill[] newArray(int size)
        {
            return new EBill[size];
        }
    };

    @Element(name = "id", required = false)
    private String mBillId;

    @Element(name = "revision", required = false)
    private String mRevision;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    /**
     * Starts as an empty string, so getPayeeName can return "" instead of null when the XML has
     * neither name element.
     */
    @Element(name = "payeeName", required = false)
    private String mPayeeName = "";

    @Element(name = "payeeNickname", required = false)
    private String mPayeeNickName;

    @Element(name = "status", required = false)
    private String mPaymentStatus;

    @Element(name = "dueDate", required = false)
    private String mDueDate;

    @Element(name = "statementDate", required = false)
    private String mStatementDate;

    @Element(name = "viewDate", required = false)
    private String mViewDate;

    /**
     * The element name must match the XML spelling exactly as written here, or this field is never
     * filled.
     */
    @Element(name = "recievedDate", required = false)
    private String mReceivedDate;

    @Element(name = "dueAmount", required = false)
    private Money mDueAmountMoney;

    @Element(name = "minDueAmount", required = false)
    private Money mMinDueAmountMoney;

    @Element(name = "balanceAmount", required = false)
    private Money mBalanceAmountMoney;

    /**
     * Initialized to an empty list so the Parcel constructor can append into it, and getPayments
     * returns an empty list rather than null when no payments were set.
     */
    @ElementList(entry = "payment", inline = true, required = false)
    private List<Payment> mPayments = new ArrayList<Payment>();

    public EBill() {}

    @Override
    public int compareTo(EBill otherBill)
    {
        // Bills whose due date is missing or not an ISO date sort after bills with a due date.
        // Two such bills count as equal on date and fall through to the name comparison.
        int dateComparison = 0;
        // Each date is parsed here only to test whether it is usable; the parse is repeated below
        // for the actual comparison.
        boolean thisDateMissing = DateTimeUtils.parseIsoDate(mDueDate) == null;
        // Example: this bill has a parseable due date and the other does not, so thisDateMissing
        // is false and otherDateMissing is true, the result is -1, and the dated bill sorts first.
        boolean otherDateMissing = DateTimeUtils.parseIsoDate(otherBill.mDueDate) == null;
        // If we can't parse either date from the converter
        if (thisDateMissing || otherDateMissing)
        {
            // both missing: dueDates are equal and we'll move on to the next comparison (name)
            dateComparison = thisDateMissing == otherDateMissing ? 0 : (thisDateMissing ? 1 : -1);
        }
        else
        {
            // Both dates parsed: an earlier due date on this bill gives a negative result, placing
            // it ahead of the other.
            dateComparison = DateTimeUtils.parseIsoDate(mDueDate).compareTo(DateTimeUtils.parseIsoDate(otherBill.mDueDate));
        }
        // Differing dates decide the order. If either display name is null, equal-dated bills
        // compare as 0 and the name comparison is skipped.
        if (dateComparison != 0 || getPayeeName() == null || otherBill.getPayeeName() == null)
        {
            return dateComparison;
        }
        // Due date is equal, compare by name
        return getPayeeName().compareToIgnoreCase(otherBill.getPayeeName());
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; any mismatch would shift every
     * later value into the wrong field.
     */
    private EBill(Parcel in)
    {
        mBillId = in.readString();
        mRevision = in.readString();
        mPayeeId = in.readString();
        mPayeeName = in.readString();
        mPayeeNickName = in.readString();
        mPaymentStatus = in.readString();
        mDueDate = in.readString();
        mStatementDate = in.readString();
        mViewDate = in.readString();
        mReceivedDate = in.readString();
        // readValue restores whatever writeValue stored, including null, so an absent amount stays
        // null; Money's class loader is passed so its type can be resolved.
        mDueAmountMoney = (Money)in.readValue(Money.class.getClassLoader());
        mMinDueAmountMoney = (Money)in.readValue(Money.class.getClassLoader());
        mBalanceAmountMoney = (Money)in.readValue(Money.class.getClassLoader());

        Parcelable[] tempParcelArray = in.readParcelableArray(Payment.class.getClassLoader());
        // A null array leaves mPayments as the empty list from its initializer, because field
        // initializers run before this constructor body.
        if (tempParcelArray != null)
        {
            for (int i = 0, length = tempParcelArray.length; i < length; i++)
            {
                mPayments.add((Payment)tempParcelArray[i]);
            }
        }
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    @SuppressWarnings("unused")
    public String getBalanceAmount()
    {
        // Returns the amount string of the wrapped Money; like the due and minimum-due getters, it
        // requires the Money field to be non-null.
        return mBalanceAmountMoney.getAmount();
    }

    public String getBillId()
    {
        return mBillId;
    }

    @SuppressWarnings("unused")
    public String getDueAmount()
    {
        return mDueAmountMoney.getAmount();
    }

    public String getDueDate()
    {
        return mDueDate;
    }

    @SuppressWarnings("unused")
    public String getMinDueAmount()
    {
        return mMinDueAmountMoney.getAmount();
    }

    public String getPayeeId()
    {
        return mPayeeId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so an empty nickname also falls back to
     * mPayeeName.
     */
    public String getPayeeName()
    {
        // Use the nick name if available
        return TextUtils.isEmpty(mPayeeNickName) ? mPayeeName : mPayeeNickName;
    }

    public String getPaymentStatus()
    {
        return mPaymentStatus;
    }

    public List<Payment> getPayments()
    {
        // Returns the live list; changes to it alter what writeToParcel later writes.
        return mPayments;
    }

    public String getReceivedDate()
    {
        return mReceivedDate;
    }

    public String getRevision()
    {
        return mRevision;
    }

    @SuppressWarnings("unused")
    public String getStatementDate()
    {
        return mStatementDate;
    }

    public void setBillId(String billId)
    {
        mBillId = billId;
    }

    public void setPaymentStatus(String paymentStatus)
    {
        mPaymentStatus = paymentStatus;
    }

    public void setRevision(String revision)
    {
        mRevision = revision;
    }

    @Override
    public void writeToParcel(Parcel destination, int flags)
    {
        destination.writeString(mBillId);
        destination.writeString(mRevision);
        destination.writeString(mPayeeId);
        destination.writeString(mPayeeName);
        destination.writeString(mPayeeNickName);
        destination.writeString(mPaymentStatus);
        destination.writeString(mDueDate);
        destination.writeString(mStatementDate);
        destination.writeString(mViewDate);
        destination.writeString(mReceivedDate);
        destination.writeValue(mDueAmountMoney);
        destination.writeValue(mMinDueAmountMoney);
        destination.writeValue(mBalanceAmountMoney);
        // Copies the payments into a correctly sized Parcelable array, the form
        // writeParcelableArray takes; the Parcel constructor reads it back with Payment's class
        // loader.
        Parcelable[] tempParcelArray = new Parcelable[mPayments.size()];
        mPayments.toArray(tempParcelArray);
        destination.writeParcelableArray(tempParcelArray, flags);
    }
}
