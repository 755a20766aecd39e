package com.banking.bankinglibrary.activities.fragment

/**
 * Callback that does nothing, for callers that require a closure.
 */
internal object ApprovalsFragmentOnDenyDeclineOrApproveClosure2 : () -> Unit {
    override fun invoke() {
        // Nothing to do
    }
}
