// Stand-in for com.financialtown.ft_sdk.FTRatingsActivity of the FinancialTown video banking SDK,
// which no registry serves. The real screen asks the customer to rate the call; this one closes,
// cancelled, since no call took place.
package com.financialtown.ft_sdk;

import android.app.Activity;
import android.os.Bundle;

public class FTRatingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
