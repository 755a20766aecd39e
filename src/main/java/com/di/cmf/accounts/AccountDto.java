/*
 * Holds one account's data as an immutable record. The constructor takes every value positionally
 * and stores it unchanged, each field gets a plain getter, and toString prints them all. No value
 * is parsed, checked, derived or defaulted here, so amounts, rates and dates stay as the Strings
 * given, and the four transfer counts stay as the ints given. AccountManager.toNativeAccount takes
 * an instance together with an AccountConfig and NativeSuppressedAttributes and hands it to native
 * code. Because no field can be reassigned, a changed account needs a new instance.
 */
package com.di.cmf.accounts;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Final and without setters, so no subclass can add mutable state. equals and hashCode are not
 * overridden, so two instances holding identical values compare unequal with equals and count as
 * different keys in a HashMap or HashSet.
 */
public final class AccountDto {
    /**
     * Fields have package access, so code in com.di.cmf.accounts can read them directly without
     * the getters. A rename here must also cover such direct reads, which the compiler flags
     * within Java.
     */
    final String mId;

    /**
     * Held as its own type rather than a String, so its printed form in toString comes from
     * DisplayFlag's own toString.
     */
    final DisplayFlag mDisplayFlag;

    final String mAccountDescription;

    /**
     * Kept separate from mAccountNumber further down. Nothing here derives one from the other or
     * checks that they match, so each holds whatever the caller passed.
     */
    final String mDisplayAccountNumber;

    final String mPrimaryMemberNumber;

    /**
     * Stored as given, and it also appears in full in toString output.
     */
    final String mPrimaryHolderName;

    final String mCategory;

    /**
     * Stored alongside mCategory, mFiAccountType and mFiAccountTypeDescription with no
     * cross-check, so the typed value and those Strings can disagree if the caller passes
     * mismatched ones.
     */
    final AccountType mType;

    final String mOwnershipType;

    final String mNickname;

    /**
     * Stored as given; nothing here falls back to mAccountDescription or any other field when it
     * is blank.
     */
    final String mAccountStatus;

    final String mNextPaymentDate;

    final String mAchNumber;

    final String mMicrNumber;

    final String mRoutingNumber;

    /**
     * Like mDisplayAccountNumber, this is a separate String from mRoutingNumber above, and neither
     * is computed from the other in this class.
     */
    final String mDisplayRoutingNumber;

    final String mMasterLoanAccountNumber;

    final String mCreditLineNumber;

    final String mNoteNumber;

    /**
     * Rates and amounts from here on are Strings, so this class does no arithmetic, rounding or
     * format checking. A value such as 1.250 is returned with its trailing zero kept. Compared as
     * text, 10.00 sorts before 9.00, so ordering or summing these needs parsing by the caller.
     */
    final String mAnnualPercentageYield;

    final String mInterestRate;

    final String mInterestYearToDate;

    final String mAccruedInterest;

    /**
     * Current and prior year-to-date interest are two independent Strings; no rollover moves one
     * into the other here.
     */
    final String mInterestPriorYearToDate;

    final String mLastStatementStartDate;

    final String mLastStatementEndDate;

    final String mLastInterestPaymentAmount;

    final String mLastInterestPaymentDate;

    final String mLastDividendAmount;

    final String mPaymentRule;

    final String mExternalBroker;

    /**
     * Dates are Strings too and no format is enforced. Comparing two of them as text only orders
     * them correctly if the caller's format is fixed-width and puts the year first.
     */
    final String mIssueDate;

    final String mIssueAmount;

    final String mMaturityDate;

    final String mNextPaymentAmount;

    final String mMinimumDueAmount;

    final String mPrincipalBalance;

    final String mPastDuePrincipalAmount;

    final String mPastDueInterestAmount;

    final String mPastDueDate;

    final String mLastPrincipalPaymentAmount;

    final String mLoanOriginalAmount;

    final String mLoanOriginationDate;

    final String mCreditLimit;

    final String mTerm;

    final String mTermType;

    final String mPayoffByDate;

    final String mPayoffAmount;

