/*
 * Maps channelInfo XML to its optional userStatus child, which stays null when absent;
 * strict=false skips unknown elements.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "channelInfo", strict = false)
public class ChannelInfo
{
    @Element(name = "userStatus", required = false)
    private UserStatus mUserStatus;

    public UserStatus getUserStatus()
    {
        return mUserStatus;
    }
}
