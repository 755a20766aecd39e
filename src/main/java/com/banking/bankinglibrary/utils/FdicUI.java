package com.banking.bankinglibrary.utils;

/**
 * Which FDIC notice a page shows.
 */
public enum FdicUI {
    INSURED,
    NON_INSURED,
    NONE
}
