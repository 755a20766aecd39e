/*
 * A Serializable event whose success flag is fixed at construction; the failure subclasses pass
 * false.
 */
package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Notifies of OOB status completion */
public class OOBCompleteEvent implements Serializable {

    private boolean mIsSuccess;

    public OOBCompleteEvent(boolean success) {
        mIsSuccess = success;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }
}
