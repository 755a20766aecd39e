/*
 * Declares the injection entry point for a SRTViewFragment instance.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface SRTViewFragmentInjector {
    void inject(SRTViewFragment fragment);
}
