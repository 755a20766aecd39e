package com.banking.bankinglibrary.model.datacontainer.RDC;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/*
 * A data class for an individual remote deposit transaction.<br>
 * Receive this from an Element list of transaction ...
 */
@Root(name = "transaction", strict = false)
public class RemoteDepositTransaction extends BaseDataContainer implements Parcelable {

    /**
     * Parcelable factory; it rebuilds each instance through the Parcel constructor.
     */
    public static final Creator<RemoteDepositTransaction> CREATOR = new Creator<RemoteDepositTransaction>() {
        @Override
        public RemoteDepositTransaction createFromParcel(Parcel in) {
            return new RemoteDepositTransaction(in);
        }

        @Override
        public RemoteDepositTransaction[] newArray(int size) {
            return new RemoteDepositTransaction[size];
        }
    };

    /**
     * Neither date is mapped from XML directly; build() fills both from the string fields after
     * parsing.
     */
    private Date                mTransactionDate;
    private Date                mStatusChangeDate;

    @Element(name = "accountDescription", required = false)
    private String              mAccountDescription;

    @Element(name = "acceptedBy", required = false)
    private String              mAcceptedBy;

    @Element(name = "acceptedByDescription", required = false)
    private String              mAcceptedByDescription;

    @Element(name = "adjustmentAmount", required = false)
    private Money mAdjustmentAmount;

    @Element(name = "channelType", required = false)
    private String              mChannelType;

    @Element(name = "correctedAmount", required = false)
    private Money mCorrectedAmount;

    @Element(name = "currentAmount", required = false)
    private Money mCurrentAmount;

    @Element(name = "displayAccountNumber", required = false)
    private String              mDisplayAccountNumber;

    @Element(name = "fiCustomerId", required = false)
    private String              mFiCustomerId;

    @Element(name = "fiId", required = false)
    private String              mFiId;

    @Element(name = "hasImage", required = false)
    private boolean             mHasImage;

    @Element(name = "id", required = false)
    private String              mId;

    @Element(name = "notes", required = false)
    private String              mNotes;

    @Element(name = "numberOfChecks", required = false)
    private int                 mNumberOfChecks;

    @Element(name = "reference", required = false)
    private String              mReference;

    @Element(name = "status", required = false)
    private RemoteDepositStatus mStatus;

    @Element(name = "statusChangeDate", required = false)
    private String              mStatusChangeDateString;

    @Element(name = "submittedAmount", required = false)
    private Money mSubmittedAmount;

    @Element(name = "transactionDate", required = false)
    private String              mTransactionDateString;

    @Element(name = "transactionDescription", required = false)
    private String              mTransactionDescription;

