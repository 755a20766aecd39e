/*
 * Builds an explicit Intent naming this class, for callers that want to launch it.
 */
package com.priverio.ui.receipt.controllers.exports;

import android.content.Context;
import android.content.Intent;

public class SBExportListActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, SBExportListActivity.class);
    }

}
