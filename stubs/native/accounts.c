/*
 * Stand-in for the native library "accounts" (libaccounts.so) that com.di.cmf.accounts.AccountManagerProvider
 * loads; the vendor's library can't be had here. It implements the three natives of AccountManager
 * (create, CppProxy.nativeDestroy, CppProxy.native_toNativeAccount), written from their Java callers
 * (alerts.AccountViewModel, AccountListAdapter, AccountAdditionalDetailsFragment): it turns an AccountDto,
 * with its AccountConfig and suppressed attribute keys, into the NativeAccount that the account rows and
 * the account details show. The labels are the raw ones that AccountViewModel.resolveLabel resolves.
 */
#include <jni.h>
#include <stdio.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define PKG "com/di/cmf/accounts/"

typedef struct { JNIEnv *env; jobject dto, suppressed; } Build;

static jobject field(Build *b, jobject obj, const char *name, const char *sig) {
    JNIEnv *env = b->env;
    jclass cls = (*env)->GetObjectClass(env, obj);
    return (*env)->GetObjectField(env, obj, (*env)->GetFieldID(env, cls, name, sig));
}

static jboolean flag(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->GetBooleanField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "Z"));
}

static jint number(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static jstring text(Build *b, jobject obj, const char *name) {
    return (jstring) field(b, obj, name, "Ljava/lang/String;");
}

/* Copies a Java string into buf (empty for null), trimmed of surrounding blanks. */
static const char *chars(JNIEnv *env, jstring s, char *buf, size_t size) {
    buf[0] = 0;
    if (s != NULL) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        while (*c == ' ') c++;
        snprintf(buf, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
        for (size_t n = strlen(buf); n > 0 && buf[n - 1] == ' '; n--) buf[n - 1] = 0;
    }
    return buf;
}

static int blank(JNIEnv *env, jstring s) {
    char buf[8];
    return chars(env, s, buf, sizeof buf)[0] == 0;
}

static jobject key(JNIEnv *env, const char *name) {
    jclass cls = (*env)->FindClass(env, PKG "NativeAccountAttributeKey");
    return (*env)->GetStaticObjectField(env, cls,
            (*env)->GetStaticFieldID(env, cls, name, "L" PKG "NativeAccountAttributeKey;"));
}

static int suppressed(Build *b, const char *name) {
    JNIEnv *env = b->env;
    jobject keys = field(b, b->suppressed, "mKeys", "Ljava/util/ArrayList;");
    if (keys == NULL) return 0;
    jmethodID contains = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/List"), "contains", "(Ljava/lang/Object;)Z");
    return (*env)->CallBooleanMethod(env, keys, contains, key(env, name));
}

static jobject newList(JNIEnv *env) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "()V"));
}

static void append(JNIEnv *env, jobject list, jobject item) {
    jclass cls = (*env)->FindClass(env, "java/util/ArrayList");
    (*env)->CallBooleanMethod(env, list, (*env)->GetMethodID(env, cls, "add", "(Ljava/lang/Object;)Z"), item);
}

/* Adds an attribute unless its value is blank or its key is suppressed. */
static void attribute(Build *b, jobject list, const char *name, const char *label, jstring value) {
    JNIEnv *env = b->env;
    int separator = strcmp(name, "SEPARATOR") == 0;
    (*env)->PushLocalFrame(env, 16);
    if ((separator || !blank(env, value)) && !suppressed(b, name)) {
        jclass cls = (*env)->FindClass(env, PKG "NativeAccountAttribute");
        jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(L" PKG "NativeAccountAttributeKey;Ljava/lang/String;Ljava/lang/String;)V");
        append(env, list, (*env)->NewObject(env, cls, init, key(env, name), (*env)->NewStringUTF(env, label),
                value != NULL ? value : (*env)->NewStringUTF(env, "")));
    }
    (*env)->PopLocalFrame(env, NULL);
}

static void dtoAttribute(Build *b, jobject list, const char *name, const char *label, const char *dtoField) {
    attribute(b, list, name, label, text(b, b->dto, dtoField));
}

static double amount(Build *b, const char *dtoField) {
    char buf[64];
    return atof(chars(b->env, text(b, b->dto, dtoField), buf, sizeof buf));
}

