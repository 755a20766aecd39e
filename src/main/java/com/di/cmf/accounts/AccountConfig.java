package com.di.cmf.accounts;

/**
 * Display settings that AccountManager.toNativeAccount applies when it builds a NativeAccount:
 * whether to mask the account number, hide the member number, count all transfers toward the
 * Reg D limit, and show the loan payoff and unapplied funds attributes. The native side reads
 * the fields.
 */
public final class AccountConfig {
  final boolean mMaskAccountNumber;
  final boolean mHideMemberNumber;
  final boolean mUseTotalTransferCount;
  final boolean mLoanPayoffVisible;
  final boolean mUnappliedFundsVisible;

  public AccountConfig(final boolean maskAccountNumber, final boolean hideMemberNumber,
      final boolean useTotalTransferCount, final boolean loanPayoffVisible,
      final boolean unappliedFundsVisible) {
    mMaskAccountNumber = maskAccountNumber;
    mHideMemberNumber = hideMemberNumber;
    mUseTotalTransferCount = useTotalTransferCount;
    mLoanPayoffVisible = loanPayoffVisible;
    mUnappliedFundsVisible = unappliedFundsVisible;
  }
}
