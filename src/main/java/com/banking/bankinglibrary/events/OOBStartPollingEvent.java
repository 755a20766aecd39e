/*
 * A Serializable event that carries the ContactInfo to poll with. The reference is set once in the
 * constructor and is never replaced.
 */
package com.banking.bankinglibrary.events;

import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;

import java.io.Serializable;

/** Notifies that OOB polling should start */
public class OOBStartPollingEvent implements Serializable {
    private ContactInfo mContactInfo;

    public OOBStartPollingEvent(ContactInfo contactInfo) {
        mContactInfo = contactInfo;
    }

    public ContactInfo getContactInfo() {
        return mContactInfo;
    }
}
