/*
 * Holds a list of NativeAccountAttributeKey values; no lookup or filtering happens here. The list
 * is kept by reference, so later additions by the caller appear in getKeys.
 */
package com.di.cmf.accounts;

import java.util.ArrayList;

public final class NativeSuppressedAttributes {
  final ArrayList<NativeAccountAttributeKey> mKeys;

  public NativeSuppressedAttributes(final ArrayList<NativeAccountAttributeKey> keys) {
    mKeys = keys;
  }

  public ArrayList<NativeAccountAttributeKey> getKeys() {
    return mKeys;
  }

  @Override
  public String toString() {
    return "NativeSuppressedAttributes{" +
        "mKeys=" + mKeys +
        "}"
    ;
  }
}
