package com.banking.bankinglibrary.events;

/** A dialog was accepted to delete a payment rule */
public class DeletePaymentRuleAcceptEvent extends DialogConfirmationEvent {
}