    /**
     * Stored independently of mPayoffAmount. No calculation happens in this class; the constructor
     * just copies what it receives.
     */
    final String mCalculatedPayoffAmount;

    /**
     * The one account number held as its own type. toString prints it through AccountNumber's
     * toString, whatever that renders.
     */
    final AccountNumber mAccountNumber;

    final String mOverDraftAccountNumber;

    final String mOverDraftLimit;

    final String mOverDraftAvailableAmount;

    final String mFiAccountType;

    final String mFiAccountTypeDescription;

    final String mCurrentBalance;

    final String mAvailableBalance;

    final String mAverageDailyBalance;

    final String mLastStatementBalance;

    final int mMaxTransferCount;

    final int mHostTransferCount;

    final int mHostTotalRegDCount;

    final int mMaxRegDCount;

    /**
     * This class computes no hash: the String is stored exactly as received. The plain
     * mOverDraftAccountNumber is held next to its own hash field without any link between the two.
     */
    final String mHostAccountNumberHash;

    final String mOverDraftAccountNumberHash;

    /**
     * The escrow group, like the rest, is a set of independent Strings; no total, such as balance
     * plus interest, is formed here.
     */
    final String mEscrowBalanceAmount;

    final String mEscrowInterestAmount;

    final String mEscrowTaxDueDate;

    final String mEscrowYearToDateInterestAmount;

    final String mEscrowPriorYearToDateInterestAmount;

    final String mEscrowYearToDateTax;

    final String mEscrowPriorYearToDateTax;

    final String mLateChargesDue;

    final String mAvailableCashAdvance;

    final String mCashAdvanceLimit;

    final String mUnappliedFundsBalance;

    /**
     * Kept by reference and handed out by getHostPromotions, so final only stops reassignment.
     * Adding to or removing from the returned list changes this object's contents and its toString
     * output.
     */
    final ArrayList<HostPromotion> mHostPromotions;

