package com.banking.bankinglibrary.events;

/** A dialog confirmation from the fingerprint dialog */
public class FingerprintDialogConfirmationEvent extends DialogConfirmationEvent {
}
