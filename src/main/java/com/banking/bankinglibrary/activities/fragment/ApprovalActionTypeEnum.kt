package com.banking.bankinglibrary.activities.fragment

/**
 * The decision on an approval row, as the approval request sends it in its action type.
 */
enum class ApprovalActionTypeEnum(val value: String) {
    APPROVED("APPROVED"),
    REJECTED("REJECTED")
}
