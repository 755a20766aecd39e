/*
 * Builds the PaymentQuery XML request for a payee's payment history and lets it travel as an
 * Android Parcelable. Simple XML writes the payee id as Id under filter/payeeIdList; the element
 * is optional, so a null id leaves it out. The Parcel constructor and writeToParcel must keep the
 * same order: base-class state first through super, then the payee id string. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "PaymentQuery", strict = false)
@NamespaceList({@Namespace(reference = "http://www.fs-vendor.example/payment/cdm/v1")})
public class BillPayPayeePaymentHistoryInfoObj extends BillPayBaseInfoObj {

    @Element(name = "Id", required = false)
    @Path("filter/payeeIdList")
    private String mPayeeId = null;

    public String getPayeeId() {
        return mPayeeId;
    }

    public void setPayeeId(String payeeId) {
        mPayeeId = payeeId;
    }

    public BillPayPayeePaymentHistoryInfoObj() {
        super();

        setRequestType(1075);
        setLoadingStatusMessageId(R.string.Please_wait);
    }

    /**
     * Specialized constructor for use with an external Parcelable class.
     *
     * @param in Parcel object to construct BillPayPayeePaymentHistoryInfoObj object from.
     */
    public BillPayPayeePaymentHistoryInfoObj(Parcel in) {
        super(in);

        // This read comes after super(in) because writeToParcel writes the payee id after the base
        // fields; swapping the order would misalign the data read from the Parcel.
        mPayeeId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPayeeId);
    }

    /**
     * Parcelable.Creator that instantiates BillPayPayeePaymentHistoryInfoObj objects
     */
    public static final Parcelable.Creator<BillPayPayeePaymentHistoryInfoObj> CREATOR =
            new Parcelable.Creator<BillPayPayeePaymentHistoryInfoObj>() {
                public BillPayPayeePaymentHistoryInfoObj createFromParcel(Parcel in) {
                    return new BillPayPayeePaymentHistoryInfoObj(in);
                }

                public BillPayPayeePaymentHistoryInfoObj[] newArray(int size) {
                    return new BillPayPayeePaymentHistoryInfoObj[size];
                }
            };
}
