// Stand-in for com.financialtown.ft_sdk.FTAuthenticationInfo of the FinancialTown video banking
// SDK, which no registry serves: the customer sent to the SDK's service, as an intent extra.
package com.financialtown.ft_sdk;

import java.io.Serializable;

public class FTAuthenticationInfo implements Serializable {
    /** Customer id. */
    public String a;
    /** First name. */
    public String b;
    /** Last name. */
    public String c;
    /** Email address. */
    public String e;
}
