package com.alvetec.rdcframework.api

/**
 * How a deposit interceptor lets a deposit go on: ACCEPT submits it, HOLD submits it with the
 * interceptor's action id and description, DECLINE drops it.
 */
enum class RDCDepositContinuationMethod {
    ACCEPT,
    HOLD,
    DECLINE
}
