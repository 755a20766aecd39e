/*
 * Read-only Simple XML mapping of a DataChange element: entity name, modification time kept as
 * text, and a freshness flag. When an element is absent, the name and time stay empty strings and
 * freshness stays false.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "DataChange", strict = false)
public class BillDataEntity {

    @Element(name = "entityName", required = false)
    private String mName = "";

    @Element(name = "entityModified", required = false)
    private String mModifiedTime = "";

    @Element(name = "entityFresh", required = false)
    private boolean mIsFresh;

    public String getModifiedTime() {
        return mModifiedTime;
    }

    public String getName() {
        return mName;
    }

    public boolean isFresh() {
        return mIsFresh;
    }
}