static jstring format(JNIEnv *env, const char *pattern, const char *a, const char *c) {
    char buf[256];
    snprintf(buf, sizeof buf, pattern, a, c);
    return (*env)->NewStringUTF(env, buf);
}

static jobject attributes(JNIEnv *env, jobject items) {
    jclass cls = (*env)->FindClass(env, PKG "NativeAccountAttributes");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/util/ArrayList;)V"), items);
}

/* Each host promotion as its own list of attributes, a separator before all but the first. */
static jobject promotions(Build *b) {
    JNIEnv *env = b->env;
    jobject result = newList(env);
    jobject list = field(b, b->dto, "mHostPromotions", "Ljava/util/ArrayList;");
    jint size = list == NULL ? 0 : (*env)->CallIntMethod(env, list,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/List"), "size", "()I"));
    jmethodID get = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/util/List"), "get", "(I)Ljava/lang/Object;");
    jclass cls = (*env)->FindClass(env, PKG "NativeHostPromotion");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/util/ArrayList;)V");
    for (jint i = 0; i < size; i++) {
        jobject promotion = (*env)->CallObjectMethod(env, list, get, i);
        jobject items = newList(env);
        if (i > 0) attribute(b, items, "SEPARATOR", "", NULL);
        attribute(b, items, "HOST_PROMOTION_NAME", "Promotion Name", text(b, promotion, "mName"));
        attribute(b, items, "HOST_PROMOTION_TYPE", "Promotion Type", text(b, promotion, "mType"));
        attribute(b, items, "HOST_PROMOTION_RATE", "Promotional Rate", text(b, promotion, "mRate"));
        attribute(b, items, "HOST_PROMOTION_BALANCE", "Promotion Balance", text(b, promotion, "mBalance"));
        attribute(b, items, "HOST_PROMOTION_TRANSACTION_START_DATE", "Transaction Start Date", text(b, promotion, "mEffectiveDate"));
        attribute(b, items, "HOST_PROMOTION_TRANSACTION_END_DATE", "Transaction End Date", text(b, promotion, "mTerminationDate"));
        attribute(b, items, "HOST_PROMOTION_EXPIRATION_DATE", "Expiration Date", text(b, promotion, "mExpiredDate"));
        append(env, result, (*env)->NewObject(env, cls, init, items));
    }
    cls = (*env)->FindClass(env, PKG "NativeHostPromotions");
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/util/ArrayList;)V"), result);
}

