/*
 * Single-method contract that hands a SettingsFragment to its implementer.
 */
package com.banking.bankinglibrary.activities.fragment;

public interface SettingsFragmentCallback {
    void applySettings(SettingsFragment fragment);
}
