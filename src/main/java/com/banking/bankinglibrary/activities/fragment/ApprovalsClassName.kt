package com.banking.bankinglibrary.activities.fragment

/**
 * Class name of ApprovalsFragment.
 */
object ApprovalsClassName {
    /**
     * Fully qualified name, including the package.
     */
    val className: String = ApprovalsFragment::class.java.name
}
