package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Notifies that there was an invalid OOB response */
public class OOBInvalidResponseEvent implements Serializable {
}
