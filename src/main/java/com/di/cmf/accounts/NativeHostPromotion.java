/*
 * One promotion as a free-form list of NativeAccountAttribute, unlike the fixed fields of
 * HostPromotion; the list is shared by reference, not copied.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeHostPromotion {
  final ArrayList<NativeAccountAttribute> mItems;

  public NativeHostPromotion(final ArrayList<NativeAccountAttribute> items) {
    mItems = items;
  }

  public ArrayList<NativeAccountAttribute> getItems() {
    return mItems;
  }

  @Override
  public String toString() {
    return "NativeHostPromotion{" +
        "mItems=" + mItems +
        "}"
    ;
  }
}
