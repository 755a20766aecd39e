/*
 * Deposit states for a transaction's status; RemoteDepositTransaction's no-argument constructor
 * presets CMA_UNKNOWN.
 */
package com.banking.bankinglibrary.model.datacontainer.RDC;

import org.simpleframework.xml.Root;

/**
 * Remote deposit status enum class.
 */
@Root(name = "status", strict = false)

public enum RemoteDepositStatus {
    SUBMITTED,
    APPROVED,
    REJECTED,
    CANCELLED,
    SPLIT,
    CMA_UNKNOWN
}
