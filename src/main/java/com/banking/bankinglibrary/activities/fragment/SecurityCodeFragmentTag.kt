package com.banking.bankinglibrary.activities.fragment

/**
 * Tag taken from the class simple name, so renaming the class changes it.
 */
val securityCodeFragmentTag: String = SecurityCodeFragment::class.java.simpleName
