package com.banking.bankinglibrary.events;

/** A dialog was rejected to file an ebill */
public class BillPayFileEBillRejectEvent extends DialogRejectionEvent {
}
