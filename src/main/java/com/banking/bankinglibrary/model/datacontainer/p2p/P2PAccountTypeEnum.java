package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

/**
 * Shares the accountType root name with P2PAccountTokenTypeEnum but has its own constants.
 */
@Root(name = "accountType", strict = false)
public enum P2PAccountTypeEnum{CHECKING, SAVINGS, MONEYMARKET;
  /**
   * Value.
   *
   * @return the string
   */
  public String value() {
      return name();
  }
  
  /**
   * From value.
   *
   * @param v the name of the constant
   * @return the p2p account type enum
   */
  public static P2PAccountTypeEnum fromValue(String v) {
      // Throws IllegalArgumentException for names other than CHECKING, SAVINGS or MONEYMARKET, and
      // NullPointerException for null.
      return valueOf(v);
  }}
