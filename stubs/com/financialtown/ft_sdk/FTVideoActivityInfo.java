// Stand-in for com.financialtown.ft_sdk.FTVideoActivityInfo of the FinancialTown video banking
// SDK, which no registry serves: who calls and which group of agents, as an intent extra.
package com.financialtown.ft_sdk;

import java.io.Serializable;

public class FTVideoActivityInfo implements Serializable {
    /** First name. */
    public String a;
    /** Last name. */
    public String b;
    /** Email address. */
    public String c;
    /** Group of agents to call. */
    public String D;
}
