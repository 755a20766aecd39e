/*
 * Single-method callback that is given the SsoBrowserFragment when an update arrives.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface UpdateListener{
    public void onUpdateReceived(SsoBrowserFragment frag);
}
