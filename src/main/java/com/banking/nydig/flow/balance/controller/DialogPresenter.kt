/*
 * Single-method contract for showing an info dialog, implemented by
 * CryptoBalanceFragmentController.
 */
package com.banking.nydig.flow.balance.controller

interface DialogPresenter {
    fun showInfoDialog(title: String, summary: String, buttonText: String)
}
