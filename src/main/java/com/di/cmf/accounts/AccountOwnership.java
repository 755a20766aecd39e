/*
 * Three ownership kinds; declaration order fixes ordinal() and the values() order.
 */
package com.di.cmf.accounts;

public enum AccountOwnership {
  PRIMARY,
  JOINT,
  CROSS,
}
