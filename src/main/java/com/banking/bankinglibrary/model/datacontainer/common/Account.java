/*
 * Holds one bank account as read from an account XML element through Simple XML annotations,
 * carries it between Android components as a Parcelable, and orders account lists with a shared
 * static comparator. XML fills the annotated fields, many of them from nested paths such as
 * balance/currentBalance/amount, while the unannotated fields are filled only through setters. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them. Sorting
 * first follows an identifier order list from AccountHelper. When that list is empty, it falls
 * back to the static compare helpers, which rank the enums parsed from the raw category, ownership
 * and type strings.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.account.AccountNumber;
import com.banking.bankinglibrary.model.datacontainer.account.DisplayFlag;
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccountHelper;
import app.support.AccountsLauncher;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Contains information related to an Account
 */
@Root(name = "account", strict = false)
public class Account implements Parcelable {
    /**
     * Raw category strings as they appear in the category element. Within this class only
     * CROSS_USER_ACCOUNT drives logic, in shouldDisplayInAccountSummary; CREDIT_CARD_LOAN has no
     * AccountCategoryEnum constant, so getAccountCategoryEnum maps that text to UNKNOWN.
     */
    public static final String ACC_CATEGORY_CREDIT_LOAN = "CREDIT_CARD_LOAN";
    public static final String ACC_CATEGORY_CROSS_USER = "CROSS_USER_ACCOUNT";
    public static final String ACC_CATEGORY_DEPOSIT = "DEPOSIT";
    public static final String ACC_CATEGORY_INVESTMENT = "INVESTMENT";
    public static final String ACC_CATEGORY_LOAN = "LOAN";
    public static final String ACC_CATEGORY_TIERED_LOAN = "TIERED_LOAN";
    /**
     * Account status strings; getAccountStatus returns the stored text as is, and nothing in this
     * class checks it against these values.
     */
    public static final String ACC_STATUS_OPEN = "OPEN";
    public static final String ACC_STATUS_CLOSED = "CLOSED";
    /**
     * Returned by getAvailableBalance and getCurrentBalance in place of a missing amount or the
     * literal text "null".
     */
    public static final String ZERO_BALANCE = "0.00";

    /**
     * Public, static and not final, so one comparator is shared by every sort in the process;
     * setAccountsComparator or a direct assignment replaces it for all later callers.
     */
    public static Comparator<Account> accountsComparator = new Comparator<Account>() {
        /**
         * Uses the stored account order when one is available; otherwise compares by category, ownership,
         * account type, nick name and display account number.
         */
        @Override
        public int compare(Account account1, Account account2) {
            // Starts at 0, so accounts that no rule separates compare as equal.
            int accountSequence = 0;

            // The order list is fetched again on every comparison; an empty list switches the
            // whole comparison to the attribute-based fallback below.
            List<String> accountOrderList = AccountHelper.getAccountOrder();

            if (!accountOrderList.isEmpty()) {
                // Positions are found by account id with List.indexOf, so -1 means the id is
                // absent from the order list.
                int account1Pos = accountOrderList.indexOf(account1.getAcctIdentifier());
                int account2Pos = accountOrderList.indexOf(account2.getAcctIdentifier());


                // Accounts in the list come before accounts missing from it. Example: with order
                // [A, B], comparing C with A gives positions -1 and 0, so the result is 1 and C
                // sorts after A. When both ids are missing no branch matches and the result stays
                // 0; these accounts do not fall back to the attribute comparison.
                if (account1Pos == -1 && account2Pos != -1) {
                    accountSequence = 1;
                } else if (account1Pos != -1 && account2Pos == -1) {
                    accountSequence = -1;
                } else if (account1Pos < account2Pos) {
                    accountSequence = -1;
                } else if (account1Pos > account2Pos) {
                    accountSequence = 1;
                }

            } else {

                // Each later helper runs only when every earlier one returned 0, so a difference
                // in category decides the order before ownership or type is looked at.
                accountSequence = compareAccountCategory(account1, account2);

                if (accountSequence == 0) {
                    accountSequence = compareAccountOwnership(account1, account2);
                    if (accountSequence == 0) {
                        accountSequence = compareAccountType(account1, account2);
                        if (accountSequence == 0) {
                            accountSequence = compareAccountNickName(account1, account2);
                            if (accountSequence == 0) {
                                accountSequence = compareAccountDisplayAccNumber(account1, account2);
                            }
                        }
                    }
                }
            }

            return accountSequence;
        }

    };

    /**
     * Required by Parcelable: Android calls createFromParcel to rebuild an Account through the
     * Parcel constructor, and newArray to allocate typed arrays.
     */
    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        @Override
        public Account createFromParcel(Parcel parcel) {
            return new Account(parcel);
        }

        @Override
        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * The only element without required = false, so Simple XML rejects an account element that has
     * no id. Because the root is declared non-strict, elements with no matching field are skipped
     * instead of failing. This id is also the key the comparator looks up in the stored order.
     */
    @Element(name = "id")
    private String mAccountId;

    /**
     * When the displayFlag element is absent this stays null, and isSummary, isTransferTo,
     * isTransferFrom and isHistoryEnabled all answer false.
     */
    @Element(name = "displayFlag", required = false)
    private DisplayFlag mDisplayFlag;

    @Element(name = "description", required = false)
    private String mDescription;

    @Element(name = "displayAccountNumber", required = false)
    private String mDisplayAccNumber;

    @Element(name = "displayPrimaryMemberNumber", required = false)
    private String mDisplayPrimaryMemberNumber;

    @Element(name = "primaryHolderName", required = false)
    private String mPrimaryHolderName;

    /**
     * Stored as raw text; the comparator ranks it only after getAccountCategoryEnum parses it.
     */
    @Element(name = "category", required = false)
    private String mCategory;

    /**
     * Raw type text; getAccountType returns the parsed enum name rather than this string.
     */
    @Element(name = "accountType", required = false)
    private String mAccountType;

    /**
     * Parsed into AccountOwnershipEnum for the second sort rule; unmatched text ranks as UNKNOWN.
     */
    @Element(name = "ownershipType", required = false)
    private String mOwnershipType;

    /**
     * Third-level tiebreak in the fallback sort; an empty or missing nick name ties with every
     * other account.
     */
    @Element(name = "nickName", required = false)
    private String mNickName;

    @Element(name = "accountStatus", required = false)
    private String mAccountStatus;

    /**
     * The nextPaymentDate element is exposed through getDueDate.
     */
    @Element(name = "nextPaymentDate", required = false)
    private String mDueDate;

    @Element(name = "routingNumber", required = false)
    private String mRoutingNumber;

    @Element(name = "displayRoutingNumber", required = false)
    private String mDisplayRoutingNumber;

    /**
     * Read either as an index or as a constant name by getPaymentRule; getPaymentRuleString
     * returns it unconverted.
     */
    @Element(name = "paymentRule", required = false)
    private String mPaymentRule;

    @Element(name = "externalBroker", required = false)
    private String mExternalBroker;

    @Element(name = "tpvReference", required = false)
    private String mTPVReference;

    @Element(name = "tpvProductCode", required = false)
    private String mTPVProductCode;

    @Element(name = "maturityDate", required = false)
    private String mMaturityDate;

    @Element(name = "amount", required = false)
    @Path("nextPaymentAmount")
    private String mNextPayment;

    /**
     * getPayOffAmount returns an empty string when this is null.
     */
    @Element(name = "amount", required = false)
    @Path("payOffAmount")
    private String mPayOff;

    /**
     * getCalculatedPayOffAmount returns an empty string when this is null.
     */
    @Element(name = "amount", required = false)
    @Path("calculatedPayOffAmount")
    private String mCalculatedPayOffAmount;

