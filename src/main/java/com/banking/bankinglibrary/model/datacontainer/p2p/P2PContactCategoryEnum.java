/*
 * Lists the contact categories, with value and fromValue converting by exact constant name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

public enum P2PContactCategoryEnum{
  RECENT_CONTACT,
  POPMONEY_CONTACT,LOCAL_CONTACT;
  public String value() {
      return name();
  }

  public static P2PContactCategoryEnum fromValue(String v) {
      return valueOf(v);
  }  
}
