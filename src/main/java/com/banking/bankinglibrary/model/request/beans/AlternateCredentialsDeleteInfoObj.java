/*
 * Carries the institution ID, customer ID and credential ID for deleting one alternate credential,
 * tagged with type code 1060 and the standard wait message. Each field stays null until its setter
 * runs.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

/**
 * This class contains information and the request type associated
 * with the deletion of an alternate credential.
 */

public class AlternateCredentialsDeleteInfoObj extends BaseInfoObj {

    private String mStrFIID;
    private String mStrFICustomerId;
    private String mAlternateCredentialId;

    /**
     * Constructor
     */
    public AlternateCredentialsDeleteInfoObj() {

        // super() gives this instance the next request ID from BaseInfoObj's static counter.
        super();
        setRequestType(1060);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public String getFIID() {
        return mStrFIID;
    }

    public String getmAlternateCredentialId() {
        return mAlternateCredentialId;
    }


    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }

    public void setFIID(String mStrFIID) {
        this.mStrFIID = mStrFIID;
    }

    public void setmAlternateCredentialId(String id) {
        this.mAlternateCredentialId = id;
    }
}
