package com.banking.bankinglibrary.utils;

/**
 * The pages that can show the FDIC notice; the names are those listed in the FDIC configuration's
 * enabledPages.
 */
public enum FdicPages {
    LOGIN,
    HOME,
    TRANSACTION_HISTORY,
    TRANSFER,
    RDC
}
