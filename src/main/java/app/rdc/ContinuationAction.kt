package app.rdc

import com.alvetec.rdcframework.api.RDCDepositContinuationMethod

/**
 * The host's answer to a deposit it intercepted: how the deposit goes on, the action a held
 * deposit carries, a memo, and whether the member still confirms the submission.
 */
class ContinuationAction(
    val method: RDCDepositContinuationMethod,
    val actionId: String? = null,
    val actionDescription: String? = null,
    val memo: String? = null,
    val showConfirmation: Boolean = true
)
