/*
 * A read-only view of a transaction: local, user, transaction, external and receipt ids, an image,
 * and a Status of unknown, pending, completed or failed.
 */
package com.priverio.core.analytic;

import android.graphics.Bitmap;

public interface Transaction {

    String getLocalId();

    String getUserId();

    String getTransactionId();

    String getExternalTransactionId();

    Status getStatus();

    String getReceiptId();

    Bitmap getImage();

    enum Status {
        UNKNOWN,
        PENDING,
        COMPLETED,
        FAILED
    }
}
