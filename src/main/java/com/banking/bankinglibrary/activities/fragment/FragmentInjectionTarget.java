/*
 * Contract for a component that fills in the fields of a BankingBaseFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface FragmentInjectionTarget
{
  void injectFragmentFields(BankingBaseFragment paramBankingBaseFragment);
}
