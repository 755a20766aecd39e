/*
 * Wraps a list of WearBalance entries given at construction. The final field fixes only the
 * reference, and getBalances hands back that same list.
 */
package com.banking.bankinglibrary.model.datacontainer;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.List;

public class QuickBalanceWidgetDataContainer extends BaseDataContainer {
    private final List<WearBalance> mWearBalances;

    public QuickBalanceWidgetDataContainer(final List<WearBalance> wearBalances) {
        mWearBalances = wearBalances;
    }

    public List<WearBalance> getBalances() {
        return mWearBalances;
    }
}
