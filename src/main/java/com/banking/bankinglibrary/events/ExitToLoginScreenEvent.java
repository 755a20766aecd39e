package com.banking.bankinglibrary.events;

/** An event indicating that the user should exit to the login screen */
public class ExitToLoginScreenEvent extends DialogConfirmationEvent {
}
