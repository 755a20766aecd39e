/*
 * Single-method callback that passes a ready P2PFragment instance to its implementer.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface P2PFragmentCallback {
    void onP2PFragmentReady(P2PFragment p2PFragment);

}