    public RemoteDepositTransaction() {
        // Parsing replaces this only when a status element is present, so getStatus() is not null
        // after an XML read.
        mStatus = RemoteDepositStatus.CMA_UNKNOWN; // Force a default value here ...
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one must be
     * mirrored in the other, or later fields are read from the wrong place.
     */
    public RemoteDepositTransaction(Parcel in) {
        mFiId = in.readString();
        mFiCustomerId = in.readString();
        mId = in.readString();
        // The date strings are not carried in the parcel, only the Date objects built from them.
        mTransactionDate = (Date) in.readSerializable();

        mDisplayAccountNumber = in.readString();
        // Money is read with its own class loader so that it unparcels correctly.
        mSubmittedAmount = in.readParcelable(Money.class.getClassLoader());
        mNumberOfChecks = in.readInt();
        mReference = in.readString();
        mStatus = (RemoteDepositStatus) in.readSerializable();
        mNotes = in.readString();
        mChannelType = in.readString();

        mStatusChangeDate = (Date) in.readSerializable();
        // A boolean travels as one byte, so any value other than 0 reads back as true.
        mHasImage = in.readByte() != 0;
        mAccountDescription = in.readString();
        mTransactionDescription = in.readString();
        mCorrectedAmount = in.readParcelable(Money.class.getClassLoader());
        mAdjustmentAmount = in.readParcelable(Money.class.getClassLoader());
        mCurrentAmount = in.readParcelable(Money.class.getClassLoader());
        mAcceptedBy = in.readString();
        mAcceptedByDescription = in.readString();
    }

    /**
     * Runs after the XML for this transaction is fully read, so the date strings are set by then.
     */
    @Commit
    private void build() {
        // Turn the date strings received from the server into Date objects
        // The server writes both dates as XML dateTime values (a date, with or without its time).
        final DateTimeFormatter stringCipher = ISODateTimeFormat.dateTimeParser();
        // An empty or missing string leaves the Date null instead of passing it to parse().
        if (!TextUtils.isEmpty(mTransactionDateString)) {
            mTransactionDate = stringCipher.parseDateTime(mTransactionDateString).toDate();
        }

        if (!TextUtils.isEmpty(mStatusChangeDateString)) {
            // Handled the same way as the transaction date; each field is checked on its own.
            mStatusChangeDate = stringCipher.parseDateTime(mStatusChangeDateString).toDate();
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are needed.
        return 0;
    }

    /**
     * @return the accepted by value
     * */
    public String getAcceptedBy() {
        return mAcceptedBy;
    }

    /**
     * @return the accepted by description
     * */
    public String getAcceptedByDescription() {
        return mAcceptedByDescription;
    }

    /**
     * @return the account description
     * */
    public String getAccountDescription() {
        return mAccountDescription;
    }

    /**
     * @return the adjustment amount of this transaction
     * */
    public Money getAdjustmentAmount() {
        return mAdjustmentAmount;
    }

    /**
     * @return the channel type ...
     * */
    public String getChannelType() {
        return mChannelType;
    }

    /**
     * @return the corrected amount of this transaction
     * */
    public Money getCorrectedAmount() {
        return mCorrectedAmount;
    }

    /**
     * @return the current amount of this transaction
     * */
    public Money getCurrentAmount() {
        return mCurrentAmount;
    }

    /**
     * @return
     * The account number for display.
     * */
    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    /**
     * @return
     * The opaque customer id associated with this transaction ...
     * */
    public String getFiCustomerId() {
        return mFiCustomerId;
    }

    /**
     * @return
     * The FI id associated with this transaction ...
     * */
    public String getFiId() {
        return mFiId;
    }

    /**
     * @return
     * Opaque identifier for this transaction ...
     * */
    public String getId() {
        return mId;
    }

    /**
     * @return
     * @see #getReference().
     * */
    public String getNotes() {
        return mNotes;
    }

    /**
     * @return
     * The number of checks in this transaction...
     * */
    public int getNumberOfChecks() {
        return mNumberOfChecks;
    }

    /**
     * @return
     * The reference of this transaction.
     * */
    public String getReference() {
        return mReference;
    }

    /**
     * @return
     * The deposit status ...
     * */
    public RemoteDepositStatus getStatus() {
        return mStatus;
    }

    /**
     * @return
     * The date of the last change of status.
     * */
    public Date getStatusChangeDate() {
        return mStatusChangeDate;
    }

    /**
     * @return
     * The check total amount for the transaction before any corrections ...
     * */
    public Money getSubmittedAmount() {
        return mSubmittedAmount;
    }

    /**
     * @return
     * The instantiated {@link java.util.Date} object from {@link #mTransactionDateString}.
     * */
    public Date getTransactionDate() {
        return mTransactionDate;
    }

    /**
     * @return
     * The transaction description.
     * */
    public String getTransactionDescription() {
        return mTransactionDescription;
    }

    /**
     * @return
     * transaction has images stored on the back end.
     * */
    public boolean isHasImage() {
        return mHasImage;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setReference(String reference) {
        mReference = reference;
    }

    public void setStatus(RemoteDepositStatus status) {
        mStatus = status;
    }

    /**
     * Sets only the Date; mTransactionDateString keeps its value, and a later build() would
     * overwrite this.
     */
    public void setTransactionDate(Date transactionDate) {
        mTransactionDate = transactionDate;
    }

    /**
     * Field order must match the Parcel constructor exactly; null Money or Date values are written
     * as nulls and read back as nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFiId);
        dest.writeString(mFiCustomerId);
        dest.writeString(mId);
        dest.writeSerializable(mTransactionDate);

        dest.writeString(mDisplayAccountNumber);
        dest.writeParcelable(mSubmittedAmount, flags);
        dest.writeInt(mNumberOfChecks);
        dest.writeString(mReference);
        dest.writeSerializable(mStatus);
        dest.writeString(mNotes);
        dest.writeString(mChannelType);

        dest.writeSerializable(mStatusChangeDate);
        // Writes 1 or 0 for mHasImage to match the readByte check on the other side.
        dest.writeByte((byte) (mHasImage ? 1 : 0));
        dest.writeString(mAccountDescription);
        dest.writeString(mTransactionDescription);
        dest.writeParcelable(mCorrectedAmount, flags);
        dest.writeParcelable(mAdjustmentAmount, flags);
        dest.writeParcelable(mCurrentAmount, flags);
        dest.writeString(mAcceptedBy);
        dest.writeString(mAcceptedByDescription);
    }
}
