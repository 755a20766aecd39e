/*
 * Identifies which MAIS request an event or error belongs to, plus general error kinds.
 */
package com.banking.bankinglibrary.notifications.mais;

public enum MAISEventEnum {
    SUBSCRIBE,
    GET_SUBSCRIPTIONS,
    UNSUBSCRIBE,
    UPDATE_SUBSCRIPTION,
    GET_EVENT_TYPES,
    GET_SUBSCRIPTION,
    GET_MESSAGES,
    XML_PARSER_ERROR,
    CREATE_SENDER_ERROR,
    UNKNOWN_ERROR
}
