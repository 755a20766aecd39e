/*
 * Holds the accounts page as nested immutable data classes: the page lists cards, each card has a
 * details model, and the details group account numbers, display flags, loan information and
 * Regulation D limits in their own classes. Every field is nullable or has an empty-list default,
 * so a missing field reads as null or empty rather than failing. Only favorites, otherAccounts,
 * externalAccounts and a card's favorite are var, so these can be replaced after the page is built
 * without copying it. Because these are data classes, two pages or cards with the same field
 * values compare equal, and copy() makes changed versions.
 */
package com.banking.core.models.response

/**
 * The accounts page: favourite, other and external account cards, the utilities row, grouping
 * labels and an optional message. AccountsResponseModelJsonAdapter reads it; the four lists and
 * groupingVisible have defaults for a response that leaves them out.
 */
data class AccountsResponseModel(
    val label: LabelModel? = null,
    val regDDLabel: LabelModel? = null,
    val groupingVisible: Boolean = false,
    val groupingLabel: LabelModel? = null,
    val viewOnlyMode: Boolean? = null,
    val groupingExternalAcctsLabel: LabelModel? = null,
    var favorites: List<AccountFeatureCardModel> = emptyList(),
    var otherAccounts: List<AccountFeatureCardModel> = emptyList(),
    var externalAccounts: List<AccountFeatureCardModel> = emptyList(),
    val utilities: List<ActionModel> = emptyList(),
    val mxEnabled: Boolean? = null,
    val mxUrl: String? = null,
    val primaryUser: Boolean? = null,
    val message: MessageModel? = null
) {

    /**
     * A message shown in place of or above the accounts; type names the case (no accounts, hidden
     * accounts, error).
     */
    data class MessageModel(
        val type: String? = null,
        val label: LabelModel? = null
    )

    /**
     * One account card with its details, the actions and utilities offered on it and the
     * attribute rows it shows.
     */
    data class AccountFeatureCardModel(
        val id: String? = null,
        val details: AccountDetailsModel? = null,
        val actions: List<ActionModel> = emptyList(),
        val utilities: List<ActionModel> = emptyList(),
        val attributes: List<AttributeModel> = emptyList(),
        val mxAccount: Boolean? = null,
        val preferenceId: String? = null,
        var favorite: Boolean? = null
    ) {

        /**
         * A label and value row; a row with an error label is drawn as an error message instead.
         */
        data class AttributeModel(
            val label: LabelModel? = null,
            val value: String? = null,
            val isCurrency: Boolean? = null,
            val regdNotation: String? = null,
            val error: LabelModel? = null
        )

        /**
         * All fields default to null, so code that reads them must handle each one being absent.
         * Amounts are plain Double values. Dates stay as the strings received, and nothing here
         * parses them. Related values are grouped in the nested models below rather than kept as
         * flat fields.
         */
        data class AccountDetailsModel(
            val description: String? = null,
            val displayAccountNumber: String? = null,
            val displayPrimaryHolderId: String? = null,
            val primaryHolderName: String? = null,
            val category: String? = null,
            val accountType: String? = null,
            val ownershipType: String? = null,
            val nickname: String? = null,
            val accountStatus: String? = null,
            val routingNumber: String? = null,
            val displayRoutingNumber: String? = null,
            val externalBroker: String? = null,
            val tpvReference: String? = null,
            val tpvProductCode: String? = null,
            val maturityDate: String? = null,
            val accountNumber: AccountNumberModel? = null,
            val overdraftAccountNumber: String? = null,
            val overdraftLimit: Double? = null,
            val overdraftAvailableAmount: Double? = null,
            val fiAccountTypeObject: FiAccountTypeModel? = null,
            val balance: Double? = null,
            val availableBalance: Double? = null,
            val averageDailyBalance: Double? = null,
            val lastStatementBalance: Double? = null,
            val achId: String? = null,
            val micrNumber: String? = null,
            val masterAccountNumber: String? = null,
            val creditLineNumber: String? = null,
            val noteNumber: String? = null,
            val annualPercentageYield: Double? = null,
            val interestRate: Double? = null,
            val interestYearToDate: Double? = null,
            val accruedInterest: Double? = null,
            val interestPriorYearToDate: Double? = null,
            val lastStatementCycleDate: String? = null,
            val lastStatementThruDate: String? = null,
            val lastInterestPaymentAmount: AmountModel? = null,
            val lastInterestPaymentDate: String? = null,
            val lastDividendAmount: Double? = null,
            val issueDate: String? = null,
            val issueAmount: Double? = null,
            val lateChargesDue: Double? = null,
            val availableCashAdvance: Double? = null,
            val cashAdvanceLimit: Double? = null,
            val displayFlag: DisplayFlagModel? = null,
            val loanInfo: LoanInfoModel? = null,
            val regDLimits: RegDLimitsModel? = null
        ) {

            // Keeps one account's number in several fields side by side. Each field is nullable
            // and independent, and nothing here falls back from one to another, so a reader must
            // choose the field it needs and handle null itself.
            data class AccountNumberModel(
                val hostValue: String? = null,
                val displayValue: String? = null,
                val billPayValue: String? = null,
                val pfmValue: String? = null,
                val plasticCardValue: String? = null,
                val rdcAccountValue: String? = null,
                val rawHostValue: String? = null
            )

            /**
             * Where the account may appear: in the summary, as a transfer source or target, with
             * history.
             */
            data class DisplayFlagModel(
                val summary: Boolean? = null,
                val transferFrom: Boolean? = null,
                val transferTo: Boolean? = null,
                val isHistoryEnabled: Boolean? = null
            )

            // type is a plain String, not an enum, so a type text unknown to the app is kept as
            // received rather than rejected.
            data class FiAccountTypeModel(
                val type: String? = null,
                val description: String? = null
            )

            // Wraps a single nullable amount. lastInterestPaymentAmount uses it while the other
            // amounts are bare Double values, so reading that one amount needs two null checks.
            data class AmountModel(
                val amount: Double? = null
            )

            // Every field is a String, including balance, rate and the dates, so comparing or
            // calculating with them first needs parsing by the consumer.
            data class HostPromotion(
                val sequenceNumber: String? = null,
                val name: String? = null,
                val balance: String? = null,
                val rate: String? = null,
                val type: String? = null,
                val effectiveDate: String? = null,
                val expiredDate: String? = null,
                val terminationDate: String? = null
            )

            /**
             * Limits on Regulation D transfers for a savings account.
             */
            data class RegDLimitsModel(
                val maxTransferCount: Int? = null,
                val hostTransferCount: Int? = null,
                val hostTotalRegDCount: Int? = null,
                val maxRegDCount: Int? = null
            )

            // Unlike the card lists, hostPromotion defaults to null rather than an empty list, so
            // absent and empty promotions stay distinct. payoffAmount and calculatedPayoffAmount
            // are separate fields, and nothing here derives one from the other.
            data class LoanInfoModel(
                val hostPromotion: List<HostPromotion>? = null,
                val paymentRule: String? = null,
                val nextPaymentDate: String? = null,
                val nextPaymentAmount: Double? = null,
                val payoffAmount: Double? = null,
                val calculatedPayoffAmount: Double? = null,
                val payoffBy: String? = null,
                val loanMaturityDate: String? = null,
                val minPaymentAmount: Double? = null,
                val currentPrincipalBalance: Double? = null,
                val pastDuePrincipal: Double? = null,
                val pastDueInterest: Double? = null,
                val datePastDue: String? = null,
                val lastPrincipalPaid: Double? = null,
                val loanOriginationAmount: Double? = null,
                val originatedOn: String? = null,
                val creditLimit: Double? = null,
                val loanTerm: Int? = null,
                val loanTermType: String? = null,
                val escrowBalance: Double? = null,
                val escrowInterestEarned: Double? = null,
                val escrowTaxDueDate: String? = null,
                val escrowYearToDate: Double? = null,
                val escrowPriorYearToDate: Double? = null,
                val taxYearToDate: Double? = null,
                val taxPriorYearToDate: Double? = null,
                val unappliedFundsBalance: Double? = null
            )
        }
    }
}
