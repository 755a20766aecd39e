package com.banking.bankinglibrary.activities;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import app.support.PermissionHelper;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.IFSActivityController;

/**
 * Activity for displaying the Camera Preview.
 */
public class CameraActivity extends IFSActivityController {
  
  @Override
  public int getDefaultOrientation() {
    // The camera preview is always in landscape, following the sensor between the two landscape
    // sides.
    return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
  }

  /**
   * Left empty so no app theme is applied over the full-screen camera view.
   */
  @Override
  public void applyTheme() {
    // Do nothing
  }

  /**
   * This method is called when the activity is created. It shows the camera preview once the camera permission is granted.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Remove title bar
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature must run before any content is set, so it comes ahead of this call.
    super.onCreate(savedInstanceState);

    // Start the preview right away if the permission is already granted, otherwise wait for the request result
    if (PermissionHelper.requestPermissionIfNeeded(this, Manifest.permission.CAMERA, 4)) {
      // If the permission is still pending, the preview starts from onRequestPermissionsResult
      // instead.
      startCameraPreview();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Request code 4 must match the code passed to checkOrRequestPermission in onCreate; other
    // codes go to the parent.
    if (requestCode != 4) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    } else if (PermissionHelper.isGranted(grantResults)) {
      startCameraPreview();
    } else {
      // The user has denied the camera permission. Alert them so they know why the
      // app cannot access the camera.
      PermissionHelper.showPermissionDeniedDialog(this, R.string.camera_permission_explanation_title, R.string.error_camera_permission_denied);
    }
  }

  /**
   * Creates the custom layout and renders the Camera Preview
   */
  public final void startCameraPreview() {
    // Called only once the camera permission is granted, either right away or after the request.
    actionBarHelper.setHomeVisible(false);
    
    setContentViewWithFragments(R.layout.rdc_camera_activity, new int[] { R.id.fragment_rdccamera });
  }
}
