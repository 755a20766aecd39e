package com.banking.bankinglibrary.events;

/** Turn on flash for RDC */
public class RDCTurnOnFlashEvent extends DialogConfirmationEvent {
}
