package com.alvetec.rdcframework.model

import com.alvetec.rdcframework.network.NetworkQueue

/**
 * Callback for network operations started by DepositModel.
 * Both success and errors are ignored.
 */
class DepositModelCallback : NetworkQueue.DepositOperationCallback
{
    // Errors are discarded; callers passing this callback get no failure signal.
    override fun onError(error: Exception)
    {
    }

    override fun onSuccess()
    {
        // No action on success
    }
}
