/*
 * Immutable account view that bundles name, number and holder strings, a past-due flag, two
 * NativeAccountAttributes objects (summary and additional) and a NativeHostPromotions collection.
 * Unlike AccountNumber, the number here is a single string. The constructor stores each reference
 * as given, so the attribute and promotion objects stay shared with whoever built them.
 */
package com.di.cmf.accounts;

public final class NativeAccount {
  final String mName;
  final String mAccountNumber;
  final String mAccountHolder;
  final boolean mIsAccountPastDue;
  final NativeAccountAttributes mSummaryAttributes;
  final NativeAccountAttributes mAdditionalAttributes;
  final NativeHostPromotions mHostPromotions;

  /**
   * No argument is checked; null attribute or promotion objects are kept and returned by their
   * getters.
   */
  public NativeAccount(final String name, final String accountNumber, final String accountHolder, final boolean isAccountPastDue,
      final NativeAccountAttributes summaryAttributes, final NativeAccountAttributes additionalAttributes, final NativeHostPromotions hostPromotions) {
    mName = name;
    mAccountNumber = accountNumber;
    mAccountHolder = accountHolder;
    mIsAccountPastDue = isAccountPastDue;
    mSummaryAttributes = summaryAttributes;
    mAdditionalAttributes = additionalAttributes;
    mHostPromotions = hostPromotions;
  }

  public String getAccountHolder() {
    return mAccountHolder;
  }

  public String getAccountNumber() {
    return mAccountNumber;
  }

  public NativeAccountAttributes getAdditionalAttributes() {
    return mAdditionalAttributes;
  }

  public NativeHostPromotions getHostPromotions() {
    return mHostPromotions;
  }

  public boolean getIsAccountPastDue() {
    return mIsAccountPastDue;
  }

  public String getName() {
    return mName;
  }

  public NativeAccountAttributes getSummaryAttributes() {
    return mSummaryAttributes;
  }

  /**
   * Nests the toString of the attribute and promotion objects, so the output spells out every
   * attribute and promotion in full.
   */
  @Override
  public String toString() {
    return "NativeAccount{" +
        "mName=" + mName +
        (",mAccountNumber=" + mAccountNumber) +
        (",mAccountHolder=" + mAccountHolder) +
        (",mIsAccountPastDue=" + mIsAccountPastDue) +
        (",mSummaryAttributes=" + mSummaryAttributes) +
        (",mAdditionalAttributes=" + mAdditionalAttributes) +
        (",mHostPromotions=" + mHostPromotions) +
        "}"
    ;
  }
}
