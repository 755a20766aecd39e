/*
 * Maps a metaData element's required createdTime and lastUpdatedTime children as plain strings,
 * with no date parsing.
 */
package com.di.mobilesdk.bp.addpayee.dataobjs;

import org.simpleframework.xml.Element;

public class MetaDataTag {
    @Element(name = "createdTime")
    public String createdTime;
    @Element(name = "lastUpdatedTime")
    public String lastUpdatedTime;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }
}
