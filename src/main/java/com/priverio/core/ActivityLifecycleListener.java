/*
 * Callbacks for Android Activity lifecycle events, navigation and permission events, each given
 * the Activity involved. InitializationBuilder.activityLifecycle stores one implementation in the
 * builder. The methods return nothing, so an implementation can observe these events but cannot
 * change how they turn out.
 */
package com.priverio.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;

public interface ActivityLifecycleListener {
    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void finish(Activity activity);

    void startActivity(Activity activity, Intent intent);

    void startActivity(Activity activity, Intent intent, Bundle options);

    void startActivityForResult(Activity activity, Intent intent, int requestCode);

    void checkSelfPermission(Activity activity, String permission);

    void onRequestPermissions(Activity activity, String[] permissions, int requestCode);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onCreateThumbnail(Activity activity, Bitmap outBitmap, Canvas canvas);

    void onUserInteraction(Activity activity);
}
