/*
 * Sets the CacheManager that BaseBankingFragment.clearSession clears by writing the fragment's
 * public command field.
 */
package com.banking.bankinglibrary.controller;

import com.banking.core.commands.CacheManager;

public final class CommandAssigner {

    public static void assignCommand(BaseBankingFragment fragment, CacheManager cacheManager) {
        fragment.command = cacheManager;
    }
}
