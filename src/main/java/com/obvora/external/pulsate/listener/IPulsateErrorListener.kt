package com.obvora.external.pulsate.listener

import com.obvora.external.pulsate.common.PulsateError

interface IPulsateErrorListener {

    /**
     * Triggers whenever this SDK encounters an error that is worth to report.
     * @param error - The error thrown.
     */
    fun onError(error: PulsateError)
}
