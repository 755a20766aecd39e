/*
 * Login payload for signing in with an alternate credential, mapped by Simple XML to an AuthToken
 * root whose default, unprefixed namespace is the authToken schema; four more namespaces are
 * declared under fixed prefixes. It writes the institution ID, a credential type and value nested
 * in an alternateCredential element, and a fixed request channel, and it carries request type
 * 1059.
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
@Root(name = "AuthToken", strict = false)
@NamespaceList({
        @Namespace(reference=AuthTokenAlternateInfoObj.TNS, prefix=""),
        @Namespace(prefix="ns2", reference="http://schema.intuit.com/domain/banking/notification/v2"),
        @Namespace(prefix="ns3", reference="http://schema.intuit.com/domain/banking/fiCustomer/v2"),
        @Namespace(prefix="ns5", reference="http://schema.intuit.com/fs/alternateCredentials/v2"),
        @Namespace(prefix="ns4", reference=AuthTokenAlternateInfoObj.COMMON)
})
public class AuthTokenAlternateInfoObj extends BaseInfoObj{

    static final String TNS = "http://schema.intuit.com/platform/integration/identity/authToken/v2" ;
    static final String COMMON = "http://schema.intuit.com/fs/common/v2" ;

    @Element(name = "fiId", required = false)
    private String mfiId;

    // @Path puts type and value inside one alternateCredential element, and the ns5 prefix places
    // them in the alternate-credentials namespace declared above. Both are required by default, so
    // reading XML that lacks them fails.
    @Element(name = "ns5:type")
    @Path("alternateCredential")
    private String mType;

    @Element(name = "ns5:value")
    @Path("alternateCredential")
    private String mValue;

    // There is no setter, so every instance sends MOBILE_APP.
    @Element(name = "requestChannel")
    private String mRequestChannel = "MOBILE_APP" ;

    /**
     * Constructor
     */
    public AuthTokenAlternateInfoObj(){
        super();
        setLoadingStatusMessageId(R.string.Please_wait);
        setRequestType(1059);
    }


    public String getFiId() {
        return mfiId;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setFiId(String mfiId) {
        this.mfiId = mfiId;
    }

    public void setType(String mType) {
        this.mType = mType;
    }

    public void setValue(String mValue) {
        this.mValue = mValue;
    }
}
