package com.banking.bankinglibrary.activities.fragment

/**
 * Log tag of UserAccessFragment.
 */
object UserAccessTag {
    /**
     * Simple name, without the package, used as the log tag.
     */
    val tag: String = UserAccessFragment::class.java.simpleName
}
