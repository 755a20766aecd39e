/*
 * Declares one method that injects the dependencies of an MCWServiceActivity instance.
 */
package com.banking.bankinglibrary.activities;

public interface MCWServiceInjector {
    void inject(MCWServiceActivity mCWServiceActivity);
}
