/*
 * Reads one P2PDataChange element naming which entity changed and whether it is fresh; both
 * elements are optional, so a missing name stays null and a missing flag stays false.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "P2PDataChange", strict = false)
public class P2PDataChangeContainer extends P2PCommonObj {

    @Element(name = "entityName", required = false)
    private P2PEntityEnum mEntityName;
    @Element(name = "entityFresh", required = false)
    private boolean mIsEntityFresh;

    public P2PEntityEnum getEntityName() {
        return mEntityName;
    }

    @Override
    public boolean hasValidData() {
        return true;
    }

    public boolean isEntityFresh() {
        return mIsEntityFresh;
    }

    @Override
    public String toString() {
        return super.toString() + "P2PDataChangeContainer [entityName=" + mEntityName
                + ", entityFresh=" + mIsEntityFresh + "]";
    }

}
