/*
 * Immutable set of five independent boolean switches, fixed by the constructor and read back
 * through the getIs getters. No combination is rejected, and no flag is derived from another.
 */
package com.di.cmf.accounts;

public final class DisplayFlag {
  final boolean mIsSummaryEnabled;
  final boolean mIsHistoryEnabled;
  final boolean mIsDisplayableInSummary;
  final boolean mIsDisplayableInTransferTo;
  final boolean mIsDisplayableInTransferFrom;

  /**
   * Parameter order matches field order; since all five are boolean, a swapped argument still
   * compiles, so callers must match positions exactly.
   */
  public DisplayFlag(final boolean summaryEnabled, final boolean historyEnabled, final boolean displayableInSummary, final boolean displayableInTransferTo,
      final boolean displayableInTransferFrom) {
    mIsSummaryEnabled = summaryEnabled;
    mIsHistoryEnabled = historyEnabled;
    mIsDisplayableInSummary = displayableInSummary;
    mIsDisplayableInTransferTo = displayableInTransferTo;
    mIsDisplayableInTransferFrom = displayableInTransferFrom;
  }

  public boolean getIsDisplayableInSummary() {
    return mIsDisplayableInSummary;
  }

  public boolean getIsDisplayableInTransferFrom() {
    return mIsDisplayableInTransferFrom;
  }

  public boolean getIsDisplayableInTransferTo() {
    return mIsDisplayableInTransferTo;
  }

  public boolean getIsHistoryEnabled() {
    return mIsHistoryEnabled;
  }

  public boolean getIsSummaryEnabled() {
    return mIsSummaryEnabled;
  }

  /**
   * Prints every flag as true or false in field order, e.g.
   * DisplayFlag{mIsSummaryEnabled=true,mIsHistoryEnabled=false,...}.
   */
  @Override
  public String toString() {
    return "DisplayFlag{" +
        "mIsSummaryEnabled=" + mIsSummaryEnabled +
        (",mIsHistoryEnabled=" + mIsHistoryEnabled) +
        (",mIsDisplayableInSummary=" + mIsDisplayableInSummary) +
        (",mIsDisplayableInTransferTo=" + mIsDisplayableInTransferTo) +
        (",mIsDisplayableInTransferFrom=" + mIsDisplayableInTransferFrom) +
        "}"
    ;
  }
}