    /**
     * Returned unchanged by getMinimumPaymentAmount, with no null substitution.
     */
    @Element(name = "amount", required = false)
    @Path("minimumPayment")
    private String mMinimumPaymentAmount;

    /**
     * hasAvailableCashAdvance treats both null and the text "null" as absent.
     */
    @Element(name = "amount", required = false)
    @Path("availableCashAdvance")
    private String mAvailableCashAdvance;

    /**
     * Nested object parsed by its own class; getRDCAccountValue reads from it and returns an empty
     * string when the element is absent.
     */
    @Element(name = "accountNumber", required = false)
    private AccountNumber mAccountNumber;

    /**
     * Taken from the hostValue child of the overdraftAccountNum wrapper.
     */
    @Element(name = "hostValue", required = false)
    @Path("overdraftAccountNum")
    private String mOverDraftAccountNumber;

    /**
     * getOverdraftLimit returns an empty string for null, while hasOverdraftLimit also rejects the
     * literal text "null".
     */
    @Element(name = "amount", required = false)
    @Path("overdraftLimit")
    private String mOverdraftLimit;

    /**
     * The overdraftAvailableAmount element is exposed as the overdraft balance.
     */
    @Element(name = "amount", required = false)
    @Path("overdraftAvailableAmount")
    private String mOverdraftBalance;

    /**
     * Filled from XML or setCashAdvanceLimit, but writeToParcel does not write it, so a copy
     * rebuilt from a Parcel has it null.
     */
    @Element(name = "amount", required = false)
    @Path("cashAdvanceLimit")
    private String mCashAdvanceLimit;


    /**
     * Read from the type child of fiAccountType; the description child of the same wrapper fills
     * mFiAccountTypeDescription.
     */
    @Element(name = "type", required = false)
    @Path("fiAccountType")
    private String mFiAccountType;

    /**
     * Boxed so an absent element stays null; isAccountHidden reads null as false, and the Parcel
     * round trip keeps the null through writeValue and readValue.
     */
    @Element(name = "accountHidden", required = false)
    private Boolean isAccountHidden;


    /**
     * Flags the account as a header account.
     */
    private boolean mIsHeader;

    /**
     * Read from balance/currentBalance/amount. getCurrentBalance substitutes ZERO_BALANCE for null
     * or the text "null", so hasCurrentBalance is the way to tell a missing value from a real
     * zero.
     */
    @Element(name = "amount", required = false)
    @Path("balance/currentBalance")
    private String mCurrentBalance;

    /**
     * Read from balance/availableBalance/amount, with the same ZERO_BALANCE substitution in
     * getAvailableBalance.
     */
    @Element(name = "amount", required = false)
    @Path("balance/availableBalance")
    private String mAvailableBalance;

    /**
     * Unlike the other balance fields, a missing value here is reported as null by its getter
     * rather than as zero.
     */
    @Element(name = "amount", required = false)
    @Path("balance/averageDailyBalance")
    private String mAverageDailyBalance;

    /**
     * Boxed so an absent element stays null; isEnabled reads null as false, which keeps such an
     * account out of shouldDisplayInAccountSummary.
     */
    @Element(name = "enabled", required = false)
    private Boolean isEnabled;

    /**
     * getLastStateMentBal returns an empty string when this is null.
     */
    @Element(name = "amount", required = false)
    @Path("balance/lastStatementBalance")
    private String mLastStmtBalance;

    /**
     * Hash value for host
     */
    private String mHostValueHash;

    /**
     * Hashed Overdraft account
     */
    private String mOverdraftAccountHash;

    /**
     * Identifier to display
     */
    private String mDisplayOverdraftAccount;

    /**
     * All four counts are siblings inside one regDLimits element; hasRegDInfo checks this field
     * and mMaxTransferCount, and hasTotalRegDInfo checks the other two.
     */
    @Element(name = "hostTransferCount", required = false)
    @Path("regDLimits")
    private String mHostTransferCount;

    @Element(name = "maxTransferCount", required = false)
    @Path("regDLimits")
    private String mMaxTransferCount;

    @Element(name = "hostTotalRegDCount", required = false)
    @Path("regDLimits")
    private String mHostTotalRegDCount;

    @Element(name = "maxRegDCount", required = false)
    @Path("regDLimits")
    private String mMaxRegDCount;

    @Element(name = "achId", required = false)
    private String mAchId;
    @Element(name = "micrNumber", required = false)
    private String mMicrNumber;
    @Element(name = "masterAccountNumber", required = false)
    private String mMasterAccountNumber;

    @Element(name = "creditLineNumber", required = false)
    private String mCreditLineNumber;
    @Element(name = "noteNumber", required = false)
    private String mNoteNumber;
    @Element(name = "annualPercentageYield", required = false)
    private String mAnnualPercentageYield;
    @Element(name = "interestRate", required = false)
    private String mInterestRate;

    /**
     * Like every amount field, kept as the raw element text; this class never parses, rounds or
     * formats it.
     */
    @Element(name = "amount", required = false)
    @Path("interestYearToDate")
    private String mInterestYearToDate;

    @Element(name = "amount", required = false)
    @Path("accruedInterest")
    private String mAccruedInterest;

    @Element(name = "amount", required = false)
    @Path("interestPriorYearToDate")
    private String mInterestPriorYearToDate;

    /**
     * The lastStatementCycleDate element is stored as the statement start date, and
     * lastStatementThruDate below as the end date.
     */
    @Element(name = "lastStatementCycleDate", required = false)
    private String mLastStatementStartDate;
    @Element(name = "lastStatementThruDate", required = false)
    private String mLastStatementEndDate;

    @Element(name = "amount", required = false)
    @Path("lastInterestPaymentAmount")
    private String mLastInterestPaymentAmount;

    @Element(name = "lastInterestPaymentDate", required = false)
    private String mLastInterestPaymentDate;

    /**
     * Last dividend paid on the account.
     */
    @Element(name = "amount", required = false)
    @Path("lastDividendAmount")
    private String mLastDividendAmount;

    @Element(name = "issueDate", required = false)
    private String mIssueDate;

    @Element(name = "amount", required = false)
    @Path("issueAmount")
    private String mIssueAmount;

    @Element(name = "amount", required = false)
    @Path("currentPrincipalBalance")
    private String mPrincipalBalance;

    @Element(name = "amount", required = false)
    @Path("pastDuePrincipal")
    private String mPastDuePrincipalAmount;

    @Element(name = "amount", required = false)
    @Path("pastDueInterestAmount")
    private String mPastDueInterestAmount;

    /**
     * The pastPrincipalDueDate element is exposed through getPastDueDate.
     */
    @Element(name = "pastPrincipalDueDate", required = false)
    private String mPastDueDate;

    @Element(name = "amount", required = false)
    @Path("lastPrincipalPaymentAmount")
    private String mLastPrincipalPaymentAmount;

    /**
     * The originalLoanAmount wrapper feeds getLoanOriginalAmount.
     */
    @Element(name = "amount", required = false)
    @Path("originalLoanAmount")
    private String mLoanOriginalAmount;

    @Element(name = "loanOriginationDate", required = false)
    private String mLoanOriginationDate;


    /**
     * Loan credit limit
     */
    @Element(name = "amount", required = false)
    @Path("lineOfCreditLimit")
    private String mCreditLimit;

    /**
     * Loan term
     */
    @Element(name = "term", required = false)
    private String mTerm;

    /**
     * Loan term type
     */
    @Element(name = "termType", required = false)
    private String mTermType;

    /**
     * The payOffDate element is exposed as getPayoffByDate.
     */
    @Element(name = "payOffDate", required = false)
    private String mPayoffByDate;

