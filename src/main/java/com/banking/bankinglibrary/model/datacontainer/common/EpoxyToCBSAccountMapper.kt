/*
 * Converts one account card from the accounts response into an Account subclass instance, turning
 * doubles into strings and MM/dd/yyyy dates into another text format along the way. getCBSAccount
 * reads the card's details, loanInfo and regDLimits blocks and picks a maturity date by account
 * type. It then passes each converted value through the fluent Builder, whose build copies the
 * collected fields onto a fresh instance and marks it enabled. The account number, display flag
 * and host promotions go through their own mapper builders. Builder setters only store values, so
 * they can run in any order before build, and a repeated setter keeps its last value.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.core.models.response.AccountsResponseModel
import app.support.DateTimeUtils
import logging.Logger
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

/**
 * The constructor is private, so instances come only from Builder.build, which nested code may
 * call; getCBSAccount is the entry point that drives that builder.
 */
class EpoxyToCBSAccountMapper private constructor() : Account() {

    /**
     * Holds the values gathered for one account until build copies them across. Constructor
     * parameters are public vars defaulting to null or false, so Builder() with no arguments
     * starts empty and either the fluent methods or direct property writes can fill it. Because it
     * is a data class, the generated equals, hashCode, toString and copy cover only these
     * constructor properties.
     */
    data class Builder(
        var mAccountId: String? = null,
        var mDisplayFlag: EpoxyToCBSDisplayFlagMapper? = null,
        var mHostPromotions: EpoxyToCBSHostPromotionsMapper? = null,
        var mDescription: String? = null,
        var mDisplayAccNumber: String? = null,
        var mDisplayPrimaryMemberNumber: String? = null,
        var mPrimaryHolderName: String? = null,
        var mCategory: String? = null,
        var mAccountType: String? = null,
        var mOwnershipType: String? = null,
        var mNickName: String? = null,
        var mAccountStatus: String? = null,
        var mDueDate: String? = null,
        var mRoutingNumber: String? = null,
        var mDisplayRoutingNumber: String? = null,
        var mPaymentRule: String? = null,
        var mExternalBroker: String? = null,
        var mTPVReference: String? = null,
        var mTPVProductCode: String? = null,
        var mMaturityDate: String? = null,
        var mNextPayment: String? = null,
        var mPayOff: String? = null,
        var mCalculatedPayOff: String? = null,
        var mAccountNumber: EpoxyToCBSAccountNumberMapper? = null,
        var mOverDraftAccountNumber: String? = null,
        var mOverdraftLimit: String? = null,
        var mOverdraftBalance: String? = null,
        var mFiAccountType: String? = null,
        var mIsHeader: Boolean = false,
        var mCurrentBalance: String? = null,
        var mAvailableBalance: String? = null,
        var mAverageDailyBalance: String? = null,
        var mLastStmtBalance: String? = null,
        var mMaxTransferCount: String? = null,
        var mHostTransferCount: String? = null,
        var mHostTotalRegDCount: String? = null,
        var mMaxRegDCount: String? = null,
        var mMinimumPaymentAmount: String? = null,
        var mAchId: String? = null,
        var mMicrNumber: String? = null,
        var mMasterAccountNumber: String? = null,
        var mCreditLineNumber: String? = null,
        var mNoteNumber: String? = null,
        var mAnnualPercentageYield: String? = null,
        var mInterestRate: String? = null,
        var mInterestYearToDate: String? = null,
        var mAccruedInterest: String? = null,
        var mInterestPriorYearToDate: String? = null,
        var mLastStatementCycleDate: String? = null,
        var mLastStatementThruDate: String? = null,
        var mLastStatementStartDate: String? = null,
        var mLastStatementEndDate: String? = null,
        var mLastInterestPaymentAmount: String? = null,
        var mLastInterestPaymentDate: String? = null,
        var mLastDividendAmount: String? = null,
        var mIssueDate: String? = null,
        var mIssueAmount: String? = null,
        var mPrincipalBalance: String? = null,
        var mPastDuePrincipalAmount: String? = null,
        var mPastDueInterestAmount: String? = null,
        var mPastDueDate: String? = null,
        var mLastPrincipalPaymentAmount: String? = null,
        var mLoanOriginalAmount: String? = null,
        var mLoanOriginationDate: String? = null,
        var mCreditLimit: String? = null,
        var mTerm: String? = null,
        var mTermType: String? = null,
        var mPayoffByDate: String? = null,
        var mFiAccountTypeDescription: String? = null,
        var mEscrowBalanceAmount: String? = null,
        var mEscrowInterestAmount: String? = null,
        var mEscrowTaxDueDate: String? = null,
        var mEscrowYearToDateInterestAmount: String? = null,
        var mEscrowPriorYearToDateInterestAmount: String? = null,
        var mEscrowYearToDateTax: String? = null,
        var mEscrowPriorYearToDateTax: String? = null,
        var mLateChargesDue: String? = null,
        var mAvailableCashAdvance: String? = null,
        var mCashAdvanceLimit: String? = null,
        var mUnappliedFundsBalance: String? = null,
        var mIsMxAccount: Boolean = false,
    ) {
        // Declared in the class body rather than the constructor, so this field and the two hashes
        // below are left out of the data class's equals, hashCode, toString and copy; a copy() of
        // a builder starts with all three null. Only the set-prefixed methods near the end of the
        // builder write them.
        private var mDisplayOverdraftAccount: String? = null
        private var mHostValueHash: String? = null
        private var mOverdraftAccountHash: String? = null

        // Each plain fluent setter stores its argument unchanged, null included, and returns this
        // builder so calls can chain; calling one again for the same field replaces the earlier
        // value.
        fun accountId(id: String?): Builder {
            mAccountId = id
            return this
        }

        // Unlike the plain setters, this wraps the raw response model through getAccountNumber, so
        // mAccountNumber always holds a built mapper object, even when the argument is null.
        fun accountNumber(accountNumber: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel?): Builder {
            mAccountNumber = getAccountNumber(accountNumber)
            return this
        }

        fun accountStatus(accountStatus: String?): Builder {
            mAccountStatus = accountStatus
            return this
        }

        fun accountType(accountType: String?): Builder {
            mAccountType = accountType
            return this
        }

        fun accruedInterest(accruedInterest: String?): Builder {
            mAccruedInterest = accruedInterest
            return this
        }

        fun achId(achId: String?): Builder {
            mAchId = achId
            return this
        }

        fun annualPercentageYield(annualPercentageYield: String?): Builder {
            mAnnualPercentageYield = annualPercentageYield
            return this
        }

        fun availableBalance(availableBalance: String?): Builder {
            mAvailableBalance = availableBalance
            return this
        }

        fun availableCashAdvance(availableCashAdvance: String?): Builder {
            mAvailableCashAdvance = availableCashAdvance
            return this
        }

        fun averageDailyBalance(averageDailyBalance: String?): Builder {
            mAverageDailyBalance = averageDailyBalance
            return this
        }

        // Creates a new instance on every call and copies the builder's current values onto it, so
        // one builder can build several accounts; nested mapper objects such as the display flag
        // are assigned by reference and therefore shared between those accounts, not rebuilt.
        fun build(): EpoxyToCBSAccountMapper {
            val account = EpoxyToCBSAccountMapper()
            account.setAccountId(mAccountId)
            account.displayFlag = mDisplayFlag
            account.hostPromotions = mHostPromotions
            account.description = mDescription
            account.displayAccNumber = mDisplayAccNumber
            account.displayPrimaryMemberNumber = mDisplayPrimaryMemberNumber
            account.primaryHolderName = mPrimaryHolderName
            account.category = mCategory
            account.accountType = mAccountType
            account.ownershipType = mOwnershipType
            account.nickName = mNickName
            account.accountStatus = mAccountStatus
            account.dueDate = mDueDate
            account.routingNumber = mRoutingNumber
            account.displayRoutingNumber = mDisplayRoutingNumber
            account.setPaymentRule(mPaymentRule)
            account.externalBroker = mExternalBroker
            account.tpvReference = mTPVReference
            account.tpvProductCode = mTPVProductCode
            account.maturityDate = mMaturityDate
            account.nextPayment = mNextPayment
            account.setPayOff(mPayOff)
            account.setCalculatedPayOff(mCalculatedPayOff)
            account.accountNumber = mAccountNumber
            account.overDraftAccountNumber = mOverDraftAccountNumber
            account.overdraftLimit = mOverdraftLimit
            account.overdraftBalance = mOverdraftBalance
            account.fiAccountType = mFiAccountType
            account.currentBalance = mCurrentBalance
            account.availableBalance = mAvailableBalance
            account.averageDailyBalance = mAverageDailyBalance
            account.setLastStmtBalance(mLastStmtBalance)
            account.maxTransferCount = mMaxTransferCount
            account.hostTransferCount = mHostTransferCount
            account.hostTotalRegDCount = mHostTotalRegDCount
            account.maxRegDCount = mMaxRegDCount
            account.minimumPaymentAmount = mMinimumPaymentAmount
            account.achId = mAchId
            account.micrNumber = mMicrNumber
            account.masterAccountNumber = mMasterAccountNumber
            account.creditLineNumber = mCreditLineNumber
            account.noteNumber = mNoteNumber
            account.annualPercentageYield = mAnnualPercentageYield
            account.interestRate = mInterestRate
            account.interestYearToDate = mInterestYearToDate
            account.accruedInterest = mAccruedInterest
            account.interestPriorYearToDate = mInterestPriorYearToDate
            account.lastStatementStartDate = mLastStatementStartDate
            account.lastStatementEndDate = mLastStatementEndDate
            account.lastInterestPaymentAmount = mLastInterestPaymentAmount
            account.lastInterestPaymentDate = mLastInterestPaymentDate
            account.lastDividendAmount = mLastDividendAmount
            account.issueDate = mIssueDate
            account.issueAmount = mIssueAmount
            account.principalBalance = mPrincipalBalance
            account.pastDuePrincipalAmount = mPastDuePrincipalAmount
            account.pastDueInterestAmount = mPastDueInterestAmount
            account.pastDueDate = mPastDueDate
            account.lastPrincipalPaymentAmount = mLastPrincipalPaymentAmount
            account.loanOriginalAmount = mLoanOriginalAmount
            account.loanOriginationDate = mLoanOriginationDate
            account.creditLimit = mCreditLimit
            account.term = mTerm
            account.termType = mTermType
            account.payoffByDate = mPayoffByDate
            account.fiAccountTypeDescription = mFiAccountTypeDescription
            account.escrowBalanceAmount = mEscrowBalanceAmount
            account.escrowInterestAmount = mEscrowInterestAmount
            account.escrowTaxDueDate = mEscrowTaxDueDate
            account.escrowYearToDateInterestAmount = mEscrowYearToDateInterestAmount
            account.escrowPriorYearToDateInterestAmount = mEscrowPriorYearToDateInterestAmount
            account.escrowYearToDateTax = mEscrowYearToDateTax
            account.escrowPriorYearToDateTax = mEscrowPriorYearToDateTax
            account.lateChargesDue = mLateChargesDue
            account.availableCashAdvance = mAvailableCashAdvance
            account.cashAdvanceLimit = mCashAdvanceLimit
            account.unappliedFundsBalance = mUnappliedFundsBalance
            // The three private body fields reach the account here; for accounts produced by
            // getCBSAccount they stay null, because that chain never calls setHostValueHash,
            // setOverdraftAccountHash or setDisplayOverdraftAccount.
            account.hostValueHash = mHostValueHash
            account.overdraftAccountHash = mOverdraftAccountHash
            account.displayOverdraftAccount = mDisplayOverdraftAccount
            // mIsMxAccount is already a non-null Boolean here, because mxAccount folds a null flag
            // into false.
            account.setMxAccount(mIsMxAccount)
            // The model has no enabled flag: the accounts it lists are the member's to use, as the gateway's (1002) say,
            // so the account list's summary (shouldDisplayInAccountSummary) shows them from this container too.
            account.setEnabled(true)

            return account

        }

        fun calculatedPayOff(calculatedPayOff: String?): Builder {
            mCalculatedPayOff = calculatedPayOff
            return this
        }

        fun cashAdvanceLimit(cashAdvanceLimit: String?): Builder {
            mCashAdvanceLimit = cashAdvanceLimit
            return this
        }

        fun category(category: String?): Builder {
            mCategory = category
            return this
        }

        fun creditLimit(creditLimit: String?): Builder {
            mCreditLimit = creditLimit
            return this
        }

        fun creditLineNumber(creditLineNumber: String?): Builder {
            mCreditLineNumber = creditLineNumber
            return this
        }

        fun currentBalance(currentBalance: String?): Builder {
            mCurrentBalance = currentBalance
            return this
        }

        fun description(description: String?): Builder {
            mDescription = description
            return this
        }

        fun displayAccNumber(displayAccountNumber: String?): Builder {
            mDisplayAccNumber = displayAccountNumber
            return this
        }

        // Like accountNumber, this stores a built display flag mapper rather than the raw response
        // model, and it runs the nested builder even for null input.
        fun displayFlag(displayFlag: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel?): Builder {
            mDisplayFlag = getDisplayFlag(displayFlag)
            return this
        }

        fun displayPrimaryMemberNumber(displayPrimaryMemberNumber: String?): Builder {
            mDisplayPrimaryMemberNumber = displayPrimaryMemberNumber
            return this
        }

        fun displayRoutingNumber(displayRoutingNumber: String?): Builder {
            mDisplayRoutingNumber = displayRoutingNumber
            return this
        }

        fun dueDate(dueDate: String?): Builder {
            mDueDate = dueDate
            return this
        }

        fun escrowBalanceAmount(escrowBalanceAmount: String?): Builder {
            mEscrowBalanceAmount = escrowBalanceAmount
            return this
        }

        fun escrowInterestAmount(escrowInterestAmount: String?): Builder {
            mEscrowInterestAmount = escrowInterestAmount
            return this
        }

        fun escrowPriorYearToDateInterestAmount(escrowPriorYearToDateInterestAmount: String?): Builder {
            mEscrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount
            return this
        }

        fun escrowPriorYearToDateTax(escrowPriorYearToDateTax: String?): Builder {
            mEscrowPriorYearToDateTax = escrowPriorYearToDateTax
            return this
        }

        fun escrowTaxDueDate(escrowTaxDueDate: String?): Builder {
            mEscrowTaxDueDate = escrowTaxDueDate
            return this
        }

        fun escrowYearToDateInterestAmount(escrowYearToDateInterestAmount: String?): Builder {
            mEscrowYearToDateInterestAmount = escrowYearToDateInterestAmount
            return this
        }

        fun escrowYearToDateTax(escrowYearToDateTax: String?): Builder {
            mEscrowYearToDateTax = escrowYearToDateTax
            return this
        }

        fun externalBroker(externalBroker: String?): Builder {
            mExternalBroker = externalBroker
            return this
        }

        fun fiAccountType(fiAccountType: String?): Builder {
            mFiAccountType = fiAccountType
            return this
        }

        fun fiAccountTypeDescription(fiAccountTypeDescription: String?): Builder {
            mFiAccountTypeDescription = fiAccountTypeDescription
            return this
        }

        // Public helper behind accountNumber; it hands the model, null or not, straight to the
        // nested builder and returns whatever that builder builds, with a non-null return type.
        fun getAccountNumber(accountNumberModel: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.AccountNumberModel?): EpoxyToCBSAccountNumberMapper {
            return EpoxyToCBSAccountNumberMapper.Builder(accountNumberModel).build()
        }

        // Helper behind displayFlag, built the same way as getAccountNumber: the possibly null
        // model goes straight into the nested builder.
        fun getDisplayFlag(displayFlag: AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.DisplayFlagModel?): EpoxyToCBSDisplayFlagMapper {
            return EpoxyToCBSDisplayFlagMapper.Builder(displayFlag).build()
        }

        // Unlike the other two helpers, this returns a nullable mapper, so mHostPromotions can
        // still be null after hostPromotions runs, depending on what the nested builder returns
        // for the given list.
        fun getHostPromotions(hostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): EpoxyToCBSHostPromotionsMapper? {
            return EpoxyToCBSHostPromotionsMapper.Builder(hostPromotion).build()
        }

        fun hostPromotions(hostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): Builder {
            mHostPromotions = getHostPromotions(hostPromotion)
            return this
        }

        fun hostTotalRegDCount(hostTotalRegDCount: String?): Builder {
            mHostTotalRegDCount = hostTotalRegDCount
            return this
        }

        fun hostTransferCount(hostTransferCount: String?): Builder {
            mHostTransferCount = hostTransferCount
            return this
        }

        fun interestPriorYearToDate(interestPriorYearToDate: String?): Builder {
            mInterestPriorYearToDate = interestPriorYearToDate
            return this
        }

        fun interestRate(interestRate: String?): Builder {
            mInterestRate = interestRate
            return this
        }

        fun interestYearToDate(interestYearToDate: String?): Builder {
            mInterestYearToDate = interestYearToDate
            return this
        }

        fun issueAmount(issueAmount: String?): Builder {
            mIssueAmount = issueAmount
            return this
        }

        fun issueDate(issueDate: String?): Builder {
            mIssueDate = issueDate
            return this
        }

        fun lastDividendAmount(lastDividendAmount: String?): Builder {
            mLastDividendAmount = lastDividendAmount
            return this
        }

        fun lastInterestPaymentAmount(lastInterestPaymentAmount: String?): Builder {
            mLastInterestPaymentAmount = lastInterestPaymentAmount
            return this
        }

        fun lastInterestPaymentDate(lastInterestPaymentDate: String?): Builder {
            mLastInterestPaymentDate = lastInterestPaymentDate
            return this
        }

        fun lastPrincipalPaymentAmount(lastPrincipalPaymentAmount: String?): Builder {
            mLastPrincipalPaymentAmount = lastPrincipalPaymentAmount
            return this
        }

        // getCBSAccount never calls this setter; it routes the card's lastStatementCycleDate to
        // lastStatementStartDate instead.
        fun lastStatementCycleDate(lastStatementCycleDate: String?): Builder {
            mLastStatementCycleDate = lastStatementCycleDate
            return this
        }

        fun lastStatementEndDate(lastStatementEndDate: String?): Builder {
            mLastStatementEndDate = lastStatementEndDate
            return this
        }

        fun lastStatementStartDate(lastStatementStartDate: String?): Builder {
            mLastStatementStartDate = lastStatementStartDate
            return this
        }

        fun lastStmtBalance(lastStmtBalance: String?): Builder {
            mLastStmtBalance = lastStmtBalance
            return this
        }

        fun lateChargesDue(lateChargesDue: String?): Builder {
            mLateChargesDue = lateChargesDue
            return this
        }

        fun loanOriginalAmount(loanOriginalAmount: String?): Builder {
            mLoanOriginalAmount = loanOriginalAmount
            return this
        }

        fun loanOriginationDate(loanOriginationDate: String?): Builder {
            mLoanOriginationDate = loanOriginationDate
            return this
        }

        fun masterAccountNumber(masterAccountNumber: String?): Builder {
            mMasterAccountNumber = masterAccountNumber
            return this
        }

        fun maturityDate(maturityDate: String?): Builder {
            mMaturityDate = maturityDate
            return this
        }

        fun maxRegDCount(maxRegDCount: String?): Builder {
            mMaxRegDCount = maxRegDCount
            return this
        }

        fun maxTransferCount(maxTransferCount: String?): Builder {
            mMaxTransferCount = maxTransferCount
            return this
        }

        fun micrNumber(micrNumber: String?): Builder {
            mMicrNumber = micrNumber
            return this
        }

        fun minimumPaymentAmount(minimumPaymentAmount: String?): Builder {
            mMinimumPaymentAmount = minimumPaymentAmount
            return this
        }

        // Takes a nullable flag and treats null as false, so only an explicit true marks the
        // account: null and false both leave mIsMxAccount false.
        fun mxAccount(mxAccount: Boolean?): Builder {
            mIsMxAccount = mxAccount == true
            return this
        }

        fun nextPayment(nextPayment: String?): Builder {
            mNextPayment = nextPayment
            return this
        }

        fun nickName(nickName: String?): Builder {
            mNickName = nickName
            return this
        }

        fun noteNumber(noteNumber: String?): Builder {
            mNoteNumber = noteNumber
            return this
        }

        fun overDraftAccountNumber(overDraftAccountNumber: String?): Builder {
            mOverDraftAccountNumber = overDraftAccountNumber
            return this
        }

        fun overdraftBalance(overdraftBalance: String?): Builder {
            mOverdraftBalance = overdraftBalance
            return this
        }

        fun overdraftLimit(overdraftLimit: String?): Builder {
            mOverdraftLimit = overdraftLimit
            return this
        }

        fun ownershipType(ownershipType: String?): Builder {
            mOwnershipType = ownershipType
            return this
        }

        fun pastDueDate(pastDueDate: String?): Builder {
            mPastDueDate = pastDueDate
            return this
        }

        fun pastDueInterestAmount(pastDueInterestAmount: String?): Builder {
            mPastDueInterestAmount = pastDueInterestAmount
            return this
        }

        fun pastDuePrincipalAmount(pastDuePrincipalAmount: String?): Builder {
            mPastDuePrincipalAmount = pastDuePrincipalAmount
            return this
        }

        // getCBSAccount calls this twice, so only the value from its second call, the NaN-aware
        // conversion, reaches build.
        fun payOff(payOff: String?): Builder {
            mPayOff = payOff
            return this
        }

        fun paymentRule(paymentRule: String?): Builder {
            mPaymentRule = paymentRule
            return this
        }

        fun payoffByDate(payoffByDate: String?): Builder {
            mPayoffByDate = payoffByDate
            return this
        }

        fun primaryHolderName(primaryHolderName: String?): Builder {
            mPrimaryHolderName = primaryHolderName
            return this
        }

        fun principalBalance(principalBalance: String?): Builder {
            mPrincipalBalance = principalBalance
            return this
        }

        fun routingNumber(routingNumber: String?): Builder {
            mRoutingNumber = routingNumber
            return this
        }

        // These three set-prefixed methods are the only way to fill the private body fields of the
        // builder.
        fun setDisplayOverdraftAccount(displayOverdraftAccount: String?): Builder {
            mDisplayOverdraftAccount = displayOverdraftAccount
            return this
        }

        fun setHostValueHash(hostValueHash: String?): Builder {
            mHostValueHash = hostValueHash
            return this
        }

        fun setOverdraftAccountHash(overdraftAccountHash: String?): Builder {
            mOverdraftAccountHash = overdraftAccountHash
            return this
        }

        fun term(term: String?): Builder {
            mTerm = term
            return this
        }

        fun termType(termType: String?): Builder {
            mTermType = termType
            return this
        }

        fun tpvProductCode(tpvProductCode: String?): Builder {
            mTPVProductCode = tpvProductCode
            return this
        }

        fun tpvReference(tpvReference: String?): Builder {
            mTPVReference = tpvReference
            return this
        }

        fun unappliedFundsBalance(unappliedFundsBalance: String?): Builder {
            mUnappliedFundsBalance = unappliedFundsBalance
            return this
        }
    }

