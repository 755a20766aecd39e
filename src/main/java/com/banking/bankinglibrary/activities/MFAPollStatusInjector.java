/*
 * Declares one method that injects the dependencies of an MFAPollStatusActivity instance.
 */
package com.banking.bankinglibrary.activities;

public interface MFAPollStatusInjector {
    void inject(MFAPollStatusActivity mFAPollStatusActivity);
}
