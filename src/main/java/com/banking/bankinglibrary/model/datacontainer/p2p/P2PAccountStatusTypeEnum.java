/*
 * Lists the states a P2P account can have, with conversions to and from constant names.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public enum P2PAccountStatusTypeEnum{
  ACTIVE,SUSPENDED,DELETED;
  public String value() {
      return name();
  }

  public static P2PAccountStatusTypeEnum fromValue(String v) {
      // valueOf needs the exact constant name: any other string throws IllegalArgumentException,
      // and null throws NullPointerException.
      return valueOf(v);
  }

}
