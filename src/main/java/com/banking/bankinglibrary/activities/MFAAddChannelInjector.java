/*
 * Declares one method that injects the dependencies of an MFAAddChannelActivity instance.
 */
package com.banking.bankinglibrary.activities;

public interface MFAAddChannelInjector {
    void inject(MFAAddChannelActivity mFAAddChannelActivity);
}
