package com.banking.bankinglibrary.events;

/** A dialog was rejected to stop an ebill */
public class BillPayStopEBillRejectEvent extends DialogRejectionEvent {
}