    /**
     * Same fiAccountType wrapper as mFiAccountType, but its description child, which is returned
     * as host-provided text.
     */
    @Element(name = "description", required = false)
    @Path("fiAccountType")
    private String mFiAccountTypeDescription;

    /**
     * Escrow Balance
     */
    @Element(name = "amount", required = false)
    @Path("balance/escrowBalance")
    private String mEscrowBalanceAmount;

    /**
     * Escrow Interest
     */
    @Element(name = "amount", required = false)
    @Path("escrowInterest")
    private String mEscrowInterestAmount;

    /**
     * Escrow tax due date
     */
    @Element(name = "escrowTaxDueDate", required = false)
    private String mEscrowTaxDueDate;

    /**
     * Escrow Year to Date Interest
     */
    @Element(name = "amount", required = false)
    @Path("escrowYearToDate")
    private String mEscrowYearToDateInterestAmount;

    /**
     * Escrow Prior Year to Date Interest
     */
    @Element(name = "amount", required = false)
    @Path("escrowPriorYearToDate")
    private String mEscrowPriorYearToDateInterestAmount;

    /**
     * Tax Year to Date
     */
    @Element(name = "amount", required = false)
    @Path("taxYearToDate")
    private String mEscrowYearToDateTax;

    /**
     * Tax Prior Year to Date
     */
    @Element(name = "amount", required = false)
    @Path("taxPriorYearToDate")
    private String mEscrowPriorYearToDateTax;

    @Element(name = "amount", required = false)
    @Path("lateChargesDue")
    private String mLateChargesDue;

    /**
     * Nested object; it is parceled with writeParcelable and read back with this class's class
     * loader.
     */
    @Element(name = "hostPromotions", required = false)
    private HostPromotions mHostPromotions;

    /**
     * Not bound to XML and not written to a Parcel; it starts false in both constructors and
     * changes only through setMxAccount.
     */
    private boolean isMxAccount;

    /**
     * Not bound to XML, so only setUnappliedFundsBalance fills it; it is still parceled, as the
     * last entry.
     */
    private String mUnappliedFundsBalance;

    /**
     * Default Constructor
     */
    public Account() {
        // All other fields start null or false, and XML parsing or setters fill them afterwards.
        isMxAccount = false;
    }

    /**
     * A Parcel carries no field names, so these reads must follow writeToParcel step for step;
     * adding, removing or moving a read without the matching write shifts every later value into
     * the wrong field.
     */
    public Account(Parcel parcel) {

        // string
        isMxAccount = false;
        mAccountId = parcel.readString();
        // Nested Parcelables are read with this class's loader, which must be able to load
        // DisplayFlag, AccountNumber and HostPromotions; a null written by writeParcelable comes
        // back as null.
        mDisplayFlag = parcel.readParcelable(Account.class.getClassLoader());
        mDescription = parcel.readString();
        mDisplayAccNumber = parcel.readString();
        mDisplayPrimaryMemberNumber = parcel.readString();
        mPrimaryHolderName = parcel.readString();
        mCategory = parcel.readString();
        mAccountType = parcel.readString();
        mOwnershipType = parcel.readString();
        mNickName = parcel.readString();
        mAccountStatus = parcel.readString();
        mDueDate = parcel.readString();
        mRoutingNumber = parcel.readString();
        mDisplayRoutingNumber = parcel.readString();
        mPaymentRule = parcel.readString();
        mExternalBroker = parcel.readString();
        mTPVReference = parcel.readString();
        mTPVProductCode = parcel.readString();
        mMaturityDate = parcel.readString();
        mNextPayment = parcel.readString();
        mPayOff = parcel.readString();
        mCalculatedPayOffAmount = parcel.readString();
        // Account Number
        mAccountNumber = parcel.readParcelable(Account.class.getClassLoader());
        mOverDraftAccountNumber = parcel.readString();
        mOverdraftLimit = parcel.readString();
        mOverdraftBalance = parcel.readString();

        mFiAccountType = parcel.readString();

        // boolean
        mIsHeader = parcel.readInt() == 1;

        // balance
        mCurrentBalance = parcel.readString();
        mAvailableBalance = parcel.readString();
        mAverageDailyBalance = parcel.readString();
        mLastStmtBalance = parcel.readString();
        mHostValueHash = parcel.readString();
        mOverdraftAccountHash = parcel.readString();
        mDisplayOverdraftAccount = parcel.readString();

        mHostTransferCount = parcel.readString();
        mMaxTransferCount = parcel.readString();
        mHostTotalRegDCount = parcel.readString();
        mMaxRegDCount = parcel.readString();

        mAchId = parcel.readString();
        mMicrNumber = parcel.readString();
        mMasterAccountNumber = parcel.readString();

        mCreditLineNumber = parcel.readString();
        mNoteNumber = parcel.readString();

        mAnnualPercentageYield = parcel.readString();
        mInterestRate = parcel.readString();

        mInterestYearToDate = parcel.readString();
        mAccruedInterest = parcel.readString();
        mInterestPriorYearToDate = parcel.readString();

        mLastStatementStartDate = parcel.readString();
        mLastStatementEndDate = parcel.readString();
        mLastInterestPaymentAmount = parcel.readString();
        mLastInterestPaymentDate = parcel.readString();

        mLastDividendAmount = parcel.readString();

        mIssueDate = parcel.readString();
        mIssueAmount = parcel.readString();
        mPrincipalBalance = parcel.readString();

        mPastDuePrincipalAmount = parcel.readString();
        mPastDueInterestAmount = parcel.readString();
        mPastDueDate = parcel.readString();
        mLastPrincipalPaymentAmount = parcel.readString();

        mLoanOriginalAmount = parcel.readString();
        mLoanOriginationDate = parcel.readString();

        mCreditLimit = parcel.readString();
        mTerm = parcel.readString();
        mTermType = parcel.readString();
        mPayoffByDate = parcel.readString();
        mFiAccountTypeDescription = parcel.readString();

        mEscrowBalanceAmount = parcel.readString();
        mEscrowInterestAmount = parcel.readString();
        mEscrowTaxDueDate = parcel.readString();
        mEscrowYearToDateInterestAmount = parcel.readString();
        mEscrowPriorYearToDateInterestAmount = parcel.readString();
        mEscrowYearToDateTax = parcel.readString();
        mEscrowPriorYearToDateTax = parcel.readString();
        mLateChargesDue = parcel.readString();

        // Host promotions
        mHostPromotions = parcel.readParcelable(Account.class.getClassLoader());

        // readValue returns the boxed Boolean or null, matching writeValue, so an unknown enabled
        // or hidden state stays null after the round trip.
        isEnabled = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        isAccountHidden = (Boolean) parcel.readValue(Boolean.class.getClassLoader());
        mMinimumPaymentAmount = parcel.readString();
        mAvailableCashAdvance = parcel.readString();

        // Last field in the layout, matching the final write in writeToParcel.
        mUnappliedFundsBalance = parcel.readString();

    }

    /**
     * This method is used for determining the account display sequence. Account Category is used with priority
     * 1 -> Ownership -> Account Type -> Nick Name -> Display Acc Number
     *
     * @param account1    account to be compared
     * @param account2    account to be compared
     * @return int result of comparison
     */
    public static int compareAccountCategory(final Account account1, final Account account2) {
        int result = 0;

        // A null account on either side gives 0, so it ties with everything.
        if (account1 != null && account2 != null) {
            final AccountCategoryEnum accountCategory1 = account1.getAccountCategoryEnum();
            final AccountCategoryEnum accountCategory2 = account2.getAccountCategoryEnum();

            if (accountCategory1 != null && accountCategory2 != null) {
                // Enum compareTo follows declaration order: DEPOSIT, LOAN, TIERED_LOAN,
                // INVESTMENT, CROSS_USER_ACCOUNT, then UNKNOWN. Example: comparing a LOAN account
                // with a DEPOSIT account gives a positive result, so the deposit sorts first.
                result = accountCategory1.compareTo(accountCategory2);
            }
        }

        return result;
    }

