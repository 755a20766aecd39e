package com.banking.bankinglibrary.utils;

/**
 * <p/>
 * <p>An enumeration to define request types for message requests.
 */
public enum MessageRequestTypeEnum {

    MESSAGES,
    MESSAGE_OPTOUT,
    MESSAGE_LOGOUT
}
