package com.banking.bankinglibrary.events;

import java.io.Serializable;

/** Notifies that OOB polling should restart */
public class OOBRestartPollingEvent implements Serializable {
}