    public AccountDto(
            @NonNull  final String mId,
            @NonNull  final DisplayFlag mDisplayFlag,
            @NonNull  final String mAccountDescription,
            @NonNull  final String mDisplayAccountNumber,
            @NonNull  final String mPrimaryMemberNumber,
            @NonNull  final String mPrimaryHolderName,
            @NonNull  final String mCategory,
            @NonNull  final AccountType mType,
            @NonNull  final String mOwnershipType,
            @NonNull  final String mNickname,
            @NonNull  final String mAccountStatus,
            @NonNull  final String mNextPaymentDate,
            @NonNull  final String mAchNumber,
            @NonNull  final String mMicrNumber,
            @NonNull  final String mRoutingNumber,
            @NonNull  final String mDisplayRoutingNumber,
            @NonNull  final String mMasterLoanAccountNumber,
            @NonNull  final String mCreditLineNumber,
            @NonNull  final String mNoteNumber,
            @NonNull  final String mAnnualPercentageYield,
            @NonNull  final String mInterestRate,
            @NonNull  final String mInterestYearToDate,
            @NonNull  final String mAccruedInterest,
            @NonNull  final String mInterestPriorYearToDate,
            @NonNull  final String mLastStatementStartDate,
            @NonNull  final String mLastStatementEndDate,
            @NonNull  final String mLastInterestPaymentAmount,
            @NonNull  final String mLastInterestPaymentDate,
            @NonNull  final String mLastDividendAmount,
            @NonNull  final String mPaymentRule,
            @NonNull  final String mExternalBroker,
            @NonNull  final String mIssueDate,
            @NonNull  final String mIssueAmount,
            @NonNull  final String mMaturityDate,
            @NonNull  final String mNextPaymentAmount,
            @NonNull  final String mMinimumDueAmount,
            @NonNull  final String mPrincipalBalance,
            @NonNull  final String mPastDuePrincipalAmount,
            @NonNull  final String mPastDueInterestAmount,
            @NonNull  final String mPastDueDate,
            @NonNull  final String mLastPrincipalPaymentAmount,
            @NonNull  final String mLoanOriginalAmount,
            @NonNull  final String mLoanOriginationDate,
            @NonNull  final String mCreditLimit,
            @NonNull  final String mTerm,
            @NonNull  final String mTermType,
            @NonNull  final String mPayoffByDate,
            @NonNull  final String mPayoffAmount,
            @NonNull  final String mCalculatedPayoffAmount,
            @NonNull  final AccountNumber mAccountNumber,
            @NonNull  final String mOverDraftAccountNumber,
            @NonNull  final String mOverDraftLimit,
            @NonNull  final String mOverDraftAvailableAmount,
            @NonNull  final String mFiAccountType,
            @NonNull  final String mFiAccountTypeDescription,
            @NonNull  final String mCurrentBalance,
            @NonNull  final String mAvailableBalance,
            @NonNull  final String mAverageDailyBalance,
            @NonNull  final String mLastStatementBalance,
                      final int mMaxTransferCount,
                      final int mHostTransferCount,
                      final int mHostTotalRegDCount,
                      final int mMaxRegDCount,
            @NonNull  final String mHostAccountNumberHash,
            @NonNull  final String mOverDraftAccountNumberHash,
            @NonNull  final String mEscrowBalanceAmount,
            @NonNull  final String mEscrowInterestAmount,
            @NonNull  final String mEscrowTaxDueDate,
            @NonNull  final String mEscrowYearToDateInterestAmount,
            @NonNull  final String mEscrowPriorYearToDateInterestAmount,
            @NonNull  final String mEscrowYearToDateTax,
            @NonNull  final String mEscrowPriorYearToDateTax,
            @NonNull  final String mLateChargesDue,
            @NonNull  final String mAvailableCashAdvance,
            @NonNull  final String mCashAdvanceLimit,
            @NonNull  final String mUnappliedFundsBalance,
            @NonNull  final ArrayList<HostPromotion> mHostPromotions) {
        // Plain assignments in declaration order, with no copying, trimming or defaulting; each
        // field gets exactly the argument of the same name.
        this.mId = mId;
        this.mDisplayFlag = mDisplayFlag;
        this.mAccountDescription = mAccountDescription;
        this.mDisplayAccountNumber = mDisplayAccountNumber;
        this.mPrimaryMemberNumber = mPrimaryMemberNumber;
        this.mPrimaryHolderName = mPrimaryHolderName;
        this.mCategory = mCategory;
        this.mType = mType;
        this.mOwnershipType = mOwnershipType;
        this.mNickname = mNickname;
        this.mAccountStatus = mAccountStatus;
        this.mNextPaymentDate = mNextPaymentDate;
        this.mAchNumber = mAchNumber;
        this.mMicrNumber = mMicrNumber;
        this.mRoutingNumber = mRoutingNumber;
        this.mDisplayRoutingNumber = mDisplayRoutingNumber;
        this.mMasterLoanAccountNumber = mMasterLoanAccountNumber;
        this.mCreditLineNumber = mCreditLineNumber;
        this.mNoteNumber = mNoteNumber;
        this.mAnnualPercentageYield = mAnnualPercentageYield;
        this.mInterestRate = mInterestRate;
        this.mInterestYearToDate = mInterestYearToDate;
        this.mAccruedInterest = mAccruedInterest;
        this.mInterestPriorYearToDate = mInterestPriorYearToDate;
        this.mLastStatementStartDate = mLastStatementStartDate;
        this.mLastStatementEndDate = mLastStatementEndDate;
        this.mLastInterestPaymentAmount = mLastInterestPaymentAmount;
        this.mLastInterestPaymentDate = mLastInterestPaymentDate;
        this.mLastDividendAmount = mLastDividendAmount;
        this.mPaymentRule = mPaymentRule;
        this.mExternalBroker = mExternalBroker;
        this.mIssueDate = mIssueDate;
        this.mIssueAmount = mIssueAmount;
        this.mMaturityDate = mMaturityDate;
        this.mNextPaymentAmount = mNextPaymentAmount;
        this.mMinimumDueAmount = mMinimumDueAmount;
        this.mPrincipalBalance = mPrincipalBalance;
        this.mPastDuePrincipalAmount = mPastDuePrincipalAmount;
        this.mPastDueInterestAmount = mPastDueInterestAmount;
        this.mPastDueDate = mPastDueDate;
        this.mLastPrincipalPaymentAmount = mLastPrincipalPaymentAmount;
        this.mLoanOriginalAmount = mLoanOriginalAmount;
        this.mLoanOriginationDate = mLoanOriginationDate;
        this.mCreditLimit = mCreditLimit;
        this.mTerm = mTerm;
        this.mTermType = mTermType;
        this.mPayoffByDate = mPayoffByDate;
        this.mPayoffAmount = mPayoffAmount;
        this.mCalculatedPayoffAmount = mCalculatedPayoffAmount;
        this.mAccountNumber = mAccountNumber;
        this.mOverDraftAccountNumber = mOverDraftAccountNumber;
        this.mOverDraftLimit = mOverDraftLimit;
        this.mOverDraftAvailableAmount = mOverDraftAvailableAmount;
        this.mFiAccountType = mFiAccountType;
        this.mFiAccountTypeDescription = mFiAccountTypeDescription;
        this.mCurrentBalance = mCurrentBalance;
        this.mAvailableBalance = mAvailableBalance;
        this.mAverageDailyBalance = mAverageDailyBalance;
        this.mLastStatementBalance = mLastStatementBalance;
        this.mMaxTransferCount = mMaxTransferCount;
        this.mHostTransferCount = mHostTransferCount;
        this.mHostTotalRegDCount = mHostTotalRegDCount;
        this.mMaxRegDCount = mMaxRegDCount;
        this.mHostAccountNumberHash = mHostAccountNumberHash;
        this.mOverDraftAccountNumberHash = mOverDraftAccountNumberHash;
        this.mEscrowBalanceAmount = mEscrowBalanceAmount;
        this.mEscrowInterestAmount = mEscrowInterestAmount;
        this.mEscrowTaxDueDate = mEscrowTaxDueDate;
        this.mEscrowYearToDateInterestAmount = mEscrowYearToDateInterestAmount;
        this.mEscrowPriorYearToDateInterestAmount = mEscrowPriorYearToDateInterestAmount;
        this.mEscrowYearToDateTax = mEscrowYearToDateTax;
        this.mEscrowPriorYearToDateTax = mEscrowPriorYearToDateTax;
        this.mLateChargesDue = mLateChargesDue;
        this.mAvailableCashAdvance = mAvailableCashAdvance;
        this.mCashAdvanceLimit = mCashAdvanceLimit;
        this.mUnappliedFundsBalance = mUnappliedFundsBalance;
        // This is the same list object the caller passed, not a copy, so the caller can still
        // change it after construction.
        this.mHostPromotions = mHostPromotions;
    }

