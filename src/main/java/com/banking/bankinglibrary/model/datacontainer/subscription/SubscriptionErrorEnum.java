/*
 * Names ten subscription error conditions as enum constants; the enum itself assigns them no codes
 * or messages.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

public enum SubscriptionErrorEnum {
    THRESHOLD_MISSING,
    NO_MATCHING_SUBSCRIPTION,
    SUBSCRIPTION_ALREADY_ATTACHED,
    INVALID_SUBSCRIPTION_CONDITION,
    INVALID_SUBSCRIPTION_CHANNEL,
    SUBSCRIPTION_TYPE_MISMATCH,
    SUBSCRIPTION_TYPE_MISSING,
    SUBSCRIPTION_MISSING,
    ACCOUNT_MISSING,
    NO_CUSTOMER_ID
}
