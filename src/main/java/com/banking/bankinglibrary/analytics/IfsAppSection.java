/*
 * Names the app sections reported as a custom analytics dimension, with toString giving each
 * label, such as "BP" for BILL_PAY.
 */
package com.banking.bankinglibrary.analytics;

/**
 * Custom dimension for analytics
 */
public enum IfsAppSection {
    ACCOUNTS("Accounts"),
    TRANSFERS("Transfers"),
    BILL_PAY("BP"),
    RDC("RDC"),
    PR("PR"),
    MCW("MCW"),
    MOBILE_CASH("MOBILE_CASH"),
    PUSH_MARKETING("Push Marketing");

    private final String section;

    IfsAppSection(final String s) {
        section = s;
    }

    @Override
    public String toString() {
        return section;
    }
}