    /**
     * @param account1    account to be compared
     * @param account2    account to be compared
     * @return int result of comparison
     */
    public static int compareAccountDisplayAccNumber(final Account account1, final Account account2) {
        int result = 0;

        if (account1 != null && account2 != null) {
            final String displayAccNumber1 = account1.getDisplayAccNumber();
            final String displayAccNumber2 = account2.getDisplayAccNumber();

            // Both numbers must be non-empty, otherwise the result is 0. The comparison is plain
            // lexicographic String order, so "100" sorts before "20".
            if (!TextUtils.isEmpty(displayAccNumber1) && !TextUtils.isEmpty(displayAccNumber2)) {
                result = displayAccNumber1.compareTo(displayAccNumber2);
            }
        }

        return result;
    }

    /**
     * Helper method used by the comparator to compare the nickName attribute of two accounts
     *
     * @param account1    account to be compared
     * @param account2    account to be compared
     * @return comparing result
     */
    public static int compareAccountNickName(final Account account1, final Account account2) {
        int result = 0;

        if (account1 != null && account2 != null) {
            final String nickName1 = account1.getNickName();
            final String nickName2 = account2.getNickName();

            // Empty or null nick names give 0; otherwise the order is whatever
            // Utils.compareStrings returns for the two names with 0 as its third argument.
            if (!TextUtils.isEmpty(nickName1) && !TextUtils.isEmpty(nickName2)) {
                result = Utils.compareStrings(nickName1, nickName2, 0);
            }
        }

        return result;
    }

    /**
     * This method is used for determining the account display sequence by ownership.
     *
     * @param account1    account to be compared
     * @param account2    account to be compared
     * @return int result of comparison
     */
    public static int compareAccountOwnership(final Account account1, final Account account2) {
        int result = 0;

        if (account1 != null && account2 != null) {
            final AccountOwnershipEnum accountOwnership1 = account1.getAccountOwnershipEnum();
            final AccountOwnershipEnum accountOwnership2 = account2.getAccountOwnershipEnum();

            if (accountOwnership1 != null && accountOwnership2 != null) {
                // Declaration order PRIMARY, JOINT, CROSS, UNKNOWN decides, so a PRIMARY account
                // sorts before a JOINT one of the same category.
                result = accountOwnership1.compareTo(accountOwnership2);
            }
        }

        return result;
    }

    /**
     * Helper method used by the comparator to compare the accountType attribute of two accounts
     *
     * @param account1    account to be compared
     * @param account2    account to be compared
     * @return int result of comparison
     */
    public static int compareAccountType(final Account account1, final Account account2) {
        int result = 0;

        if (account1 != null && account2 != null) {
            final AccountTypeEnum accountType1 = account1.getAccountTypeEnum();
            final AccountTypeEnum accountType2 = account2.getAccountTypeEnum();

            if (accountType1 != null && accountType2 != null) {
                // Declaration order of AccountTypeEnum decides. Example: SAVINGS against CHECKING
                // gives a positive result, so checking accounts come first; any unmatched type
                // text becomes UNKNOWN and sorts last.
                result = accountType1.compareTo(accountType2);
            }
        }

        return result;
    }

    /**
     * Sets the comparator used to sort accounts
     */
    public static void setAccountsComparator(final Comparator<Account> accountsComparator) {
        // Replaces the shared comparator for every later sort; lists that were already sorted keep
        // their order.
        Account.accountsComparator = accountsComparator;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors or other special objects are written.
        return 0;
    }


    public AccountCategoryEnum getAccountCategoryEnum() {


        try {
            // valueOf matches only exact, case-sensitive constant names. A null category throws
            // NullPointerException and unmatched text throws IllegalArgumentException; both are
            // caught and yield UNKNOWN. Example: "DEPOSIT" gives DEPOSIT, while "deposit" or
            // "CREDIT_CARD_LOAN" give UNKNOWN.
            return AccountCategoryEnum.valueOf(mCategory);
        } catch (Exception e) {
            e.getLocalizedMessage();
            return AccountCategoryEnum.UNKNOWN;
        }
    }

    /**
     * @return mAccountNumber
     */
    public AccountNumber getAccountNumber() {
        return mAccountNumber;
    }

    public AccountOwnershipEnum getAccountOwnershipEnum() {


        try {
            // Same parse-or-UNKNOWN rule as the category: "JOINT" gives JOINT, and null or "joint"
            // give UNKNOWN.
            return AccountOwnershipEnum.valueOf(mOwnershipType);
        } catch (Exception e) {
            e.getLocalizedMessage();
            return AccountOwnershipEnum.UNKNOWN;
        }
    }

    /**
     * @return AccountStatus (OPEN, CLOSED)
     */
    public String getAccountStatus() {
        return mAccountStatus;
    }

    public final String getAccountType() {

        // Returns the parsed enum's name, not the stored text, so a missing or unrecognized type
        // reads as "UNKNOWN".
        return getAccountTypeEnum().name();
    }

    public AccountTypeEnum getAccountTypeEnum() {


        try {

            // Exact, case-sensitive constant match; null or unmatched text falls to the catch
            // below.
            return AccountTypeEnum.valueOf(mAccountType);
        } catch (Exception e) {
            e.getLocalizedMessage();
            return AccountTypeEnum.UNKNOWN;
        }
    }


    public String getAccruedInterest() {
        return mAccruedInterest;
    }

    public final String getAcctIdentifier() {

        // The key the comparator searches for in the stored account order.
        return mAccountId;
    }

    public String getAchId() {
        return mAchId;
    }

    public String getAnnualPercentageYield() {
        return mAnnualPercentageYield;
    }

    public final String getAvailableBalance() {

        // Treats both a real null and the text "null" in any letter case as missing and reports
        // ZERO_BALANCE; use hasAvailableBalance to tell a real 0.00 from a missing value.
        if (mAvailableBalance == null || "null".equalsIgnoreCase(mAvailableBalance)) {
            return ZERO_BALANCE;
        }

        return mAvailableBalance;
    }


    public String getAvailableCashAdvance() {
        return mAvailableCashAdvance;
    }

    public final String getAverageDailyBalance() {

        // Maps the text "null" to a real null as well, so callers see one missing marker instead
        // of two.
        if (mAverageDailyBalance == null || "null".equalsIgnoreCase(mAverageDailyBalance)) {
            return null;
        }

        return mAverageDailyBalance;
    }

    /**
     * @return The Calculated Pay Off amount
     */
    public String getCalculatedPayOffAmount() {
        // Only a real null becomes an empty string; the text "null" is returned unchanged.
        if (mCalculatedPayOffAmount == null) {
            return "";
        }
        return mCalculatedPayOffAmount;
    }

    public String getCashAdvanceLimit() {
        return mCashAdvanceLimit;
    }

    /**
     * @return account category description
     */
    public final String getCategory() {
        return mCategory;
    }

    public String getCreditLimit() {
        return mCreditLimit;
    }

    public String getCreditLineNumber() {
        return mCreditLineNumber;
    }

    public final String getCurrentBalance() {

        // Same substitution as getAvailableBalance; hasCurrentBalance tells the two cases apart.
        if (mCurrentBalance == null || "null".equalsIgnoreCase(mCurrentBalance)) {
            return ZERO_BALANCE;
        }

        return mCurrentBalance;
    }

