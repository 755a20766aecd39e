package com.alvetec.rdcframework.activities;

import com.google.android.material.slider.BaseOnChangeListener;
import com.google.android.material.slider.Slider;

/**
 * Forwards slider value changes to the camera activity.
 */
public final class CameraSliderListener implements BaseOnChangeListener<com.google.android.material.slider.Slider> {
    public final com.alvetec.rdcframework.activities.CameraActivity activity;

    /**
     * Constructor for the slider change listener.
     *
     * @param activity The CameraActivity that receives the slider changes
     */
    public CameraSliderListener(com.alvetec.rdcframework.activities.CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The slider value is forwarded unchanged, including programmatic changes where fromUser
        // is false, so the activity must filter on that flag if it cares.
        handleSliderChange(slider, value, fromUser);
    }

    /**
     * Handles the slider value change.
     *
     * @param slider  The slider that was changed
     * @param value   The new slider value
     * @param fromUser Whether the change came from user interaction
     */
    public final void handleSliderChange(Slider slider, float value, boolean fromUser) {
        // This goes through a static method on CameraActivity that receives the activity
        // explicitly, so the listener holds no state beyond that reference.
        com.alvetec.rdcframework.activities.CameraActivity.onSliderValueChanged(this.activity, slider, value, fromUser);
    }
}