    @NonNull
    public String getAccountDescription() {
        return mAccountDescription;
    }

    @NonNull
    public AccountNumber getAccountNumber() {
        return mAccountNumber;
    }

    @NonNull
    public String getAccountStatus() {
        return mAccountStatus;
    }

    @NonNull
    public String getAccruedInterest() {
        return mAccruedInterest;
    }

    @NonNull
    public String getAchNumber() {
        return mAchNumber;
    }

    @NonNull
    public String getAnnualPercentageYield() {
        return mAnnualPercentageYield;
    }

    @NonNull
    public String getAvailableBalance() {
        return mAvailableBalance;
    }

    @NonNull
    public String getAvailableCashAdvance() {
        return mAvailableCashAdvance;
    }

    @NonNull
    public String getAverageDailyBalance() {
        return mAverageDailyBalance;
    }

    @NonNull
    public String getCalculatedPayoffAmount() {
        return mCalculatedPayoffAmount;
    }

    @NonNull
    public String getCashAdvanceLimit() {
        return mCashAdvanceLimit;
    }

    @NonNull
    public String getCategory() {
        return mCategory;
    }

    @NonNull
    public String getCreditLimit() {
        return mCreditLimit;
    }

    @NonNull
    public String getCreditLineNumber() {
        return mCreditLineNumber;
    }

    @NonNull
    public String getCurrentBalance() {
        return mCurrentBalance;
    }

