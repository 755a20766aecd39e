/*
 * Holds the institution ID, customer ID and one alternate credential for the alternate-credentials
 * configuration request. It also serves as a Simple XML mapping for an AlternateCredentials
 * element in that namespace. Only fiId and alternateCredential are annotated, so only those two
 * take part in XML, while the customer ID stays in memory. Because strict is false, unknown child
 * elements are skipped on read.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * This class contains information and the request type associated
 * with the retrieval of alternate credentials resource configuration.
 */
@Namespace(reference = "http://schema.intuit.com/fs/alternateCredentials/v2")
@Root(name = "AlternateCredentials", strict = false)
public class AlternateCredentialsInfoObj extends BaseInfoObj {

    /**
     * Optional in XML, so a document without fiId leaves this null instead of failing.
     */
    @Element(name = "fiId", required = false)
    private String mStrFIID;

    /**
     * Has no annotation, so this value is carried for building the request but is never read from
     * or written to XML.
     */
    private String mStrFICustomerId;

    @Element(name = "alternateCredential" , required = false)
    private AlternateCredential mAlternateCredential;

    /**
     * Constructor
     */
    public AlternateCredentialsInfoObj(){

        super();
        setRequestType(1058);
        setLoadingStatusMessageId(R.string.Please_wait);

    }

    public AlternateCredential getAlternateCredential() {
        return mAlternateCredential;
    }

    public String getFICustomerId() {
        return mStrFICustomerId;
    }


    public String getFIID() {
        return mStrFIID;
    }

    public void setAlternateCredential(AlternateCredential alternateCredential) {
        this.mAlternateCredential = alternateCredential;
    }

    public void setFICustomerId(String mStrFICustomerId) {
        this.mStrFICustomerId = mStrFICustomerId;
    }

    public void setFIID(String mStrFIID) {
        this.mStrFIID = mStrFIID;
    }
}
