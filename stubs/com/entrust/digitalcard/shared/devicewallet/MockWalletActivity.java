// Stand-in for the mock wallet screen of the Entrust digital card SDK, which no registry serves.
// The real screen lists the cards pushed to the SDK's pretend wallet; no card can be pushed
// without the SDK, so this one closes at once, cancelled.
package com.entrust.digitalcard.shared.devicewallet;

import android.app.Activity;
import android.os.Bundle;

public class MockWalletActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
