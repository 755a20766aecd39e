/*
 * Reads two disclosure-acceptance flags from XML; a missing element leaves its flag at the boolean
 * default false, and unknown elements are ignored.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UserStatus
{
    @Element(name = "needsToAcceptDisclosure", required = false)
    private boolean mNeedsToAcceptDisclosure;

    @Element(name = "needsToAcceptSecondaryDisclosure", required = false)
    private boolean mNeedsToAcceptSecondaryDisclosure;

    /**
     * Lets the serializer instantiate the object before it sets the flags.
     */
    public UserStatus() {}

    public boolean isNeedsToAcceptDisclosure()
    {
        return mNeedsToAcceptDisclosure;
    }

    public boolean isNeedsToAcceptSecondaryDisclosure()
    {
        return mNeedsToAcceptSecondaryDisclosure;
    }
}
