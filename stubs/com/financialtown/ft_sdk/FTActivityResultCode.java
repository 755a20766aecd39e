// Stand-in for com.financialtown.ft_sdk.FTActivityResultCode of the FinancialTown video banking
// SDK, which no registry serves: the result codes the SDK's screens finish with.
package com.financialtown.ft_sdk;

public enum FTActivityResultCode {
    VIDEO_CONNECTION_SUCCESS(7311),
    VIDEO_CONNECTION_FAILURE(7312),
    VIDEO_NO_SUPPORT(7313),
    TERMS_AND_CONDITIONS_REJECTED(7314);

    private final int value;

    FTActivityResultCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The code an activity result carries, or null when it is none of the SDK's. */
    public static FTActivityResultCode a(int resultCode) {
        for (FTActivityResultCode code : values()) {
            if (code.value == resultCode) return code;
        }
        return null;
    }
}