    /**
     * @return description
     */
    public final String getDescription() {
        return mDescription;
    }

    /**
     * @return displayAccNumber
     */
    public final String getDisplayAccNumber() {
        return mDisplayAccNumber;
    }

    public DisplayFlag getDisplayFlag() {
        return mDisplayFlag;
    }

    public final String getDisplayOverdraftAccount() {
        return mDisplayOverdraftAccount;
    }

    public final String getDisplayPrimaryMemberNumber() {
        // Returns an empty string whenever AccountHelper.isMemberNumberHidden() is true, whatever
        // is stored; the stored value is left untouched and is still parceled.
        if (AccountHelper.isMemberNumberHidden()) {
            return "";
        }
        return mDisplayPrimaryMemberNumber;
    }

    public String getDisplayRoutingNumber() {
        return mDisplayRoutingNumber;
    }

    /**
     * @return dueDate
     */
    public final String getDueDate() {
        return mDueDate;
    }

    /**
     * @return The Escrow Balance amount
     */
    public String getEscrowBalanceAmount() {
        return mEscrowBalanceAmount;
    }

    public String getEscrowInterestAmount() {
        return mEscrowInterestAmount;
    }

    public String getEscrowPriorYearToDateInterestAmount() {
        return mEscrowPriorYearToDateInterestAmount;
    }

    public String getEscrowPriorYearToDateTax() {
        return mEscrowPriorYearToDateTax;
    }

    public String getEscrowTaxDueDate() {
        return mEscrowTaxDueDate;
    }

    public String getEscrowYearToDateInterestAmount() {
        return mEscrowYearToDateInterestAmount;
    }

    public String getEscrowYearToDateTax() {
        return mEscrowYearToDateTax;
    }

    public String getExternalBroker() {
        return mExternalBroker;
    }

    public final String getFiAccountType() {
        return mFiAccountType;
    }

    /**
     * Returns the Account type string as provided by Host.
     *
     * @return String Account Type description
     */
    public String getFiAccountTypeDescription() {
        return mFiAccountTypeDescription;
    }

    public HostPromotions getHostPromotions() {
        return mHostPromotions;
    }

    public String getHostTotalRegDCount() {
        return mHostTotalRegDCount;
    }

    public String getHostTransferCount() {
        return mHostTransferCount;
    }

    public final String getHostValueHash() {
        return mHostValueHash;
    }

    public String getInterestPriorYearToDate() {
        return mInterestPriorYearToDate;
    }

    public String getInterestRate() {
        return mInterestRate;
    }

    public String getInterestYearToDate() {
        return mInterestYearToDate;
    }

    public boolean getIsHeader() {
        return mIsHeader;
    }

    public String getIssueAmount() {
        return mIssueAmount;
    }

    public String getIssueDate() {
        return mIssueDate;
    }

    public String getLastDividendAmount() {
        return mLastDividendAmount;
    }


    public String getLastInterestPaymentAmount() {
        return mLastInterestPaymentAmount;
    }

    public String getLastInterestPaymentDate() {
        return mLastInterestPaymentDate;
    }

    public String getLastPrincipalPaymentAmount() {
        return mLastPrincipalPaymentAmount;
    }

    /**
     * @return Last statement balance
     */
    public final String getLastStateMentBal() {
        // Only a real null is turned into an empty string.
        if (mLastStmtBalance == null) {
            return "";
        }

        return mLastStmtBalance;
    }

    public String getLastStatementEndDate() {
        return mLastStatementEndDate;
    }

    public String getLastStatementStartDate() {
        return mLastStatementStartDate;
    }

    public String getLateChargesDue() {
        return mLateChargesDue;
    }

    public String getLoanOriginalAmount() {
        return mLoanOriginalAmount;
    }

    public String getLoanOriginationDate() {
        return mLoanOriginationDate;
    }

    public String getMasterAccountNumber() {
        return mMasterAccountNumber;
    }

    public final String getMaturityDate() {
        return mMaturityDate;
    }

    public String getMaxRegDCount() {
        return mMaxRegDCount;
    }

    public String getMaxTransferCount() {
        return mMaxTransferCount;
    }

    public String getMicrNumber() {
        return mMicrNumber;
    }

    public final String getMinimumPaymentAmount() {
        return mMinimumPaymentAmount;
    }

    public final String getNextPayment() {
        // Only a real null is turned into an empty string; hasX-style checks for the text "null"
        // do not exist for this field.
        if (mNextPayment == null) {
            return "";
        }


        return mNextPayment;
    }

    /**
     * @return nickName
     */
    public final String getNickName() {
        return mNickName;
    }

    public String getNoteNumber() {
        return mNoteNumber;
    }

    /**
     * @return OverDraftAccountNumber
     */
    public String getOverDraftAccountNumber() {
        return mOverDraftAccountNumber;
    }

    public final String getOverdraftAccountHash() {
        return mOverdraftAccountHash;
    }

    public final String getOverdraftBalance() {
        // Returns an empty string for null but passes the text "null" through; hasOverdraftBalance
        // rejects both.
        if (mOverdraftBalance == null) {
            return "";
        }
        return mOverdraftBalance;
    }

    public final String getOverdraftLimit() {
        if (mOverdraftLimit == null) {
            return "";
        }
        return mOverdraftLimit;
    }


    public String getOwnershipType() {
        return mOwnershipType;
    }

    public String getPastDueDate() {
        return mPastDueDate;
    }

    public String getPastDueInterestAmount() {
        return mPastDueInterestAmount;
    }

    public String getPastDuePrincipalAmount() {
        return mPastDuePrincipalAmount;
    }


    public String getPayOffAmount() {
        if (mPayOff == null) {
            return "";
        }
        return mPayOff;
    }

    /**
     * The payment rule is read as an index into {@link PaymentRule} when the flag is set, otherwise by name.
     */
    public final PaymentRule getPaymentRule() {

        try {
            // With the flag on, the stored rule is a position in PaymentRule's declaration order:
            // "0" gives EQUAL_OR_LESS_LPAY and "1" gives EQUAL_LPAY. With it off, the rule must be
            // an exact constant name. A null rule, non-numeric text, a position outside 0 to 3 or
            // an unknown name throws, and the catch returns UNKNOWN_TO_CLIENT.
            return AccountsLauncher.isAccountsHomePageActive()
                    ? PaymentRule.values()[Integer.parseInt(mPaymentRule)]
                    : PaymentRule.valueOf(mPaymentRule);
        } catch (Exception e) {
            return PaymentRule.UNKNOWN_TO_CLIENT;
        }
    }

    public String getPaymentRuleString() {

        return mPaymentRule;
    }


    public String getPayoffByDate() {
        return mPayoffByDate;
    }

    public String getPrimaryHolderName() {
        return mPrimaryHolderName;
    }

    public String getPrincipalBalance() {
        return mPrincipalBalance;
    }


    public String getRDCAccountValue() {
        // Delegates to the parsed account number, or gives an empty string when there is none.
        if (null != mAccountNumber) {

            return mAccountNumber.getRdcValue();
        }

        return "";
    }

    public String getRoutingNumber() {

        return mRoutingNumber;
    }

    public String getTPVProductCode() {
        return mTPVProductCode;
    }

    public String getTPVReference() {
        return mTPVReference;
    }

    public String getTerm() {
        return mTerm;
    }

    public String getTermType() {
        return mTermType;
    }

    public String getUnappliedFundsBalance() {
        // A null balance is returned as an empty string.
        return Objects.nonNull(mUnappliedFundsBalance)? mUnappliedFundsBalance : "";
    }

    public final boolean hasAvailableBalance() {
        // True only for a value that is neither null nor the text "null" in any letter case; an
        // empty string still counts as present.
        return mAvailableBalance != null && !"null".equalsIgnoreCase(mAvailableBalance);
    }

