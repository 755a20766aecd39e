package com.banking.bankinglibrary.utils;

/**
 * Bill pay vendors, matched by name against the configured vendor.
 */
public enum BillPayVendorType {
    FIS
}
