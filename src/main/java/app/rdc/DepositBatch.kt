package app.rdc

import integration.DepositSubmitItem

/** A deposit as the host's interceptor sees it: the account, the total and each check. */
class DepositBatch {
    var accountId: String? = null
    var accountNumber: String? = null
    var amount: Double = 0.0
    val items: MutableList<DepositSubmitItem> = ArrayList()
}
