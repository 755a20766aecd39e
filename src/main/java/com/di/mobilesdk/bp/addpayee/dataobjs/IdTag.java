/*
 * Maps an element whose text becomes the value and whose required idDomain attribute becomes the
 * domain id, both exposed read-only.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Text;

public class IdTag {
    @Text private String text;
    @Attribute(name = "idDomain")
    private String domainId;

    public String getDomainId() {
        return domainId;
    }

    public String getValue() {
        return text;
    }
}
