/*
 * Holds ApprovalDetailFragment's simple class name as a top-level string value.
 */
package com.banking.bankinglibrary.activities.fragment

val approvalDetailFragmentTag: String = ApprovalDetailFragment::class.java.simpleName
