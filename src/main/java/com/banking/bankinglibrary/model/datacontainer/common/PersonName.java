/*
 * Simple XML binds the optional firstName and lastName children of personName to two fields;
 * strict=false lets it skip other children.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The name part of a person element.
 */
@Root(name = "personName", strict = false)
public class PersonName {

    @Element(name = "firstName", required = false)
    private String mFirstName;

    @Element(name = "lastName", required = false)
    private String mLastName;

    /**
     * Null when the firstName element was absent.
     */
    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }
}
