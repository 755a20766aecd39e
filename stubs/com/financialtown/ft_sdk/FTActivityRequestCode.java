// Stand-in for com.financialtown.ft_sdk.FTActivityRequestCode of the FinancialTown video banking
// SDK, which no registry serves: the request codes under which the app starts the SDK's screens.
package com.financialtown.ft_sdk;

public enum FTActivityRequestCode {
    TERMS(7301),
    RATING(7302);

    private final int value;

    FTActivityRequestCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