    public final boolean hasAvailableCashAdvance() {
        return mAvailableCashAdvance != null && !"null".equalsIgnoreCase(mAvailableCashAdvance);
    }

    public final boolean hasCurrentBalance() {
        return mCurrentBalance != null && !"null".equalsIgnoreCase(mCurrentBalance);
    }

    public final boolean hasDisplayOverdraftAccount() {
        // Here an empty string also counts as absent, unlike hasCurrentBalance and the other
        // balance checks, which accept it.
        return !TextUtils.isEmpty(mDisplayOverdraftAccount) && !"null".equalsIgnoreCase(mDisplayOverdraftAccount);
    }

    public final boolean hasHostValueHash() {
        return !TextUtils.isEmpty(mHostValueHash) && !"null".equalsIgnoreCase(mHostValueHash);
    }

    public final boolean hasOverdraftAccountHash() {
        return !TextUtils.isEmpty(mOverdraftAccountHash) && !"null".equalsIgnoreCase(mOverdraftAccountHash);
    }

    public final boolean hasOverdraftBalance() {
        return mOverdraftBalance != null && !"null".equalsIgnoreCase(mOverdraftBalance);
    }

    public final boolean hasOverdraftLimit() {
        return mOverdraftLimit != null && !"null".equalsIgnoreCase(mOverdraftLimit);
    }

    public Boolean hasRegDInfo() {
        // Returns a boxed Boolean that is true when either transfer count is non-empty; one
        // present count is enough.
        return (!TextUtils.isEmpty(mHostTransferCount) || !TextUtils.isEmpty(this.mMaxTransferCount));
    }

    public Boolean hasTotalRegDInfo() {
        return (!TextUtils.isEmpty(mHostTotalRegDCount) || !TextUtils.isEmpty(this.mMaxRegDCount));
    }

    public Boolean isAccountHidden() {
        // Unboxes without throwing: a missing flag reads as not hidden.
        return isAccountHidden != null && isAccountHidden;
    }

    public Boolean isEnabled() {
        // A missing enabled flag reads as false, not as enabled.
        return isEnabled != null && isEnabled;
    }


    public final boolean isHistoryEnabled() {
        // Each display-flag check answers false when no displayFlag was parsed or set.
        return mDisplayFlag != null && mDisplayFlag.isHistoryEnabled();
    }

    public boolean isMxAccount() {
        return isMxAccount;
    }

    /**
     * @return boolean for enabling of this type of account
     */
    public final boolean isSummary() {
        return mDisplayFlag != null && mDisplayFlag.isSummary();
    }

    public final boolean isTransferFrom() {
        return mDisplayFlag != null && mDisplayFlag.isTransferFrom();
    }

    public final boolean isTransferTo() {
        return mDisplayFlag != null && mDisplayFlag.isTransferTo();
    }

    /**
     * Passing null restores the unknown state, which isAccountHidden reports as not hidden.
     */
    public void setAccountHidden(final Boolean accountHidden) {
        isAccountHidden = accountHidden;
    }

    /**
     * @param accountId sets the account id
     */

    public void setAccountId(final String accountId) {
        // Changing the id changes where the comparator places this account when a stored order is
        // in use.
        mAccountId = accountId;
    }

    /**
     * Passing null makes getRDCAccountValue return an empty string.
     */
    public void setAccountNumber(final AccountNumber mAccountNumber) {
        this.mAccountNumber = mAccountNumber;
    }

    public void setAccountStatus(final String accountStatus) {
        mAccountStatus = accountStatus;
    }

    /**
     * Stored as raw text; getAccountType and the comparator see it only after parsing through
     * AccountTypeEnum.
     */
    public final void setAccountType(final String mAccountType) {
        this.mAccountType = mAccountType;
    }

    public void setAccruedInterest(final String mAccruedInterest) {
        this.mAccruedInterest = mAccruedInterest;
    }

    public void setAchId(final String mAchId) {
        this.mAchId = mAchId;
    }

    public void setAnnualPercentageYield(final String mAnnualPercentageYield) {
        this.mAnnualPercentageYield = mAnnualPercentageYield;
    }

    public void setAvailableBalance(final String mAvailableBalance) {
        this.mAvailableBalance = mAvailableBalance;
    }

    public void setAvailableCashAdvance(final String availableCashAdvance) {
        mAvailableCashAdvance = availableCashAdvance;
    }

    public void setAverageDailyBalance(final String mAverageDailyBalance) {
        this.mAverageDailyBalance = mAverageDailyBalance;
    }

    /**
     * @param calculatedPayOffAmount sets the calculated pay off amount
     */
    public void setCalculatedPayOff(final String calculatedPayOffAmount) {
        mCalculatedPayOffAmount = calculatedPayOffAmount;
    }

    public void setCashAdvanceLimit(final String cashAdvanceLimit) {
        mCashAdvanceLimit = cashAdvanceLimit;
    }

    /**
     * @param category sets the category
     */

    public final void setCategory(final String category) {
        // Text with no matching AccountCategoryEnum constant is kept as given but ranks as UNKNOWN
        // when sorting.
        mCategory = category;
    }

    public void setCreditLimit(final String mCreditLimit) {
        this.mCreditLimit = mCreditLimit;
    }

    public void setCreditLineNumber(final String mCreditLineNumber) {
        this.mCreditLineNumber = mCreditLineNumber;
    }

    public void setCurrentBalance(final String currentBalance) {
        mCurrentBalance = currentBalance;
    }

    /**
     * @param description sets the description
     */

    public final void setDescription(final String description) {
        mDescription = description;
    }

    /**
     * @param displayAccNumber sets the displayAccNumber
     */
    public void setDisplayAccNumber(final String displayAccNumber) {
        mDisplayAccNumber = displayAccNumber;
    }

    /**
     * Passing null turns all display-flag checks to false, which also keeps the account out of the
     * summary.
     */
    public void setDisplayFlag(final DisplayFlag mDisplayFlag) {
        this.mDisplayFlag = mDisplayFlag;
    }

    /**
     * @param displayOne new value of the displayable overdraft account
     */
    public final void setDisplayOverdraftAccount(final String displayOne) {
        mDisplayOverdraftAccount = displayOne;
    }

    public void setDisplayPrimaryMemberNumber(final String displayPrimaryMemberNumber) {
        mDisplayPrimaryMemberNumber = displayPrimaryMemberNumber;
    }

    public void setDisplayRoutingNumber(final String mDisplayRoutingNumber) {
        this.mDisplayRoutingNumber = mDisplayRoutingNumber;
    }

    /**
     * @param dueDate sets the dueDate
     */

    public void setDueDate(final String dueDate) {
        mDueDate = dueDate;
    }

