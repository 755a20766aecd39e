/*
 * One labelled value tagged with a NativeAccountAttributeKey; it is the element type of the
 * NativeAccountAttributes and NativeHostPromotion lists.
 */
package com.di.cmf.accounts;

public final class NativeAccountAttribute {
  final NativeAccountAttributeKey mType;
  final String mLabel;
  final String mValue;

  /**
   * Label and value are stored separately, so the display text is not derived from the key.
   */
  public NativeAccountAttribute(final NativeAccountAttributeKey type, final String label, final String value) {
    mType = type;
    mLabel = label;
    mValue = value;
  }

  public String getLabel() {
    return mLabel;
  }

  public NativeAccountAttributeKey getType() {
    return mType;
  }

  public String getValue() {
    return mValue;
  }

  @Override
  public String toString() {
    return "NativeAccountAttribute{" +
        "mType=" + mType +
        (",mLabel=" + mLabel) +
        (",mValue=" + mValue) +
        "}"
    ;
  }
}
