/*
 * Keeps two mutable top-level values shared across the process, plus ApprovalOOBInitiateFragment's
 * simple class name.
 */
package com.banking.bankinglibrary.activities.fragment

import java.io.Serializable

var pendingData: Serializable? = null

var pendingText: String? = null
val approvalOOBInitiateFragmentTag: String = ApprovalOOBInitiateFragment::class.java.simpleName
