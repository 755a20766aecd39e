package com.banking.bankinglibrary.epoxylogin;

/**
 * The kind of login page shown; the retail page reads its layout from the login page configuration.
 */
public enum LoginPageType {
    RETAIL
}