    @NonNull
    public String getDisplayAccountNumber() {
        return mDisplayAccountNumber;
    }

    @NonNull
    public DisplayFlag getDisplayFlag() {
        return mDisplayFlag;
    }

    @NonNull
    public String getDisplayRoutingNumber() {
        return mDisplayRoutingNumber;
    }

    @NonNull
    public String getEscrowBalanceAmount() {
        return mEscrowBalanceAmount;
    }

    @NonNull
    public String getEscrowInterestAmount() {
        return mEscrowInterestAmount;
    }

    @NonNull
    public String getEscrowPriorYearToDateInterestAmount() {
        return mEscrowPriorYearToDateInterestAmount;
    }

    @NonNull
    public String getEscrowPriorYearToDateTax() {
        return mEscrowPriorYearToDateTax;
    }

    @NonNull
    public String getEscrowTaxDueDate() {
        return mEscrowTaxDueDate;
    }

    @NonNull
    public String getEscrowYearToDateInterestAmount() {
        return mEscrowYearToDateInterestAmount;
    }

    @NonNull
    public String getEscrowYearToDateTax() {
        return mEscrowYearToDateTax;
    }

    @NonNull
    public String getExternalBroker() {
        return mExternalBroker;
    }

    @NonNull
    public String getFiAccountType() {
        return mFiAccountType;
    }

    @NonNull
    public String getFiAccountTypeDescription() {
        return mFiAccountTypeDescription;
    }

    @NonNull
    public String getHostAccountNumberHash() {
        return mHostAccountNumberHash;
    }

    /**
     * Returns the internal list itself, so changes made through it are visible to every other
     * holder of this DTO.
     */
    @NonNull
    public ArrayList<HostPromotion> getHostPromotions() {
        return mHostPromotions;
    }

    public int getHostTotalRegDCount() {
        return mHostTotalRegDCount;
    }

    public int getHostTransferCount() {
        return mHostTransferCount;
    }

    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getInterestPriorYearToDate() {
        return mInterestPriorYearToDate;
    }

    @NonNull
    public String getInterestRate() {
        return mInterestRate;
    }

    @NonNull
    public String getInterestYearToDate() {
        return mInterestYearToDate;
    }

    @NonNull
    public String getIssueAmount() {
        return mIssueAmount;
    }

    @NonNull
    public String getIssueDate() {
        return mIssueDate;
    }

    @NonNull
    public String getLastDividendAmount() {
        return mLastDividendAmount;
    }

    @NonNull
    public String getLastInterestPaymentAmount() {
        return mLastInterestPaymentAmount;
    }

    @NonNull
    public String getLastInterestPaymentDate() {
        return mLastInterestPaymentDate;
    }

    @NonNull
    public String getLastPrincipalPaymentAmount() {
        return mLastPrincipalPaymentAmount;
    }

    @NonNull
    public String getLastStatementBalance() {
        return mLastStatementBalance;
    }

    @NonNull
    public String getLastStatementEndDate() {
        return mLastStatementEndDate;
    }

    @NonNull
    public String getLastStatementStartDate() {
        return mLastStatementStartDate;
    }

    @NonNull
    public String getLateChargesDue() {
        return mLateChargesDue;
    }

    @NonNull
    public String getLoanOriginalAmount() {
        return mLoanOriginalAmount;
    }

    @NonNull
    public String getLoanOriginationDate() {
        return mLoanOriginationDate;
    }

    @NonNull
    public String getMasterLoanAccountNumber() {
        return mMasterLoanAccountNumber;
    }

    @NonNull
    public String getMaturityDate() {
        return mMaturityDate;
    }

    /**
     * Returned as given. Pairing this with getHostTotalRegDCount to find the remaining room is
     * left to callers, since this class does no subtraction: a max of 6 and a host count of 4
     * would leave 2.
     */
    public int getMaxRegDCount() {
        return mMaxRegDCount;
    }

    /**
     * Likewise paired with getHostTransferCount by callers; no difference is computed here.
     */
    public int getMaxTransferCount() {
        return mMaxTransferCount;
    }

