package com.banking.bankinglibrary.events;

/** A dialog was accepted to file an ebill */
public class BillPayFileEBillConfirmationEvent extends DialogConfirmationEvent {
}
