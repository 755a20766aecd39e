package com.banking.bankinglibrary.events;

/** A dialog was rejected to delete a payment rule */
public class DeletePaymentRuleDeclinedEvent extends DialogRejectionEvent {
}
