/*
 * Holds one scheduled payment parsed from a namespaced Payment XML element by Simple XML, with the
 * payment date kept both as the raw string and as a parsed Date. The Date is rebuilt from the
 * string after XML parsing by the @Commit hook, after parcel reading, and whenever the date is
 * set, so the two stay in step. Instances sort with pending or in-process payments first, then by
 * date, then by displayed payee name. The string fields, amount and address travel through a
 * Parcel in a fixed order, and the Date is derived again on the reading side.
 */
package com.banking.bankinglibrary.model.datacontainer.schedulepayment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

import app.support.DateTimeUtils;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Namespace(reference = "http://www.payments.example/payment/cdm/v1")
@Root(name="Payment", strict=false)
public class Payment extends BaseDataContainer implements Comparable<Payment>, Parcelable {
	/**
	 * These are the status values that count as pending for sorting; they are matched ignoring
	 * case.
	 */
	public static final String PAYMENT_STATUS_PENDING = "PENDING";
	public static final String PAYMENT_STATUS_IN_PROCESS = "IN_PROCESS";
	
	@Element (required = false, name="revision")
	private String mRevision;
	
	@Element (required = false, name="accountId")
	private String mAccountId;
	
	@Element (required = false, name="accountNickname")
	private String mAccountNickName;
	
	@Element (required = false, name="id")
	private String mPaymentId; //unique id
	
	@Element (required = false, name="leadDays")
	private String mLeadDays;

	@Element (required = false, name="payeeId")
	private String mPayeeId;

	@Element (required = false, name="payeeName")
	private String mPayeeName = "";
	
	@Element (required = false, name="payeeNickname")
	private String mPayeeNickName; 

	@Element (required = false, name="status")
	private String mPaymentStatus;

	@Element (required = false, name="date")
	private String mStrPaymentDate; 
	
	/**
	 * Not mapped to XML or parceled; it is filled only from mStrPaymentDate by setPaymentDate().
	 */
	private Date mPaymentDate;

    @Element (required = false, name="confirmationNumber")
	private String mConfirmationNumber;

	@Element (required = false, name="payeeAccountNumber")
	private String mPayeeAccountNumber;

	@Element (required = false, name="expectedDeliveryDate")
	private String mExpectedDeliveryDate;

	@Element (required = false, name="deliveryMethod")
	private String mDeliveryMethod;
	
	@Element (required = false, name="checkNumber")
	private String mCheckNumber;

	@Element (required = false, name="categoryName")
	private String mCategoryName;
	
	@Element (required = false, name="memo")
	private String mMemo;
	
	@Element (required = false, name="note")
	private String mNote;
	
	@Element (required = false, name="billId")
	private String mBillId; //linked bill

	@Element (required = false, name="amount")
	private Money mMoney;
	
	@Element (required = false, name="address")
	private Address mAddress;

	/**
	 * Held only in memory and set through setFundingAccountObj, not from XML.
	 */
	private FundingAccount mFundingAccount;

	/**
	 * For example, two pending payments on the same date with payees acme and Beta compare by
	 * compareToIgnoreCase, giving a negative result, so acme sorts first. Both payments need a
	 * parsed date and a non-null status, since the status and date steps call methods on them
	 * directly.
	 */
	@Override
    public int compareTo(Payment other) {
        int result = compareByPaymentStatus(other);
        if (result == 0) {
            result = mPaymentDate.compareTo(other.mPaymentDate);
            if (result == 0){
                result = getPayeeName().compareToIgnoreCase(other.getPayeeName());
            }
        }
        return result;
	}

    /**
     * Runs after Simple XML has filled the annotated fields, turning the raw date text into
     * mPaymentDate for sorting.
     */
    @Commit
    private void setPaymentDate() {
        mPaymentDate = DateTimeUtils.parseIsoDate(mStrPaymentDate);
    }

    public Payment() {
        super();
    }

	@Override
	public int describeContents() {
		return 0;
	}

