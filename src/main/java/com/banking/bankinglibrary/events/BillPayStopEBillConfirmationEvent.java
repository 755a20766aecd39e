package com.banking.bankinglibrary.events;

/** A dialog was accepted to stop an ebill */
public class BillPayStopEBillConfirmationEvent extends DialogConfirmationEvent {
}
