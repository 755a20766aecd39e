package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.BillQuery;

/**
 * This class contains information and the request type associated
 * with the eBill data requests.
 */

public class BillPayEBillInfoObj extends BillPayBaseInfoObj {

    /**
     * This shadows the base request type. The override returns this copy, so a later
     * setRequestType call has no effect on getRequestType().
     */
    private final int mRequestType;
    private final BillQuery mBillQuery;

    /**
     * Constructor
     */
    public BillPayEBillInfoObj(final int requestType, final BillQuery billQuery) {

        super();
        mRequestType = requestType;
        mBillQuery = billQuery;
        setRequestType(requestType);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    /**
     * This method returns the object used to create the
     * queries associated with the eBill data calls.
     *
     * @return The object used to create the eBill data queries.
     */
    public BillQuery getBillQuery(){
        return mBillQuery;
    }

    /**
     * Returns the value given to the constructor and ignores the base field.
     */
    @Override
    public int getRequestType() {
        return mRequestType;
    }
}