    /**
     * The write order must match Payment(Parcel) exactly. writeValue lets a null amount round-trip
     * as null, and the address goes through its own Parcelable form with the same flags.
     */
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mRevision);
		dest.writeString(mAccountId);
		dest.writeString(mAccountNickName);
		dest.writeString(mPaymentId);
		dest.writeString(mLeadDays);
		dest.writeString(mPayeeId);
		dest.writeString(mPayeeName);
		dest.writeString(mPayeeNickName);
		dest.writeString(mPaymentStatus);
		dest.writeString(mStrPaymentDate);
		dest.writeString(mConfirmationNumber);
		dest.writeString(mPayeeAccountNumber);
		dest.writeString(mExpectedDeliveryDate);
		dest.writeString(mDeliveryMethod);
		dest.writeString(mCheckNumber);
		dest.writeString(mCategoryName);
		dest.writeString(mMemo);
		dest.writeString(mNote);
		dest.writeString(mBillId);
		dest.writeValue(mMoney);
        dest.writeParcelable(mAddress, flags);
	}

	public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {

		@Override
		public Payment createFromParcel(Parcel source) {
			return new Payment(source);
		}

		@Override
		public Payment[] newArray(int size) {
			return new Payment[size];
		}
	};

    /**
     * Reads in the order writeToParcel wrote. setPaymentDate() must come right after the date
     * string is read, because the parsed Date is not stored in the parcel.
     */
    private Payment(Parcel in) {
		mRevision = in.readString();
		mAccountId = in.readString();
		mAccountNickName = in.readString();
		mPaymentId = in.readString();
		mLeadDays = in.readString();
		mPayeeId = in.readString();
		mPayeeName = in.readString();
		mPayeeNickName = in.readString();
		mPaymentStatus = in.readString();
        mStrPaymentDate = in.readString();
        setPaymentDate();
		mConfirmationNumber = in.readString();
		mPayeeAccountNumber = in.readString();
		mExpectedDeliveryDate = in.readString();
		mDeliveryMethod = in.readString();
		mCheckNumber = in.readString();
		mCategoryName = in.readString();
		mMemo = in.readString();
		mNote = in.readString();
		mBillId = in.readString();
		mMoney = (Money) in.readValue(Money.class.getClassLoader());
        mAddress = in.readParcelable(Address.class.getClassLoader());
	}
    
	/**
	 * True for PENDING or IN_PROCESS in any letter case.
	 */
	private boolean isPendingPayment() {
		return (mPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_PENDING) ||
				mPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_IN_PROCESS));
	}
	
	public int compareByDate (Payment other) {
		return mPaymentDate.compareTo(other.mPaymentDate);
	}

	/**
	 * Returns -1 when only this payment is pending, 1 when only the other is, and 0 when both or
	 * neither are, so ascending sorts put pending payments first.
	 */
	public int compareByPaymentStatus (Payment other) {
		int result = 0;
		if (isPendingPayment() == other.isPendingPayment()) {
			result = 0;
		} else if(isPendingPayment() == true && other.isPendingPayment() == false) {
			result = -1;
		} else {
			// this.isPendingPayment() == false && other.isPendingPayment() == true
			result = 1;
		}
		return result;
	}
	
	public String getAccountNickName() {
		return mAccountNickName;
	}

	public Address getAddress() {
		return mAddress;
	}
	
	/**
	 * Delegates to the Money object, which must be present.
	 */
	public final String getAmount() {
		return mMoney.getAmount();
	}
	
	public String getBillId() {
		return mBillId;
	}

	public String getCategoryName() {
		return mCategoryName;
	}

	public String getCheckNumber() {
		return mCheckNumber;
	}

	public final String getConfirmationNumber() {
		return mConfirmationNumber;
	}

	public String getDeliveryMethod() {
		return mDeliveryMethod;
	}

	public String getExpectedDeliveryDate() {
		return mExpectedDeliveryDate;
	}

    /**
     * Backed by the accountId element.
     */
    public final String getFundingAccountId() {
        return mAccountId;
    }
    
    public FundingAccount getFundingAccountObj() {
		return mFundingAccount;
	}

	public String getMemo() {
		return mMemo;
	}
	
	public String getNote() {
		return mNote;
	}

	public final String getPayeeAccountNumber() {
		return mPayeeAccountNumber;
	}
	
	public final String getPayeeId() {
		return mPayeeId;
	}

    /**
     * Prefers the nickname. TextUtils.isEmpty treats null and an empty string alike, so either one
     * falls back to mPayeeName.
     */
    public final String getPayeeName() {
		return !TextUtils.isEmpty(mPayeeNickName) ? mPayeeNickName : mPayeeName;
	}
    
	public final String getPayeeNickName() {
		return mPayeeNickName; 
	}

	public final String getPaymentDate() {
		return mStrPaymentDate;
	}
	
	public final String getPaymentId() {
		return mPaymentId;
	}

	public final String getPaymentStatus() {
		return mPaymentStatus;
	}

    public final String getRevision() {
        return mRevision;
    }

	/**
	 * Changes the amount inside the existing Money object, so one must already have been set from
	 * XML or the parcel.
	 */
	public final void setAmount(String mAmount) {
		this.mMoney.setAmount(mAmount);	
	}
	
	public void setBillId(String mBillId) {
		this.mBillId = mBillId;
	}
	
	/**
	 * Setting the string also reparses mPaymentDate, keeping sort order in step with the new date.
	 */
	public final void setPaymentDate(String mPaymentDate) {
		this.mStrPaymentDate = mPaymentDate;
		setPaymentDate();
	}
	
	/**
	 * Writes the same field that getFundingAccountId reads and that the accountId element maps to.
	 */
	public final void setFundingAccountId(String mAccountId) {
		this.mAccountId = mAccountId;
	}
	
	public void setFundingAccountObj(FundingAccount mFundingAccount) {
		this.mFundingAccount = mFundingAccount;
	}
	
	public void setMemo(String mMemo) {
		this.mMemo = mMemo;
		
	}
	public final void setPayeeId(String mPayeeId) {
		this.mPayeeId = mPayeeId;
	}

	public final void setPaymentId(String mPaymentId) {
		this.mPaymentId = mPaymentId;
	}

	public final void setPaymentStatus(String mPaymentStatus) {
		this.mPaymentStatus = mPaymentStatus;
	}

    public final void setRevision(String mRevision) {
        this.mRevision = mRevision;
    }
}
