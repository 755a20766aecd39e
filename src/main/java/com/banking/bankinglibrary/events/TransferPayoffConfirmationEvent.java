/*
 * A confirmation event with no fields of its own; it carries only the inherited code.
 */
package com.banking.bankinglibrary.events;

public class TransferPayoffConfirmationEvent extends DialogConfirmationEvent {
}
