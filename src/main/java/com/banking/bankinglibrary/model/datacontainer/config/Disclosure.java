/*
 * Models one disclosure record exchanged as namespaced XML, with every field optional and kept as
 * a raw string. The three-argument constructor starts a new record stamped with the creator
 * constant, the copy constructor duplicates all twelve fields, and setForUpdate restamps a record
 * for sending as an update, clearing its accepted and rejected times.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Namespace(prefix = "ns9", reference = "http://schema.provider.example/domain/banking/fiCustomer/v2")
@Root(name = "Disclosure", strict = false)
public class Disclosure extends BaseDataContainer
{
    /**
     * Value written as createUser by the three-argument constructor and as updateUser by
     * setForUpdate.
     */
    private final static String DISCLOSURE_ON_CMA = "CMA_APP";
    /**
     * Same reference as the class-level namespace; each field repeats it so its element is
     * qualified in that namespace rather than left unqualified.
     */
    private final static String NS9 = "http://schema.provider.example/domain/banking/fiCustomer/v2";

    @Element(name = "type", required = false)
    @Namespace(reference = NS9)
    private String mType;

    @Element(name = "status", required = false)
    @Namespace(reference = NS9)
    private String mStatus;

    @Element(name = "url", required = false)
    @Namespace(reference = NS9)
    private String mUrl;

    @Element(name = "fiId", required = false)
    @Namespace(reference = NS9)
    private String mFIID;

    @Element(name = "disclosureId", required = false)
    @Namespace(reference = NS9)
    private String mDisclosureId;

    @Element(name = "productUserGuid", required = false)
    @Namespace(reference = NS9)
    private String mProductUserGuid;

    @Element(name = "updateUser", required = false)
    @Namespace(reference = NS9)
    private String mUpdateUser;

    @Element(name = "createUser", required = false)
    @Namespace(reference = NS9)
    private String mCreateUser;

    @Element(name = "createDate", required = false)
    @Namespace(reference = NS9)
    private String mCreateDate;

    @Element(name = "updateDate", required = false)
    @Namespace(reference = NS9)
    private String mUpdateDate;

    @Element(name = "acceptedDateTime", required = false)
    @Namespace(reference = NS9)
    private String mAcceptedDateTime;

    @Element(name = "rejectedDateTime", required = false)
    @Namespace(reference = NS9)
    private String mRejectedDateTime;

    
    /**
     * No-argument constructor the XML serializer uses to create an instance before filling its
     * fields.
     */
    public Disclosure() {}

    
    /**
     * Only type, FI id, product user GUID and createUser are set; status, URL, ids, dates and
     * update fields stay null until the service supplies them.
     */
    public Disclosure(String type, String fIID, String productUserGuid) {
        this.mType = type;
        this.mFIID = fIID;
        this.mProductUserGuid = productUserGuid;
        this.mCreateUser = DISCLOSURE_ON_CMA;
    }
    
    /**
     * Copies every field through the getters; the values are immutable Strings, so setting a field
     * on one object later does not affect the other.
     */
    public Disclosure(Disclosure disclosure) {
        this.mType = disclosure.getType();
        this.mStatus = disclosure.getStatus();
        this.mUrl = disclosure.getUrl();
        this.mFIID = disclosure.getFIID();
        this.mDisclosureId = disclosure.getDisclosureId();
        this.mProductUserGuid = disclosure.getProductUserGuid();
        this.mUpdateUser = disclosure.getUpdateUser();
        this.mCreateUser = disclosure.getCreateUser();
        this.mCreateDate = disclosure.getCreateDate();
        this.mUpdateDate = disclosure.getUpdateDate();
        this.mAcceptedDateTime = disclosure.getAcceptedDateTime();
        this.mRejectedDateTime = disclosure.getRejectedDateTime();
    }
    
    public String getAcceptedDateTime() {
        return mAcceptedDateTime;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    public String getCreateUser() {
        return mCreateUser;
    }

    public String getDisclosureId() {
        return mDisclosureId;
    }

    public String getFIID() {
        return mFIID;
    }

    public String getProductUserGuid() {
        return mProductUserGuid;
    }

    public String getRejectedDateTime() {
        return mRejectedDateTime;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getType() {
        return mType;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public String getUpdateUser() {
        return mUpdateUser;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * The caller supplies the date string; the update user becomes the channel constant, and
     * accepted and rejected times are reset to null, and null optional elements are left out when
     * the object is serialized.
     */
    public void setForUpdate(String currentDate) {
        mUpdateDate = currentDate;
        mUpdateUser = DISCLOSURE_ON_CMA;
        mAcceptedDateTime = null;
        mRejectedDateTime = null;
    }
    
    public void setStatus(String status) {
        mStatus = status;
    }
}
