/*
 * Contract the generated component meets to inject the fields of a P2PErrorFragment.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface P2PErrorFragmentInjector {
    void injectErrorFragment(P2PErrorFragment fragment);
}
