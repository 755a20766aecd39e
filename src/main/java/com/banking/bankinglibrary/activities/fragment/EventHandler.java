/*
 * Single-method callback that is given a BusinessTransferFragment to act on.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface EventHandler {
    public void handleEvent(BusinessTransferFragment frag);
}
