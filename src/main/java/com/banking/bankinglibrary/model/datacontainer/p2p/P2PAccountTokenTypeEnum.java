/*
 * Lists the account kinds an account token can name. value and fromValue convert using the exact
 * constant names.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "accountType", strict = false)
public enum P2PAccountTokenTypeEnum{
  CHECKING       , 
   SAVINGS        ,MMA_CHECKING      ,MMA_SAVINGS;
   
  public String value() {
      return name();
  }

  public static P2PAccountTokenTypeEnum fromValue(String v) {
      // Any unknown name throws IllegalArgumentException.
      return valueOf(v);
  }
}