    /**
     * Passing null leaves the account treated as disabled by isEnabled.
     */
    public void setEnabled(final Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * @param balance sets the Escrow Balance
     */
    public void setEscrowBalanceAmount(final String balance) {
        mEscrowBalanceAmount = balance;
    }

    public void setEscrowInterestAmount(final String escrowInterestAmount) {
        mEscrowInterestAmount = escrowInterestAmount;
    }

    public void setEscrowPriorYearToDateInterestAmount(final String escrowPriorYearToDateInterestAmount) {
        mEscrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount;
    }

    public void setEscrowPriorYearToDateTax(final String escrowPriorYearToDateTax) {
        mEscrowPriorYearToDateTax = escrowPriorYearToDateTax;
    }

    public void setEscrowTaxDueDate(final String escrowTaxDueDate) {
        mEscrowTaxDueDate = escrowTaxDueDate;
    }

    public void setEscrowYearToDateInterestAmount(final String escrowYearToDateInterestAmount) {
        mEscrowYearToDateInterestAmount = escrowYearToDateInterestAmount;
    }

    public void setEscrowYearToDateTax(final String escrowYearToDateTax) {
        mEscrowYearToDateTax = escrowYearToDateTax;
    }

    public void setExternalBroker(final String externalBroker) {
        mExternalBroker = externalBroker;
    }

    public void setFiAccountType(final String fiAccountType) {
        mFiAccountType = fiAccountType;
    }

    /**
     * Sets the Account type string as provided by Host.
     *
     * @param fiAccountTypeDescription The display description
     */
    public void setFiAccountTypeDescription(final String fiAccountTypeDescription) {
        mFiAccountTypeDescription = fiAccountTypeDescription;
    }

    public void setHostPromotions(final HostPromotions promotions) {
        mHostPromotions = promotions;
    }

    public void setHostTotalRegDCount(final String mHostTotalRegDCount) {
        this.mHostTotalRegDCount = mHostTotalRegDCount;
    }

    public void setHostTransferCount(final String mHostTransferCount) {
        this.mHostTransferCount = mHostTransferCount;
    }

    /**
     * @param hostValueHash new value of the host value hash
     */
    public final void setHostValueHash(final String hostValueHash) {
        mHostValueHash = hostValueHash;
    }

    public void setInterestPriorYearToDate(final String interestPriorYearToDate) {
        mInterestPriorYearToDate = interestPriorYearToDate;
    }

    public void setInterestRate(final String mInterestRate) {
        this.mInterestRate = mInterestRate;
    }

    public void setInterestYearToDate(final String interestYearToDate) {
        mInterestYearToDate = interestYearToDate;
    }

    /**
     * Never set from XML; it travels through a Parcel as the int 1 or 0.
     */
    public void setIsHeader(final boolean value) {
        mIsHeader = value;
    }

    public void setIssueAmount(final String issueAmount) {
        mIssueAmount = issueAmount;
    }

    public void setIssueDate(final String issueDate) {
        mIssueDate = issueDate;
    }

    public void setLastDividendAmount(final String dividendAmount) {
        mLastDividendAmount = dividendAmount;
    }


    public void setLastInterestPaymentAmount(final String lastInterestPaymentAmount) {
        mLastInterestPaymentAmount = lastInterestPaymentAmount;
    }

    public void setLastInterestPaymentDate(final String lastInterestPaymentDate) {
        mLastInterestPaymentDate = lastInterestPaymentDate;
    }

    public void setLastPrincipalPaymentAmount(final String lastPrincipalPaymentAmount) {
        mLastPrincipalPaymentAmount = lastPrincipalPaymentAmount;
    }

    public void setLastStatementEndDate(final String lastStatementEndDate) {
        mLastStatementEndDate = lastStatementEndDate;
    }

    public void setLastStatementStartDate(final String lastStatementStartDate) {
        mLastStatementStartDate = lastStatementStartDate;
    }

    /**
     * @param lastStmtBal sets the last statement balance
     */
    public void setLastStmtBalance(final String lastStmtBal) {
        mLastStmtBalance = lastStmtBal;
    }

    public void setLateChargesDue(final String mLateChargesDue) {
        this.mLateChargesDue = mLateChargesDue;
    }

    public void setLoanOriginalAmount(final String loanOriginalAmount) {
        mLoanOriginalAmount = loanOriginalAmount;
    }

    public void setLoanOriginationDate(final String mLoanOriginationDate) {
        this.mLoanOriginationDate = mLoanOriginationDate;
    }

    public void setMasterAccountNumber(final String mMasterAccountNumber) {
        this.mMasterAccountNumber = mMasterAccountNumber;
    }

    public void setMaturityDate(final String mMaturityDate) {
        this.mMaturityDate = mMaturityDate;
    }

    public void setMaxRegDCount(final String mMaxRegDCount) {
        this.mMaxRegDCount = mMaxRegDCount;
    }

    public void setMaxTransferCount(final String mMaxTransferCount) {
        this.mMaxTransferCount = mMaxTransferCount;
    }

    public void setMicrNumber(final String mMicrNumber) {
        this.mMicrNumber = mMicrNumber;
    }

    public void setMinimumPaymentAmount(final String minimumPaymentAmount) {
        mMinimumPaymentAmount = minimumPaymentAmount;
    }

    /**
     * This flag is lost when the account goes through a Parcel, because the Parcel constructor
     * resets it to false.
     */
    public void setMxAccount(final boolean isMxAccount) {
        this.isMxAccount = isMxAccount;
    }

    public void setNextPayment(final String nextPayment) {
        mNextPayment = nextPayment;
    }

    /**
     * @param nickName sets the nickName
     */

    public void setNickName(final String nickName) {
        mNickName = nickName;
    }

    public void setNoteNumber(final String mNoteNumber) {
        this.mNoteNumber = mNoteNumber;
    }

    /**
     * @param overDraftAccountNumber new value of the overdraft account number
     */
    public void setOverDraftAccountNumber(final String overDraftAccountNumber) {
        mOverDraftAccountNumber = overDraftAccountNumber;
    }

    /**
     * @param overDraftAccountHash new value of the overdraft account hash
     */
    public final void setOverdraftAccountHash(final String overDraftAccountHash) {
        mOverdraftAccountHash = overDraftAccountHash;
    }

    public void setOverdraftBalance(final String overdraftBalance) {
        mOverdraftBalance = overdraftBalance;
    }

    /**
     * @param overdraftLimit new overdraft limit amount
     */
    public void setOverdraftLimit(final String overdraftLimit) {
        mOverdraftLimit = overdraftLimit;
    }

    public void setOwnershipType(final String ownershipType) {
        mOwnershipType = ownershipType;
    }

    public void setPastDueDate(final String pastDueDate) {
        mPastDueDate = pastDueDate;
    }

    public void setPastDueInterestAmount(final String pastDueInterestAmount) {
        mPastDueInterestAmount = pastDueInterestAmount;
    }

    public void setPastDuePrincipalAmount(final String pastDuePrincipalAmount) {
        mPastDuePrincipalAmount = pastDuePrincipalAmount;
    }

    /**
     * @param payOff sets the payOff amount
     */
    public void setPayOff(final String payOff) {
        mPayOff = payOff;
    }

    /**
     * Stores text that getPaymentRule later reads either as an index or as a constant name,
     * depending on AccountsLauncher.isAccountsHomePageActive().
     */
    public void setPaymentRule(final String mPaymentRule) {
        this.mPaymentRule = mPaymentRule;
    }

    public void setPayoffByDate(final String mPayoffByDate) {
        this.mPayoffByDate = mPayoffByDate;
    }

    public void setPrimaryHolderName(final String primaryHolderName) {
        mPrimaryHolderName = primaryHolderName;
    }

    public void setPrincipalBalance(final String principalBalance) {
        mPrincipalBalance = principalBalance;
    }

    public void setRoutingNumber(final String mRoutingNumber) {
        this.mRoutingNumber = mRoutingNumber;
    }

    public void setTPVProductCode(final String mTPVProductCode) {
        this.mTPVProductCode = mTPVProductCode;
    }

    public void setTPVReference(final String mTPVReference) {
        this.mTPVReference = mTPVReference;
    }

    public void setTerm(final String term) {
        mTerm = term;
    }

    public void setTermType(final String mTermType) {
        this.mTermType = mTermType;
    }


    public void setUnappliedFundsBalance(String unappliedFundsBalance){
        this.mUnappliedFundsBalance = unappliedFundsBalance;
    }


    public boolean shouldDisplayInAccountSummary() {
        // First gate: the display flags must mark the account for the summary or as a transfer
        // target; a null displayFlag fails here.
        boolean result = (isSummary() || isTransferTo());

        if (result) {
            // Then every remaining test must pass: the category is not CROSS_USER_ACCOUNT, enabled
            // is true, hidden is not true, and the parsed type is not TCL_MASTER. Example: a
            // summary CHECKING account with no enabled element is excluded because isEnabled reads
            // null as false.
            result =  !ACC_CATEGORY_CROSS_USER.equals(getCategory()) &&
                    isEnabled() &&
                    !isAccountHidden() &&
                    !getAccountType().equalsIgnoreCase(AccountTypeEnum.TCL_MASTER.name());
        }

        return result;
    }

    /**
     * @param parcel destination for placement
     * @param flags  how object is written
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {

        // string
        parcel.writeString(mAccountId);
        // This write order is the layout the Parcel constructor reads back, so a new field must go
        // in at the same position in both. writeParcelable records the object's class and
        // contents, or a null marker when the field is null.
        parcel.writeParcelable(mDisplayFlag, flags);
        parcel.writeString(mDescription);
        parcel.writeString(mDisplayAccNumber);
        parcel.writeString(mDisplayPrimaryMemberNumber);
        parcel.writeString(mPrimaryHolderName);
        parcel.writeString(mCategory);
        parcel.writeString(mAccountType);
        parcel.writeString(mOwnershipType);
        parcel.writeString(mNickName);
        parcel.writeString(mAccountStatus);
        parcel.writeString(mDueDate);
        parcel.writeString(mRoutingNumber);
        parcel.writeString(mDisplayRoutingNumber);
        parcel.writeString(mPaymentRule);
        parcel.writeString(mExternalBroker);
        parcel.writeString(mTPVReference);
        parcel.writeString(mTPVProductCode);
        parcel.writeString(mMaturityDate);
        parcel.writeString(mNextPayment);
        parcel.writeString(mPayOff);
        parcel.writeString(mCalculatedPayOffAmount);
        parcel.writeParcelable(mAccountNumber, flags);
        parcel.writeString(mOverDraftAccountNumber);
        parcel.writeString(mOverdraftLimit);
        parcel.writeString(mOverdraftBalance);
        parcel.writeString(mFiAccountType);

        // boolean
        parcel.writeInt(mIsHeader ? 1 : 0);

        // balance
        parcel.writeString(mCurrentBalance);
        parcel.writeString(mAvailableBalance);
        parcel.writeString(mAverageDailyBalance);
        parcel.writeString(mLastStmtBalance);
        parcel.writeString(mHostValueHash);
        parcel.writeString(mOverdraftAccountHash);
        parcel.writeString(mDisplayOverdraftAccount);

        parcel.writeString(mHostTransferCount);
        parcel.writeString(mMaxTransferCount);
        parcel.writeString(mHostTotalRegDCount);
        parcel.writeString(mMaxRegDCount);

        parcel.writeString(mAchId);
        parcel.writeString(mMicrNumber);
        parcel.writeString(mMasterAccountNumber);
        parcel.writeString(mCreditLineNumber);
        parcel.writeString(mNoteNumber);

        parcel.writeString(mAnnualPercentageYield);
        parcel.writeString(mInterestRate);

        parcel.writeString(mInterestYearToDate);
        parcel.writeString(mAccruedInterest);
        parcel.writeString(mInterestPriorYearToDate);

        parcel.writeString(mLastStatementStartDate);
        parcel.writeString(mLastStatementEndDate);
        parcel.writeString(mLastInterestPaymentAmount);
        parcel.writeString(mLastInterestPaymentDate);

        parcel.writeString(mLastDividendAmount);

        parcel.writeString(mIssueDate);
        parcel.writeString(mIssueAmount);
        parcel.writeString(mPrincipalBalance);

        parcel.writeString(mPastDuePrincipalAmount);
        parcel.writeString(mPastDueInterestAmount);
        parcel.writeString(mPastDueDate);
        parcel.writeString(mLastPrincipalPaymentAmount);

        parcel.writeString(mLoanOriginalAmount);
        parcel.writeString(mLoanOriginationDate);

        parcel.writeString(mCreditLimit);
        parcel.writeString(mTerm);
        parcel.writeString(mTermType);
        parcel.writeString(mPayoffByDate);
        parcel.writeString(mFiAccountTypeDescription);

        parcel.writeString(mEscrowBalanceAmount);
        parcel.writeString(mEscrowInterestAmount);
        parcel.writeString(mEscrowTaxDueDate);
        parcel.writeString(mEscrowYearToDateInterestAmount);
        parcel.writeString(mEscrowPriorYearToDateInterestAmount);
        parcel.writeString(mEscrowYearToDateTax);
        parcel.writeString(mEscrowPriorYearToDateTax);
        parcel.writeString(mLateChargesDue);
        parcel.writeParcelable(mHostPromotions, flags);

        // writeValue keeps a null Boolean distinct from false, so the matching readValue restores
        // an absent flag as null.
        parcel.writeValue(isEnabled);
        parcel.writeValue(isAccountHidden);
        parcel.writeString(mMinimumPaymentAmount);
        parcel.writeString(mAvailableCashAdvance);


        // Final entry; anything appended here must be read after mUnappliedFundsBalance in the
        // Parcel constructor.
        parcel.writeString(mUnappliedFundsBalance);
    }

    /**
     * Declaration order is the sort rank used by compareAccountOwnership; UNKNOWN is last and is
     * also what null or unmatched ownership text becomes.
     */
    public enum AccountOwnershipEnum {
        PRIMARY,
        JOINT,
        CROSS,
        UNKNOWN
    }

    /**
     * Account Category Enum.
     */
    public enum AccountCategoryEnum {
        /**
         * This order is the first sort rank in the fallback comparator, so moving a constant
         * reorders every account list that has no stored order.
         */
        DEPOSIT,
        LOAN,
        TIERED_LOAN,
        INVESTMENT,
        CROSS_USER_ACCOUNT,
        UNKNOWN
    }

    /**
     * Account type Enum.
     */
    public enum AccountTypeEnum {
        /**
         * Declaration order sets the rank used when category and ownership tie, so CHECKING
         * accounts come before SAVINGS ones; UNKNOWN collects any unmatched type text.
         */
        CHECKING,
        SAVINGS,
        MONEY_MARKET,
        KEOGH,
        RETIREMENT_401K,
        CERT_OF_DEPOSIT,
        CSI_CERT_OF_DEPOSIT,
        CREDIT_CARD_LOAN,
        MORTGAGE_LOAN,
        RESIDENTIAL_MORTGAGE_LOAN,
        HOME_EQUITY_LOAN,
        LINE_OF_CREDIT_LOAN,
        INSTALLMENT_LOAN,
        CONSUMER_LOAN,
        COMMERCIAL_LOAN,
        COMMERCIAL_REFI_LOAN,
        GENERAL_LEDGER_ACCOUNT,
        GENERAL_LEDGER_CODE,
        /**
         * Accounts parsed to this type are kept out of the summary by
         * shouldDisplayInAccountSummary.
         */
        TCL_MASTER,
        TCL_CREDIT_LINE,
        TCL_NOTE,
        RETIREMENT_IRA,
        UNKNOWN
    }

    /**
     * Payment Rule Enum
     */
    public enum PaymentRule {
        /**
         * When getPaymentRule reads the rule as a number, positions 0 to 3 map to these constants
         * in this order, so inserting or moving a constant changes what stored numbers mean.
         */
        EQUAL_OR_LESS_LPAY,
        EQUAL_LPAY,
        EQUAL_OR_MORE_LPAY,
        UNKNOWN_TO_CLIENT;
    }

}
