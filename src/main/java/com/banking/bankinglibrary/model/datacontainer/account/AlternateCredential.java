package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents the AlternateCredential object of the Account model.
 */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredential {

    /**
     * Every element is optional, so any field may be null after parsing.
     */
    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "alias", required = false)
    private String mAlias; // Nick Name for the alternate credential.

    @Element(name = "consumerKey", required = false)
    private String mConsumerKey;

    @Element(name = "creationDateTime", required = false)
    private String mCreationDateTime;

    @Element(name = "lastUsedDateTime", required = false)
    private String mLastUsedDateTime;

    @Element(name = "type", required = false)
    private String mType;

    @Element(name = "value", required = false)
    private String mValue;

    @Element(name = "requestChannel", required = false)
    private String mRequestChannel;

    /**
     * Instantiates a new Alternate credential.
     */
    public AlternateCredential() {
    }

    /**
     * Instantiates a new Alternate credential.
     *
     * @param type           the type
     * @param requestChannel the request channel
     * @param alias          the alias
     */
    public AlternateCredential(final String type, final String requestChannel, final String alias) {
        // Only the type, request channel and alias are set here; the id, value and timestamps stay
        // null until parsing or the setters fill them.
        this.mType = type;
        this.mRequestChannel = requestChannel;
        this.mAlias = alias;
    }

    /** @return String id */
    public String getId() {
        return mId;
    }

    /** @return String type */
    public String getType() {
        return mType;
    }

    /** @return String value */
    public String getValue() {
        return mValue;
    }

    /**
     * Set the alias (or nickname) of this alternate credential.
     *
     * @param alias the alternate credential's nickname if that is supported or needed.
     */
    public void setAlias(final String alias) {
        this.mAlias = alias;
    }

    /**
     * Set the consumerKey of alternate credential.
     *
     * @param consumerKey the consumerKey
     */
    public void setConsumerKey(final String consumerKey) {
        this.mConsumerKey = consumerKey;
    }

    /**
     * Set the "type" of alternate credential.
     *
     * @param type the credential type
     */
    public void setType(final String type) {
        this.mType = type;
    }

    /**
     * Set the "value" of alternate credential.
     *
     * @param value the alternate credential value
     */
    public void setValue(final String value) {
        this.mValue = value;
    }
}
