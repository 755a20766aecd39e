/*
 * Holds a merchant id as element text plus a required idDomain attribute, built either with both
 * values or empty for the library to fill.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class MerchantIdTag {
    /**
     * Text is optional, so an element carrying only idDomain still maps and leaves the value null.
     */
    @Text(required = false)
    private String text;
    @Attribute(name = "idDomain")
    private String domainId;

    public MerchantIdTag(String domainId, String text) {
        super();
        this.domainId = domainId;
        this.text = text;
    }

    public MerchantIdTag() {
        super();
    }

    public String getDomainId() {
        return domainId;
    }

    public String getValue() {
        return text;
    }
}
