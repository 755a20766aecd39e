/*
 * Contract for a component that fills in the fields of an AccountDetailsFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public abstract interface ActivityInjectionTarget
{
  public abstract void injectActivityFields(AccountDetailsFragment paramAccountDetailsFragment);
}
