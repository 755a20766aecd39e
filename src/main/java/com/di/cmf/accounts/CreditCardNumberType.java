/*
 * Kinds returned by AccountNumber.getCreditCardAccountNumberType; declaration order fixes
 * ordinal().
 */
package com.di.cmf.accounts;

public enum CreditCardNumberType {
  BANUM,
  CNUM,
  ANUM,
}
