// Stand-in for com.miteksystems.misnap.params.CameraParamMgr of Mitek's MiSnap capture SDK, which
// no registry serves: reads the camera settings out of the MiSnap job settings JSON.
package com.miteksystems.misnap.params;

import org.json.JSONObject;

public class CameraParamMgr {
    private final JSONObject jobSettings;

    public CameraParamMgr(JSONObject jobSettings) {
        this.jobSettings = jobSettings;
    }

    /** 1 to capture with the front camera, 0 (the default) for the back camera. */
    public int getUseFrontCamera() {
        return jobSettings == null ? 0 : jobSettings.optInt("MiSnapUseFrontCamera", 0);
    }
}