    @NonNull
    public String getMicrNumber() {
        return mMicrNumber;
    }

    @NonNull
    public String getMinimumDueAmount() {
        return mMinimumDueAmount;
    }

    @NonNull
    public String getNextPaymentAmount() {
        return mNextPaymentAmount;
    }

    @NonNull
    public String getNextPaymentDate() {
        return mNextPaymentDate;
    }

    @NonNull
    public String getNickname() {
        return mNickname;
    }

    @NonNull
    public String getNoteNumber() {
        return mNoteNumber;
    }

    @NonNull
    public String getOverDraftAccountNumber() {
        return mOverDraftAccountNumber;
    }

    @NonNull
    public String getOverDraftAccountNumberHash() {
        return mOverDraftAccountNumberHash;
    }

    @NonNull
    public String getOverDraftAvailableAmount() {
        return mOverDraftAvailableAmount;
    }

    @NonNull
    public String getOverDraftLimit() {
        return mOverDraftLimit;
    }

    @NonNull
    public String getOwnershipType() {
        return mOwnershipType;
    }

    @NonNull
    public String getPastDueDate() {
        return mPastDueDate;
    }

    @NonNull
    public String getPastDueInterestAmount() {
        return mPastDueInterestAmount;
    }

    @NonNull
    public String getPastDuePrincipalAmount() {
        return mPastDuePrincipalAmount;
    }

    @NonNull
    public String getPaymentRule() {
        return mPaymentRule;
    }

    @NonNull
    public String getPayoffAmount() {
        return mPayoffAmount;
    }

    @NonNull
    public String getPayoffByDate() {
        return mPayoffByDate;
    }

    @NonNull
    public String getPrimaryHolderName() {
        return mPrimaryHolderName;
    }

    @NonNull
    public String getPrimaryMemberNumber() {
        return mPrimaryMemberNumber;
    }

    @NonNull
    public String getPrincipalBalance() {
        return mPrincipalBalance;
    }

    @NonNull
    public String getRoutingNumber() {
        return mRoutingNumber;
    }

    @NonNull
    public String getTerm() {
        return mTerm;
    }

    @NonNull
    public String getTermType() {
        return mTermType;
    }

    /**
     * Returns the typed AccountType given at construction, independent of getCategory and
     * getFiAccountType.
     */
    @NonNull
    public AccountType getType() {
        return mType;
    }

    @NonNull
    public String getUnappliedFundsBalance() {
        return mUnappliedFundsBalance;
    }

