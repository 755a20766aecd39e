package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Notifies that there was an OOB timeout response */
public class OOBTimeoutResponseEvent implements Serializable {
}
