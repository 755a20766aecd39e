/*
 * Single-method contract that receives a BaseBankingFragment to inject into.
 */
package com.banking.bankinglibrary.controller;

public interface ControllerBinder {

    void injectBankingFragment(BaseBankingFragment controller);
}
