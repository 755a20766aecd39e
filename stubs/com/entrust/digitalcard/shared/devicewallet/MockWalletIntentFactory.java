// Stand-in for the mock wallet of the Entrust digital card SDK, which no registry serves: the
// intent that opens the SDK's mock wallet screen (MockWalletActivity).
package com.entrust.digitalcard.shared.devicewallet;

import android.content.Context;
import android.content.Intent;

public final class MockWalletIntentFactory {

    private MockWalletIntentFactory() {
    }

    public static Intent create(Context context) {
        return new Intent(context, MockWalletActivity.class);
    }
}
