package com.banking.bankinglibrary.events;

/** Confirmation from the push notification alert dialog */
public class PushNotificationAlertEvent extends DialogConfirmationEvent {
}
