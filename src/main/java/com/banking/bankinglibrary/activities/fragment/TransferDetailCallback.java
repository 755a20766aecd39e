/*
 * Single-method callback that hands a TransferDetailFragment to its implementer.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface TransferDetailCallback {
    void onTransferDetailSelected(TransferDetailFragment transferDetailFragment);
}
