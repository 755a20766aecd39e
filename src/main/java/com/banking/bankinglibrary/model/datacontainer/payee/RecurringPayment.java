/*
 * Holds one recurring payment read from a recurringPayment XML element by Simple XML and passed
 * between Android components as a Parcelable. Every element is optional, so absent values stay
 * null. writeToParcel and the private Parcel constructor move the same nine fields in the same
 * order. The end-date and payment-count setters keep those two ways of ending the series from both
 * being set at once.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the parser skip child elements that have no matching field instead of
 * failing.
 */
@Root(name = "recurringPayment", strict = false)
public class RecurringPayment implements Parcelable {
	@Element (required = false, name="accountId")
	private String mAccountId;
	@Element (required = false, name="accountName")
	private String mAccountName; 
	@Element (required = false, name="accountNickname")
	private String mAccountNickname; 
	@Element (required = false, name="paymentAmount")
	private Money mPaymentAmount; //The amount of the payment. 
	
	@Element (required = false, name="frequency")
	private String mFrequency;
	@Element (required = false, name="startDate")
	private String mStartDate;
	@Element (required = false, name="endDate")
	private String mEndDate;
	
	/**
	 * Boxed so that having no count can be null rather than 0; getmNumberOfPayments turns null
	 * back into 0.
	 */
	@Element (required = false, name="numberOfPayments")
	private Integer mNumberOfPayments;
	/**
	 * data = true makes Simple XML write the memo as a CDATA section.
	 */
	@Element (required = false, name="memo", data = true)
	private String mMemo;

	public RecurringPayment() {
		super();
	}
	
    @Override
    public int describeContents() {
            return 0;
    }
    
    /**
     * The order here is the read order in RecurringPayment(Parcel), so adding or moving a field
     * means changing both. writeValue is used for the Money and the Integer so that a null value
     * is written and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mAccountId);
            dest.writeString(mAccountName);
            dest.writeString(mAccountNickname);
            dest.writeValue(mPaymentAmount);
            dest.writeString(mFrequency);
            dest.writeString(mStartDate);
            dest.writeString(mEndDate);
            dest.writeValue(mNumberOfPayments);
            dest.writeString(mMemo);
    }
    
    public static final Parcelable.Creator<RecurringPayment> CREATOR = new Parcelable.Creator<RecurringPayment>() {

            @Override
            public RecurringPayment createFromParcel(Parcel source) {
                    return new RecurringPayment(source);
            }

            @Override
            public RecurringPayment[] newArray(int size) {
                    return new RecurringPayment[size];
            }
    };

    /**
     * Reads fields strictly in the order writeToParcel wrote them; any mismatch shifts every later
     * field.
     */
    private RecurringPayment(Parcel in) {
    		mAccountId = in.readString();
    		mAccountName = in.readString();
    		mAccountNickname = in.readString();
            mPaymentAmount = (Money) in.readValue(Money.class.getClassLoader());
            mFrequency = in.readString();
            mStartDate = in.readString();
            mEndDate = in.readString();
            mNumberOfPayments = (Integer) in.readValue(Integer.class.getClassLoader());
            mMemo = in.readString();
    }

	public String getAccountId() {
		return mAccountId;
	}

	public String getAccountName() {
		return mAccountName;
	}

	public String getAccountNickname() {
		return mAccountNickname;
	}

	public String getEndDate() {
		return mEndDate;
	}

	public String getFrequency() {
		return mFrequency;
	}

	public String getMemo() {
		return mMemo;
	}

	public Money getPaymentAmount() {
		return mPaymentAmount;
	}

	public String getStartDate() {
		return mStartDate;
	}
	
	/**
	 * A count of 0 is never stored by the setter, so 0 here means no count is set.
	 */
	public int getmNumberOfPayments() {
		return mNumberOfPayments != null? mNumberOfPayments: 0;
	}

	public void setAccountId(String mAccountId) {
		this.mAccountId = mAccountId;
	}

	public void setAccountName(String mAccountName) {
		this.mAccountName = mAccountName;
	}

	public void setAccountNickname(String mAccountNickname) {
		this.mAccountNickname = mAccountNickname;
	}

	/**
	 * A non-null end date clears the payment count; passing null leaves the count as it was.
	 */
	public void setEndDate(String mEndDate) {
		this.mEndDate = mEndDate;
		if(mEndDate != null) {
			mNumberOfPayments = null;
		}
	}

	public void setFrequency(String mFrequency) {
		this.mFrequency = mFrequency;
	}

	public void setMemo(String mMemo) {
		this.mMemo = mMemo;
	}

	/**
	 * Only positive counts are kept. Passing 12 stores 12 and clears the end date, while passing 0
	 * or -3 stores null and leaves the end date untouched.
	 */
	public void setNumberOfPayments(int mNumberOfPayments) {
		if (mNumberOfPayments > 0) {
			this.mNumberOfPayments = mNumberOfPayments;
		}
		else{
			this.mNumberOfPayments = null;
		}
		if (this.mNumberOfPayments != null)
			this.mEndDate = null;
	}

	public void setPaymentAmount(Money mPaymentAmount) {
		this.mPaymentAmount = mPaymentAmount;
	}

	public void setStartDate(String mStartDate) {
		this.mStartDate = mStartDate;
	}
}
