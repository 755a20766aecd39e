/*
 * Wraps the list of NativeHostPromotion held by NativeAccount; getItems returns the same list that
 * was passed in, so it stays mutable and may be null.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeHostPromotions {
  final ArrayList<NativeHostPromotion> mItems;

  public NativeHostPromotions(final ArrayList<NativeHostPromotion> items) {
    mItems = items;
  }

  public ArrayList<NativeHostPromotion> getItems() {
    return mItems;
  }

  @Override
  public String toString() {
    return "NativeHostPromotions{" +
        "mItems=" + mItems +
        "}"
    ;
  }
}
