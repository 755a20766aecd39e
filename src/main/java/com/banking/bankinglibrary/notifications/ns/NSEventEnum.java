/*
 * Identifies which notification service request or step an event or error refers to;
 * UpdateProcessor.onSuccess switches on it.
 */
package com.banking.bankinglibrary.notifications.ns;

public enum NSEventEnum {
    CREATE_DESTINATION, 
    GET_DESTINATIONS, 
    FIND_DESTINATION, 
    UPDATE_DESTINATION, 
    SYNC_TRACKING,
    DELETE_DESTINATION,
    FIND_GCM_DESTINATION,
    CONVERT_GCM_TRACKING,
    REMOVE_TRACKING,
    XML_PARSER_ERROR
}
