// Stand-in for com.financialtown.ft_sdk.FTTermsAndConditionsActivity of the FinancialTown video
// banking SDK, which no registry serves. The real screen shows the terms and then the video call;
// without the video service this one finishes at once with VIDEO_NO_SUPPORT.
package com.financialtown.ft_sdk;

import android.app.Activity;
import android.os.Bundle;

public class FTTermsAndConditionsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(FTActivityResultCode.VIDEO_NO_SUPPORT.getValue());
        finish();
    }
}
