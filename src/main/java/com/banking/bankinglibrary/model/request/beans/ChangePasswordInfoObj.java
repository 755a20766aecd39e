/*
 * Builds the tns:AuthToken XML request for a password change under request type 1057, extending
 * BaseInfoObj rather than the bill-pay base. requestChannel is written in the tns namespace.
 * loginId, password and oldPassword are nested in a tns:credential element in the common
 * namespace. All values are fixed at construction, and the channel is always MOBILE_APP.
 */
package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.R;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "tns:AuthToken", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schema.fs-vendor.example/fs/common/v2", prefix = "cm"),
        @Namespace(reference = "http://schema.fs-vendor.example/domain/banking/fiCustomer/v2", prefix = "tns3"),
        @Namespace(reference = "http://schema.fs-vendor.example/domain/banking/notification/v2", prefix = "ns4"),
        @Namespace(reference = "http://schema.fs-vendor.example/platform/integration/identity/authToken/v2", prefix = "tns")}
)
public class ChangePasswordInfoObj extends BaseInfoObj {

    // These constants repeat the tns and cm URIs from the NamespaceList so the field annotations
    // map to those declared prefixes; the strings must stay identical.
    private static final String TNS = "http://schema.fs-vendor.example/platform/integration/identity/authToken/v2";
    private static final String COMMON = "http://schema.fs-vendor.example/fs/common/v2";

    // Without required=false, Simple XML treats requestChannel as mandatory; the constructor
    // always sets it.
    @Element(name = "requestChannel")
    @Namespace(reference = TNS)
    private final String mRequestChannel;

    @Element(name = "loginId", required = false)
    @Namespace(reference = COMMON)
    @Path("tns:credential")
    private final String mUserName;

    @Element(name = "password", required = false)
    @Namespace(reference = COMMON)
    @Path("tns:credential")
    private final String mPassword;

    @Element(name = "oldPassword", required = false)
    @Namespace(reference = COMMON)
    @Path("tns:credential")
    private final String mOldPassword;

    public ChangePasswordInfoObj(String userName, String password, String oldPassword) {
        mRequestChannel = "MOBILE_APP";
        mUserName = userName;
        mPassword = password;
        mOldPassword = oldPassword;

        setLoadingStatusMessageId(R.string.Please_wait);
        setRequestType(1057);
    }

    public String getOldPassword() {
        return mOldPassword;
    }

    public String getPassword() {
        return mPassword;
    }

    public String getUserName() {
        return mUserName;
    }
}
