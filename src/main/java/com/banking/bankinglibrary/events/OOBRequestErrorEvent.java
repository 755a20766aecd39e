package com.banking.bankinglibrary.events;

/** Notifies that there was an error in an OOB related request **/
public class OOBRequestErrorEvent extends OOBCompleteEvent {

    private int mRequestType;

    /**
     * Always reports failure; the request type records which OOB request failed and can be changed
     * later.
     */
    public OOBRequestErrorEvent(int requestType) {
        super(false);
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }
}