JNIEXPORT jobject JNICALL Java_com_di_cmf_accounts_AccountManager_create(JNIEnv *env, jclass type) {
    jclass cls = (*env)->FindClass(env, PKG "AccountManager$CppProxy");
    long *state = calloc(1, sizeof(long));
    return (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(J)V"), (jlong) (intptr_t) state);
}

JNIEXPORT void JNICALL Java_com_di_cmf_accounts_AccountManager_00024CppProxy_nativeDestroy(JNIEnv *env, jobject self, jlong ref) {
    free((void *) (intptr_t) ref);
}

JNIEXPORT jobject JNICALL Java_com_di_cmf_accounts_AccountManager_00024CppProxy_native_1toNativeAccount(
        JNIEnv *env, jobject self, jlong ref, jobject dto, jobject config, jobject suppressedAttributes) {
    if (dto == NULL || config == NULL || suppressedAttributes == NULL) return NULL;
    (*env)->EnsureLocalCapacity(env, 256);
    Build build = {env, dto, suppressedAttributes}, *b = &build;
    char type[64], category[32], display[64], masked[64], a[32], c[32];
    jobject typeEnum = field(b, dto, "mType", "L" PKG "AccountType;");
    jstring typeName = typeEnum == NULL ? NULL : (jstring) (*env)->CallObjectMethod(env, typeEnum,
            (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Enum"), "name", "()Ljava/lang/String;"));
    chars(env, typeName, type, sizeof type);
    int loan = strcmp(chars(env, text(b, dto, "mCategory"), category, sizeof category), "LOAN") == 0;
    int credit = strcmp(type, "CREDIT_CARD_LOAN") == 0 || strcmp(type, "LINE_OF_CREDIT_LOAN") == 0
            || strcmp(type, "TCL_CREDIT_LINE") == 0;

    /* The number shown: the display number, or only its last four characters when masked. */
    chars(env, text(b, dto, "mDisplayAccountNumber"), display, sizeof display);
    size_t length = strlen(display);
    snprintf(masked, sizeof masked, "x%s", display + (length > 4 ? length - 4 : 0));
    jstring shown = (*env)->NewStringUTF(env, flag(env, config, "mMaskAccountNumber") && length > 0 ? masked : display);

    double pastDuePrincipal = amount(b, "mPastDuePrincipalAmount"), pastDueInterest = amount(b, "mPastDueInterestAmount");
    int pastDue = !suppressed(b, "SHOW_PAST_DUE")
            && (pastDuePrincipal > 0 || pastDueInterest > 0 || !blank(env, text(b, dto, "mPastDueDate")));
    snprintf(a, sizeof a, "%.2f", pastDuePrincipal + pastDueInterest);
    jstring pastDueAmount = pastDuePrincipal + pastDueInterest > 0 ? (*env)->NewStringUTF(env, a) : NULL;
    jstring yes = (*env)->NewStringUTF(env, "true");

    jobject summary = newList(env);
    if (loan) {
        dtoAttribute(b, summary, "CURRENT_BALANCE_AMOUNT", "Balance", "mCurrentBalance");
        if (credit) dtoAttribute(b, summary, "AVAILABLE_BALANCE_AMOUNT", "Available Credit", "mAvailableBalance");
        if (credit) dtoAttribute(b, summary, "STATEMENT_BALANCE_AMOUNT", "StatementBalance", "mLastStatementBalance");
        dtoAttribute(b, summary, "DUE_AMOUNT", "DueAmount", "mNextPaymentAmount");
        dtoAttribute(b, summary, "DUE_DATE", "DueDate", "mNextPaymentDate");
    } else {
        dtoAttribute(b, summary, "AVAILABLE_BALANCE_AMOUNT", "Available", "mAvailableBalance");
        dtoAttribute(b, summary, "CURRENT_BALANCE_AMOUNT", "Current", "mCurrentBalance");
    }
    if (pastDue) {
        attribute(b, summary, "PAST_DUE_AMOUNT", "PastDueAmount", pastDueAmount);
        dtoAttribute(b, summary, "PAST_DUE_DATE", "PastDueDate", "mPastDueDate");
        attribute(b, summary, "SHOW_PAST_DUE_WARNING_ICON", "ShowPastDueWarningIcon", yes);
    }

    jobject more = newList(env);
    dtoAttribute(b, more, "ACCOUNT_TYPE", "Type", "mFiAccountTypeDescription");
    attribute(b, more, "ACCOUNT_NUMBER", "Number", shown);
    dtoAttribute(b, more, "ACCOUNT_STATUS", "AccountStatus", "mAccountStatus");
    if (loan) {
        dtoAttribute(b, more, "CURRENT_BALANCE_AMOUNT", "Balance", "mCurrentBalance");
        if (credit) dtoAttribute(b, more, "AVAILABLE_BALANCE_AMOUNT", "Available Credit", "mAvailableBalance");
    } else {
        dtoAttribute(b, more, "AVAILABLE_BALANCE_AMOUNT", "Available", "mAvailableBalance");
        dtoAttribute(b, more, "CURRENT_BALANCE_AMOUNT", "Current", "mCurrentBalance");
    }
    dtoAttribute(b, more, "AVERAGE_DAILY_BALANCE_AMOUNT", "AverageDailyBalance", "mAverageDailyBalance");
    jstring routing = text(b, dto, "mDisplayRoutingNumber");
    attribute(b, more, "ROUTING_NUMBER", "RoutingNumber", blank(env, routing) ? text(b, dto, "mRoutingNumber") : routing);
    dtoAttribute(b, more, "ACH_NUMBER", "AchNumber", "mAchNumber");
    dtoAttribute(b, more, "MICR_NUMBER", "MicrNumber", "mMicrNumber");
    dtoAttribute(b, more, "MASTER_ACCOUNT_NUMBER", "MasterAccountNumber", "mMasterLoanAccountNumber");
    dtoAttribute(b, more, "CREDIT_LINE_NUMBER", "CreditLineNumber", "mCreditLineNumber");
    dtoAttribute(b, more, "NOTE_NUMBER", "NoteNumber", "mNoteNumber");
    dtoAttribute(b, more, "ANNUAL_PERCENTAGE_YIELD", "AnnualPercentageYield", "mAnnualPercentageYield");
    dtoAttribute(b, more, "INTEREST_RATE", "InterestRate", "mInterestRate");
    dtoAttribute(b, more, "INTEREST_AMOUNT_YEAR_TO_DATE", "InterestYearToDate", "mInterestYearToDate");
    dtoAttribute(b, more, "ACCRUED_INTEREST_AMOUNT", "AccruedInterest", "mAccruedInterest");
    dtoAttribute(b, more, "INTEREST_AMOUNT_PRIOR_YEAR_TO_DATE", "InterestPriorYearToDate", "mInterestPriorYearToDate");
    dtoAttribute(b, more, "LAST_INTEREST_PAYMENT_DATE", "LastInterestPaymentDate", "mLastInterestPaymentDate");
    dtoAttribute(b, more, "LAST_INTEREST_PAYMENT_AMOUNT", "LastInterestPaymentAmount", "mLastInterestPaymentAmount");
    dtoAttribute(b, more, "LAST_DIVIDEND_AMOUNT", "LastDividendAmount", "mLastDividendAmount");
    dtoAttribute(b, more, "STATEMENT_START_DATE", "StatementStartDate", "mLastStatementStartDate");
    dtoAttribute(b, more, "STATEMENT_END_DATE", "StatementEndDate", "mLastStatementEndDate");
    dtoAttribute(b, more, "STATEMENT_BALANCE_AMOUNT", "StatementBalance", "mLastStatementBalance");
    dtoAttribute(b, more, "ISSUE_DATE", "IssueDate", "mIssueDate");
    dtoAttribute(b, more, "ISSUED_AMOUNT", "IssueAmount", "mIssueAmount");
    dtoAttribute(b, more, "MATURITY_DATE", "MaturityDate", "mMaturityDate");
    dtoAttribute(b, more, "DUE_AMOUNT", "DueAmount", "mNextPaymentAmount");
    dtoAttribute(b, more, "DUE_DATE", "DueDate", "mNextPaymentDate");
    dtoAttribute(b, more, "MINIMUM_DUE_AMOUNT", "MinimumDueAmount", "mMinimumDueAmount");
    dtoAttribute(b, more, "PRINCIPAL_BALANCE_AMOUNT", "PrincipalBalance", "mPrincipalBalance");
    if (pastDue) {
        attribute(b, more, "PAST_DUE_AMOUNT", "PastDueAmount", pastDueAmount);
        dtoAttribute(b, more, "PAST_DUE_PRINCIPAL_AMOUNT", "PastDuePrincipalAmount", "mPastDuePrincipalAmount");
        dtoAttribute(b, more, "PAST_DUE_INTEREST_AMOUNT", "PastDueInterestAmount", "mPastDueInterestAmount");
        dtoAttribute(b, more, "PAST_DUE_DATE", "PastDueDate", "mPastDueDate");
        attribute(b, more, "SHOW_PAST_DUE_WARNING_ICON", "ShowPastDueWarningIcon", yes);
    }
    dtoAttribute(b, more, "LAST_PRINCIPAL_PAYMENT_AMOUNT", "LastPrincipalPaymentAmount", "mLastPrincipalPaymentAmount");
    dtoAttribute(b, more, "LOAN_ORIGINAL_AMOUNT", "LoanOriginalAmount", "mLoanOriginalAmount");
    dtoAttribute(b, more, "LOAN_ORIGINATION_DATE", "LoanOriginationDate", "mLoanOriginationDate");
    dtoAttribute(b, more, "LINE_OF_CREDIT_LIMIT", "LineOfCreditLimit", "mCreditLimit");
    jstring term = text(b, dto, "mTerm");
    attribute(b, more, "TERM", "Term", blank(env, term) ? NULL
            : format(env, "%s %s", chars(env, term, a, sizeof a), chars(env, text(b, dto, "mTermType"), c, sizeof c)));
    if (flag(env, config, "mLoanPayoffVisible")) {
        jstring calculated = text(b, dto, "mCalculatedPayoffAmount");
        attribute(b, more, "PAYOFF_AMOUNT", "PayOffAmount", blank(env, calculated) ? text(b, dto, "mPayoffAmount") : calculated);
        dtoAttribute(b, more, "PAYOFF_BY_DATE", "PayoffByDate", "mPayoffByDate");
    }
    dtoAttribute(b, more, "OVERDRAFT_ACCOUNT_NUMBER", "OverdraftAccountNumber", "mOverDraftAccountNumber");
    dtoAttribute(b, more, "OVERDRAFT_LIMIT", "OverdraftLimit", "mOverDraftLimit");
    dtoAttribute(b, more, "OVERDRAFT_AVAILABLE_AMOUNT", "OverdraftAvailableAmount", "mOverDraftAvailableAmount");
    /* Reg D usage: all transfers counted, or only the host's transfers, against their limit. */
    int total = flag(env, config, "mUseTotalTransferCount");
    int used = number(env, dto, total ? "mHostTotalRegDCount" : "mHostTransferCount");
    int limit = number(env, dto, total ? "mMaxRegDCount" : "mMaxTransferCount");
    snprintf(a, sizeof a, "%d", used);
    snprintf(c, sizeof c, "%d", limit);
    attribute(b, more, "TRANSFER_USAGE_STATS", "Transfers", limit > 0 ? format(env, "%s of %s", a, c) : NULL);
    dtoAttribute(b, more, "ESCROW_BALANCE_AMOUNT", "EscrowBalance", "mEscrowBalanceAmount");
    dtoAttribute(b, more, "ESCROW_INTEREST_EARNED", "EscrowInterestEarned", "mEscrowInterestAmount");
    dtoAttribute(b, more, "ESCROW_TAX_DUE_DATE", "EscrowTaxDueDate", "mEscrowTaxDueDate");
    dtoAttribute(b, more, "ESCROW_YEAR_TO_DATE_INTEREST", "EscrowYearToDateInterest", "mEscrowYearToDateInterestAmount");
    dtoAttribute(b, more, "ESCROW_PRIOR_YEAR_TO_DATE_INTEREST", "EscrowPriorYearToDateInterest", "mEscrowPriorYearToDateInterestAmount");
    dtoAttribute(b, more, "ESCROW_YEAR_TO_DATE_TAX_AMOUNT", "EscrowYearToDateTax", "mEscrowYearToDateTax");
    dtoAttribute(b, more, "ESCROW_LAST_YEAR_TAX_AMOUNT", "EscrowPriorYearToDateTax", "mEscrowPriorYearToDateTax");
    dtoAttribute(b, more, "LATE_CHARGES_DUE", "LateChargesDue", "mLateChargesDue");
    dtoAttribute(b, more, "AVAILABLE_CASH_ADVANCE", "AvailableCashAdvance", "mAvailableCashAdvance");
    dtoAttribute(b, more, "CASH_ADVANCE_LIMIT", "CashAdvanceLimit", "mCashAdvanceLimit");
    if (flag(env, config, "mUnappliedFundsVisible")) {
        dtoAttribute(b, more, "UNAPPLIED_FUNDS_BALANCE", "UnappliedFundsBalance", "mUnappliedFundsBalance");
    }

    jstring name = text(b, dto, "mNickname");
    jclass cls = (*env)->FindClass(env, PKG "NativeAccount");
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z"
            "L" PKG "NativeAccountAttributes;L" PKG "NativeAccountAttributes;L" PKG "NativeHostPromotions;)V");
    return (*env)->NewObject(env, cls, init, blank(env, name) ? text(b, dto, "mAccountDescription") : name, shown,
            text(b, dto, "mPrimaryHolderName"), (jboolean) pastDue, attributes(env, summary), attributes(env, more), promotions(b));
}