    /**
     * Builds the text from every field in declaration order, opened by AccountDto{ and closed by
     * }, with no masking. Account, routing and overdraft numbers, hashes and the holder name
     * therefore appear in full wherever the string is logged or shown.
     */
    @Override
    public String toString() {
        // Java string concatenation renders a null field as the text null rather than throwing.
        // The promotions list prints through ArrayList.toString, for example [] when empty or [a,
        // b] using each element's own toString.
        return "AccountDto{" +
                "mId=" + mId +
                ",mDisplayFlag=" + mDisplayFlag +
                ",mAccountDescription=" + mAccountDescription +
                ",mDisplayAccountNumber=" + mDisplayAccountNumber +
                ",mPrimaryMemberNumber=" + mPrimaryMemberNumber +
                ",mPrimaryHolderName=" + mPrimaryHolderName +
                ",mCategory=" + mCategory +
                ",mType=" + mType +
                ",mOwnershipType=" + mOwnershipType +
                ",mNickname=" + mNickname +
                ",mAccountStatus=" + mAccountStatus +
                ",mNextPaymentDate=" + mNextPaymentDate +
                ",mAchNumber=" + mAchNumber +
                ",mMicrNumber=" + mMicrNumber +
                ",mRoutingNumber=" + mRoutingNumber +
                ",mDisplayRoutingNumber=" + mDisplayRoutingNumber +
                ",mMasterLoanAccountNumber=" + mMasterLoanAccountNumber +
                ",mCreditLineNumber=" + mCreditLineNumber +
                ",mNoteNumber=" + mNoteNumber +
                ",mAnnualPercentageYield=" + mAnnualPercentageYield +
                ",mInterestRate=" + mInterestRate +
                ",mInterestYearToDate=" + mInterestYearToDate +
                ",mAccruedInterest=" + mAccruedInterest +
                ",mInterestPriorYearToDate=" + mInterestPriorYearToDate +
                ",mLastStatementStartDate=" + mLastStatementStartDate +
                ",mLastStatementEndDate=" + mLastStatementEndDate +
                ",mLastInterestPaymentAmount=" + mLastInterestPaymentAmount +
                ",mLastInterestPaymentDate=" + mLastInterestPaymentDate +
                ",mLastDividendAmount=" + mLastDividendAmount +
                ",mPaymentRule=" + mPaymentRule +
                ",mExternalBroker=" + mExternalBroker +
                ",mIssueDate=" + mIssueDate +
                ",mIssueAmount=" + mIssueAmount +
                ",mMaturityDate=" + mMaturityDate +
                ",mNextPaymentAmount=" + mNextPaymentAmount +
                ",mMinimumDueAmount=" + mMinimumDueAmount +
                ",mPrincipalBalance=" + mPrincipalBalance +
                ",mPastDuePrincipalAmount=" + mPastDuePrincipalAmount +
                ",mPastDueInterestAmount=" + mPastDueInterestAmount +
                ",mPastDueDate=" + mPastDueDate +
                ",mLastPrincipalPaymentAmount=" + mLastPrincipalPaymentAmount +
                ",mLoanOriginalAmount=" + mLoanOriginalAmount +
                ",mLoanOriginationDate=" + mLoanOriginationDate +
                ",mCreditLimit=" + mCreditLimit +
                ",mTerm=" + mTerm +
                ",mTermType=" + mTermType +
                ",mPayoffByDate=" + mPayoffByDate +
                ",mPayoffAmount=" + mPayoffAmount +
                ",mCalculatedPayoffAmount=" + mCalculatedPayoffAmount +
                ",mAccountNumber=" + mAccountNumber +
                ",mOverDraftAccountNumber=" + mOverDraftAccountNumber +
                ",mOverDraftLimit=" + mOverDraftLimit +
                ",mOverDraftAvailableAmount=" + mOverDraftAvailableAmount +
                ",mFiAccountType=" + mFiAccountType +
                ",mFiAccountTypeDescription=" + mFiAccountTypeDescription +
                ",mCurrentBalance=" + mCurrentBalance +
                ",mAvailableBalance=" + mAvailableBalance +
                ",mAverageDailyBalance=" + mAverageDailyBalance +
                ",mLastStatementBalance=" + mLastStatementBalance +
                ",mMaxTransferCount=" + mMaxTransferCount +
                ",mHostTransferCount=" + mHostTransferCount +
                ",mHostTotalRegDCount=" + mHostTotalRegDCount +
                ",mMaxRegDCount=" + mMaxRegDCount +
                ",mHostAccountNumberHash=" + mHostAccountNumberHash +
                ",mOverDraftAccountNumberHash=" + mOverDraftAccountNumberHash +
                ",mEscrowBalanceAmount=" + mEscrowBalanceAmount +
                ",mEscrowInterestAmount=" + mEscrowInterestAmount +
                ",mEscrowTaxDueDate=" + mEscrowTaxDueDate +
                ",mEscrowYearToDateInterestAmount=" + mEscrowYearToDateInterestAmount +
                ",mEscrowPriorYearToDateInterestAmount=" + mEscrowPriorYearToDateInterestAmount +
                ",mEscrowYearToDateTax=" + mEscrowYearToDateTax +
                ",mEscrowPriorYearToDateTax=" + mEscrowPriorYearToDateTax +
                ",mLateChargesDue=" + mLateChargesDue +
                ",mAvailableCashAdvance=" + mAvailableCashAdvance +
                ",mCashAdvanceLimit=" + mCashAdvanceLimit +
                ",mUnappliedFundsBalance=" + mUnappliedFundsBalance +
                ",mHostPromotions=" + mHostPromotions +
                "}";
    }
}
