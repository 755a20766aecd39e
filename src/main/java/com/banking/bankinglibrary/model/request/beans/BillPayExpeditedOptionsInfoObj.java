package com.banking.bankinglibrary.model.request.beans;

/**
 * This class contains information and the request type associated
 * with the expedited payment options request.
 */

public class BillPayExpeditedOptionsInfoObj extends BillPayBaseInfoObj {

    private final int mRequestType;
    private final String mPayeeId;

    /**
     * Constructor
     */
    public BillPayExpeditedOptionsInfoObj(final int requestType, final String payeeId) {

        super();
        mRequestType = requestType;
        mPayeeId = payeeId;

    }

    /**
     * Returns the ID of the payee.
     *
     * @return The payee ID.
     */
    public String getPayeeId(){
        return mPayeeId;
    }

    @Override
    public int getRequestType() {
        return mRequestType;
    }

}
