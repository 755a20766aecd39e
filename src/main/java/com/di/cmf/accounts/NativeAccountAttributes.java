/*
 * Wraps a list of NativeAccountAttribute. The list is stored and returned by reference, so edits
 * made through getItems change this object's contents.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeAccountAttributes {
  final ArrayList<NativeAccountAttribute> mItems;

  public NativeAccountAttributes(final ArrayList<NativeAccountAttribute> items) {
    mItems = items;
  }

  public ArrayList<NativeAccountAttribute> getItems() {
    return mItems;
  }

  @Override
  public String toString() {
    return "NativeAccountAttributes{" +
        "mItems=" + mItems +
        "}"
    ;
  }
}
