/*
 * Models a bill-pay payee that the Simple XML framework fills from annotated fields and that
 * Android passes between components as a Parcelable. Type, delivery method and eBill status stay
 * as raw strings, and getters turn two of them into enums with a fallback value when the text is
 * missing or does not match. The display name prefers the nickname over the name and drives
 * sorting. Identity and hashing rest on the id alone. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and the recurring and automatic payment setters keep
 * at most one of those two set.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@NamespaceList(@Namespace(reference = "http://www.intuit.com/payment/cdm/v1"))
@Root(name = "Payee", strict = false)
public class Payee extends BaseDataContainer implements Comparable<Payee>, Parcelable
{
    /**
     * Constant names must match the defaultDeliveryMethod text exactly, because getDeliveryMethod
     * converts it with valueOf; UNKNOWN is the fallback for missing or unmatched text.
     */
    public enum DeliveryMethod
    {
        STANDARD_ELECTRONIC,
        DIRECT_CHECK,
        TRUST_CHECK,
        EXPEDITED_ELECTRONIC,
        OVERNIGHT_CHECK,
        CARD,
        REMITTANCE_DIRECT_CHECK,
        REMITTANCE_TRUST_CHECK,
        UNKNOWN
    }

    /**
     * getPayeeType returns the raw payeeType string rather than one of these constants.
     */
    public enum PayeeType
    {
        MANAGED,
        UNMANAGED,
        CONVENIENCE_FEE,
        UNKNOWN
    }

    /**
     * Constant names must equal the eBillStatus text exactly; getEBillStatus falls back to
     * NOT_AVAILABLE for empty or unmatched values.
     */
    public enum EBillStatus
    {
        ACTIVE,
        ENROLLMENT_PENDING,
        BILLS_AVAILABLE,
        UNENROLLMENT_FAILED,
        UNENROLLMENT_PENDING,
        ENROLLMENT_FAILED,
        NOT_AVAILABLE
    }

    /**
     * Log tag for the debug messages written when an enum conversion fails.
     */
    private static final String TAG = "Payee";

    //xml elements

    @Element(name = "recurringPayment", required = false)
    private RecurringPayment mRecurringPayment = null;

    /**
     * Through their setters this and mRecurringPayment are never both non-null, but XML parsing
     * fills fields directly and bypasses that rule.
     */
    @Element(name = "automaticPayment", required = false)
    private AutomaticPayment mAutomaticPayment = null;

    private String mFundingAccountId = null;

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "revision", required = false)
    private String mRevision;

    @Element(name = "name", required = false)
    private String mName;

    @Element(name = "nickname", required = false)
    private String mNickname;

    @Element(name = "accountNumber", required = false)
    private String mAccountNumber;

    @Element(name = "address", required = false)
    private Address mAddress;

    @Element(name = "phoneNumber", required = false)
    private PhoneNumber mPhoneNumber;

    @Element(name = "emailAddress", required = false)
    private EmailAddress mEmailAddress;

    @Element(name = "status", required = false)
    private String mStatus;

    @Element(name = "categoryId", required = false)
    private String mCategoryId;

    @Element(name = "categoryName", required = false)
    private String mCategoryName;

    @Element(name = "merchantId", required = false)
    private String mMerchantId;

    /**
     * Kept as the text that was sent; nothing here parses it into a number.
     */
    @Element(name = "leadDays", required = false)
    private String mLeadDays;

    @Element(name = "cutoffTime", required = false)
    private String mCutOffTime;

    @Element(name = "lastPaidAmount", required = false)
    private Money mLastPaymentAmount;

    @Element(name = "lastPaidDate", required = false)
    private String mLastPaymentDate;

    /**
     * When the element is absent, the field keeps Java's default of false.
     */
    @Element(name = "hidden", required = false)
    private boolean mIsHidden;

    @Element(name = "supportExpeditedPayment", required = false)
    private boolean mSupportExpeditedPayment;

    @Element(name = "payeeType", required = false)
    private String mType;

    @Element(name = "defaultDeliveryMethod", required = false)
    private String mDeliveryMethod;

    @Element(name = "eBillStatus", required = false)
    private String mEBillStatus;

    @Element(name = "eBillMessage", required = false)
    private String mEBillMessage;

    @Element(name = "eBillEditable", required = false)
    private boolean mIsEBillEditable;

    //internal
    private boolean mSchedulePayment;


    /**
     * Simple creates the object with this no-argument constructor and then fills the annotated
     * fields.
     */
    public Payee()
    {
    }

    /**
     * Orders payees by display name, ignoring case, so "acme" sorts before "Bank". If either side
     * has no display name the result is 0, so such a payee ranks equal to any other; this ordering
     * can also disagree with equals, which compares ids.
     */
    @Override
    public int compareTo(Payee lhs)
    {
        if (getPayeeDisplayName() == null || lhs.getPayeeDisplayName() == null)
        {
            return 0;
        }

        return getPayeeDisplayName().compareToIgnoreCase(lhs.getPayeeDisplayName());
    }

    ////////////////////////
    // Parcelable Related
    ////////////////////////

    private Payee(Parcel in)
    {
        // Reads must follow exactly the order that writeToParcel writes; if one step shifts, every
        // later field reads the wrong data.
        mId = in.readString();
        mRevision = in.readString();
        mName = in.readString();
        mNickname = in.readString();
        mAccountNumber = in.readString();
        // readValue reads back the type tag that writeValue stored, so a nested object that was
        // null returns as null.
        mAddress = (Address) in.readValue(Address.class.getClassLoader());
        mPhoneNumber = (PhoneNumber) in.readValue(PhoneNumber.class.getClassLoader());
        mEmailAddress = (EmailAddress) in.readValue(EmailAddress.class.getClassLoader());

        mStatus = in.readString();

        mCategoryId = in.readString();
        mCategoryName = in.readString();

        mMerchantId = in.readString();

        mLeadDays = in.readString();
        mCutOffTime = in.readString();

        mLastPaymentAmount = (Money) in.readValue(Money.class.getClassLoader());
        mLastPaymentDate = in.readString();

        // Booleans travel as one byte each, 1 for true and 0 for false.
        mIsHidden = in.readByte() != 0;
        mSupportExpeditedPayment = in.readByte() != 0;

        mType = in.readString();
        mDeliveryMethod = in.readString();
        mEBillStatus = in.readString();
        mEBillMessage = in.readString();

        mIsEBillEditable = in.readByte() != 0;

        mRecurringPayment = (RecurringPayment) in.readValue(RecurringPayment.class.getClassLoader());
        mAutomaticPayment = (AutomaticPayment) in.readValue(AutomaticPayment.class.getClassLoader());

        // This flag is not part of the XML mapping; only the parcel and setSchedulePayment carry
        // it.
        mSchedulePayment = (in.readByte() != 0);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order of these writes is the parcel layout, so an added field must go in the same
        // position here and in the Parcel constructor.
        dest.writeString(mId);
        dest.writeString(mRevision);
        dest.writeString(mName);
        dest.writeString(mNickname);
        dest.writeString(mAccountNumber);
        dest.writeValue(mAddress);
        dest.writeValue(mPhoneNumber);
        dest.writeValue(mEmailAddress);

        dest.writeString(mStatus);
        dest.writeString(mCategoryId);
        dest.writeString(mCategoryName);
        dest.writeString(mMerchantId);

        dest.writeString(mLeadDays);
        dest.writeString(mCutOffTime);

        dest.writeValue(mLastPaymentAmount);
        dest.writeString(mLastPaymentDate);

        dest.writeByte((byte) (mIsHidden ? 1 : 0));
        dest.writeByte((byte) (mSupportExpeditedPayment ? 1 : 0));

        dest.writeString(mType);
        dest.writeString(mDeliveryMethod);
        dest.writeString(mEBillStatus);
        dest.writeString(mEBillMessage);

        dest.writeByte((byte) (mIsEBillEditable ? 1 : 0));

        dest.writeValue(mRecurringPayment);
        dest.writeValue(mAutomaticPayment);

        dest.writeByte((byte) (mSchedulePayment ? 1 : 0));
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild Payee instances
     * and arrays from a parcel.
     */
    public static final Parcelable.Creator<Payee> CREATOR = new Parcelable.Creator<Payee>()
    {
        public Payee createFromParcel(Parcel in)
        {
            return new Payee(in);
        }

        public Payee[] newArray(int size)
        {
            return new Payee[size];
        }
    };

    /**
     * Identity is the payee id alone; two payees with the same id but different names or revisions
     * are equal. A payee without an id is equal only to itself.
     */
    @Override
    public boolean equals(Object object)
    {
        if (!(object instanceof Payee))
        {
            return false;
        }

        Payee otherPayee = (Payee) object;

        // The reference check comes first so that a payee without an id still equals itself;
        // otherwise a null id on the other payee makes the result false.
        return otherPayee == this || (otherPayee.mId != null && otherPayee.mId.equals(this.mId));
    }

    @Override
    public int hashCode()
    {
        // Matches equals: equal ids give equal hashes, and all payees without an id share the hash
        // 0.
        return (this.mId != null) ? this.mId.hashCode() : 0;
    }

    public Address getAddress()
    {
        return mAddress;
    }

    public AutomaticPayment getAutomaticPayment()
    {
        return mAutomaticPayment;
    }

    public void setAutomaticPayment(AutomaticPayment mAutomaticPayment)
    {
        this.mAutomaticPayment = mAutomaticPayment;
        // A non-null automatic payment clears the recurring one; passing null leaves the recurring
        // payment as it was.
        if (this.mAutomaticPayment != null)
        {
            this.mRecurringPayment = null;
        }
    }

    public final String getBPFundingAcc()
    {
        return mFundingAccountId;
    }

    /**
     * @return the cutoff time
     */
    public final String getCutOffTime()
    {
        return mCutOffTime;
    }

    public final DeliveryMethod getDeliveryMethod()
    {
        // Starting at UNKNOWN means a null field, an empty string, or text that is not an exact,
        // case-sensitive constant name all return UNKNOWN. For example, "direct_check" makes
        // valueOf throw, a debug line is logged, and UNKNOWN is returned.
        DeliveryMethod method = DeliveryMethod.UNKNOWN;
        try
        {
            if (mDeliveryMethod != null)
            {
                method = DeliveryMethod.valueOf(mDeliveryMethod);
            }

        }
        catch (IllegalArgumentException ex)
        {
            Utils.logDebug(TAG, "Failed to get delivery method");
        }
        return method;
    }

    public EBillStatus getEBillStatus()
    {
        // Null or empty text skips valueOf and returns NOT_AVAILABLE; any other text that is not
        // an exact constant name is logged and also returns NOT_AVAILABLE.
        EBillStatus status = EBillStatus.NOT_AVAILABLE;

        try
        {
            if (!TextUtils.isEmpty(mEBillStatus))
            {
                status = EBillStatus.valueOf(mEBillStatus);
            }
        }
        catch (IllegalArgumentException ex)
        {
            Utils.logDebug(TAG, "Failed to get eBill Status");
        }

        return status;
    }

    public final String getLastPaymentAmount()
    {
        // Returns an empty string, not null, when no last-paid amount was sent.
        return ((mLastPaymentAmount != null) ? mLastPaymentAmount.getAmount() : "");
    }

    public final String getLastPaymentDate()
    {
        return this.mLastPaymentDate;
    }

    public final String getLeadDays()
    {
        return this.mLeadDays;
    }

    public final String getPayeeAccNumber()
    {
        return mAccountNumber;
    }

    public final String getPayeeDisplayName()
    {
        // A non-empty nickname wins; an empty nickname such as "" falls through to the name, which
        // may itself be null.
        return (!TextUtils.isEmpty(mNickname)) ? mNickname : mName;
    }

    public final String getPayeeId()
    {
        return mId;
    }

    public final String getPayeeName()
    {
        // Gives the same result as getPayeeDisplayName.
        return (!TextUtils.isEmpty(mNickname)) ? mNickname : mName;
    }

    public final String getPayeeNameForEditing()
    {
        // Returns the stored name alone and ignores the nickname, unlike the display getters.
        return mName;
    }


    public final String getPayeeNickName()
    {
        return mNickname;
    }



    public final String getPayeeStatus()
    {
        return mStatus;
    }

    public String getPayeeType()
    {
        return mType;
    }

    public String getPhoneNumber()
    {
        // Returns null when there is no phone holder; the phone type is not exposed through this
        // getter.
        return (mPhoneNumber != null) ? mPhoneNumber.getNumber() : null;
    }


    public RecurringPayment getRecurringPayment()
    {
        return mRecurringPayment;
    }


    public final boolean hasDeliveryMethod()
    {
        // True for any non-empty text, even text that getDeliveryMethod would turn into UNKNOWN.
        return !TextUtils.isEmpty(mDeliveryMethod);
    }

    public boolean isEbillEditable()
    {
        return mIsEBillEditable;
    }


    public boolean isHidden()
    {
        return this.mIsHidden;
    }

    public boolean isSchedulePayment()
    {
        return this.mSchedulePayment;
    }

    public final void setAccountNumber(String accNumber)
    {
        mAccountNumber = accNumber;
    }

    public final void setPayeeAddress(Address address)
    {
        mAddress = address;
    }

    public final void setPayeeName(String name)
    {
        mName = name;
    }

    public final void setPayeeNickName(String nickName)
    {
        mNickname = nickName;
    }

    public final void setPayeePhoneNumber(String phone)
    {
        // A payee may have no phone on file; the edit form then adds one.
        if (mPhoneNumber == null)
        {
            mPhoneNumber = new PhoneNumber();
        }
        // A holder created here has no type, only the number.
        mPhoneNumber.setNumber(phone);
    }

    public void setRecurringPayment(RecurringPayment recurringPayment)
    {
        this.mRecurringPayment = recurringPayment;
        // Mirrors setAutomaticPayment: a non-null recurring payment clears the automatic one.
        if (mRecurringPayment != null)
        {
            this.mAutomaticPayment = null;
        }

    }

    public void setSchedulePayment(boolean schedulePayment)
    {
        this.mSchedulePayment = schedulePayment;
    }

    /**
     * Nested phone element with a type and a number; the parcel stores the type first, then the
     * number.
     */
    public static class PhoneNumber implements Parcelable
    {
        @Element(name = "type", required = false)
        private String mType;

        @Element(name = "number", required = false)
        private String mNumber;

        public PhoneNumber()
        {
        }

        public int describeContents()
        {
            return 0;
        }

        public String getNumber()
        {
            return mNumber;
        }


        public String getType()
        {
            return mType;
        }

        public void setNumber(String number)
        {
            mNumber = number;
        }

        private PhoneNumber(Parcel in)
        {
            mType = in.readString();
            mNumber = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mType);
            dest.writeString(mNumber);
        }

        public static final Parcelable.Creator<PhoneNumber> CREATOR = new Parcelable.Creator<PhoneNumber>()
        {
            public PhoneNumber createFromParcel(Parcel in)
            {
                return new PhoneNumber(in);
            }

            public PhoneNumber[] newArray(int size)
            {
                return new PhoneNumber[size];
            }
        };


    }

    /**
     * Nested email element whose one string comes from a child element named "Address" with a
     * capital A.
     */
    public static class EmailAddress implements Parcelable
    {
        @Element(name = "Address", required = false)
        private String mAddress;

        public EmailAddress()
        {
        }

        public int describeContents()
        {
            return 0;
        }

        public String getAddress()
        {
            return mAddress;
        }

        private EmailAddress(Parcel in)
        {
            mAddress = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(mAddress);
        }

        public static final Parcelable.Creator<EmailAddress> CREATOR = new Parcelable.Creator<EmailAddress>()
        {
            public EmailAddress createFromParcel(Parcel in)
            {
                return new EmailAddress(in);
            }

            public EmailAddress[] newArray(int size)
            {
                return new EmailAddress[size];
            }
        };


    }
}
