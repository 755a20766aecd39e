/*
 * Single-method contract that hands a TransferAmountFragment to its implementer.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface PinPromptListener {
    void bindPinPrompt(TransferAmountFragment fragment);
}
