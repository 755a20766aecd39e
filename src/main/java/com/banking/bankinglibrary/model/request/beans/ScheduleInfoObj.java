/*
 * A bill-pay request with no fields, whose constructor sets request type 1009 and the standard
 * wait message on the inherited bill-pay base.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

public class ScheduleInfoObj extends BillPayBaseInfoObj {
    public ScheduleInfoObj() {
        setRequestType(1009);
        setLoadingStatusMessageId(R.string.Please_wait);
    }
}
