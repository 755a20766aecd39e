package app.rdc

import androidx.fragment.app.FragmentActivity

/**
 * The host's interceptor of deposits: it sees each deposit before it is submitted and answers
 * through the continuation whether it goes on (accept, hold with an action) or is dropped.
 */
interface DepositLauncher {
    fun handleDeposit(activity: FragmentActivity, deposit: DepositBatch, continuation: (ContinuationAction) -> Unit)
}
