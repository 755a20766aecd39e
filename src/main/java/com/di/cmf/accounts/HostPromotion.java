/*
 * Immutable record of one promotion as eight strings set once by the constructor. Balance, rate
 * and the three dates are kept as text with no parsing or format check, so callers must parse them
 * and handle null or malformed values themselves.
 */
package com.di.cmf.accounts;

public final class HostPromotion {
  final String mSequenceNumber;
  final String mName;
  final String mType;
  final String mBalance;
  final String mRate;
  final String mEffectiveDate;
  final String mExpiredDate;
  final String mTerminationDate;

  /**
   * The three dates are passed in effective, expired, termination order, matching the fields.
   */
  public HostPromotion(final String sequenceNumber, final String name, final String type, final String balance, final String rate, final String effectiveDate,
      final String expiredDate, final String terminationDate) {
    mSequenceNumber = sequenceNumber;
    mName = name;
    mType = type;
    mBalance = balance;
    mRate = rate;
    mEffectiveDate = effectiveDate;
    mExpiredDate = expiredDate;
    mTerminationDate = terminationDate;
  }

  public String getBalance() {
    return mBalance;
  }

  public String getEffectiveDate() {
    return mEffectiveDate;
  }

  public String getExpiredDate() {
    return mExpiredDate;
  }

  public String getName() {
    return mName;
  }

  public String getRate() {
    return mRate;
  }

  public String getSequenceNumber() {
    return mSequenceNumber;
  }

  public String getTerminationDate() {
    return mTerminationDate;
  }

  public String getType() {
    return mType;
  }

  /**
   * Prints all eight strings in field order; null values appear as the word null.
   */
  @Override
  public String toString() {
    return "HostPromotion{" +
        "mSequenceNumber=" + mSequenceNumber +
        (",mName=" + mName) +
        (",mType=" + mType) +
        (",mBalance=" + mBalance) +
        (",mRate=" + mRate) +
        (",mEffectiveDate=" + mEffectiveDate) +
        (",mExpiredDate=" + mExpiredDate) +
        (",mTerminationDate=" + mTerminationDate) +
        "}"
    ;
  }
}
