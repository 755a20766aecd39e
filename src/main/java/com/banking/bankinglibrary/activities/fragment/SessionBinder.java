/*
 * Static helper that stores a RequestHeaderData object as a TransferAmountFragment's
 * callSignSession.
 */
package com.banking.bankinglibrary.activities.fragment;

import app.headers.RequestHeaderData;

public final class SessionBinder {
    public static void assignSession(TransferAmountFragment fragment, RequestHeaderData session) {
        fragment.callSignSession = session;
    }
}
