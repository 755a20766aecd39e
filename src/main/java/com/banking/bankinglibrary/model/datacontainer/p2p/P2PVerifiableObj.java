/*
 * Holds a single verified flag read from an optional XML element, and always reports its data as
 * valid.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class P2PVerifiableObj extends P2PCommonObj {
    /**
     * This is a primitive boolean, so when the element is absent it stays false rather than null.
     */
    @Element(name = "verified", required = false)
    private boolean mIsVerified;

    @Override
    public boolean hasValidData() {
        return true;
    }

    /**
     * Checks if is verified.
     *
     * @return true, if is verified
     */
    public boolean isVerified() {
        return mIsVerified;
    }

    @Override
    public String toString() {
        return "P2PVerifiableObj [" + super.toString() + ", verified=" + mIsVerified + "]";
    }
}
