/*
 * Holds one account's e-bill enrollment state: the account id, a retry attempt counter and the
 * enrollment data container. Only the id and counter are written to a Parcel, so a restored object
 * has a null container until setEnrollmentContainer is called. Until then getEnrollmentStatus
 * returns an empty string and hasEnrollmentTokens returns false.
 */
package com.banking.bankinglibrary.billpay;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;

public class BillPayEBillEnrollmentData implements Parcelable {

    public static final Creator<BillPayEBillEnrollmentData> CREATOR = new Creator<BillPayEBillEnrollmentData>() {
        @Override
        public BillPayEBillEnrollmentData createFromParcel(Parcel in) {
            return new BillPayEBillEnrollmentData(in);
        }

        @Override
        public BillPayEBillEnrollmentData[] newArray(int size) {
            return new BillPayEBillEnrollmentData[size];
        }
    };

    public String accountId = "";
    public int attemptCount = 0;
    public EBillEnrollmentDataContainer enrollmentContainer;

    /**
     * The attempt counter starts at 0 here.
     */
    public BillPayEBillEnrollmentData(String accountId,
                                          EBillEnrollmentDataContainer enrollmentData) {
        this.accountId = accountId;
        this.enrollmentContainer = enrollmentData;
    }

    public BillPayEBillEnrollmentData(Parcel in) {
        // Reads must follow writeToParcel's order, string then int; a change to either side alone
        // misreads the fields.
        accountId = in.readString();
        attemptCount = in.readInt();
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    public EBillEnrollmentDataContainer getEnrollmentContainer() {
        return enrollmentContainer;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getEnrollmentStatus() {
        // A null container or null inner data gives an empty string instead of null.
        return enrollmentContainer != null && enrollmentContainer.getEBillEnrollmentData() != null ?
                enrollmentContainer.getEBillEnrollmentData().getStatus() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void incrementAttemptCount() {
        // The counter has no upper bound and survives parceling, so retries counted before a
        // restore are kept.
        ++attemptCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeInt(attemptCount);
    }

    public boolean hasEnrollmentTokens() {
        // True only when the id is non-empty and every link down to the tokens is non-null.
        return !TextUtils.isEmpty(accountId) && enrollmentContainer != null &&
                enrollmentContainer.getEBillEnrollmentData() != null &&
                enrollmentContainer.getEBillEnrollmentData().getTokens() != null;
    }

    public void setEnrollmentContainer(EBillEnrollmentDataContainer enrollmentContainer) {
        this.enrollmentContainer = enrollmentContainer;
    }
}
