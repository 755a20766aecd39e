/*
 * Username and password login payload, mapped by Simple XML to a tns:AuthToken root that declares
 * the cm, tns, tns3 and ns4 prefixes. The credentials sit under tns:credential in the common
 * namespace, the consumer key and private-computer flag sit under tns:mfaInfo, and the request
 * channel sits directly under the root. Each instance carries request type 1025 and the standard
 * wait message.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * This class contains information and the request type associated
 * with the login request.
 */
@Root(name = "tns:AuthToken", strict = false)
@NamespaceList({
    @Namespace(reference=AuthTokenInfoObj.COMMON, prefix="cm"),
    @Namespace(reference=AuthTokenInfoObj.TNS, prefix="tns"),
    @Namespace(reference="http://schema.intuit.com/domain/banking/fiCustomer/v2", prefix="tns3"),
    @Namespace(reference="http://schema.intuit.com/domain/banking/notification/v2", prefix="ns4")
})
public class AuthTokenInfoObj extends BaseInfoObj{

    static final String TNS = "http://schema.intuit.com/platform/integration/identity/authToken/v2" ;
    static final String COMMON = "http://schema.intuit.com/fs/common/v2" ;

    // Login ID and password use the same @Path, so both go inside a single tns:credential element.
    @Element(name = "loginId", required = false)
    @Namespace(reference=AuthTokenInfoObj.COMMON)
    @Path("tns:credential")
    private String mUserName;

    @Element(name = "password", required = false)
    @Namespace(reference=AuthTokenInfoObj.COMMON)
    @Path("tns:credential")
    private String mPassword;

    // Set to MOBILE_APP and has no setter, so it never changes.
    @Element(name = "requestChannel")
    @Namespace(reference=AuthTokenInfoObj.TNS)
    private String mRequestChannel = "MOBILE_APP" ;

    // Optional, so when no consumer key is set only computerPrivate appears inside mfaInfo.
    @Element(name = "activationKey", required = false)
    @Namespace(reference=AuthTokenInfoObj.TNS)
    @Path("tns:mfaInfo")
    private String mConsumerKey;

    // Starts as true and has no setter, so every request marks the device as private.
    @Element(name = "computerPrivate")
    @Namespace(reference=AuthTokenInfoObj.TNS)
    @Path("tns:mfaInfo")
    private boolean mComputerPrivate = true;

    /**
     * Constructor
     */
    public AuthTokenInfoObj(){

        super();
        setLoadingStatusMessageId(R.string.Please_wait);
        setRequestType(1025);
    }

    public String getConsumerKey() {
        return mConsumerKey;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setConsumerKey(String consumerKey) {
        this.mConsumerKey = consumerKey;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }
}