    /**
     * Stateless conversion helpers used by getCBSAccount, plus the fixed set of account types that
     * decides where a maturity date is read from.
     */
    companion object {
        /**
         * Converts a Double with Kotlin's Double.toString and returns null only for NaN. For
         * example, 1250.5 gives "1250.5", 100.0 keeps its trailing zero as "100.0", 12500000.0
         * switches to scientific notation as "1.25E7", and the infinities give "Infinity" or
         * "-Infinity".
         */
        fun toStringOrNull(value: Double): String? {
            return if (value.isNaN()) null else value.toString()
        }

        /**
         * Account types whose maturity date comes from the details block; a null type or any other
         * type takes the loan block's date instead. Membership is an exact, case-sensitive string
         * match.
         */
        private val nonLoanAccountTypes = setOf(
            "SAVINGS",
            "MONEY_MARKET",
            "CERT_OF_DEPOSIT",
            "CSI_CERT_OF_DEPOSIT",
            "KEOGH",
            "RETIREMENT_401K",
            "RETIREMENT_IRA"
        )

        // Reformats an MM/dd/yyyy date as the start of that day; null for blank or unparsable input
        fun convertDate(dateText: String?): String? {
            // Stays null unless both parsing and formatting succeed, so null is the result for
            // blank input and for every failure caught below.
            var isoUTCDateTime: String? = null
            // isNullOrEmpty smart-casts dateText to non-null for the trim check. Whitespace-only
            // text such as "   " returns null here without logging, while text with surrounding
            // spaces such as " 01/05/2024" continues untrimmed and then fails the parse.
            if (dateText.isNullOrEmpty() || dateText.trim().isEmpty()) return isoUTCDateTime
            // The pattern requires a two-digit month and day, and DateTimeFormatter parses
            // strictly by default, so "01/05/2024" parses as 5 January 2024, while "1/5/2024"
            // throws and ends up in the catch below.
            val formatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
            try {
                // The parsed date is taken as midnight in the JVM's default time zone, turned into
                // a java.util.Date for that instant, and passed with the target pattern to
                // DateTimeUtils. The instant therefore depends on that zone, and DateTimeUtils
                // decides how it is rendered as text.
                isoUTCDateTime = DateTimeUtils.formatDateWithPattern(
                    Date.from(
                        LocalDate.parse(dateText, formatter).atStartOfDay().atZone(
                            ZoneId.systemDefault()
                        ).toInstant()
                    ), "yyyy-MM-dd-hh:mm"
                )
            } catch (exc: Exception) {
                // The broad catch covers parse errors and anything thrown while formatting; the
                // log line does not include the offending text, and execution falls through to
                // return null.
                Logger.instance.error("Date could not be parsed")
            }
            return isoUTCDateTime;
        }

        /**
         * This lets Java callers use it as a static method. Every field is read null-safely, so a
         * missing details or loanInfo block leaves the matching fields null.
         */
        @JvmStatic
        fun getCBSAccount(account: AccountsResponseModel.AccountFeatureCardModel): EpoxyToCBSAccountMapper {

            // details may be null, and loanInfo and regDLimits are read from it with safe calls,
            // so a card without details yields null for all three and for every field drawn from
            // them.
            val details = account.details
            val loanInfo = details?.loanInfo
            val regDLimits = details?.regDLimits

            // Picks the maturity source by account type. For "SAVINGS", the details block's
            // maturityDate is used; for a null type or any type outside the set,
            // loanInfo.loanMaturityDate is used, which is null when there is no loan block.
            val maturityDate: String? = if (isNonLoanAccountType(details?.accountType))
                details?.maturityDate
            else
                loanInfo?.loanMaturityDate

            // Each value is converted before it reaches the builder: doubles through
            // toStringOrNull, counts, terms and enums through toString, and dates through
            // convertDate. dueDate comes from nextPaymentDate, and the statement start and end
            // dates come from the cycle and thru dates. Where the chain sets a field twice
            // (payOff, calculatedPayOff, fiAccountType), the later call wins, so the first payOff
            // text, built with plain toString, never reaches build.
            return Builder()
                .accountId(account.id)
                .displayFlag(details?.displayFlag)
                .hostPromotions(loanInfo?.hostPromotion)
                .description(details?.description)
                .displayAccNumber(details?.displayAccountNumber)
                .displayPrimaryMemberNumber(details?.displayPrimaryHolderId)
                .primaryHolderName(details?.primaryHolderName)
                .category(details?.category)
                .accountType(details?.accountType)
                .ownershipType(details?.ownershipType)
                .nickName(details?.nickname)
                .accountStatus(details?.accountStatus)
                .dueDate(convertDate(loanInfo?.nextPaymentDate))
                .routingNumber(details?.routingNumber)
                .displayRoutingNumber(details?.displayRoutingNumber)
                .paymentRule(loanInfo?.paymentRule?.toString())
                .externalBroker(details?.externalBroker)
                .tpvReference(details?.tpvReference)
                .tpvProductCode(details?.tpvProductCode)
                .maturityDate(convertDate(maturityDate))
                .nextPayment(loanInfo?.nextPaymentAmount?.let { toStringOrNull(it) })
                .payOff(loanInfo?.payoffAmount.toString())
                .calculatedPayOff(loanInfo?.calculatedPayoffAmount?.let { toStringOrNull(it) })
                .accountNumber(details?.accountNumber)
                .overDraftAccountNumber(details?.overdraftAccountNumber)
                .overdraftLimit(details?.overdraftLimit?.let { toStringOrNull(it) })
                .overdraftBalance(details?.overdraftAvailableAmount?.let { toStringOrNull(it) })
                .fiAccountType(details?.fiAccountTypeObject?.type?.toString())
                .fiAccountTypeDescription(details?.fiAccountTypeObject?.description)
                .currentBalance(details?.balance?.let { toStringOrNull(it) })
                .availableBalance(details?.availableBalance?.let { toStringOrNull(it) })
                .averageDailyBalance(details?.averageDailyBalance?.let { toStringOrNull(it) })
                .lastStmtBalance(details?.lastStatementBalance?.let { toStringOrNull(it) })
                .maxTransferCount(regDLimits?.maxTransferCount?.toString())
                .hostTransferCount(regDLimits?.hostTransferCount?.toString())
                .hostTotalRegDCount(regDLimits?.hostTotalRegDCount?.toString())
                .maxRegDCount(regDLimits?.maxRegDCount?.toString())
                .minimumPaymentAmount(loanInfo?.minPaymentAmount?.let { toStringOrNull(it) })
                .achId(details?.achId)
                .micrNumber(details?.micrNumber)
                .masterAccountNumber(details?.masterAccountNumber)
                .creditLineNumber(details?.creditLineNumber)
                .noteNumber(details?.noteNumber)
                .annualPercentageYield(details?.annualPercentageYield?.let { toStringOrNull(it) })
                .interestRate(details?.interestRate?.let { toStringOrNull(it) })
                .interestYearToDate(details?.interestYearToDate?.let { toStringOrNull(it) })
                .accruedInterest(details?.accruedInterest?.let { toStringOrNull(it) })
                .interestPriorYearToDate(details?.interestPriorYearToDate?.let { toStringOrNull(it) })
                .lastStatementStartDate(convertDate(details?.lastStatementCycleDate))
                .lastStatementEndDate(convertDate(details?.lastStatementThruDate))
                .lastInterestPaymentAmount(details?.lastInterestPaymentAmount?.amount?.let { toStringOrNull(it) })
                .lastInterestPaymentDate(convertDate(details?.lastInterestPaymentDate))
                .lastDividendAmount(details?.lastDividendAmount?.let { toStringOrNull(it) })
                .issueDate(convertDate(details?.issueDate))
                .issueAmount(details?.issueAmount?.let { toStringOrNull(it) })
                .principalBalance(loanInfo?.currentPrincipalBalance?.let { toStringOrNull(it) })
                .pastDuePrincipalAmount(loanInfo?.pastDuePrincipal?.let { toStringOrNull(it) })
                .pastDueInterestAmount(loanInfo?.pastDueInterest?.let { toStringOrNull(it) })
                .pastDueDate(convertDate(loanInfo?.datePastDue))
                .lastPrincipalPaymentAmount(loanInfo?.lastPrincipalPaid?.let { toStringOrNull(it) })
                .loanOriginalAmount(loanInfo?.loanOriginationAmount?.let { toStringOrNull(it) })
                .loanOriginationDate(convertDate(loanInfo?.originatedOn))
                .creditLimit(loanInfo?.creditLimit?.let { toStringOrNull(it) })
                .term(loanInfo?.loanTerm?.toString())
                .termType(loanInfo?.loanTermType)
                .payOff(loanInfo?.payoffAmount?.let { toStringOrNull(it) })
                .calculatedPayOff(loanInfo?.calculatedPayoffAmount?.let { toStringOrNull(it) })
                .payoffByDate(convertDate(loanInfo?.payoffBy))
                .fiAccountType(details?.fiAccountTypeObject?.type?.toString())
                .escrowBalanceAmount(loanInfo?.escrowBalance?.let { toStringOrNull(it) })
                .escrowInterestAmount(loanInfo?.escrowInterestEarned?.let { toStringOrNull(it) })
                .escrowTaxDueDate(convertDate(loanInfo?.escrowTaxDueDate))
                .escrowPriorYearToDateInterestAmount(loanInfo?.escrowPriorYearToDate?.let { toStringOrNull(it) })
                .escrowYearToDateInterestAmount(loanInfo?.escrowYearToDate?.let { toStringOrNull(it) })
                .escrowYearToDateTax(loanInfo?.taxYearToDate?.let { toStringOrNull(it) })
                .escrowPriorYearToDateTax(loanInfo?.taxPriorYearToDate?.let { toStringOrNull(it) })
                .lateChargesDue(details?.lateChargesDue?.let { toStringOrNull(it) })
                .availableCashAdvance(details?.availableCashAdvance?.let { toStringOrNull(it) })
                .cashAdvanceLimit(details?.cashAdvanceLimit?.let { toStringOrNull(it) })
                .unappliedFundsBalance(loanInfo?.unappliedFundsBalance?.let { toStringOrNull(it) })
                .mxAccount(account.mxAccount)
                .build()
        }


        /**
         * Returns false for null without a set lookup; otherwise it returns true only for an exact
         * member of nonLoanAccountTypes. For example, "MONEY_MARKET" gives true, while
         * "Money_Market" and "CHECKING" give false.
         */
        fun isNonLoanAccountType(accountType: String?): Boolean {
            return accountType != null && accountType in nonLoanAccountTypes
        }

    }
}
