/*
 * An AppCompatActivity that passes activity results and permission results to the base class,
 * skips saved-state restoration and reports every key press as unhandled.
 */
package com.zalmelin.library.zelle.mobile.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

public class ZelleMobileLiteSDKActivity extends AppCompatActivity {
    /**
     * No super call, so view state saved in the bundle is not applied here.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    } // saved state is deliberately not restored

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false; // key presses are not handled
    }

}
