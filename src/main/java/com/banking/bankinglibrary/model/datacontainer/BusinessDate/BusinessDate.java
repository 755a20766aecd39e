/*
 * Holds the payment and expected-delivery dates of one business-date entry, read from XML as ISO
 * date strings. After Simple XML fills the string fields, the commit callback parses them into
 * Date fields, which the getters return and the setters can overwrite. Ordering compares whichever
 * date matches the payment model that BusinessDates reports at compare time, so the order of a
 * sorted list depends on the mode active when the sort runs.
 */
package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

import android.text.TextUtils;

import app.data.AppSession;
import app.support.BusinessDates;
import app.support.DateTimeUtils;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

@Root(name = "BusinessDate", strict = false)
public class BusinessDate implements Comparable<BusinessDate> {
    @Element(name = "paymentDate", required = false)
    private String mStrPaymentDate;

    @Element(name = "expectedDeliveryDate", required = false)
    private String mStrExpectedDeliveryDate;

    private Date mPaymentDate;

    private Date mExpectedDeliveryDate;

    @Override
    public int compareTo(BusinessDate currentDate) {
        AppSession.getInstance();
        // Order by the date that matches the currently selected scheduling mode
        switch (BusinessDates.getPaymentModel()) {
            case SEND_ON:
                return getPaymentDate().compareTo(currentDate.getPaymentDate());

            case DELIVER_BY:
                return getExpectedDeliveryDate().compareTo(currentDate.getExpectedDeliveryDate());

            // When the model is neither SEND_ON nor DELIVER_BY, every pair compares equal, so a
            // stable sort keeps the input order.
            default:
                return 0;
        }
    }

    /**
     * Simple XML calls this once deserialization finishes; a missing or empty string leaves its
     * Date field null instead of parsed.
     */
    @Commit
    private void setDateInstances() {
        if (!TextUtils.isEmpty(mStrPaymentDate)) {
            mPaymentDate = DateTimeUtils.parseIsoDate(mStrPaymentDate);
        }

        if (!TextUtils.isEmpty(mStrExpectedDeliveryDate)) {
            mExpectedDeliveryDate = DateTimeUtils.parseIsoDate(mStrExpectedDeliveryDate);
        }
    }

    public Date getExpectedDeliveryDate() {
        return mExpectedDeliveryDate;
    }

    public Date getPaymentDate() {
        return mPaymentDate;
    }

    public void setExpectedDeliveryDate(Date date) {
        mExpectedDeliveryDate = date;
    }

    public void setPaymentDate(Date date) {
        mPaymentDate = date;
    }
}
