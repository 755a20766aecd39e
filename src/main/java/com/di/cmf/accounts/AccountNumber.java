/*
 * Immutable holder for one account's number in several renderings, each kept as its own string
 * alongside a CreditCardNumberType. The constructor fills every field once and the getters hand
 * them back unchanged. Nothing is derived or validated, so any value may be null or empty and
 * stays that way.
 */
package com.di.cmf.accounts;

public final class AccountNumber {
  /**
   * Fields are final and package-private, so other classes in this package can read them directly
   * without the getters.
   */
  final String mHostValue;
  final String mDisplayValue;
  final String mBillPayValue;
  final String mPfmValue;
  final String mPlasticCardValue;
  final String mRdcAccountValue;
  final String mRawHostValue;
  final CreditCardNumberType mCreditCardAccountNumberType;

  /**
   * Arguments follow field order; because seven of them are plain strings, two swapped values
   * still compile, so callers must match positions exactly.
   */
  public AccountNumber(final String hostValue, final String displayValue, final String billPayValue, final String pfmValue,
      final String plasticCardValue, final String rdcAccountValue, final String rawHostValue, final CreditCardNumberType creditCardAccountNumberType) {
    mHostValue = hostValue;
    mDisplayValue = displayValue;
    mBillPayValue = billPayValue;
    mPfmValue = pfmValue;
    mPlasticCardValue = plasticCardValue;
    mRdcAccountValue = rdcAccountValue;
    mRawHostValue = rawHostValue;
    mCreditCardAccountNumberType = creditCardAccountNumberType;
  }

  public String getBillPayValue() {
    return mBillPayValue;
  }

  public CreditCardNumberType getCreditCardAccountNumberType() {
    return mCreditCardAccountNumberType;
  }

  public String getDisplayValue() {
    return mDisplayValue;
  }

  public String getHostValue() {
    return mHostValue;
  }

  public String getPfmValue() {
    return mPfmValue;
  }

  public String getPlasticCardValue() {
    return mPlasticCardValue;
  }

  public String getRawHostValue() {
    return mRawHostValue;
  }

  public String getRdcAccountValue() {
    return mRdcAccountValue;
  }

  /**
   * Lists all eight fields in declaration order; a null field prints as the word null, e.g.
   * AccountNumber{mHostValue=null,...}.
   */
  @Override
  public String toString() {
    return "AccountNumber{" +
        "mHostValue=" + mHostValue +
        (",mDisplayValue=" + mDisplayValue) +
        (",mBillPayValue=" + mBillPayValue) +
        (",mPfmValue=" + mPfmValue) +
        (",mPlasticCardValue=" + mPlasticCardValue) +
        (",mRdcAccountValue=" + mRdcAccountValue) +
        (",mRawHostValue=" + mRawHostValue) +
        (",mCreditCardAccountNumberType=" + mCreditCardAccountNumberType) +
        "}"
    ;
  }
}
